package app.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.ralvalor.sudokusolver.MainActivity;

/**
 * Static helper that draws from MainActivity's static fields onto MainActivity.canvas. It holds no
 * state of its own.
 */
public abstract class BoardRenderer extends MainActivity {

    /**
     * Draws the whole screen: the grid with its candidates and digits, the status message,
     * the number pad and the tool buttons.
     */
    public static void drawScreen() {
        // Calls run back to front, and later ones paint over earlier ones. Besides drawing, this
        // method can clear MainActivity.flashActive, so each call may change state.
        Canvas canvas = MainActivity.canvas;
        float backgroundOffset = MainActivity.backgroundOffset;
        // The background starts backgroundOffset below backgroundTop and runs to the bottom of the
        // screen. This rectangle leaves the area above it untouched.
        canvas.drawRect(0.0F, MainActivity.backgroundTop + backgroundOffset, MainActivity.screenWidth,
                MainActivity.screenHeight, MainActivity.backgroundPaint);
        MainActivity.canvas.drawRect(MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridRight,
                MainActivity.gridBottom,
                MainActivity.altTheme ? MainActivity.gridBackgroundAltPaint : MainActivity.gridBackgroundPaint);
        // Called after the grid background and before the grid lines and text, so lines and digits
        // are painted over whatever it draws.
        drawBoard(6, MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridSize);

        drawGridLines(MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridRight, MainActivity.gridBottom);

        // Candidates: a 3x3 block of small digits inside each cell
        float gridLeft = MainActivity.gridLeft;
        float gridTop = MainActivity.gridTop;
        // Each cell is split into thirds, and each candidate sits at the middle of its third. With
        // gridSize 900, cellSize is 100, candidateStep about 33.3 and candidateMargin about 16.7,
        // so the three columns fall at 16.7, 50 and 83.3 from the cell's left edge.
        float cellSize = MainActivity.gridSize / 9.0F;
        float candidateStep = 0.3333F * cellSize;
        float candidateMargin = candidateStep * 0.5F;
        // drawText takes the baseline as y, so 0.33 of the text height is added to lower the
        // digit's middle roughly onto the centre line of its third. For example,
        // candidateTextHeight 30 shifts it 9.9 down.
        float cursorY = MainActivity.candidateTextHeight * 0.33F + (gridTop + candidateMargin);
        float cursorX = gridLeft + candidateMargin;
        // Board arrays are indexed [column][row]. The outer loop i walks rows by moving cursorY
        // down, and k walks columns, so candidates[k][i] is the cell in column k, row i.
        for (int i = 0; i < 9; i++) {
            float cellX = cursorX;
            for (int k = 0; k < 9; k++) {
                float r = cursorY;
                float c = cellX;
                // l is the digit minus one. After every third digit the pen moves back three steps
                // and down one, which lays out digits 1-3, 4-6 and 7-9 as three rows. r and c
                // restart from the cell's corner for every cell.
                for (int l = 0; l < 9; l++) {
                    if (l % 3 == 0 && l != 0) {
                        c -= 3.0F * candidateStep;
                        r += candidateStep;
                    }
                    if (MainActivity.candidates[k][i][l]) {
                        MainActivity.canvas.drawText(String.valueOf(l + 1), c, r,
                                MainActivity.altTheme ? MainActivity.candidateAltPaint : MainActivity.candidatePaint);
                    }
                    c += candidateStep;
                }
                cellX += cellSize;
            }
            cursorY += cellSize;
        }

        // Digits: one per quadrant of each cell
        float digitLeft = MainActivity.gridLeft;
        float digitTop = MainActivity.gridTop;
        float digitCellSize = MainActivity.gridSize / 9.0F;
        // The four quadrant digits sit at a quarter and three quarters of the cell. With cellSize
        // 100, digitMargin is 25 and halfCell is 50, so x and y fall at 25 and 75 from the cell's
        // corner.
        float digitMargin = digitCellSize * 0.25F;
        float t = MainActivity.digitTextHeight * 0.33F + (digitTop + digitMargin);
        float digitStartX = digitLeft + digitMargin;
        float halfCell = digitCellSize * 0.5F;
        for (int i = 0; i < 9; i++) {
            float x = digitStartX;
            for (int k = 0; k < 9; k++) {
                // Quadrant arrays hold a 0-based digit, shown as value + 1. Any negative value
                // means the quadrant is empty and nothing is drawn.
                int topLeft = MainActivity.topLeftDigits[k][i];
                if (topLeft >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(topLeft + 1), x, t,
                            MainActivity.altTheme ? MainActivity.topLeftAltPaint : MainActivity.topLeftPaint);
                }
                int topRight = MainActivity.topRightDigits[k][i];
                if (topRight >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(topRight + 1), x + halfCell, t,
                            MainActivity.altTheme ? MainActivity.topRightAltPaint : MainActivity.topRightPaint);
                }
                int bottomLeft = MainActivity.bottomLeftDigits[k][i];
                if (bottomLeft >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(bottomLeft + 1), x, t + halfCell,
                            MainActivity.altTheme ? MainActivity.bottomLeftAltPaint : MainActivity.bottomLeftPaint);
                }
                int bottomRight = MainActivity.bottomRightDigits[k][i];
                if (bottomRight >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(bottomRight + 1), x + halfCell, t + halfCell,
                            MainActivity.altTheme ? MainActivity.bottomRightAltPaint : MainActivity.bottomRightPaint);
                }
                x += digitCellSize;
            }
            t += digitCellSize;
        }

        // Drawn after the candidates and quadrant digits, so whatever it paints lands on top of
        // them.
        drawDigits(6, MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridSize);

        // The three messages share one position but never overlap. This one needs !solved, the
        // complete message needs solved, and the not-valid message needs validation off. A full
        // but unsolved grid with validation on therefore shows only validationMessage.
        if (MainActivity.validationOn && !MainActivity.solved) {
            MainActivity.canvas.drawText(MainActivity.validationMessage, MainActivity.messageX, MainActivity.messageY,
                    MainActivity.messagePaint);
        }
        if (MainActivity.filledCount == 81) {
            if (MainActivity.solved) {
                MainActivity.canvas.drawText("Sudoku Complete !!!", MainActivity.messageX, MainActivity.messageY,
                        MainActivity.messagePaint);
            }
            else {
                if (!MainActivity.validationOn) {
                    MainActivity.canvas.drawText("Sudoku not valid !!", MainActivity.messageX, MainActivity.messageY,
                            MainActivity.messagePaint);
                }
            }
        }

        // Buttons
        float buttonSize = MainActivity.buttonSize;
        // Button geometry as fractions of buttonSize. The face runs from 15% to 85% and the
        // highlight from 8% to 92%. Highlights are always drawn first, so the face covers their
        // middle and leaves a 7% ring. For example, buttonSize 100 gives a face of 15..85 inside a
        // highlight of 8..92.
        float ServK = buttonSize * 0.15F;
        float ServL = buttonSize * 0.08F;
        float insetEnd = buttonSize * 0.85F;
        float highlightEnd = buttonSize * 0.92F;
        boolean colourMode = MainActivity.colourMode;
        boolean[] selected = MainActivity.selectedNumbers;

        // In colour mode with candidate input (mode 1), the number pad is replaced by smaller
        // buttons. A 3x3 grid holds digits that can be toggled, each showing the chosen marker,
        // and a 3x2 grid to its left chooses that marker.
        if (colourMode && MainActivity.inputMode == 1) {
            float small = MainActivity.smallButtonSize;
            float smallInset = 0.15F * small;
            float smallHighlightInset = 0.08F * small;
            float smallInsetEnd = 0.85F * small;
            float smallHighlightEnd = 0.92F * small;
            float markerOffset = 0.3F * small;
            float markerSize = small * 0.4F;

            float cy = MainActivity.smallButtonsTop;
            int count = 0;

            for (int i = 0; i < 3; i++) {
                float left = MainActivity.smallButtonsLeft;
                // The digit grid starts 2.2 small buttons in, which leaves room on the left for
                // the two marker columns plus a 0.2-button gap.
                float cx = MainActivity.smallButtonSize * 2.2F + left;
                for (int j = 0; j < 3; j++) {
                    if (selected[count]) {
                        MainActivity.canvas.drawRect(cx + smallHighlightInset, cy + smallHighlightInset,
                                cx + smallHighlightEnd, cy + smallHighlightEnd, MainActivity.highlightPaint);
                    }
                    float rectLeft = cx + smallInset;
                    float rectTop = cy + smallInset;
                    float rectRight = cx + smallInsetEnd;
                    float rectBottom = cy + smallInsetEnd;
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonPaint);
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonBorderPaint);

                    drawCell(MainActivity.selectedMarker, cx + markerOffset, cy + markerOffset, markerSize);

                    // ++count turns the 0-based index used for selected[] into the 1-based label,
                    // so labels run 1..9.
                    MainActivity.canvas.drawText(String.valueOf(++count), cx + MainActivity.smallLabelOffsetX,
                            cy + MainActivity.smallLabelOffsetY, MainActivity.smallLabelPaint);
                    cx += MainActivity.smallButtonSize;
                }
                cy += MainActivity.smallButtonSize;
            }

            // Position and index both restart for the marker grid. Here count runs 0..5 and is
            // both the marker drawn and the value compared with selectedMarker.
            cy = MainActivity.smallButtonsTop;

            count = 0;

            for (int i = 0; i < 3; i++) {
                float cx = MainActivity.smallButtonsLeft;
                for (int j = 0; j < 2; j++) {
                    if (MainActivity.selectedMarker == count) {
                        MainActivity.canvas.drawRect(cx + smallHighlightInset, cy + smallHighlightInset,
                                cx + smallHighlightEnd, cy + smallHighlightEnd, MainActivity.highlightPaint);
                    }
                    float rectLeft = cx + smallInset;
                    float rectTop = cy + smallInset;
                    float rectRight = cx + smallInsetEnd;
                    float rectBottom = cy + smallInsetEnd;
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonPaint);
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonBorderPaint);

                    drawCell(count, cx + markerOffset, cy + markerOffset, markerSize);
                    count++;

                    cx += MainActivity.smallButtonSize;
                }
                cy += MainActivity.smallButtonSize;
            }
        }
        else {
            // Regular 3x3 pad. count runs 0..8 in reading order, equals i * 3 + j, and doubles as
            // the 0-based number or colour index.
            float cy = MainActivity.buttonsTop;
            int count = 0;

            for (int i = 0; i < 3; i++) {
                float cx = MainActivity.numberPadLeft;
                for (int j = 0; j < 3; j++) {

                    if (MainActivity.colourMode) {
                        if (MainActivity.inputMode != 1) {
                            float size = MainActivity.buttonSize;
                            float swatchStart = 0.2F * size;
                            float swatchEnd = size * 0.8F;
                            // The selection ring is drawn before the swatch so the swatch sits
                            // inside it. The paint for colour k + 1 goes with index k.
                            if (MainActivity.selectedColour == i * 3 + j) {
                                MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                                        MainActivity.highlightPaint);
                            }

                            if (i == 0) {
                                if (j == 0) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour1Paint);
                                } else if (j == 1) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour2Paint);
                                } else if (j == 2) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour3Paint);
                                }
                            } else if (i == 1) {
                                if (j == 0) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour4Paint);
                                } else if (j == 1) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour5Paint);
                                } else if (j == 2) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour6Paint);
                                }
                            } else if (i == 2) {
                                if (j == 0) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour7Paint);
                                } else if (j == 1) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour8Paint);
                                } else if (j == 2) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour9Paint);
                                }
                            }

                            // The border is drawn after the fill on the same rectangle so it stays
                            // visible. The swatch runs from 20% to 80%, so it is smaller than a
                            // number button face.
                            MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                    cy + swatchEnd, MainActivity.swatchBorderPaint);
                        }
                    }
                    else {
                        // selectedNumber is compared with the 0-based count, so the button
                        // labelled n matches selectedNumber n - 1.
                        int mode = MainActivity.inputMode;
                        // Modes 6, 7, 1 and 9 allow several numbers to be selected at once
                        if (mode != 6 && mode != 7 && mode != 1 && mode != 9
                                ? MainActivity.selectedNumber == count : selected[count]) {
                            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                                    MainActivity.highlightPaint);
                        }

                        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd,
                                MainActivity.buttonPaint);
                        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd,
                                MainActivity.buttonBorderPaint);

                        MainActivity.canvas.drawText(String.valueOf(count + 1), MainActivity.numberLabelOffsetX + cx,
                                MainActivity.numberLabelOffsetY + cy, MainActivity.numberLabelPaint);
                    }

                    // Buttons are spaced by buttonGap across, but rows are stacked only buttonSize
                    // apart, with no gap.
                    cx += MainActivity.buttonSize + MainActivity.buttonGap;
                    count++;
                }
                cy += MainActivity.buttonSize;
            }
        }

        // First tool column, top to bottom: undo, assist, check.
        float cx = MainActivity.toolsLeft;
        float cy = MainActivity.buttonsTop;

        // Undo looks available only with more than one history entry. With one entry or none, it
        // is drawn in the disabled paints.
        if (MainActivity.historySize > 1) {
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.undoIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset, null);
        }
        else {
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.disabledButtonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.disabledBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.undoIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.disabledPaint);
        }

        cy += MainActivity.buttonSize;

        // Only state 2 gives the active look. In any other state the button is greyed, and if
        // assist is still on, its ring is drawn in disabledPaint so the on state stays visible.
        if (MainActivity.assistState == 2) {
            if (MainActivity.assistOn) {
                MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.highlightPaint);
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.assistIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        MainActivity.activeIconPaint);
            }
            else {
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.assistIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        null);
            }
        }
        else {
            if (MainActivity.assistOn) {
                MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.disabledPaint);
            }
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.disabledButtonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.disabledBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.assistIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.inactiveIconPaint);
        }

        cy += MainActivity.buttonSize;

        // Same scheme as assist: checkState 2 gives the active look, and validation that is on
        // while the button is greyed keeps a ring in disabledPaint.
        if (MainActivity.checkState == 2) {
            if (MainActivity.validationOn) {
                MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.highlightPaint);
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.checkIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        MainActivity.activeIconPaint);
            }
            else {
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.checkIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        null);
            }
        }
        else {
            if (MainActivity.validationOn) {
                MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.disabledPaint);
            }
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.disabledButtonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.disabledBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.checkIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.inactiveIconPaint);
        }

        // Second tool column, one button and one gap to the right: mark (mode 6), pick (mode 7),
        // then the colour mode toggle.
        cx = MainActivity.toolsLeft + MainActivity.buttonSize + MainActivity.buttonGap;
        cy = MainActivity.buttonsTop;

        if (MainActivity.inputMode == 6) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.markIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.activeIconPaint);
        }
        else {
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.markIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset, null);
        }

        cy += MainActivity.buttonSize;

        if (MainActivity.inputMode == 7) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.pickIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.activeIconPaint);
        }
        else {
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.pickIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset, null);
        }

        cy += MainActivity.buttonSize;

        // Both branches draw the same face and icon, so only the highlight ring shows that colour
        // mode is on.
        if (MainActivity.colourMode) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.colourIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    null);
        }
        else {
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.colourIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    null);
        }

        // Mode column: flash is on the first row with candidate mode (1) beside it, and the layer
        // buttons for modes 2 to 5 fill the two rows below.
        cx = MainActivity.modesLeft;
        cy = MainActivity.buttonsTop;

        // The flash button is highlighted while mode 9 is selected or while a flash is running. A
        // flash is ended only here, so the highlight lasts until the first redraw after
        // flashDuration milliseconds have passed, not for exactly flashDuration.
        if (MainActivity.inputMode != 9 && !MainActivity.flashActive) {
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.flashIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    null);
        }
        else {
            // The highlight only lasts for the flash duration
            if (MainActivity.flashActive
                    && System.currentTimeMillis() - MainActivity.flashStartTime > MainActivity.flashDuration) {
                // The frame that clears the flag still draws the highlight below. The next redraw
                // shows the plain button unless mode 9 is selected.
                MainActivity.flashActive = false;
            }
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.flashIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.activeIconPaint);
        }

        cx += MainActivity.buttonSize + MainActivity.buttonGap;

        if (MainActivity.inputMode == 1) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);

        // 3x3 dots standing for candidates
        float dotButtonSize = MainActivity.buttonSize;
        // The candidate mode icon is nine squares, each 10% of the button, spaced 20% apart
        // starting 25% in. With buttonSize 100 they cover 25-35, 45-55 and 65-75 on each axis.
        float rectTop = dotButtonSize * 0.25F + cy;
        float circleS = dotButtonSize * 0.1F;
        for (int ix = 0; ix < 3; ix++) {
            float rectLeft = MainActivity.buttonSize * 0.25F + cx;
            for (int jx = 0; jx < 3; jx++) {
                MainActivity.canvas.drawRect(rectLeft, rectTop, rectLeft + circleS, rectTop + circleS,
                        MainActivity.candidateDotPaint);
                rectLeft = circleS + circleS + rectLeft;
            }
            rectTop += circleS + circleS;
        }

        // Layer buttons, each showing its quadrant in the layer's colour
        cx = MainActivity.modesLeft;
        // Layer buttons form a 2x2 block that matches the quadrants: mode 2 top-left, 3 top-right,
        // 4 bottom-left and 5 bottom-right. Each draws a square in its quadrant with the same
        // paint as that layer's digits on the grid.
        cy = cy + MainActivity.buttonSize;

        if (MainActivity.inputMode == 2) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);

        // Quadrant squares run 22%..50% for the upper or left half and 50%..78% for the lower or
        // right half. With buttonSize 100, the top-left square is 22..50 by 22..50.
        float layerButtonSize = MainActivity.buttonSize;
        float top2 = 0.22F * layerButtonSize;
        float end2 = layerButtonSize * 0.5F;
        float top3 = 0.5F * layerButtonSize;
        float end3 = layerButtonSize * 0.78F;

        // upperTop and upperBottom are reused by the mode 3 button, which shares this row because
        // cy does not change before it.
        float upperTop = cy + top2;
        float upperBottom = cy + end2;
        MainActivity.canvas.drawRect(cx + top2, upperTop, cx + end2, upperBottom,
                MainActivity.altTheme ? MainActivity.topLeftAltPaint : MainActivity.topLeftPaint);

        cx = MainActivity.buttonSize + MainActivity.buttonGap + MainActivity.modesLeft;

        if (MainActivity.inputMode == 3) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
        MainActivity.canvas.drawRect(cx + top3, upperTop, cx + end3, upperBottom,
                MainActivity.altTheme ? MainActivity.topRightAltPaint : MainActivity.topRightPaint);

        cx = MainActivity.modesLeft;
        cy = cy + MainActivity.buttonSize;

        if (MainActivity.inputMode == 4) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);

        // These serve both buttons of the lower row, mode 4 here and mode 5 next.
        float lowerTop = cy + top3;
        float lowerBottom = cy + end3;
        MainActivity.canvas.drawRect(cx + top2, lowerTop, cx + end2, lowerBottom,
                MainActivity.altTheme ? MainActivity.bottomLeftAltPaint : MainActivity.bottomLeftPaint);

        cx = MainActivity.buttonSize + MainActivity.buttonGap + MainActivity.modesLeft;

        if (MainActivity.inputMode == 5) {
            MainActivity.canvas.drawRect(cx + ServL, cy + ServL, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + ServK, cy + ServK, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
        MainActivity.canvas.drawRect(cx + top3, lowerTop, cx + end3, lowerBottom,
                MainActivity.altTheme ? MainActivity.bottomRightAltPaint : MainActivity.bottomRightPaint);
    }

}
