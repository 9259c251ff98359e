package app.camera;
import com.ralvalor.sudokusolver.MainActivity;

// Operații pe grila Sudoku: salvarea stării în istoric, eliminarea marcajelor de candidați
// din vecinii celulelor rezolvate și evidențierea celulelor pentru cifrele selectate.
public abstract class BoardRenderer extends MainActivity {

    // Salvează grila și candidații curenți în slotul de istoric b.
    public static void saveCandidates(int b) {
        // Slot b is the last index of both history arrays. All 81 cells and their nine candidates
        // are written, so b must fit that dimension.
        for (int c = 0; c < 9; c++) {
            for (int e = 0; e < 9; e++) {
                MainActivity.gridHistory[c][e][b] = MainActivity.grid[c][e];
                for (int f = 0; f < 9; f++) {
                    MainActivity.candidateHistory[c][e][f][b] = MainActivity.candidates[c][e][f];
                }
            }
        }
    }

    // Elimină cifra f din marcajele de pe linia e, coloana c și caseta celulei (e, c),
    // apoi golește toate marcajele celulei însăși.
    public static void eliminateFromPeers(int e, int c, int f) {
        // f indexes the nine digit marks, so only 0..8 are accepted. -1 also means an empty mark
        // slot, so it must never be matched as a digit.
        if (f < 0 || f > 8 || !MainActivity.hintsActive) {
            return;  // cifră nevalidă sau marcajele nu sunt active
        }

        // Each pass b clears position b of the row and of the column. The cell (e, c) is its own
        // peer, so its own f marks are cleared too.
        for (int b = 0; b < 9; b++) {
            // Linia celulei
            if (MainActivity.markSlot0[e][b] == f) {
                MainActivity.markSlot0[e][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    // Flag slots 0..3 follow markSlot0..markSlot3. Flags are changed only while
                    // trackMarkFlags is on.
                    MainActivity.markSlotFlags[e][b][0] = 0;
                }
            }
            if (MainActivity.markSlot1[e][b] == f) {
                MainActivity.markSlot1[e][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[e][b][1] = 0;
                }
            }
            if (MainActivity.markSlot2[e][b] == f) {
                MainActivity.markSlot2[e][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[e][b][2] = 0;
                }
            }
            if (MainActivity.markSlot3[e][b] == f) {
                MainActivity.markSlot3[e][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[e][b][3] = 0;
                }
            }
            if (MainActivity.digitMarks[e][b][f]) {
                MainActivity.digitMarks[e][b][f] = false;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.digitMarkFlags[e][b][f] = 0;
                }
            }

            // Coloana celulei
            if (MainActivity.markSlot0[b][c] == f) {
                MainActivity.markSlot0[b][c] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][c][0] = 0;
                }
            }
            if (MainActivity.markSlot1[b][c] == f) {
                MainActivity.markSlot1[b][c] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][c][1] = 0;
                }
            }
            if (MainActivity.markSlot2[b][c] == f) {
                MainActivity.markSlot2[b][c] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][c][2] = 0;
                }
            }
            if (MainActivity.markSlot3[b][c] == f) {
                MainActivity.markSlot3[b][c] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][c][3] = 0;
                }
            }
            if (MainActivity.digitMarks[b][c][f]) {
                MainActivity.digitMarks[b][c][f] = false;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.digitMarkFlags[b][c][f] = 0;
                }
            }

            // Caseta celulei
            int u = (e < 3 ? 0 : (e < 6 ? 3 : 6));
            // The box origin is the lower multiple of 3. For example, e = 4 and c = 7 give rows
            // 3..5 and columns 6..8. The box is rescanned on every pass b, and clearing twice
            // changes nothing.
            int w = (c < 3 ? 0 : (c < 6 ? 3 : 6));
            for (int t = u; t < u + 3; t++) {
                for (int x = w; x < w + 3; x++) {
                    if (MainActivity.markSlot0[t][x] == f) {
                        MainActivity.markSlot0[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][0] = 0;
                        }
                    }
                    if (MainActivity.markSlot1[t][x] == f) {
                        MainActivity.markSlot1[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][1] = 0;
                        }
                    }
                    if (MainActivity.markSlot2[t][x] == f) {
                        MainActivity.markSlot2[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][2] = 0;
                        }
                    }
                    if (MainActivity.markSlot3[t][x] == f) {
                        MainActivity.markSlot3[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][3] = 0;
                        }
                    }
                    if (MainActivity.digitMarks[t][x][f]) {
                        MainActivity.digitMarks[t][x][f] = false;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.digitMarkFlags[t][x][f] = 0;
                        }
                    }
                }
            }
        }

        // Celula rezolvată nu mai păstrează niciun marcaj.
        MainActivity.markSlot0[e][c] = -1;
        MainActivity.markSlot1[e][c] = -1;
        MainActivity.markSlot2[e][c] = -1;
        MainActivity.markSlot3[e][c] = -1;
        for (int t = 0; t < 9; t++) {
            MainActivity.digitMarks[e][c][t] = false;
        }
        // cellMarkFlags is reset only here, and only for the solved cell. Peers keep theirs.
        if (MainActivity.trackMarkFlags) {
            MainActivity.cellMarkFlags[e][c] = 0;
            for (int t = 0; t < 4; t++) {
                MainActivity.markSlotFlags[e][c][t] = 0;
            }
            for (int t = 0; t < 9; t++) {
                MainActivity.digitMarkFlags[e][c][t] = 0;
            }
        }
    }

    // Aplică eliminateFromPeers pentru fiecare celulă rezolvată.
    public static void eliminateSolved() {
        for (int c = 0; c < 9; c++) {
            for (int row = 0; row < 9; row++) {
                // A negative value means the cell is unsolved. Otherwise it is the digit 0..8
                // passed on as f.
                int v = MainActivity.solvedDigits[c][row];
                if (v >= 0) {
                    // The first index of solvedDigits is passed as the first index of the mark
                    // arrays. While hintsActive is off, every call returns at once.
                    eliminateFromPeers(c, row, v);
                }
            }
        }
    }

    // Evidențiază (2) celulele rezolvate cu una dintre cifrele selectate; în modul 7 evidențiază
    // și (1) linia, coloana și caseta acestora.
    public static void markPossibilities() {
        clearSolution();

        for (int c = 0; c < 9; c++) {
            for (int row = 0; row < 9; row++) {
                for (int v = 0; v < 9; v++) {
                    // A cell holds one solved digit, so at most one v matches per cell.
                    if (MainActivity.highlightedDigits[v] && MainActivity.solvedDigits[c][row] == v) {
                        MainActivity.cellHighlight[c][row] = 2;
                        if (MainActivity.highlightMode == 7) {
                            //linie
                            for (int y = 0; y < 9; y++) {
                                // The != 2 guard keeps a highlighted solved cell from dropping to
                                // 1 when a later cell's row, column or box passes over it. A cell
                                // set to 1 earlier is still raised to 2 when the loop reaches it.
                                if (MainActivity.cellHighlight[c][y] != 2) {
                                    MainActivity.cellHighlight[c][y] = 1;
                                }
                            }
                            //column
                            for (int x = 0; x < 9; x++) {
                                if (MainActivity.cellHighlight[x][row] != 2) {
                                    MainActivity.cellHighlight[x][row] = 1;
                                }
                            }
                            //square
                            int SX = (c < 3 ? 0 : (c < 6 ? 3 : 6));
                            // Same box rule as above: c = 7 and row = 2 give x 6..8 and y 0..2.
                            int SY = (row < 3 ? 0 : (row < 6 ? 3 : 6));
                            for (int x = SX; x < SX + 3; x++) {
                                for (int y = SY; y < SY + 3; y++) {
                                    if (MainActivity.cellHighlight[x][y] != 2) {
                                        MainActivity.cellHighlight[x][y] = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
