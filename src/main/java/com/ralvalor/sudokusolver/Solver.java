package com.ralvalor.sudokusolver;

import java.util.Arrays;

/**
 * The step-by-step solver behind the SOLVE screen, the generator and validation. It works on
 * rowValues and the shared candidate grid, both indexed [column][row] with digits 0..8 (-1 for an
 * empty cell), and records every step in the step tables: hint, marks, keys, display mode and a
 * snapshot of the grid and candidates after the step.
 *
 * Step 0 pencils in the candidates, each later step is one technique, and the last step states
 * the result. drawSolveBoard draws the marks of step k on the snapshot of step k-1, so step 0 has no
 * marks and the last step shows the final grid.
 */
public abstract class Solver extends ChainSolver {

    /** Room in the step tables (stepDescriptions, stepValues, ...). */
    static final int MAX_STEPS = 300;

    // Technique ids written to stepTechnique. They index SolverBase.DIFFICULTY_WEIGHTS and rise
    // with difficulty; ChainSolver's own ids are 19 (X-Chain) to 22 (On/Off chain).
    static final int NO_TECHNIQUE = 0, NAKED_SINGLE = 1, HIDDEN_SINGLE = 2, BOX_LINE = 6, Y_WING = 13, SEARCH = 18;
    // Ids and display modes by subset or fish size 2..4 (pointing: pairs and triples). The modes
    // are drawCellMarks cases: 9 fills two cells, 15 and 19 three, 16 and 20 outline four, 23
    // fills the crossings of a fish's columns and rows, 10 and 11 link candidates along a row
    // or a column with arrows out of the box.
    static final int[] NAKED_IDS = {0, 0, 3, 8, 9}, NAKED_MODES = {0, 0, 9, 15, 16};
    static final int[] HIDDEN_IDS = {0, 0, 7, 10, 11}, HIDDEN_MODES = {0, 0, 9, 19, 20};
    static final int[] POINTING_IDS = {0, 0, 4, 5}, FISH_IDS = {0, 0, 12, 14, 15};
    static final String[] SIZE_NAMES = {"", "", "Pair", "Triple", "Quad"};
    static final String[] FISH_NAMES = {"", "", "X-Wing", "Swordfish", "Jellyfish"};

    /** Cells of the 27 units, [unit][i] = {column, row}: columns 0-8, rows 9-17, boxes 18-26. */
    static final int[][][] UNITS = new int[27][9][];
    static {
        for (int u = 0; u < 9; u++)
            for (int i = 0; i < 9; i++) {
                UNITS[u][i] = new int[] {u, i};
                UNITS[u + 9][i] = new int[] {i, u};
                UNITS[u + 18][i] = new int[] {3 * (u % 3) + i % 3, 3 * (u / 3) + i / 3};
            }
    }

    /** Uses of each of the 18 options methods in this solve, by item of METHOD_NAMES. */
    static final int[] uses = new int[18];
    /** The "Step n: ..." lines of this solve, for the copied steps. */
    static StringBuilder stepLines = new StringBuilder();
    /** The search's solution count (it stops at two), its first solution and whether it gave up. */
    static int searchSolutions;
    static final int[][] searchSolution = new int[9][9];
    static boolean searchAborted;

    /**
     * Solves rowValues step by step and returns whether every cell got filled. With logicOnly
     * false, a search within `limit` guesses finishes what the techniques leave. With rate true,
     * a finished solve is given a difficulty rating. The solved digits stay in rowValues.
     */
    public static boolean solve(boolean logicOnly, boolean rate) {
        begin();
        String conflict = findConflict();
        boolean cancelled = false;
        // Two slots stay free for the search step and the result step.
        while (conflict == null && filledCells() < 81 && stepIndex < MAX_STEPS - 2) {
            if (cancelRequested) {
                cancelled = true;
                break;
            }
            if (!applyNextTechnique())
                break;
            commitStep();
            conflict = findConflict();
        }
        String stuck = null;
        if (conflict == null && !cancelled && filledCells() < 81) {
            stuck = stepIndex < MAX_STEPS - 2 ? "none of the enabled techniques applies." : "the step list is full.";
            if (!logicOnly) {
                searchFrom(rowValues);
                if (cancelRequested)
                    cancelled = true;
                else if (searchSolutions > 1)
                    stuck = "the puzzle has more than one solution.";
                else if (searchAborted)
                    stuck = "the search gave up after " + limit + " guesses.";
                else if (searchSolutions == 0) {
                    stuck = null;
                    conflict = "a search of every remaining possibility finds no solution.";
                } else {
                    stuck = null;
                    recordSearch();
                }
            }
        }

        boolean done = filledCells() == 81 && conflict == null && !cancelled;
        String result;
        if (cancelled) {
            solverStatus = "Cancelled";
            result = "Solve cancelled.";
        } else if (conflict != null) {
            solverStatus = "Conflict";
            result = "Unresolvable conflict: " + conflict;
        } else if (done) {
            solverStatus = "Solved";
            result = "Sudoku solved.";
        } else {
            solverStatus = "Stuck";
            result = "Got stuck: " + stuck;
        }
        prepareStep();
        hintText = result;
        commitStep();
        solverDetail = result;
        puzzleSolved = solved = done;
        conflictFound = conflict != null;
        gotStuck = stuck != null && !cancelled;
        rateSolve(rate && done);
        if (rate)
            ratedDifficulty = done ? difficultyLevel : -1;
        finishBreakdown();
        stepsSecond = stepLines.toString();
        stepsThird = "\nResult: " + result + "\n" + formatGrid();
        stepsLast = solveBreakdownText;
        return done;
    }

    /**
     * Works out cellCandidates from rowValues alone: an empty cell can hold each digit that its
     * column, row and box do not hold yet, and a filled cell holds none.
     */
    public static void updateCandidates() {
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++) {
                int free = rowValues[x][y] < 0 ? freeDigits(rowValues, x, y) : 0;
                for (int d = 0; d < 9; d++)
                    cellCandidates[x][y][d] = (free >> d & 1) != 0;
            }
    }

    /** Clears the outcome, counters and step tables of the last solve and records step 0. */
    static void begin() {
        stepIndex = 0;
        stepCount = baseCount = solveStepNumber = currentStep = 0;
        puzzleSolved = solved = gotStuck = conflictFound = false;
        contradictionChainTotal = xChainTotal = xyChainTotal = xyzWingTotal = 0;
        Arrays.fill(uses, 0);
        stepLines = new StringBuilder();
        stepsFirst = "Puzzle:\n" + formatGrid() + "\n";
        solveProgressMax = 81;
        updateCandidates();
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                candidates[x][y] = cellCandidates[x][y].clone();
        prepareStep();
        hintText = "Pencil in the candidates: each empty cell can hold any digit not yet in its column, row or 3x3 box.";
        commitStep();
    }

    /**
     * Tries naked singles, then each enabled method in the options order (checkIndex gives the
     * item at each position, checkValues whether an item is on). The first that applies has
     * recorded step stepIndex.
     */
    static boolean applyNextTechnique() {
        if (tryTechnique(-1))
            return true;
        for (int position = 0; position < 18; position++) {
            int item = checkIndex[position];
            if (checkValues[item] && tryTechnique(item)) {
                uses[item]++;
                return true;
            }
        }
        return false;
    }

    /** Runs one technique, -1 for naked singles or an item of METHOD_NAMES, on a cleared step. */
    static boolean tryTechnique(int item) {
        prepareStep();
        switch (item) {
            case -1: return nakedSingle();
            case 0: return nakedSubset(2);
            case 1: return pointing(2);
            case 2: return pointing(3);
            case 3: return boxLineReduction();
            case 4: return nakedSubset(3);
            case 5: return nakedSubset(4);
            case 6: return hiddenSingle();
            case 7: return hiddenSubset(2);
            case 8: return hiddenSubset(3);
            case 9: return hiddenSubset(4);
            case 10: return yWing();
            case 11: return fish(2);
            case 12: return findXyzWing();
            case 13: return fish(3);
            case 14: return fish(4);
            case 15: return findContradictionChain();
            case 16: return findXChain();
            default: return findXYChain();
        }
    }

    /**
     * Empties step stepIndex (no technique, marks or keys) and refreshes what ChainSolver reads
     * but never recomputes: the solved digits and the candidate counts per cell, per column and
     * row, and per box.
     */
    static void prepareStep() {
        int k = stepIndex;
        stepTechnique[k] = NO_TECHNIQUE;
        stepDisplayMode[k] = 0;
        stepMarkCount[k] = 0;
        stepChainLength[k] = 0;
        for (int slot = 0; slot < 10; slot++)
            keyCols[slot][k] = keyRows[slot][k] = -1;
        hintText = "";
        for (int i = 0; i < 9; i++)
            for (int d = 0; d < 9; d++)
                colDigitCount[i][d] = rowDigitCount[i][d] = boxDigitCount[i][d] = 0;
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++) {
                cellValues[x][y] = rowValues[x][y];
                candidateCount[x][y] = 0;
                for (int d = 0; d < 9; d++)
                    if (candidates[x][y][d]) {
                        candidateCount[x][y]++;
                        colDigitCount[x][d]++;
                        rowDigitCount[y][d]++;
                        boxDigitCount[GridUtils.boxIndex(x, y)][d]++;
                    }
            }
    }

    /** Keeps step stepIndex: its hint, a snapshot of the grid after it, the counts and progress. */
    static void commitStep() {
        int k = stepIndex;
        stepDescriptions[k] = hintText;
        int filled = 0;
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++) {
                stepValues[x][y][k] = rowValues[x][y];
                if (rowValues[x][y] >= 0)
                    filled++;
                for (int d = 0; d < 9; d++)
                    stepCandidates[x][y][d][k] = candidates[x][y][d];
            }
        stepLines.append("Step ").append(k + 1).append(": ").append(hintText).append('\n');
        stepIndex = k + 1;
        stepCount = baseCount = solveStepNumber = k + 1;
        solveProgress = filled;
    }

    /**
     * Describes the first contradiction in the grid, or returns null: a digit twice in a unit,
     * an empty cell with no candidate left, or a digit with no place left in a unit.
     */
    static String findConflict() {
        for (int u = 0; u < 27; u++)
            for (int d = 0; d < 9; d++) {
                int placed = 0;
                for (int i = 0; i < 9; i++)
                    if (rowValues[UNITS[u][i][0]][UNITS[u][i][1]] == d)
                        placed++;
                if (placed > 1)
                    return "there are two " + (d + 1) + "'s in " + unitName(u) + ".";
            }
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                if (rowValues[x][y] < 0 && digitMask(x, y) == 0)
                    return cellName(x, y) + " has no candidate left.";
        for (int u = 0; u < 27; u++)
            for (int d = 0; d < 9; d++)
                if (positions(u, d) == 0 && !placedIn(u, d))
                    return "there is no place left for a " + (d + 1) + " in " + unitName(u) + ".";
        return null;
    }

    /** Whether digit d is filled in somewhere in unit u. */
    static boolean placedIn(int u, int d) {
        for (int i = 0; i < 9; i++)
            if (rowValues[UNITS[u][i][0]][UNITS[u][i][1]] == d)
                return true;
        return false;
    }

    /** A cell with a single candidate takes it (basic elimination removes it from its peers). */
    static boolean nakedSingle() {
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                if (rowValues[x][y] < 0 && candidateCount[x][y] == 1) {
                    int d = Integer.numberOfTrailingZeros(digitMask(x, y));
                    place(x, y, d);
                    record(NAKED_SINGLE, 1, "Naked Single: " + cellName(x, y) + " can only be " + (d + 1)
                            + ", so " + (d + 1) + " is removed from the cells it sees.");
                    return true;
                }
        return false;
    }

    /** A digit with one place left in a column, row or box goes there. */
    static boolean hiddenSingle() {
        for (int u = 0; u < 27; u++)
            for (int d = 0; d < 9; d++) {
                int set = positions(u, d);
                if (Integer.bitCount(set) != 1)
                    continue;
                int[] cell = UNITS[u][Integer.numberOfTrailingZeros(set)];
                place(cell[0], cell[1], d);
                // drawSolveBoard shades the unit: mode 2 a row, 3 a column, 4 a box.
                record(HIDDEN_SINGLE, u < 9 ? 3 : u < 18 ? 2 : 4, "Hidden Single: " + cellName(cell[0], cell[1])
                        + " is the only place for a " + (d + 1) + " in " + unitName(u) + ".");
                return true;
            }
        return false;
    }

    /** n cells of a unit that hold only n digits between them: the rest of the unit loses those digits. */
    static boolean nakedSubset(int n) {
        for (int u = 0; u < 27; u++)
            for (int set = 0; set < 512; set++) {
                if (Integer.bitCount(set) != n)
                    continue;
                int digits = 0;
                boolean open = true;
                for (int i = 0; i < 9; i++)
                    if ((set >> i & 1) != 0) {
                        int x = UNITS[u][i][0], y = UNITS[u][i][1];
                        open &= rowValues[x][y] < 0 && candidateCount[x][y] >= 2;
                        digits |= digitMask(x, y);
                    }
                if (!open || Integer.bitCount(digits) != n)
                    continue;
                boolean removed = false;
                for (int i = 0; i < 9; i++)
                    if ((set >> i & 1) == 0)
                        for (int d = 0; d < 9; d++)
                            if ((digits >> d & 1) != 0)
                                removed |= eliminate(UNITS[u][i][0], UNITS[u][i][1], d);
                if (removed) {
                    markCells(u, set, digits);
                    record(NAKED_IDS[n], NAKED_MODES[n], "Naked " + SIZE_NAMES[n] + ": " + cellNames(u, set) + " hold only "
                            + digitNames(digits) + ", so these digits are removed from the rest of " + unitName(u) + ".");
                    return true;
                }
            }
        return false;
    }

    /** n digits that fit only in the same n cells of a unit: those cells lose every other digit. */
    static boolean hiddenSubset(int n) {
        for (int u = 0; u < 27; u++)
            for (int digits = 0; digits < 512; digits++) {
                if (Integer.bitCount(digits) != n)
                    continue;
                int set = 0;
                boolean open = true;
                for (int d = 0; d < 9; d++)
                    if ((digits >> d & 1) != 0) {
                        // A digit already placed in the unit has no places, and is no part of a subset.
                        open &= positions(u, d) != 0;
                        set |= positions(u, d);
                    }
                if (!open || Integer.bitCount(set) != n)
                    continue;
                boolean removed = false;
                for (int i = 0; i < 9; i++)
                    if ((set >> i & 1) != 0)
                        for (int d = 0; d < 9; d++)
                            if ((digits >> d & 1) == 0)
                                removed |= eliminate(UNITS[u][i][0], UNITS[u][i][1], d);
                if (removed) {
                    markCells(u, set, digits);
                    record(HIDDEN_IDS[n], HIDDEN_MODES[n], "Hidden " + SIZE_NAMES[n] + ": " + digitNames(digits)
                            + " can only go in " + cellNames(u, set) + " of " + unitName(u)
                            + ", so the other digits are removed from these cells.");
                    return true;
                }
            }
        return false;
    }

    /**
     * A digit whose n places in a box all lie in one column or row: the rest of that line loses
     * it. The line's candidates are linked first, then the removals follow (modes 10 and 11).
     */
    static boolean pointing(int n) {
        for (int box = 18; box < 27; box++)
            for (int d = 0; d < 9; d++) {
                int set = positions(box, d);
                if (Integer.bitCount(set) != n)
                    continue;
                for (int line = 0; line < 18; line++) {
                    if (!lineHolds(line, box, set) || !removable(line, box, d))
                        continue;
                    markLinked(box, set, d);
                    for (int i = 0; i < 9; i++)
                        if (GridUtils.boxIndex(UNITS[line][i][0], UNITS[line][i][1]) != box - 18)
                            eliminate(UNITS[line][i][0], UNITS[line][i][1], d);
                    record(POINTING_IDS[n], line < 9 ? 11 : 10, "Pointing " + SIZE_NAMES[n] + ": the " + (d + 1)
                            + "'s of " + unitName(box) + " all lie in " + unitName(line) + ", so " + (d + 1)
                            + " is removed from the rest of " + unitName(line) + ".");
                    return true;
                }
            }
        return false;
    }

    /** A digit whose places in a column or row all lie in one box: the rest of that box loses it. */
    static boolean boxLineReduction() {
        for (int line = 0; line < 18; line++)
            for (int d = 0; d < 9; d++) {
                int set = positions(line, d);
                if (Integer.bitCount(set) < 2)
                    continue;
                int[] first = UNITS[line][Integer.numberOfTrailingZeros(set)];
                int box = 18 + GridUtils.boxIndex(first[0], first[1]);
                if (!inBox(line, set, box) || !removable(box, line, d))
                    continue;
                markLinked(line, set, d);
                for (int i = 0; i < 9; i++)
                    if (!inLine(line, UNITS[box][i][0], UNITS[box][i][1]))
                        eliminate(UNITS[box][i][0], UNITS[box][i][1], d);
                record(BOX_LINE, 12, "Box Line Reduction: the " + (d + 1) + "'s of " + unitName(line) + " all lie in "
                        + unitName(box) + ", so " + (d + 1) + " is removed from the rest of " + unitName(box) + ".");
                return true;
            }
        return false;
    }

    /**
     * X-Wing, Swordfish and Jellyfish (n = 2, 3, 4): a digit whose places in n columns (or rows)
     * all lie in the same n rows (or columns) is removed from the rest of those rows (columns).
     * Keys 0..n-1 hold the fish's columns and rows for mode 23, -1 in the slots left over.
     */
    static boolean fish(int n) {
        for (int d = 0; d < 9; d++)
            for (int base = 0; base < 18; base += 9) {
                int cover = 9 - base;
                for (int lines = 0; lines < 512; lines++) {
                    if (Integer.bitCount(lines) != n)
                        continue;
                    int spots = 0;
                    boolean fits = true;
                    for (int l = 0; l < 9; l++)
                        if ((lines >> l & 1) != 0) {
                            fits &= Integer.bitCount(positions(base + l, d)) >= 2;
                            spots |= positions(base + l, d);
                        }
                    if (!fits || Integer.bitCount(spots) != n)
                        continue;
                    boolean removed = false;
                    for (int c = 0; c < 9; c++)
                        if ((spots >> c & 1) != 0)
                            for (int i = 0; i < 9; i++)
                                if ((lines >> i & 1) == 0)
                                    removed |= eliminate(UNITS[cover + c][i][0], UNITS[cover + c][i][1], d);
                    if (!removed)
                        continue;
                    int k = stepIndex, baseSlot = 0, coverSlot = 0;
                    for (int l = 0; l < 9; l++) {
                        if ((lines >> l & 1) != 0) {
                            (base == 0 ? keyCols : keyRows)[baseSlot++][k] = l;
                            for (int c = 0; c < 9; c++)
                                if ((spots >> c & 1) != 0 && candidates[UNITS[base + l][c][0]][UNITS[base + l][c][1]][d])
                                    mark(UNITS[base + l][c][0], UNITS[base + l][c][1], d, 1);
                        }
                        if ((spots >> l & 1) != 0)
                            (base == 0 ? keyRows : keyCols)[coverSlot++][k] = l;
                    }
                    record(FISH_IDS[n], 23, FISH_NAMES[n] + ": the " + (d + 1) + "'s of " + lineNames(base, lines)
                            + " all lie in " + lineNames(cover, spots) + ", so " + (d + 1)
                            + " is removed from the rest of those lines.");
                    return true;
                }
            }
        return false;
    }

    /**
     * A bi-value pivot {a,b} that sees wings {a,c} and {b,c}: one wing holds c whatever the pivot
     * is, so cells that see both wings lose c. Keys: pivot, then the wings (mode 17).
     */
    static boolean yWing() {
        for (int p = 0; p < 81; p++) {
            int px = p / 9, py = p % 9, pivot = digitMask(px, py);
            if (Integer.bitCount(pivot) != 2)
                continue;
            for (int a = 0; a < 81; a++) {
                int ax = a / 9, ay = a % 9, wingA = digitMask(ax, ay);
                if (a == p || Integer.bitCount(wingA) != 2 || Integer.bitCount(wingA & pivot) != 1 || !sees(px, py, ax, ay))
                    continue;
                int c = wingA & ~pivot;
                for (int b = 0; b < 81; b++) {
                    int bx = b / 9, by = b % 9;
                    if (b == p || b == a || digitMask(bx, by) != ((pivot & ~wingA) | c) || !sees(px, py, bx, by))
                        continue;
                    int z = Integer.numberOfTrailingZeros(c);
                    boolean removed = false;
                    for (int x = 0; x < 9; x++)
                        for (int y = 0; y < 9; y++)
                            if (!(x == ax && y == ay) && !(x == bx && y == by) && sees(x, y, ax, ay) && sees(x, y, bx, by))
                                removed |= eliminate(x, y, z);
                    if (!removed)
                        continue;
                    key(0, px, py);
                    key(1, ax, ay);
                    key(2, bx, by);
                    mark(ax, ay, z, 1);
                    mark(bx, by, z, 1);
                    for (int d = 0; d < 9; d++)
                        if ((pivot >> d & 1) != 0)
                            mark(px, py, d, 2);
                    record(Y_WING, 17, "Y-Wing found with pivot at " + cellName(px, py) + ".  We can remove any other "
                            + (z + 1) + "'s  from cells that see both of the wings.");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The one solution of puzzle, as the search finds it, into solution; where the search finds
     * none or more than one, or gives up, solution is left empty (-1).
     */
    static void solveInto(int[][] puzzle, int[][] solution) {
        searchFrom(puzzle);
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                solution[x][y] = searchSolutions == 1 && !searchAborted ? searchSolution[x][y] : -1;
    }

    /** A new search from a copy of puzzle. */
    static void searchFrom(int[][] puzzle) {
        searchSolutions = 0;
        searchAborted = false;
        solverIterations = 0;
        int[][] grid = new int[9][];
        for (int x = 0; x < 9; x++)
            grid[x] = puzzle[x].clone();
        search(grid);
    }

    /**
     * Depth-first search from grid, always on the empty cell with the fewest digits left. It
     * counts solutions up to two (a second means no unique answer) and gives up once its guesses
     * (cells with more than one digit left) pass limit, or on a cancel.
     */
    static void search(int[][] grid) {
        if (searchSolutions > 1 || searchAborted)
            return;
        if (cancelRequested || solverIterations > limit) {
            searchAborted = true;
            return;
        }
        int bestX = -1, bestY = -1, bestMask = 0;
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                if (grid[x][y] < 0) {
                    int mask = freeDigits(grid, x, y);
                    if (bestX < 0 || Integer.bitCount(mask) < Integer.bitCount(bestMask)) {
                        bestX = x;
                        bestY = y;
                        bestMask = mask;
                    }
                }
        if (bestX < 0) {
            if (++searchSolutions == 1)
                for (int x = 0; x < 9; x++)
                    searchSolution[x] = grid[x].clone();
            return;
        }
        if (Integer.bitCount(bestMask) > 1)
            solverIterations++;
        for (int d = 0; d < 9; d++)
            if ((bestMask >> d & 1) != 0) {
                grid[bestX][bestY] = d;
                search(grid);
            }
        grid[bestX][bestY] = -1;
    }

    /** Records the search's one solution as a step that fills the remaining cells (mode 12). */
    static void recordSearch() {
        prepareStep();
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                if (rowValues[x][y] < 0) {
                    mark(x, y, searchSolution[x][y], 1);
                    rowValues[x][y] = searchSolution[x][y];
                    Arrays.fill(candidates[x][y], false);
                }
        record(SEARCH, 12, "Trial and error: a search of " + solverIterations
                + " guesses finds exactly one solution, which fills the remaining cells.");
        commitStep();
    }

    /**
     * Rates a finished solve: the rating adds up the weight of every step's technique, and the
     * level is 0 when singles sufficed, 1 when the hardest step was a pair, a pointing or
     * box-line step, and 2 beyond that.
     */
    static void rateSolve(boolean available) {
        ratingAvailable = showDifficulty = available;
        if (!available)
            return;
        float rating = 0;
        int hardest = NO_TECHNIQUE;
        for (int k = 0; k < stepCount; k++) {
            rating += SolverBase.DIFFICULTY_WEIGHTS[stepTechnique[k]];
            hardest = Math.max(hardest, stepTechnique[k]);
        }
        difficultyRating = Math.round(rating * 10) / 10f;
        difficultyLevel = difficultyIndex = hardest <= HIDDEN_SINGLE ? 0 : hardest <= HIDDEN_IDS[2] ? 1 : 2;
    }

    /** Gives SolverBase the options' on/off state and this solve's counts, then builds the breakdown. */
    static void finishBreakdown() {
        boolean[] on = checkValues;
        nakedPairsEnabled = on[0]; pointingPairsEnabled = on[1]; pointingTriplesEnabled = on[2];
        boxLineReductionsEnabled = on[3]; nakedTriplesEnabled = on[4]; nakedQuadsEnabled = on[5];
        hiddenSinglesEnabled = on[6]; hiddenPairsEnabled = on[7]; hiddenTriplesEnabled = on[8];
        hiddenQuadsEnabled = on[9]; yWingsEnabled = on[10]; xWingsEnabled = on[11]; xyzWingsEnabled = on[12];
        swordfishEnabled = on[13]; jellyfishEnabled = on[14]; onOffChainsEnabled = on[15];
        xChainsEnabled = on[16]; xyChainsEnabled = on[17];
        nakedPairsCount = uses[0]; pointingPairsCount = uses[1]; pointingTriplesCount = uses[2];
        boxLineReductionsCount = uses[3]; nakedTriplesCount = uses[4]; nakedQuadsCount = uses[5];
        hiddenSinglesCount = uses[6]; hiddenPairsCount = uses[7]; hiddenTriplesCount = uses[8];
        hiddenQuadsCount = uses[9]; yWingsCount = uses[10]; xWingsCount = uses[11];
        swordfishCount = uses[13]; jellyfishCount = uses[14];
        xyzWingsCount = xyzWingTotal; onOffChainsCount = contradictionChainTotal;
        xChainsCount = xChainTotal; xyChainsCount = xyChainTotal;
        SolverBase.buildSolveBreakdown();
    }

    /** Puts digit d into the cell, marking the cell's other candidates and d in its peers as removed. */
    static void place(int x, int y, int d) {
        key(0, x, y);
        mark(x, y, d, 1);
        for (int e = 0; e < 9; e++)
            if (e != d)
                eliminate(x, y, e);
        candidates[x][y][d] = false;
        rowValues[x][y] = d;
        for (int x2 = 0; x2 < 9; x2++)
            for (int y2 = 0; y2 < 9; y2++)
                if (sees(x, y, x2, y2) && !(x2 == x && y2 == y))
                    eliminate(x2, y2, d);
    }

    /** Removes candidate d from the cell, if it is there, and marks the removal (type 0). */
    static boolean eliminate(int x, int y, int d) {
        if (!candidates[x][y][d])
            return false;
        candidates[x][y][d] = false;
        mark(x, y, d, 0);
        return true;
    }

    /** Adds a mark to step stepIndex: candidate d of the cell, type 0 removed, 1 and 2 the step's own. */
    static void mark(int x, int y, int d, int type) {
        int k = stepIndex, m = stepMarkCount[k]++;
        markCols[m][k] = x;
        markRows[m][k] = y;
        markDigits[m][k] = d;
        markTypes[m][k] = type;
    }

    /** Puts the cell into key slot `slot` of step stepIndex. */
    static void key(int slot, int x, int y) {
        keyCols[slot][stepIndex] = x;
        keyRows[slot][stepIndex] = y;
    }

    /** Marks the digits of the unit's cells in set (type 1), which also fill the key slots in order. */
    static void markCells(int u, int set, int digits) {
        int slot = 0;
        for (int i = 0; i < 9; i++)
            if ((set >> i & 1) != 0) {
                int x = UNITS[u][i][0], y = UNITS[u][i][1];
                key(slot++, x, y);
                for (int d = 0; d < 9; d++)
                    if ((digits >> d & 1) != 0 && candidates[x][y][d])
                        mark(x, y, d, 1);
            }
    }

    /** Marks digit d in the unit's cells of set as linked candidates (type 1); key 0 is the first. */
    static void markLinked(int u, int set, int d) {
        int[] first = UNITS[u][Integer.numberOfTrailingZeros(set)];
        key(0, first[0], first[1]);
        for (int i = 0; i < 9; i++)
            if ((set >> i & 1) != 0)
                mark(UNITS[u][i][0], UNITS[u][i][1], d, 1);
    }

    /** Records the technique and display mode of step stepIndex and its hint. */
    static void record(int technique, int mode, String hint) {
        stepTechnique[stepIndex] = technique;
        stepDisplayMode[stepIndex] = mode;
        hintText = hint;
    }

    /** Bit i set when cell i of the unit still has candidate d. */
    static int positions(int u, int d) {
        int set = 0;
        for (int i = 0; i < 9; i++)
            if (candidates[UNITS[u][i][0]][UNITS[u][i][1]][d])
                set |= 1 << i;
        return set;
    }

    /** Bit d set for each candidate d of the cell. */
    static int digitMask(int x, int y) {
        int mask = 0;
        for (int d = 0; d < 9; d++)
            if (candidates[x][y][d])
                mask |= 1 << d;
        return mask;
    }

    /** Bit d set for each digit that the cell's column, row and box of grid do not hold. */
    static int freeDigits(int[][] grid, int x, int y) {
        int used = 0;
        for (int i = 0; i < 9; i++) {
            int bx = 3 * (x / 3) + i % 3, by = 3 * (y / 3) + i / 3;
            if (grid[x][i] >= 0) used |= 1 << grid[x][i];
            if (grid[i][y] >= 0) used |= 1 << grid[i][y];
            if (grid[bx][by] >= 0) used |= 1 << grid[bx][by];
        }
        return ~used & 511;
    }

    /** Whether the two cells share a column, row or box. */
    static boolean sees(int x1, int y1, int x2, int y2) {
        return x1 == x2 || y1 == y2 || GridUtils.boxIndex(x1, y1) == GridUtils.boxIndex(x2, y2);
    }

    /** Whether the cell lies in line (0-8 a column, 9-17 a row). */
    static boolean inLine(int line, int x, int y) {
        return line < 9 ? x == line : y == line - 9;
    }

    /** Whether all the unit's cells of set lie in line. */
    static boolean lineHolds(int line, int u, int set) {
        for (int i = 0; i < 9; i++)
            if ((set >> i & 1) != 0 && !inLine(line, UNITS[u][i][0], UNITS[u][i][1]))
                return false;
        return true;
    }

    /** Whether all the line's cells of set lie in box. */
    static boolean inBox(int line, int set, int box) {
        for (int i = 0; i < 9; i++)
            if ((set >> i & 1) != 0 && 18 + GridUtils.boxIndex(UNITS[line][i][0], UNITS[line][i][1]) != box)
                return false;
        return true;
    }

    /** Whether a cell of unit u outside unit other still has candidate d. */
    static boolean removable(int u, int other, int d) {
        for (int i = 0; i < 9; i++) {
            int x = UNITS[u][i][0], y = UNITS[u][i][1];
            boolean inOther = other < 18 ? inLine(other, x, y) : 18 + GridUtils.boxIndex(x, y) == other;
            if (!inOther && candidates[x][y][d])
                return true;
        }
        return false;
    }

    /** Number of filled cells in rowValues. */
    static int filledCells() {
        int filled = 0;
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                if (rowValues[x][y] >= 0)
                    filled++;
        return filled;
    }

    /** "Column 3 Row 5": the cell, numbered from 1 as in ChainSolver's hints. */
    static String cellName(int x, int y) {
        return "Column " + (x + 1) + " Row " + (y + 1);
    }

    /** "Column 3", "Row 5" or "Box 2" for unit u. */
    static String unitName(int u) {
        return (u < 9 ? "Column " : u < 18 ? "Row " : "Box ") + (u % 9 + 1);
    }

    /** The unit's cells of set, joined with commas. */
    static String cellNames(int u, int set) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 9; i++)
            if ((set >> i & 1) != 0)
                names.append(names.length() > 0 ? ", " : "").append(cellName(UNITS[u][i][0], UNITS[u][i][1]));
        return names.toString();
    }

    /** The lines (first + bit) of lines, joined with commas. */
    static String lineNames(int first, int lines) {
        StringBuilder names = new StringBuilder();
        for (int l = 0; l < 9; l++)
            if ((lines >> l & 1) != 0)
                names.append(names.length() > 0 ? ", " : "").append(unitName(first + l));
        return names.toString();
    }

    /** The digits of mask, numbered from 1 and joined with commas. */
    static String digitNames(int mask) {
        StringBuilder names = new StringBuilder();
        for (int d = 0; d < 9; d++)
            if ((mask >> d & 1) != 0)
                names.append(names.length() > 0 ? ", " : "").append(d + 1);
        return names.toString();
    }
}
