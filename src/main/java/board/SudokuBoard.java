package board;
import com.google.android.gms.internal.ads.ws;
import com.ralvalor.sudokusolver.MainActivity;
import util.PaintBuilder;

/**
 * All methods are static and work on shared 9x9 grids. A cell value of 0 or more is treated as
 * filled, and a negative value as empty.
 */
public abstract class SudokuBoard extends MainActivity {

    // ---------------------------------------------------------
    // SUDOKU RULE VALIDATION
    // ---------------------------------------------------------
    // Checks workGrid for the same digit more than once in a column, a row or
    // a 3x3 box. On the first kind of violation found it sets checkMessage and
    // returns false; otherwise it returns true.
    public static boolean validateBoard() {
        int countV;
        int valueToCheck;
        boolean valid;
        int startRow;
        int startCol;

        checkMessage = "";
        valid = true;
        // The outer loop stops after the first column with a duplicate, but every digit in that
        // column is still checked. checkMessage therefore names the highest duplicated digit in
        // that column.
        for (int c = 0; valid && c < 9; ++c) {
            // Only values 0 to 8 are counted, so empty cells (negative) never count as duplicates.
            for (valueToCheck = 0; valueToCheck < 9; ++valueToCheck) {
                countV = 0;
                for (int r = 0; r < 9; ++r) {
                    if (workGrid[c][r] == valueToCheck) {
                        countV = (countV + 1);
                    }
                }
                if (countV > 1) {
                    StringBuilder builder = new StringBuilder("Too many ");
                    checkMessage = builder
                            .append(toOrdinal(PaintBuilder.appendCountText(valueToCheck, 1, builder, "'s in ", c, 1)))
                            .append(" column!").toString();
                    valid = false;
                }
            }
        }
        if (valid) {
            // Rows are only checked when no column failed, so at most one kind of violation is
            // reported.
            for (int c = 0; valid && c < 9; ++c) {
                for (valueToCheck = 0; valueToCheck < 9; ++valueToCheck) {
                    countV = 0;
                    for (int r = 0; r < 9; ++r) {
                        if (workGrid[r][c] == valueToCheck) {
                            countV = (countV + 1);
                        }
                    }
                    if (countV > 1) {
                        StringBuilder builder = new StringBuilder("Too many ");
                        checkMessage = builder
                                .append(toOrdinal(PaintBuilder.appendCountText(valueToCheck, 1, builder, "'s in ", c, 1)))
                                .append(" row!").toString();
                        valid = false;
                    }
                }
            }
            if (valid) {
                startRow = 0;
                startCol = 0;
                // Box b starts at startCol = 3 * (b % 3) and startRow = 3 * (b / 3). For example,
                // b = 4 gives (3, 3) and b = 7 gives (3, 6).
                for (int b = 0; valid && b < 9; ++b) {
                    for (int v = 0; v < 9; ++v) {
                        countV = 0;
                        for (int bc = 0; bc < 3; ++bc) {
                            for (int br = 0; br < 3; ++br) {
                                if (workGrid[(startCol + bc)][(startRow + br)] == v) {
                                    countV = (countV + 1);
                                }
                            }
                        }
                        if (countV > 1) {
                            StringBuilder builder = new StringBuilder("Too many ");
                            String boxName;
                            switch (PaintBuilder.appendCountText(v, 1, builder, "'s in ", b, 1)) {
                                case 1:
                                    boxName = "top left 3x3 box";
                                    break;
                                case 2:
                                    boxName = "top middle 3x3 box";
                                    break;
                                case 3:
                                    boxName = "top right 3x3 box";
                                    break;
                                case 4:
                                    boxName = "left middle 3x3 box";
                                    break;
                                case 5:
                                    boxName = "center 3x3 box";
                                    break;
                                case 6:
                                    boxName = "right middle 3x3 box";
                                    break;
                                case 7:
                                    boxName = "lower left 3x3 box";
                                    break;
                                case 8:
                                    boxName = "lower middle 3x3 box";
                                    break;
                                case 9:
                                    boxName = "lower right 3x3 box";
                                    break;
                                default:
                                    boxName = "";
                                    break;
                            }
                            checkMessage = ws.i(builder, boxName, "!");
                            valid = false;
                        }
                    }
                    // Boxes advance down the first index, moving along the
                    // second index after every third box.
                    if (b + 1 == 3 || b + 1 == 6) {
                        // This must run before startCol wraps, so the next box begins the next
                        // band of three.
                        startRow = (startRow + 3);
                    }
                    startCol = (startCol + 3);
                    if (startCol > 8) {
                        startCol = 0;
                    }
                }
            }
        }
        return valid;
    }

    // Copies backupGrid into workGrid, validates it and stores the result.
    public static boolean loadAndValidate() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = backupGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        // The body returns on the first pass, so validateBoard runs exactly once.
        for (boolean valid = validateBoard(); true; valid = validateBoard()) {
            backupMessage = checkMessage;
            backupValid = valid;
            return valid;
        }
    }

    // Copies currentGrid into workGrid, counts the filled cells, validates it
    // and stores the result.
    public static void loadCurrentAndValidate() {
        int c;
        int count;
        int r;

        count = 0;
        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = currentGrid[r][c];
                // Only cells holding 0 or more are counted, so currentFilledCount ranges from 0 to
                // 81.
                if (workGrid[r][c] >= 0) {
                    count = (count + 1);
                }
                c = (c + 1);
            }
            r = (r + 1);
        }
        // The body returns on the first pass, so validateBoard runs exactly once.
        for (boolean valid = validateBoard(); true; valid = validateBoard()) {
            currentMessage = checkMessage;
            currentValid = valid;
            currentFilledCount = count;
            return;
        }
    }

    // Sets every cell of solvedGrid to -1.
    public static void clearSolution() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                solvedGrid[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    // ---------------------------------------------------------
    // SUDOKU BOARD CONTROL
    // ---------------------------------------------------------
    public static void resetCandidates() {
        int c;
        int r;
        int s;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                s = 0;
                while (s < 4) {
                    cellCounts[r][c][s] = 0;
                    s = (s + 1);
                }
                s = 0;
                while (s < 9) {
                    digitStates[r][c][s] = 0;
                    s = (s + 1);
                }
                candidateMask[r][c] = 0;
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    public static void resetFlags() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                cellFlags[r][c] = false;
                c = (c + 1);
            }
            r = (r + 1);
        }
        // flagCount is reset together with the flags, so the two stay in step.
        flagCount = 0;
    }

    // Copies puzzleGrid into backupGrid.
    public static void copyPuzzleToBackup() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                backupGrid[r][c] = puzzleGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    // Loads puzzleGrid as the current grid, clears all marks and history,
    // and records the first history entry.
    public static void loadPuzzle() {
        int c;
        int f;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                currentGrid[r][c] = puzzleGrid[r][c];
                candidateMask[r][c] = -1;
                // Every cell that is already filled when loaded is marked as given.
                if (currentGrid[r][c] >= 0) {
                    givenCells[r][c] = true;
                } else {
                    givenCells[r][c] = false;
                }
                f = 0;
                while (f < 9) {
                    digitMarks[r][c][f] = false;
                    f = (f + 1);
                }
                firstMark[r][c] = -1;
                secondMark[r][c] = -1;
                thirdMark[r][c] = -1;
                fourthMark[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
        // The counts and flags must be cleared and the history counters zeroed before saveState.
        // That way the first entry lands in slot 0 and records a clean cell state, and
        // historyCount becomes 1.
        resetCandidates();
        resetFlags();
        historyCount = 0;
        historyIndex = 0;
        saveState();
        stateLoaded = true;
    }

    public static void restorePuzzle() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = puzzleGrid[r][c];
                // savedGrid gets the same copy, so restoreSnapshot returns workGrid to this
                // puzzle.
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        workGridLoaded = true;
        resetFlags();
    }

    public static void loadBackup() {
        int c;
        int f;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                currentGrid[r][c] = backupGrid[r][c];
                candidateMask[r][c] = -1;
                if (currentGrid[r][c] >= 0) {
                    givenCells[r][c] = true;
                } else {
                    givenCells[r][c] = false;
                }
                f = 0;
                while (f < 9) {
                    digitMarks[r][c][f] = false;
                    f = (f + 1);
                }
                firstMark[r][c] = -1;
                secondMark[r][c] = -1;
                thirdMark[r][c] = -1;
                fourthMark[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
        resetCandidates();
        resetFlags();
        historyCount = 0;
        historyIndex = 0;
        // Recording happens after the reset, so undo cannot go back past this load.
        saveState();
        stateLoaded = true;
    }

    public static void restoreBackup() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = backupGrid[r][c];
                // savedGrid gets the same copy, so restoreSnapshot returns workGrid to this
                // backup.
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        workGridLoaded = true;
        resetFlags();
    }

    public static void restoreCurrent() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = currentGrid[r][c];
                // savedGrid gets the same copy, so restoreSnapshot returns workGrid to this state.
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        workGridLoaded = true;
        resetFlags();
    }

    public static void loadSolution() {
        int c;
        int f;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                currentGrid[r][c] = solutionGrid[r][c];
                candidateMask[r][c] = -1;
                // Every filled cell of solutionGrid is marked as given, so a complete solution
                // marks all 81 cells.
                if (currentGrid[r][c] >= 0) {
                    givenCells[r][c] = true;
                } else {
                    givenCells[r][c] = false;
                }
                f = 0;
                while (f < 9) {
                    digitMarks[r][c][f] = false;
                    f = (f + 1);
                }
                firstMark[r][c] = -1;
                secondMark[r][c] = -1;
                thirdMark[r][c] = -1;
                fourthMark[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
        resetCandidates();
        resetFlags();
        historyCount = 0;
        historyIndex = 0;
        // History restarts here, and this is its only entry.
        saveState();
        stateLoaded = true;
    }

    public static void restoreSolution() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = solutionGrid[r][c];
                // savedGrid gets the same copy, so restoreSnapshot returns workGrid to this
                // solution.
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        // Unlike the other restore methods, this one leaves cellFlags and flagCount as they are.
        workGridLoaded = true;
    }

    // Copies savedGrid back into workGrid.
    public static void restoreSnapshot() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = savedGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    // Packs the state of every cell into the history arrays at historyIndex,
    // then advances the ring buffer of 100 entries.
    public static void saveState() {
        int adjCount;
        int c;
        int id;
        int packedAdj;
        int packedMem;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                packedAdj = 0;

                adjCount = 8;
                while (adjCount >= 0) {
                    if (true == digitMarks[r][c][adjCount]) {
                        packedAdj = (packedAdj + 1);
                    }
                    packedAdj = (packedAdj << 1);
                    adjCount = (adjCount - 1);
                }
                packedAdj = (packedAdj << 3);
                if (fourthMark[r][c] >= 0) {
                    packedAdj = (packedAdj + (fourthMark[r][c] & 0xf));
                } else {
                    packedAdj = (packedAdj + 15);
                }
                packedAdj = (packedAdj << 4);
                if (thirdMark[r][c] >= 0) {
                    packedAdj = (packedAdj + (thirdMark[r][c] & 0xf));
                } else {
                    packedAdj = (packedAdj + 15);
                }
                packedAdj = (packedAdj << 4);
                if (secondMark[r][c] >= 0) {
                    packedAdj = (packedAdj + (secondMark[r][c] & 0xf));
                } else {
                    packedAdj = (packedAdj + 15);
                }
                packedAdj = (packedAdj << 4);
                if (firstMark[r][c] >= 0) {
                    packedAdj = (packedAdj + (firstMark[r][c] & 0xf));
                } else {
                    packedAdj = (packedAdj + 15);
                }
                packedAdj = (packedAdj << 4);
                if (currentGrid[r][c] >= 0) {
                    packedAdj = (packedAdj + (currentGrid[r][c] & 0xf));
                } else {
                    packedAdj = (packedAdj + 15);
                }
                // Bits 0-3 hold currentGrid, 4-7 firstMark, 8-11 secondMark, 12-15 thirdMark,
                // 16-19 fourthMark and 20-28 digitMarks[0..8]. A negative value is stored as 15,
                // so a reader must treat nibble 15 as empty. Example: digit 4, all marks -1 and no
                // digit marks give 0xFFFF4.
                historyCells[r][c][historyIndex] = packedAdj;
                packedMem = 0;

                id = 3;
                while (id >= 0) {
                    packedMem = (packedMem + (cellCounts[r][c][id] & 0xf));
                    packedMem = (packedMem << 4);
                    id = (id - 1);
                }
                packedMem = (packedMem << 5);
                packedMem = (packedMem + (candidateMask[r][c] & 0x1ff));
                // candidateMask sits in bits 0-8, and cellCounts[0..3] sit four bits each in bits
                // 9-24, with [3] highest. A mask of -1 is stored as 0x1ff, and counts above 15
                // keep only their low four bits.
                historyCounts[r][c][historyIndex] = packedMem;
                packedAdj = 0;

                adjCount = 8;
                while (adjCount >= 0) {
                    packedAdj = (packedAdj + (digitStates[r][c][adjCount] & 0x7));
                    if (adjCount > 0) {
                        packedAdj = (packedAdj << 3);
                    }
                    adjCount = (adjCount - 1);
                }
                // Three bits per digit state, with digitStates[0] in bits 0-2 and digitStates[8]
                // in bits 24-26. There is no shift after the last state, so the low bits are not
                // left empty. States above 7 keep only their low three bits.
                historyDigits[r][c][historyIndex] = packedAdj;
                c = (c + 1);
            }
            r = (r + 1);
        }
        // historyCount stops at 100 while historyIndex wraps from 99 to 0. Once the buffer is
        // full, each save overwrites the oldest entry. The newest entry is always one slot before
        // historyIndex.
        if (historyCount < 100) {
            historyCount = (historyCount + 1);
        }
        historyIndex = (historyIndex + 1);
        if (historyIndex > 99) {
            historyIndex = 0;
        }
    }

    // Fills a square cell at the given coordinates with the paint for its type.
    public static void drawCell(int anchorType, float left, float top, float size) {
        // Any anchorType outside 1 to 5 draws nothing.
        switch (anchorType) {
            case 1:
                canvas.drawRect(left, top, left + size, top + size, firstCellPaint);
                break;
            case 2:
                canvas.drawRect(left, top, left + size, top + size, secondCellPaint);
                break;
            case 3:
                canvas.drawRect(left, top, left + size, top + size, thirdCellPaint);
                break;
            case 4:
                canvas.drawRect(left, top, left + size, top + size, fourthCellPaint);
                break;
            case 5:
                canvas.drawRect(left, top, left + size, top + size, fifthCellPaint);
                break;
        }
    }

    public static void drawMarkers(int anchorType) {
        int cellC;
        int cellR;
        float cellX;
        float cellY;
        float localX;
        float localY;
        int k;
        int num;
        int colorID;

        k = 0;
        // Marker arrays are indexed by [marker][anchorType], and only the first
        // markerCounts[anchorType] entries are drawn.
        while (k < markerCounts[anchorType]) {
            cellC = markerColumns[k][anchorType];
            cellR = markerRows[k][anchorType];
            num = markerDigits[k][anchorType];
            colorID = markerColours[k][anchorType];
            // For example, column 2 with a cellSize of 40 gives gridLeft + 80.
            cellX = (gridLeft + (cellC * cellSize));
            cellY = (gridTop + (cellR * cellSize));
            // The position inside the cell depends only on the digit, so each digit has its own
            // spot in the cell.
            localX = columnOffset(num);
            localY = rowOffset(num);
            // Any colour id outside 0 to 2 draws nothing for that marker.
            switch (colorID) {
                case 0:
                    canvas.drawRect(cellX + localX, cellY + localY, cellX + localX + markerWidth, cellY + localY + markerHeight, firstMarkerPaint);
                    break;
                case 1:
                    canvas.drawRect(cellX + localX, cellY + localY, cellX + localX + markerWidth, cellY + localY + markerHeight, secondMarkerPaint);
                    break;
                case 2:
                    canvas.drawRect(cellX + localX, cellY + localY, cellX + localX + markerWidth, cellY + localY + markerHeight, thirdMarkerPaint);
                    break;
            }
            k = (k + 1);
        }
    }
}
