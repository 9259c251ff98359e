package board;

import android.graphics.Canvas;
import com.ralvalor.sudokusolver.MainActivity;

public abstract class SudokuBoard extends MainActivity {
    /**
     * Outlines the four cells stored in slots 0 to 3 of the step, then adds its markers. Each
     * rectangle is exactly one cell: for column 2, row 4 and a cellSize of 40, it spans
     * gridLeft+80 to gridLeft+120 and gridTop+160 to gridTop+200.
     */
    public static void drawCellMarks2(int step) {
        boardCanvas.drawRect(gridLeft + stepCellX[0][step] * cellSize, gridTop + stepCellY[0][step] * cellSize,
                gridLeft + stepCellX[0][step] * cellSize + cellSize, gridTop + stepCellY[0][step] * cellSize + cellSize,
                stepCellPaint);
        boardCanvas.drawRect(gridLeft + stepCellX[1][step] * cellSize, gridTop + stepCellY[1][step] * cellSize,
                gridLeft + stepCellX[1][step] * cellSize + cellSize, gridTop + stepCellY[1][step] * cellSize + cellSize,
                stepCellPaint);
        boardCanvas.drawRect(gridLeft + stepCellX[2][step] * cellSize, gridTop + stepCellY[2][step] * cellSize,
                gridLeft + stepCellX[2][step] * cellSize + cellSize, gridTop + stepCellY[2][step] * cellSize + cellSize,
                stepCellPaint);
        boardCanvas.drawRect(gridLeft + stepCellX[3][step] * cellSize, gridTop + stepCellY[3][step] * cellSize,
                gridLeft + stepCellX[3][step] * cellSize + cellSize, gridTop + stepCellY[3][step] * cellSize + cellSize,
                stepCellPaint);
        drawMarkers(step);
    }

    public static void drawBoard2() {
        // The background is filled first because the shading, grid lines and digits below are all
        // painted over it in that order.
        boardCanvas.drawRect(gridLeft, gridTop, gridRight, gridBottom,
                darkTheme ? darkBackgroundPaint : lightBackgroundPaint);

        // The step whose grid is shown, and the following step whose move is highlighted on it
        int shownStep = (altStepsMode ? altStepCount : currentStep) - 1;
        // With no step yet, index 0 is still used, so the array reads stay in range, but hasStep
        // turns off the highlighting and marks.
        boolean hasStep = true;
        if (shownStep < 0) {
            hasStep = false;
            shownStep = 0;
        }
        // Keeps both indices within 0..299. At the cap, shownStep and nextStep are both 299;
        // otherwise, for example, a currentStep of 5 gives shownStep 4 and nextStep 5.
        if (shownStep >= 299) shownStep = 299;
        int nextStep = shownStep + 1 < 299 ? shownStep + 1 : 299;
        int stepLimit = altStepsMode ? altStepCount : stepCount;
        // Highlighting needs a real step, a non-negative type and a nextStep below the number of
        // recorded steps.
        if (hasStep && stepTypes[nextStep] >= 0 && stepLimit > 0 && nextStep < stepLimit) {
            switch (stepTypes[nextStep]) {
                case 2: {
                    // the cell's row, apart from the cell itself
                    float x = gridLeft + stepCellX[0][nextStep] * cellSize;
                    float y = gridTop + stepCellY[0][nextStep] * cellSize;
                    boardCanvas.drawRect(gridLeft, y, x, y + cellSize, shadePaint);
                    boardCanvas.drawRect(x + cellSize, y, gridRight, y + cellSize, shadePaint);
                    break;
                }
                case 3: {
                    // the cell's column, apart from the cell itself
                    float x = gridLeft + stepCellX[0][nextStep] * cellSize;
                    float y = gridTop + stepCellY[0][nextStep] * cellSize;
                    boardCanvas.drawRect(x, gridTop, x + cellSize, y, shadePaint);
                    boardCanvas.drawRect(x, y + cellSize, x + cellSize, gridBottom, shadePaint);
                    break;
                }
                case 4: {
                    // the cell's 3x3 box, apart from the cell itself
                    int cellX = stepCellX[0][nextStep];
                    int cellY = stepCellY[0][nextStep];
                    int col;
                    float x;
                    // Rounds the cell down to its box origin, so a cellY of 7 gives a boxTop of 6.
                    int boxTop = 0;
                    if (cellY >= 3) boxTop = 3;
                    if (cellY >= 6) boxTop = 6;
                    int boxLeft = 0;
                    if (cellX >= 3) boxLeft = 3;
                    if (cellX >= 6) boxLeft = 6;
                    for (col = boxLeft, x = gridLeft + cellSize * col; col < (boxLeft + 3); col++, x += cellSize) {
                        int row;
                        float y;
                        for (row = boxTop, y = gridTop + cellSize * row; row < (boxTop + 3); row++, y += cellSize)
                            if ((col != cellX) || (row != cellY))
                                boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, shadePaint);
                    }
                }
                break;
                case 5:

                    // Slots 1 and 2 shade their column and slots 3 and 4 shade their row, each
                    // with the cell itself in focusPaint. A negative coordinate marks an empty
                    // slot.
                    if (stepCellX[1][nextStep] >= 0 && stepCellY[1][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[1][nextStep] * cellSize;
                        float y = gridTop + stepCellY[1][nextStep] * cellSize;
                        boardCanvas.drawRect(x, gridTop, x + cellSize, y, shadePaint);
                        boardCanvas.drawRect(x, y + cellSize, x + cellSize, gridBottom, shadePaint);
                        boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    if (stepCellX[2][nextStep] >= 0 && stepCellY[2][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[2][nextStep] * cellSize;
                        float y = gridTop + stepCellY[2][nextStep] * cellSize;
                        boardCanvas.drawRect(x, gridTop, x + cellSize, y, shadePaint);
                        boardCanvas.drawRect(x, y + cellSize, x + cellSize, gridBottom, shadePaint);
                        boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    if (stepCellX[3][nextStep] >= 0 && stepCellY[3][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[3][nextStep] * cellSize;
                        float y = gridTop + stepCellY[3][nextStep] * cellSize;
                        boardCanvas.drawRect(gridLeft, y, x, y + cellSize, shadePaint);
                        boardCanvas.drawRect(x + cellSize, y, gridRight, y + cellSize, shadePaint);
                        boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    if (stepCellX[4][nextStep] >= 0 && stepCellY[4][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[4][nextStep] * cellSize;
                        float y = gridTop + stepCellY[4][nextStep] * cellSize;
                        boardCanvas.drawRect(gridLeft, y, x, y + cellSize, shadePaint);
                        boardCanvas.drawRect(x + cellSize, y, gridRight, y + cellSize, shadePaint);
                        boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    // Slots 5 to 9 shade only their own cell.
                    for (int pi = 5; pi < 10; pi++) {
                        if (stepCellX[pi][nextStep] >= 0 && stepCellY[pi][nextStep] >= 0) {
                            float x = gridLeft + stepCellX[pi][nextStep] * cellSize;
                            float y = gridTop + stepCellY[pi][nextStep] * cellSize;
                            boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, shadePaint);
                        }
                    }
                    break;
                case 6:
                    // Slots 1 to 9 each get focusPaint; slots with a negative column or row are
                    // skipped.
                    for (int pi = 1; pi <= 9; pi++) {
                        int col = stepCellX[pi][nextStep];
                        int row = stepCellY[pi][nextStep];

                        float x = gridLeft + cellSize * col;
                        float y = gridTop + cellSize * row;

                        if ((col >= 0) && (row >= 0))
                            boardCanvas.drawRect(x, y, cellSize + x, cellSize + y, focusPaint);
                    }
                    break;
                case 7: {
                    // two rows, apart from the cells of the step
                    int col0 = stepCellX[0][nextStep];
                    int row0 = stepCellY[0][nextStep];
                    int row1 = stepCellY[1][nextStep];
                    int col2 = stepCellX[2][nextStep];

                    float x0 = gridLeft + cellSize * col0;
                    float y0 = gridTop + cellSize * row0;
                    float x2 = gridLeft + cellSize * col2;
                    float y1 = gridTop + cellSize * row1;

                    if ((col0 >= 0) && (row0 >= 0)) {

                        // Shades the row parts left of col0, between col0 and col2, and right of
                        // col2, in both row0 and row1, leaving the step's cells clear.
                        if (col0 > 0) {
                            boardCanvas.drawRect(gridLeft, y0, x0, y0 + cellSize, shadePaint);
                            boardCanvas.drawRect(gridLeft, y1, x0, y1 + cellSize, shadePaint);
                        }
                        // There is a gap to shade only when at least one column lies between col0
                        // and col2.
                        if ((col2 - col0) > 1) {
                            boardCanvas.drawRect(x0 + cellSize, y0, x2, y0 + cellSize, shadePaint);
                            boardCanvas.drawRect(x0 + cellSize, y1, x2, y1 + cellSize, shadePaint);
                        }
                        if (col0 < 8) {
                            boardCanvas.drawRect(x2 + cellSize, y0, gridRight, y0 + cellSize, shadePaint);
                            boardCanvas.drawRect(x2 + cellSize, y1, gridRight, y1 + cellSize, shadePaint);
                        }
                    }
                    break;
                }
                case 8: {
                    // two columns, apart from the cells of the step
                    int col0 = stepCellX[0][nextStep];
                    int row0 = stepCellY[0][nextStep];
                    int row3 = stepCellY[3][nextStep];
                    int col3 = stepCellX[3][nextStep];

                    float x0 = gridLeft + cellSize * col0;
                    float y0 = gridTop + cellSize * row0;
                    float x3 = gridLeft + cellSize * col3;
                    float y3 = gridTop + cellSize * row3;

                    if ((col0 >= 0) && (row0 >= 0)) {

                        // This is the column counterpart of case 7, using row0 and row3 in columns
                        // col0 and col3.
                        if (row0 > 0) {
                            boardCanvas.drawRect(x0, gridTop, x0 + cellSize, y0, shadePaint);
                            boardCanvas.drawRect(x3, gridTop, x3 + cellSize, y0, shadePaint);
                        }
                        if ((row3 - row0) > 1) {
                            boardCanvas.drawRect(x0, y0 + cellSize, x0 + cellSize, y3, shadePaint);
                            boardCanvas.drawRect(x3, y0 + cellSize, x3 + cellSize, y3, shadePaint);
                        }
                        if (row0 < 8) {
                            boardCanvas.drawRect(x0, y3 + cellSize, x0 + cellSize, gridBottom, shadePaint);
                            boardCanvas.drawRect(x3, y3 + cellSize, x3 + cellSize, gridBottom, shadePaint);
                        }
                    }
                    break;
                }
                case 14: {
                    float x = gridLeft + cellSize * stepCellX[1][nextStep];
                    float y = gridTop + cellSize * stepCellY[1][nextStep];

                    boardCanvas.drawRect(x, y, x + cellSize, y + cellSize, singleCellPaint);
                    break;
                }
                default:
                    break;
            }
        }

        drawGridLines(gridLeft, gridTop, gridRight, gridBottom);

        // sz3 is one cell and sub is a third of a cell for the 3x3 candidate layout, so a gridSize
        // of 360 gives 40 and about 13.3.
        float sz3 = gridSize / 9.0F;
        float sub = 0.3333F * sz3;

        int nbVal = altStepsMode ? altStepCount : stepCount;
        boolean modifiedData = altStepsMode;
        int wCount = currentStep;
        // In alt-step mode, candidates are drawn whatever currentStep holds.
        if (modifiedData)
            wCount = 1;
        // Candidates of the unsolved cells, three per line inside each cell
        if ((nbVal > 0) && wCount > 0) {
            // The baseline sits at the middle of the first third-cell, plus a third of the text
            // height, so the digit appears vertically centred around that point.
            float p0y = gridTop + sub * 0.5F + candidateTextHeight * 0.33F;
            for (int pj = 0; pj < 9; pj++, p0y += sz3) {
                float p0x = gridLeft + sub * 0.5F;
                for (int pi = 0; pi < 9; pi++, p0x += sz3) {
                    // A negative value marks an unsolved cell; only those show candidates.
                    if (stepValues[pi][pj][shownStep] < 0) {
                        float xa = p0x;
                        float ya = p0y;
                        for (int pIntern = 0; pIntern < 9; pIntern++, xa += sub) {
                            // After every third candidate, the position steps back three columns
                            // and down one line, so 1-3, 4-6 and 7-9 form the three lines.
                            if (pIntern % 3 == 0 && pIntern != 0) {
                                xa -= 3.0F * sub;
                                ya += sub;
                            }
                            if (stepCandidates[pi][pj][pIntern][shownStep])
                                boardCanvas.drawText(String.valueOf(pIntern + 1), xa, ya,
                                        darkTheme ? darkCandidatePaint : lightCandidatePaint);
                        }
                    }
                }
            }
        }
        float half = sz3 * 0.5F;
        float _cx1 = gridLeft + half;
        // The digit baseline is the cell centre plus a third of the digit height.
        float ya3 = gridTop + half + digitTextHeight * 0.33F;

        // With no recorded steps, the values typed in by the user are shown instead.
        if (nbVal > 0) {
            for (int pj = 0; pj < 9; pj++, ya3 += sz3) {
                int pi;
                float xa = _cx1;
                for (pi = 0; pi < 9; pi++, xa += sz3) {
                    if (stepValues[pi][pj][shownStep] >= 0) {
                        // Values are stored 0-based and shown with 1 added. Given cells use their
                        // own paint.
                        if (givenCells[pi][pj])
                            boardCanvas.drawText(String.valueOf(stepValues[pi][pj][shownStep] + 1), xa, ya3,
                                    darkTheme ? darkGivenPaint : lightGivenPaint);
                        else
                            boardCanvas.drawText(String.valueOf(stepValues[pi][pj][shownStep] + 1), xa, ya3,
                                    darkTheme ? darkDigitPaint : lightDigitPaint);
                    }
                }
            }
        } else {
            if (hasEnteredValues) {
                for (int pj = 0; pj < 9; pj++, ya3 += sz3) {
                    int pi;
                    float xa = _cx1;
                    for (pi = 0; pi < 9; pi++, xa += sz3) {
                        if (enteredValues[pi][pj] >= 0)
                            boardCanvas.drawText(String.valueOf(enteredValues[pi][pj] + 1), xa, ya3,
                                    darkTheme ? darkDigitPaint : lightDigitPaint);
                    }
                }
            }
        }

        // Cell marks are drawn last, so they sit above the digits.
        if ((hasStep) && (stepTypes[nextStep] >= 0)) drawCellMarks(nextStep);
    }
}
