package app.camera;

import android.media.SoundPool;
import com.ralvalor.sudokusolver.MainActivity;

/**
 * Only a static handler lives here. Every piece of state it reads or writes is a static field of
 * MainActivity.
 */
public abstract class SudokuBoard extends MainActivity {

    // Handles a tap at (x, y): on the board it acts on the tapped cell with the active tool,
    // below the board it handles the colour pads, the number pad, the tool pad and the action pad.
    // Every handled tap ends with sound (and vibration) feedback.
    public static void handleTouch(float x, float y) {
        // The locals alias MainActivity's arrays, so writes through them change the activity's
        // state directly. Scalars such as activeTool, activeValue and selectionSize are written
        // through MainActivity itself.
        float paletteTop = MainActivity.paletteTop;
        int[][] markersBR = MainActivity.markersBR;
        int[][] markersBL = MainActivity.markersBL;
        int[][] markersTR = MainActivity.markersTR;
        int[][] markersTL = MainActivity.markersTL;
        boolean[][][] pencilMarks = MainActivity.pencilMarks;
        int[][] board = MainActivity.sudokuBoard;
        int[][] cellHighlights = MainActivity.cellHighlights;
        int[][][] markColours = MainActivity.markColours;
        int[][][] markerColours = MainActivity.markerColours;
        boolean[][] given = MainActivity.sudokuTemplate;
        boolean[][] selected = MainActivity.selectedCells;
        boolean[] digitSelected = MainActivity.digitSelected;
        // Any path that does not clear this ends with the error sound. For example, a given cell
        // tapped with a digit armed, or an empty given cell tapped with a possibilities tool.
        boolean error = true;
        // This feeds clearSolution at the very end. It is set wherever a cell's value may have
        // changed.
        boolean valuesChanged = false;

        if (y < paletteTop) {
            float boardLeft = MainActivity.boardLeft;
            if (x >= boardLeft && x <= MainActivity.boardRight && y >= MainActivity.boardTop && y <= MainActivity.boardBottom) {
//              select cells
                float cellSize = MainActivity.boardSize / 9.0F;
                // The cell index takes the floor of the pixel offset before dividing, and the int
                // cast then truncates the quotient. With boardSize 900 (cellSize 100), an offset
                // of 250.7 floors to 250, gives 2.5 and so col 2. An offset of a full board size
                // gives 9, which the range check below drops.
                int col = (int) (Math.floor(x - boardLeft) / cellSize);
                int row = (int) (Math.floor(y - MainActivity.boardTop) / cellSize);
                // The tap path indexes every per-cell array as [col][row], with col taken from x.
                // The full-grid loops further down call the first index r, but they visit all 81
                // cells, so the naming does not change which cell is touched.
                if (col >= 0 && col <= 8 && row >= 0 && row <= 8) {
                    // Play mode edits values, pencil marks and corner markers. Note mode edits
                    // only colours: mark colours, marker colours and cell highlights.
                    if (!MainActivity.noteMode) {
//                      play mode
                        int tool = MainActivity.activeTool;
                        if (tool != 6 && tool != 7) {
                            if (tool == 8) {
//                              no tool
                                error = false;
                            } else if (tool == 0) {
                                // An activeValue of -1 means no digit is armed, so the tap toggles
                                // selection. 0–8 is a digit written into the cell, and 9 erases.
                                // Board cells hold -1 when empty.
                                int value = MainActivity.activeValue;
                                if (value < 0) {
                                    // A given cell is never toggled into the selection here. Every
                                    // toggle below carries the same guard and adjusts
                                    // selectionSize with it, which keeps selectionSize equal to
                                    // the number of selected cells.
                                    if (!given[col][row]) {
//                                      toggle select
                                        boolean wasSelected = selected[col][row];
                                        if (wasSelected) {
                                            MainActivity.selectionSize--;
                                        } else {
                                            MainActivity.selectionSize++;
                                        }
                                        selected[col][row] = !wasSelected;
                                        error = false;
                                    }
                                } else {
                                    if (!given[col][row]) {
                                        if (value == 9) {
//                                          erase
                                            if (board[col][row] != -1) {
                                                board[col][row] = -1;
                                                saveState();
                                            }
                                        } else {
//                                          set value
                                            if (board[col][row] != value) {
                                                board[col][row] = value;
                                                eliminateFromPeers(col, row, value);
                                                saveState();
                                            }
                                        }
                                        error = false;
                                    }
                                    // This is set even when the cell is given and nothing was
                                    // written, so clearSolution still runs for such a tap.
                                    valuesChanged = true;
                                }
                            } else if (tool == 1) {
                                // The number of picked digits decides what the tap means. With any
                                // digit picked, it adds those marks; with none, it toggles the
                                // selection.
                                int count = 0;
                                for (int d = 0; d < 9; d++) {
                                    if (digitSelected[d]) {
                                        count++;
                                    }
                                }
                                if (count > 0) {
                                    if (!given[col][row]) {
//                                      add the picked pencil marks
                                        boolean changed = false;
                                        for (int d = 0; d < 9; d++) {
                                            if (digitSelected[d]) {
                                                boolean[] marks = pencilMarks[col][row];
                                                if (!marks[d]) {
                                                    marks[d] = true;
                                                    changed = true;
                                                }
                                            }
                                        }
                                        if (changed) {
                                            saveState();
                                        }
                                        error = false;
                                    }
                                } else if (!given[col][row]) {
//                                  toggle select
                                    boolean wasSelected = selected[col][row];
                                    if (wasSelected) {
                                        MainActivity.selectionSize--;
                                    } else {
                                        MainActivity.selectionSize++;
                                    }
                                    selected[col][row] = !wasSelected;
                                    error = false;
                                }
                            } else if (tool == 9) {
//                              erase tool
                                int count = 0;
                                for (int d = 0; d < 9; d++) {
                                    if (digitSelected[d]) {
                                        count++;
                                    }
                                }
                                boolean cleared;
                                if (count > 0) {
//                                  erase only the picked digits
                                    cleared = false;
                                    for (int d = 0; d < 9; d++) {
                                        if (digitSelected[d]) {
                                            // Colours of the picked digit are reset on given cells
                                            // too. A given cell keeps its value, pencil marks and
                                            // markers.
                                            markColours[col][row][d] = 0;
                                            boolean isGiven = given[col][row];
                                            if (!isGiven) {
                                                pencilMarks[col][row][d] = false;
                                            }
                                            // The highlight is dropped only when a picked digit is
                                            // the cell's own value. cleared then turns true and
                                            // feeds valuesChanged.
                                            if (board[col][row] == d) {
                                                cellHighlights[col][row] = 0;
                                                if (!isGiven) {
                                                    board[col][row] = -1;
                                                }
                                                cleared = true;
                                            }
                                            if (markersTL[col][row] == d) {
                                                markerColours[col][row][0] = 0;
                                            }
                                            if (!isGiven) {
                                                markersTL[col][row] = -1;
                                            }
                                            if (markersTR[col][row] == d) {
                                                markerColours[col][row][1] = 0;
                                            }
                                            if (!isGiven) {
                                                markersTR[col][row] = -1;
                                            }
                                            if (markersBL[col][row] == d) {
                                                markerColours[col][row][2] = 0;
                                            }
                                            if (!isGiven) {
                                                markersBL[col][row] = -1;
                                            }
                                            if (markersBR[col][row] == d) {
                                                markerColours[col][row][3] = 0;
                                            }
                                            if (!isGiven) {
                                                markersBR[col][row] = -1;
                                            }
                                        }
                                    }
                                    // This is saved without a change check, so every such tap adds
                                    // a state.
                                    saveState();
                                } else {
//                                  erase all
                                    if (!given[col][row]) {
                                        if (board[col][row] != -1) {
                                            board[col][row] = -1;
                                            cleared = true;
                                        } else {
                                            cleared = false;
                                        }
                                        for (int d = 0; d < 9; d++) {
                                            pencilMarks[col][row][d] = false;
                                        }
                                        markersTL[col][row] = -1;
                                        markersTR[col][row] = -1;
                                        markersBL[col][row] = -1;
                                        markersBR[col][row] = -1;
                                    } else {
                                        cleared = false;
                                    }
                                    // Corner colour slots 0–3 follow the marker order TL, TR, BL,
                                    // BR, which is the same as tool − 2.
                                    int[] corners = markerColours[col][row];
                                    corners[0] = 0;
                                    corners[1] = 0;
                                    corners[2] = 0;
                                    corners[3] = 0;
                                    for (int d = 0; d < 9; d++) {
                                        markColours[col][row][d] = 0;
                                    }
                                    cellHighlights[col][row] = 0;
                                    // Saved unconditionally, like the picked-digit erase above.
                                    saveState();
                                }
                                valuesChanged = cleared;
                                error = false;
                            } else if (tool >= 2 && tool <= 5) {
//                              single markers
                                int value = MainActivity.activeValue;
                                // An armed value writes this tool's corner marker. With none
                                // armed, the tap toggles selection instead.
                                if (value >= 0) {
                                    if (given[col][row]) {
                                        error = true;
                                    } else {
                                        // Value 9 clears only the corner belonging to this tool;
                                        // the other three markers stay.
                                        if (value == 9) {
//                                          erase
                                            if (tool == 2) {
                                                markersTL[col][row] = -1;
                                            }
                                            if (tool == 3) {
                                                markersTR[col][row] = -1;
                                            }
                                            if (tool == 4) {
                                                markersBL[col][row] = -1;
                                            }
                                            if (tool == 5) {
                                                markersBR[col][row] = -1;
                                            }
                                        } else {
                                            if (tool == 2) {
                                                markersTL[col][row] = value;
                                            }
                                            if (tool == 3) {
                                                markersTR[col][row] = value;
                                            }
                                            if (tool == 4) {
                                                markersBL[col][row] = value;
                                            }
                                            if (tool == 5) {
                                                markersBR[col][row] = value;
                                            }
                                        }
                                        // Saved even if the marker already held this value.
                                        saveState();
                                        error = false;
                                    }
                                } else if (given[col][row]) {
                                    error = true;
                                } else {
//                                  toggle select
                                    boolean wasSelected = selected[col][row];
                                    if (wasSelected) {
                                        MainActivity.selectionSize--;
                                    } else {
                                        MainActivity.selectionSize++;
                                    }
                                    selected[col][row] = !wasSelected;
                                    error = false;
                                }
                            } else {
                                error = false;
                            }
                        } else {
//                          possibilities tools: toggle the digit of this cell
                            int value = board[col][row];
                            if (value >= 0) {
                                digitSelected[value] ^= true;
                                markPossibilities();
                                error = false;
                            } else if (given[col][row]) {
                                error = true;
                            } else {
//                              close possibilities
                                MainActivity.activeTool = 0;
                                MainActivity.activeValue = -1;
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        }
                    } else {
//                      note mode
                        int tool = MainActivity.activeTool;
                        // Every picked digit's mark in this cell takes activeMarkColour. There is
                        // no given check here; only the selection fallback skips given cells.
                        if (tool == 1) {
                            int count = 0;
                            boolean changed = false;
                            for (int d = 0; d < 9; d++) {
                                if (digitSelected[d]) {
                                    int[] colours = markColours[col][row];
                                    int colour = MainActivity.activeMarkColour;
                                    if (colours[d] != colour) {
                                        colours[d] = colour;
                                        changed = true;
                                    }
                                    count++;
                                }
                            }
                            if (count > 0) {
                                if (changed) {
                                    saveState();
                                }
                                error = false;
                            } else if (!given[col][row]) {
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        } else if (tool >= 2 && tool <= 5) {
                            int colour = MainActivity.activeColour;
                            if (colour >= 0) {
//                              colour the marker of this tool
                                int[] corners = markerColours[col][row];
                                // Stored as colour + 1, so a chosen colour never equals 0, which
                                // is the value every erase writes. Colour 0 is stored as 1, and
                                // colour 8 as 9.
                                if (corners[tool - 2] != colour + 1) {
                                    corners[tool - 2] = colour + 1;
                                    saveState();
                                }
                                error = false;
                            } else if (!given[col][row]) {
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        } else if (tool == 9) {
//                          erase tool
                            boolean changed;
                            // The note-mode erase touches colours only: the highlight, marker
                            // colours and mark colours. Values, pencil marks and markers stay, and
                            // a save happens only if something was non-zero.
                            if (cellHighlights[col][row] != 0) {
                                cellHighlights[col][row] = 0;
                                changed = true;
                            } else {
                                changed = false;
                            }
                            for (int k = 0; k < 4; k++) {
                                int[] corners = markerColours[col][row];
                                if (corners[k] != 0) {
                                    corners[k] = 0;
                                    changed = true;
                                }
                            }
                            for (int d = 0; d < 9; d++) {
                                int[] colours = markColours[col][row];
                                if (colours[d] != 0) {
                                    colours[d] = 0;
                                    changed = true;
                                }
                            }
                            if (changed) {
                                saveState();
                            }
                            error = false;
                        } else {
                            int colour = MainActivity.activeColour;
                            if (colour >= 0) {
//                              add the colour to the cell's highlight bits
                                cellHighlights[col][row] |= 1 << colour;
                                saveState();
                                error = false;
                            } else if (!given[col][row]) {
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        }
                    }
                } else {
                    // A hit inside the board rectangle whose index falls outside 0–8 counts as
                    // handled and gets the ok feedback.
                    error = false;
                }
                // The error sound plays at rate 1.0; the ok sound plays at rate 1.5 with optional
                // vibration. The SoundPool.play arguments are left and right volume, priority 0,
                // loop 0 (play once) and the playback rate. A sound id of 0 is treated as not
                // loaded and skipped.
                if (error) {
                    int soundId = MainActivity.errorSoundId;
                    if (soundId != 0 && MainActivity.soundEnabled) {
                        SoundPool pool = MainActivity.soundPool;
                        float volume = MainActivity.errorVolume;
                        pool.play(soundId, volume, volume, 0, 0, 1.0F);
                    }
                } else {
                    int soundId = MainActivity.okSoundId;
                    if (soundId != 0 && MainActivity.soundEnabled) {
                        SoundPool pool = MainActivity.soundPool;
                        float volume = MainActivity.okVolume;
                        pool.play(soundId, volume, volume, 0, 0, 1.5F);
                    }
                    if (MainActivity.vibrateOnPress && MainActivity.vibrationAllowed) {
                        MainActivity.vibrator.vibrate(MainActivity.vibrationMs);
                    }
                }
            }
        } else if (y <= paletteTop + MainActivity.paletteHeight) {
//          palette
            boolean paletteError = false;
            // The note pads exist only in note mode with tool 1. The sections after them are not
            // in an else, so the number, tool and action pads still test the same tap against
            // their own x ranges. paletteError set here is heard only if the tap also lands in one
            // of those pads, since only they play feedback.
            if (MainActivity.noteMode && MainActivity.activeTool == 1 && x > MainActivity.notePadMinX && x < MainActivity.notePadMaxX) {
                float padLeft = MainActivity.notePadLeftX;
                float padCell = MainActivity.notePadCell;
                // The left pad is two cells wide, measured from notePadLeftX.
                if (x > padLeft && x <= padLeft + padCell + padCell) {
//                  left pad: pick the mark colour
                    int padRow = (int) (Math.floor(y - MainActivity.notePadTopY) / MainActivity.notePadCell);
                    if (padRow >= 0 && padRow < 3) {
                        int padCol = (int) (Math.floor(x - MainActivity.notePadLeftX) / MainActivity.notePadCell);
                        if (padCol >= 0 && padCol < 2) {
                            // Two columns by three rows give colour = padRow * 2 + padCol, in the
                            // range 0–5. Row 2, column 1 gives 5.
                            int colour = padRow * 2 + padCol;
                            // Picking the colour that is already active is refused.
                            if (colour == MainActivity.activeMarkColour) {
                                paletteError = true;
                            } else {
                                MainActivity.activeMarkColour = colour;
                                int count = 0;
                                for (int d = 0; d < 9; d++) {
                                    if (digitSelected[d]) {
                                        count++;
                                    }
                                }
                                // A new colour is applied at once only when digits are picked and
                                // cells are selected. Otherwise it just becomes the active mark
                                // colour.
                                if (count > 0 && MainActivity.selectionSize > 0) {
//                                  apply to the selected cells
                                    boolean changed = false;
                                    for (int r = 0; r < 9; r++) {
                                        for (int c = 0; c < 9; c++) {
                                            if (!given[r][c] && selected[r][c]) {
                                                for (int d = 0; d < 9; d++) {
                                                    if (digitSelected[d]) {
                                                        int[] colours = markColours[r][c];
                                                        int markColour = MainActivity.activeMarkColour;
                                                        if (colours[d] != markColour) {
                                                            colours[d] = markColour;
                                                            changed = true;
                                                        }
                                                    }
                                                }
                                                // Each applied cell leaves the selection, and
                                                // selectionSize counts down one by one with it.
                                                selected[r][c] = false;
                                                MainActivity.selectionSize--;
                                            }
                                        }
                                    }
                                    if (changed) {
                                        saveState();
                                    }
                                }
                            }
                        }
                    }
                } else if (x > MainActivity.notePadRightX) {
//                  right pad: pick the digits
                    int padRow = (int) (Math.floor(y - MainActivity.notePadTopY) / MainActivity.notePadCell);
                    if (padRow >= 0 && padRow < 3) {
                        int padCol = (int) (Math.floor(x - MainActivity.notePadRightX) / MainActivity.notePadCell);
                        if (padCol >= 0 && padCol < 3) {
                            // The digit pad is three by three: digit = padRow * 3 + padCol. Row 1,
                            // column 2 toggles digit 5.
                            digitSelected[padRow * 3 + padCol] ^= true;
                            // After the toggle, all currently picked digits, not just the one
                            // toggled, take activeMarkColour in the selected cells. A digit that
                            // was just unpicked keeps its colour.
                            if (MainActivity.selectionSize > 0) {
//                              apply to the selected cells
                                boolean changed = false;
                                for (int r = 0; r < 9; r++) {
                                    for (int c = 0; c < 9; c++) {
                                        if (!given[r][c] && selected[r][c]) {
                                            for (int d = 0; d < 9; d++) {
                                                if (digitSelected[d]) {
                                                    int[] colours = markColours[r][c];
                                                    int markColour = MainActivity.activeMarkColour;
                                                    if (colours[d] != markColour) {
                                                        colours[d] = markColour;
                                                        changed = true;
                                                    }
                                                }
                                            }
                                            selected[r][c] = false;
                                            MainActivity.selectionSize--;
                                        }
                                    }
                                }
                                if (changed) {
                                    saveState();
                                }
                            }
                        }
                    }
                }
            }
//          main palette
            float paletteCell = MainActivity.paletteCell;
            // paletteRow is shared by the number, tool and action pads; rows 0–2 are valid. It
            // uses the same floor-then-divide as the board: with paletteCell 100, an offset of 150
            // gives row 1.
            int paletteRow = (int) (Math.floor(y - MainActivity.paletteTop) / paletteCell);
            if (paletteRow >= 0 && paletteRow < 3) {
                float numPadLeft = MainActivity.numPadLeft;
                if (x >= numPadLeft) {
                    float numPadRight = MainActivity.numPadRight;
                    if (x <= numPadRight) {
                        int paletteCol;
                        // Edge columns are measured from each side, and the middle column counts
                        // only between the gaps. With numPadLeft 0, paletteCell 100, numPadGap 10
                        // and numPadRight 320: below 100 is column 0, 110 to 210 is column 1, and
                        // above 220 is column 2. Taps in the gaps give -1, which means no action
                        // and no feedback.
                        if (x < numPadLeft + paletteCell) {
                            paletteCol = 0;
                        } else if (x > numPadRight - paletteCell) {
                            paletteCol = 2;
                        } else {
                            float gap = MainActivity.numPadGap;
                            if (x >= numPadLeft + paletteCell + gap && x <= numPadRight - paletteCell - gap) {
                                paletteCol = 1;
                            } else {
                                paletteCol = -1;
                            }
                        }
                        if (paletteCol >= 0) {
                            // In play mode the pad picks a digit: paletteRow * 3 + paletteCol, in
                            // the range 0–8. Row 2, column 1 is digit 7. The erase value 9 never
                            // comes from this pad.
                            if (!MainActivity.noteMode) {
                                int tool = MainActivity.activeTool;
                                // With tool 8 nothing changes, but the ok feedback below still
                                // plays.
                                if (tool != 8) {
                                    if (tool == 9) {
                                        // Each selected cell's mark for this digit becomes the
                                        // inverse of the pick. Picking removes the mark and
                                        // unpicking puts it back, and the selection is consumed.
                                        int digit = paletteRow * 3 + paletteCol;
                                        digitSelected[digit] ^= true;
                                        if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        pencilMarks[r][c][digit] = !digitSelected[digit];
                                                        selected[r][c] = false;
                                                        MainActivity.selectionSize--;
                                                    }
                                                }
                                            }
                                            saveState();
                                        }
                                    } else if (tool == 1) {
                                        // The mark is set equal to the pick, so toggling the digit
                                        // adds or removes it in every selected non-given cell.
                                        int digit = paletteRow * 3 + paletteCol;
                                        digitSelected[digit] ^= true;
                                        if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        pencilMarks[r][c][digit] = digitSelected[digit];
                                                        selected[r][c] = false;
                                                        MainActivity.selectionSize--;
                                                    }
                                                }
                                            }
                                            saveState();
                                        }
                                    } else if (tool == 0) {
                                        int digit = paletteRow * 3 + paletteCol;
                                        // Tapping the armed digit disarms it. With a selection,
                                        // the digit goes into every selected non-given cell and
                                        // the selection is cleared. Without one, the digit is
                                        // armed for later board taps.
                                        if (digit == MainActivity.activeValue) {
                                            MainActivity.activeValue = -1;
                                        } else if (MainActivity.selectionSize > 0) {
//                                          apply the value to the selected cells
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        board[r][c] = digit;
                                                        eliminateFromPeers(r, c, digit);
                                                        selected[r][c] = false;
                                                        // This is set for every written cell, even one that
                                                        // already held this digit.
                                                        valuesChanged = true;
                                                    }
                                                }
                                            }
                                            // The count is reset to 0 rather than counted down,
                                            // because the loop has deselected every selected
                                            // non-given cell.
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                        } else {
                                            MainActivity.activeValue = digit;
                                        }
                                    } else if (tool >= 2 && tool <= 5) {
                                        int digit = paletteRow * 3 + paletteCol;
                                        // Marker tools mirror value entry. With a selection, the
                                        // digit goes into this tool's corner of every selected
                                        // cell; otherwise it is armed or disarmed.
                                        if (digit == MainActivity.activeValue) {
                                            MainActivity.activeValue = -1;
                                        } else if (MainActivity.selectionSize > 0) {
                                            boolean changed = false;
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (selected[r][c]) {
                                                        int markerTool = MainActivity.activeTool;
                                                        if (markerTool == 2) {
                                                            if (markersTL[r][c] != digit) {
                                                                markersTL[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        if (markerTool == 3) {
                                                            if (markersTR[r][c] != digit) {
                                                                markersTR[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        if (markerTool == 4) {
                                                            if (markersBL[r][c] != digit) {
                                                                markersBL[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        if (markerTool == 5) {
                                                            if (markersBR[r][c] != digit) {
                                                                markersBR[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        selected[r][c] = false;
                                                    }
                                                }
                                            }
                                            // A save happens only when some marker actually
                                            // changed.
                                            MainActivity.selectionSize = 0;
                                            if (changed) {
                                                saveState();
                                            }
                                        } else {
                                            MainActivity.activeValue = digit;
                                        }
                                    } else if (tool != 6 && tool != 7) {
                                        if (tool == 9) {
                                            digitSelected[paletteRow * 3 + paletteCol] ^= true;
                                        }
                                    } else {
//                                      possibilities tools
                                        digitSelected[paletteRow * 3 + paletteCol] ^= true;
                                        markPossibilities();
                                    }
                                }
                                // paletteError can only have been set by the note pads, which play
                                // no sound of their own.
                                if (paletteError) {
                                    int soundId = MainActivity.errorSoundId;
                                    if (soundId != 0 && MainActivity.soundEnabled) {
                                        SoundPool pool = MainActivity.soundPool;
                                        float volume = MainActivity.errorVolume;
                                        pool.play(soundId, volume, volume, 0, 0, 1.0F);
                                    }
                                } else {
                                    int soundId = MainActivity.okSoundId;
                                    if (soundId != 0 && MainActivity.soundEnabled) {
                                        SoundPool pool = MainActivity.soundPool;
                                        float volume = MainActivity.okVolume;
                                        pool.play(soundId, volume, volume, 0, 0, 1.5F);
                                    }
                                    if (MainActivity.vibrateOnPress && MainActivity.vibrationAllowed) {
                                        MainActivity.vibrator.vibrate(MainActivity.vibrationMs);
                                    }
                                }
                            } else {
//                              note mode: the pad picks colours
                                int tool = MainActivity.activeTool;
                                if (tool != 1) {
                                    if (tool >= 2 && tool <= 5) {
                                        // This is stored as colour + 1 in corner slot tool − 2.
                                        // Tapping the active colour disarms it.
                                        int colour = paletteRow * 3 + paletteCol;
                                        if (colour == MainActivity.activeColour) {
                                            MainActivity.activeColour = -1;
                                        } else if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        markerColours[r][c][MainActivity.activeTool - 2] = colour + 1;
                                                        selected[r][c] = false;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                        } else {
                                            MainActivity.activeColour = colour;
                                        }
                                    } else {
                                        // The erase tool gives way to value entry once a highlight
                                        // colour is tapped.
                                        if (tool == 9) {
                                            MainActivity.activeTool = 0;
                                        }
                                        int colour = paletteRow * 3 + paletteCol;
                                        if (colour == MainActivity.activeColour) {
                                            MainActivity.activeColour = -1;
                                        } else if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        cellHighlights[r][c] |= 1 << colour;
                                                        selected[r][c] = false;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                        } else {
                                            MainActivity.activeColour = colour;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
//              tool pad
                float toolPadLeft = MainActivity.toolPadLeft;
                if (x >= toolPadLeft) {
                    float toolPadRight = MainActivity.toolPadRight;
                    if (x <= toolPadRight) {
                        float cell = MainActivity.paletteCell;
                        int paletteCol;
                        if (x < toolPadLeft + cell) {
                            paletteCol = 0;
                        } else if (x > toolPadRight - cell) {
                            paletteCol = 1;
                        } else {
                            paletteCol = -1;
                        }
                        if (paletteCol >= 0) {
                            if (paletteCol == 1) {
                                // Moving between tools 6 and 7 keeps the picks and skips the
                                // reload. Coming from any other tool resets flags, clears the
                                // picks and calls loadCurrentAndValidate before markPossibilities.
                                // Either way, note mode is left.
                                if (paletteRow == 0) {
                                    int tool = MainActivity.activeTool;
                                    if (tool != 6) {
                                        MainActivity.noteMode = false;
                                        if (tool != 7) {
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            loadCurrentAndValidate();
                                        }
                                        MainActivity.activeTool = 6;
                                        markPossibilities();
                                    } else {
//                                      close possibilities
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeValue = -1;
                                        MainActivity.activeTool = 0;
                                    }
                                }
                                if (paletteRow == 1) {
                                    int tool = MainActivity.activeTool;
                                    if (tool != 7) {
                                        MainActivity.noteMode = false;
                                        if (tool != 6) {
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            loadCurrentAndValidate();
                                        }
                                        MainActivity.activeTool = 7;
                                        markPossibilities();
                                    } else {
//                                      close possibilities
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeValue = -1;
                                        MainActivity.activeTool = 0;
                                    }
                                }
                                // Leaving note mode clears the picks and the armed value. Entering
                                // it drops the armed colour and switches a possibilities tool back
                                // to tool 0.
                                if (paletteRow == 2) {
                                    if (MainActivity.noteMode) {
                                        MainActivity.noteMode = false;
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeValue = -1;
                                    } else {
                                        MainActivity.activeColour = -1;
                                        MainActivity.noteMode = true;
                                        int tool = MainActivity.activeTool;
                                        if (tool == 6 || tool == 7) {
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            MainActivity.activeValue = -1;
                                            MainActivity.activeTool = 0;
                                        }
                                    }
                                }
                            }
                            if (paletteCol == 0) {
                                if (paletteRow == 0) {
                                    // Undo runs only while undoCount is above 1; otherwise the
                                    // error sound plays.
                                    if (MainActivity.undoCount > 1) {
                                        resetFlags();
                                        undo();
                                    } else {
                                        paletteError = true;
                                    }
                                }
                                if (paletteRow == 1) {
                                    // Assist A can be toggled only when assistLevelA is 2.
                                    // Switching it on runs eliminateSolved and saves; switching it
                                    // off leaves the board as it is.
                                    if (MainActivity.assistLevelA == 2) {
                                        if (MainActivity.assistA) {
                                            MainActivity.assistA = false;
                                        } else {
                                            MainActivity.assistA = true;
                                            eliminateSolved();
                                            saveState();
                                        }
                                    } else {
                                        paletteError = true;
                                    }
                                }
                                if (paletteRow == 2) {
                                    // Assist B follows the same level rule but changes nothing on
                                    // the board and saves nothing.
                                    if (MainActivity.assistLevelB == 2) {
                                        if (MainActivity.assistB) {
                                            MainActivity.assistB = false;
                                        } else {
                                            MainActivity.assistB = true;
                                        }
                                    } else {
                                        paletteError = true;
                                    }
                                }
                            }
                            if (paletteError) {
                                int soundId = MainActivity.errorSoundId;
                                if (soundId != 0 && MainActivity.soundEnabled) {
                                    SoundPool pool = MainActivity.soundPool;
                                    float volume = MainActivity.errorVolume;
                                    pool.play(soundId, volume, volume, 0, 0, 1.0F);
                                }
                            } else {
                                int soundId = MainActivity.okSoundId;
                                if (soundId != 0 && MainActivity.soundEnabled) {
                                    SoundPool pool = MainActivity.soundPool;
                                    float volume = MainActivity.okVolume;
                                    pool.play(soundId, volume, volume, 0, 0, 1.5F);
                                }
                                if (MainActivity.vibrateOnPress && MainActivity.vibrationAllowed) {
                                    MainActivity.vibrator.vibrate(MainActivity.vibrationMs);
                                }
                            }
                        }
                    }
                }
            }
//          action pad
            float actionPadLeft = MainActivity.actionPadLeft;
            // Row 0 holds erase and pencil marks, row 1 the TL and TR markers, and row 2 the BL
            // and BR markers. Each tool button switches back to tool 0 when tapped while active.
            if (x >= actionPadLeft) {
                float actionPadRight = MainActivity.actionPadRight;
                if (x <= actionPadRight) {
                    float cell = MainActivity.paletteCell;
                    int paletteCol;
                    if (x < actionPadLeft + cell) {
                        paletteCol = 0;
                    } else if (x > actionPadRight - cell) {
                        paletteCol = 1;
                    } else {
                        paletteCol = -1;
                    }
                    if (paletteCol >= 0) {
                        if (paletteRow == 0) {
                            if (paletteCol == 0) {
                                // In note mode the erase button acts the same whether or not tool
                                // 9 is already active. With a selection, it wipes only the colours
                                // of the selected cells and sets showErased with the wipe time.
                                // Without one, it arms tool 9 with the picks and the armed colour
                                // cleared.
                                if (MainActivity.noteMode) {
                                    if (MainActivity.activeTool == 9) {
                                        if (MainActivity.selectionSize > 0) {
//                                          erase the colours of the selected cells
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (selected[r][c]) {
                                                        selected[r][c] = false;
                                                        int[] corners = markerColours[r][c];
                                                        corners[0] = 0;
                                                        corners[1] = 0;
                                                        corners[2] = 0;
                                                        corners[3] = 0;
                                                        for (int d = 0; d < 9; d++) {
                                                            markColours[r][c][d] = 0;
                                                        }
                                                        cellHighlights[r][c] = 0;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                            MainActivity.showErased = true;
                                            MainActivity.erasedAtMillis = System.currentTimeMillis();
                                        } else {
                                            MainActivity.activeColour = -1;
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            MainActivity.activeTool = 9;
                                        }
                                    } else if (MainActivity.selectionSize > 0) {
//                                      erase the colours of the selected cells
                                        for (int r = 0; r < 9; r++) {
                                            for (int c = 0; c < 9; c++) {
                                                if (selected[r][c]) {
                                                    selected[r][c] = false;
                                                    int[] corners = markerColours[r][c];
                                                    corners[0] = 0;
                                                    corners[1] = 0;
                                                    corners[2] = 0;
                                                    corners[3] = 0;
                                                    for (int d = 0; d < 9; d++) {
                                                        markColours[r][c][d] = 0;
                                                    }
                                                    cellHighlights[r][c] = 0;
                                                }
                                            }
                                        }
                                        MainActivity.selectionSize = 0;
                                        saveState();
                                        MainActivity.showErased = true;
                                        MainActivity.erasedAtMillis = System.currentTimeMillis();
                                    } else {
                                        MainActivity.activeColour = -1;
                                        resetFlags();
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeTool = 9;
                                    }
                                } else {
                                    // In play mode an active erase tool switches back to value
                                    // entry. Otherwise a selection is wiped completely, values
                                    // included, and without a selection tool 9 is armed.
                                    // Possibilities tools always switch straight to tool 9.
                                    int tool = MainActivity.activeTool;
                                    if (tool != 6 && tool != 7) {
                                        if (tool == 9) {
                                            MainActivity.activeValue = -1;
                                            MainActivity.activeTool = 0;
                                        } else if (MainActivity.selectionSize > 0) {
//                                          erase everything in the selected cells
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (selected[r][c]) {
                                                        if (board[r][c] != -1) {
                                                            board[r][c] = -1;
                                                            // Only a cell that actually held a value sets
                                                            // valuesChanged.
                                                            valuesChanged = true;
                                                        }
                                                        selected[r][c] = false;
                                                        for (int d = 0; d < 9; d++) {
                                                            pencilMarks[r][c][d] = false;
                                                        }
                                                        markersTL[r][c] = -1;
                                                        markersTR[r][c] = -1;
                                                        markersBL[r][c] = -1;
                                                        markersBR[r][c] = -1;
                                                        int[] corners = markerColours[r][c];
                                                        corners[0] = 0;
                                                        corners[1] = 0;
                                                        corners[2] = 0;
                                                        corners[3] = 0;
                                                        for (int d = 0; d < 9; d++) {
                                                            markColours[r][c][d] = 0;
                                                        }
                                                        cellHighlights[r][c] = 0;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                            MainActivity.showErased = true;
                                            MainActivity.erasedAtMillis = System.currentTimeMillis();
                                        } else {
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            MainActivity.activeTool = 9;
                                        }
                                    } else {
                                        resetFlags();
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeTool = 9;
                                    }
                                }
                            }
                            if (paletteCol == 1) {
                                // Entering the pencil tool clears the picks so it starts empty.
                                // Leaving it disarms any value.
                                if (MainActivity.activeTool == 1) {
//                                  close pencil mark tool
                                    MainActivity.activeTool = 0;
                                    MainActivity.activeValue = -1;
                                } else {
                                    for (int k = 0; k < 9; k++) {
                                        digitSelected[k] = false;
                                    }
                                    MainActivity.activeTool = 1;
                                }
                            }
                        }
                        if (paletteRow == 1) {
                            if (paletteCol == 0) {
                                if (MainActivity.activeTool == 2) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 2;
                                }
                            }
                            if (paletteCol == 1) {
                                if (MainActivity.activeTool == 3) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 3;
                                }
                            }
                        }
                        if (paletteRow == 2) {
                            if (paletteCol == 0) {
                                if (MainActivity.activeTool == 4) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 4;
                                }
                            }
                            if (paletteCol == 1) {
                                if (MainActivity.activeTool == 5) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 5;
                                }
                            }
                        }
                        if (paletteError) {
                            int soundId = MainActivity.errorSoundId;
                            if (soundId != 0 && MainActivity.soundEnabled) {
                                SoundPool pool = MainActivity.soundPool;
                                float volume = MainActivity.errorVolume;
                                pool.play(soundId, volume, volume, 0, 0, 1.0F);
                            }
                        } else {
                            int soundId = MainActivity.okSoundId;
                            if (soundId != 0 && MainActivity.soundEnabled) {
                                SoundPool pool = MainActivity.soundPool;
                                float volume = MainActivity.okVolume;
                                pool.play(soundId, volume, volume, 0, 0, 1.5F);
                            }
                            if (MainActivity.vibrateOnPress && MainActivity.vibrationAllowed) {
                                MainActivity.vibrator.vibrate(MainActivity.vibrationMs);
                            }
                        }
                    }
                }
            }
        }
        // Any value change drops the stored solution. This runs once, after every section has
        // handled the tap.
        if (valuesChanged) {
            clearSolution();
        }
    }
}
