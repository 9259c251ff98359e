/*
 * Tests of Solver.solve on puzzles written straight into MainActivity.rowValues. Each result is
 * checked against a small backtracking solver, written in this file, that does not use Solver.
 * Before each test the method order, an iteration limit of 1000 and the cancel flag are reset. The
 * checks cover the solution, the recorded step snapshots and descriptions, techniques switched on
 * through checkValues, the search and its limit, conflicts, and cancelling. In these tests, true
 * as the first argument stops at stuck on HARD, while false lets the trial-and-error search finish
 * it.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Solver: step-by-step solves with named techniques, the search, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class SolverTest {

    /** Needs more than singles: a naked pair, pointing, box-line and wing steps among others. */
    public static final String PUZZLE = ".4....5.7.....7.....3...8..9.8.4.1......96..2.3..5.......2.5..16.2.8.3..........6";
    /** Beyond every technique here: only the search finishes it. */
    public static final String HARD = "7...5......2..613..3..2.5........9..9.....2.68...91...2.9.8..5...7..9.12.....4...";
    /** PUZZLE with a 2 in its first cell, where its solution has another digit. */
    static final String NO_SOLUTION = "24....5.7.....7.....3...8..9.8.4.1......96..2.3..5.......2.5..16.2.8.3..........6";

    /** The hint that each options item (METHOD_NAMES order) starts its steps with. */
    static final String[] HINTS = {"Naked Pair", "Pointing Pair", "Pointing Triple", "Box Line Reduction",
            "Naked Triple", "Naked Quad", "Hidden Single", "Hidden Pair", "Hidden Triple", "Hidden Quad", "Y-Wing",
            "X-Wing", "XYZ-Wing", "Swordfish", "Jellyfish", "Contradiction in Chain", "X-Chain", "XY-Chain"};

    /** item : items that cannot finish the grid without it : the grid. */
    static final String[] NEEDS = {
            "0:6:3......9.7.8.3.2....69..8.1....8..1.9..5...67.7...1.8.5.43.2......8..........5...",
            "1:6:.....8..2.91.4....7.53.....5....74......1...8.6...9.3...9...6...3.82..9.....9....",
            "2:6,1:6.....9.4.......8.1...........6.9.....71.8.53.5.........28.7.....63..1.93....5...",
            "3:6:.....8..2.91.4....7.53.....5....74......1...8.6...9.3...9...6...3.82..9.....9....",
            "4:6,0:..5.1.8...14.6..5......9.3.......4..9..7......47.92...6.....9.......7.8......8..3",
            "5:6,0,4:7..5...9.....76...58....41.....6...3.1.........48..7.2.....5...13......9.586.9...",
            "6::.49...5.7.....7.....3...8..978.4.1......96..2.3..5.......2.5..1652.8.3.........56",
            "7:6:8..6......4....173.2.9............5.....9...4.15..4.6...3..8....8.5.......413..9.",
            "8:6,7:......5...6.....1..8...3..4.3.7........29...3..1...48......7.4.....3...25.962.1..",
            "9:6,7,8:.7........1346...968.7.9........2..3...83............4.3..5.2...9...67.1.....4.5.",
            "10:6:8....41.7....5...8.5....46.....19..3..4...7.5.9.3........8.....6.5.4....43..9...2",
            "11:6:859..1.7....7...6.........3..6...3...476....8.3.49.........745.31.......2.....6..",
            "12:6,10:....39..56........7.1.....8...7..89.1.72......2....4...56.4.3..8...5..2.........1",
            "13:6,11:78.6.5........3....6.....59..31.8.2..7..92.....65...........4..9..3.....1.5...86.",
            "14:6,0,1,3:7...26.9...4.3......69..5...8231.....1..........68..2......7.5.57.2...3.8.....7..",
            "15:6:..4.1..2...2....93.8..2.......9....61..763....48..1........4..793.6....8....9..6.",
            "16:6:..4.1..2...2....93.8..2.......9....61..763....48..1........4..793.6....8....9..6.",
            "17:6,10:......5...6.....1..8...3..4.3.7........29...3..1...48......7.4.....3...25.962.1..",
    };

    /**
     * The solver reads these shared statics, and other tests may have changed them.
     */
    @Before
    public void defaults() {
        MainActivity.resetMethodOrder();
        MainActivity.limit = 1000;
        MainActivity.cancelRequested = false;
    }

    /** Puts an 81-character puzzle (rows top to bottom, '.' empty) into rowValues [column][row]. */
    public static void load(String puzzle) {
        // Index i maps to column i % 9 and row i / 9. '.' becomes -1 and '1'..'9' become 0..8.
        for (int i = 0; i < 81; i++)
            MainActivity.rowValues[i % 9][i / 9] = puzzle.charAt(i) == '.' ? -1 : puzzle.charAt(i) - '1';
    }

    /** The puzzle's solution, by a backtracking independent of Solver; fails unless it is unique. */
    public static int[] solution(String puzzle) {
        // Parses the same way as load, but into a flat array where index = row * 9 + column. The
        // assertion fails on zero solutions or on two or more, and otherwise found holds the
        // single solution.
        int[] grid = new int[81];
        for (int i = 0; i < 81; i++)
            grid[i] = puzzle.charAt(i) == '.' ? -1 : puzzle.charAt(i) - '1';
        assertEquals(puzzle, 1, count(grid));
        return found;
    }

    /**
     * The last complete grid that count reached, copied so later backtracking does not change it.
     */
    static int[] found;

    /** Counts solutions up to two, filling the cell with the fewest digits left first. */
    static int count(int[] g) {
        int best = -1, bestFree = 0;
        for (int i = 0; i < 81; i++)
            if (g[i] < 0) {
                // Nine low bits, one per digit 0..8. Each filled peer clears its digit's bit.
                int free = 511;
                for (int j = 0; j < 81; j++)
                    if (g[j] >= 0 && (i % 9 == j % 9 || i / 9 == j / 9 || i % 9 / 3 == j % 9 / 3 && i / 27 == j / 27))
                        free &= ~(1 << g[j]);
                // Picks the empty cell with the fewest candidates. A cell with none has a bit
                // count of 0 and is picked first; the digit loop then tries nothing and returns 0,
                // which cuts off that branch.
                if (best < 0 || Integer.bitCount(free) < Integer.bitCount(bestFree)) {
                    best = i;
                    bestFree = free;
                }
            }
        // No empty cell is left, so the grid is solved and counts as one solution.
        if (best < 0) {
            found = g.clone();
            return 1;
        }
        int n = 0;
        // Stops once two solutions are found, since the only question is whether the solution is
        // unique.
        for (int d = 0; d < 9 && n < 2; d++)
            if ((bestFree >> d & 1) != 0) {
                g[best] = d;
                n += count(g);
            }
        // Empties the cell again so that the caller's grid is back as it was.
        g[best] = -1;
        return n;
    }

    /** rowValues as 81 digits 0..8, rows top to bottom. */
    public static int[] grid() {
        int[] g = new int[81];
        for (int i = 0; i < 81; i++)
            g[i] = MainActivity.rowValues[i % 9][i / 9];
        return g;
    }

    /** Switches on exactly the given options items, in the default order. */
    static void enable(String items) {
        // Every item is cleared first. An empty string splits into one empty item, which is
        // skipped, so it enables nothing. For example, "6,0" enables items 6 and 0.
        Arrays.fill(MainActivity.checkValues, false);
        for (String item : items.split(","))
            if (!item.isEmpty())
                MainActivity.checkValues[Integer.parseInt(item)] = true;
    }

    /** Every recorded step keeps the solution: a filled cell holds its digit, an empty one has it as a candidate. */
    static void assertStepsKeep(int[] sol) {
        for (int k = 0; k < MainActivity.stepCount; k++)
            for (int i = 0; i < 81; i++) {
                // stepValues and stepCandidates are indexed column, row, then step, with
                // candidates also by digit.
                int v = MainActivity.stepValues[i % 9][i / 9][k];
                assertTrue("step " + k + " cell " + i, v == sol[i] || v < 0 && MainActivity.stepCandidates[i % 9][i / 9][sol[i]][k]);
            }
    }

    /** The first step whose hint starts with prefix, or -1. */
    static int stepNamed(String prefix) {
        // Step 0 is the pencil-marks step, so a result above 0 means a technique step was found.
        for (int k = 0; k < MainActivity.stepCount; k++)
            if (MainActivity.stepDescriptions[k].startsWith(prefix))
                return k;
        return -1;
    }

    @Test
    public void solvesStepByStepWithNamedTechniquesAndARating() {
        int[] sol = solution(PUZZLE);
        load(PUZZLE);
        assertTrue(Solver.solve(true, true));
        assertArrayEquals(sol, grid());
        assertTrue(MainActivity.puzzleSolved && MainActivity.solved && !MainActivity.gotStuck);
        assertEquals("Solved", MainActivity.solverStatus);
        int last = MainActivity.stepCount - 1;
        assertTrue(MainActivity.stepDescriptions[0].startsWith("Pencil"));
        assertEquals("Sudoku solved.", MainActivity.stepDescriptions[last]);
        assertStepsKeep(sol);
        int beyondSingles = 0;
        // Counts the techniques other than item 6 (Hidden Single) that appear in a step after the
        // first.
        for (int item = 0; item < 18; item++)
            if (item != 6 && stepNamed(HINTS[item]) > 0)
                beyondSingles++;
        assertTrue(beyondSingles > 0);
        // A naked single's key cell is empty on the snapshot before it and holds the digit after.
        int k = stepNamed("Naked Single");
        // stepCellX and stepCellY hold the step's key cells. The snapshot at k - 1 is the board
        // before the step and the one at k is the board after it.
        int x = MainActivity.stepCellX[0][k], y = MainActivity.stepCellY[0][k];
        assertEquals(1, MainActivity.cellTypes[k]);
        assertEquals(-1, MainActivity.stepValues[x][y][k - 1]);
        assertEquals(sol[y * 9 + x], MainActivity.stepValues[x][y][k]);
        assertTrue(MainActivity.ratingAvailable && MainActivity.difficultyRating > 0);
        assertTrue(MainActivity.difficultyLevel >= 1 && MainActivity.ratedDifficulty == MainActivity.difficultyLevel);
        // The copied steps text is built from these four parts.
        String copied = MainActivity.stepsFirst + MainActivity.stepsSecond + MainActivity.stepsThird + MainActivity.stepsLast;
        assertTrue(copied.contains("Step 1: Pencil") && copied.contains("Solve Breakdown")
                && copied.contains("Difficulty rating = " + MainActivity.difficultyRating + MainActivity.stepLevelNames[MainActivity.difficultyLevel]));
    }

    @Test
    public void eachTechniqueFinishesAGridThatNeedsIt() {
        for (String row : NEEDS) {
            // Each row is "item:prerequisites:grid". An empty prerequisites field, as in "6::...",
            // still splits into three parts.
            String[] f = row.split(":");
            int item = Integer.parseInt(f[0]);
            int[] sol = solution(f[2]);
            load(f[2]);
            enable(f[1]);
            // With only the prerequisites enabled, the logic solve must fail. Adding the item must
            // then finish the grid, which proves the grid needs that technique.
            assertFalse(row, Solver.solve(true, false));
            load(f[2]);
            enable(f[1] + "," + item);
            assertTrue(row, Solver.solve(true, false));
            assertArrayEquals(row, sol, grid());
            assertStepsKeep(sol);
            int k = stepNamed(HINTS[item]);
            // The technique's step must come after the pencil step and must record at least one
            // marker and a step type.
            assertTrue(row, k > 0 && MainActivity.markerCounts[k] > 0 && MainActivity.stepTypes[k] > 0);
            String name = MainActivity.METHOD_NAMES[item];
            // The breakdown must list the technique with a non-zero count. Matching " = 0\n" rules
            // out a line that names it with zero uses.
            assertTrue(row, MainActivity.solveBreakdownText.contains(" " + name + " = ")
                    && !MainActivity.solveBreakdownText.contains(" " + name + " = 0\n"));
        }
    }

    @Test
    public void theSearchFinishesWithinTheLimitWhereLogicGetsStuck() {
        int[] sol = solution(HARD);
        load(HARD);
        assertFalse(Solver.solve(true, true));
        assertTrue(MainActivity.gotStuck && !MainActivity.conflictFound && !MainActivity.ratingAvailable);
        load(HARD);
        // With false as the first argument, the search finishes HARD within the iteration limit
        // and records a "Trial and error" step.
        assertTrue(Solver.solve(false, false));
        assertArrayEquals(sol, grid());
        assertTrue(stepNamed("Trial and error") > 0 && MainActivity.solverIterations <= MainActivity.limit);
        assertStepsKeep(sol);
        load(HARD);
        // A limit of 0 makes the search give up rather than finish.
        MainActivity.limit = 0;
        assertFalse(Solver.solve(false, false));
        assertTrue(MainActivity.gotStuck && MainActivity.solverDetail.contains("gave up"));
        MainActivity.limit = 1000;
        // An empty grid has many solutions, and the search reports that it has more than one.
        load(".................................................................................");
        assertFalse(Solver.solve(false, false));
        assertTrue(MainActivity.gotStuck && MainActivity.solverDetail.contains("more than one solution"));
    }

    @Test
    public void conflictsNoSolutionAndCancelEndTheSolve() {
        // Replacing every other '1' with '.' and putting 1 in the first two cells leaves exactly
        // two 1's, both in row 1. Solving stops after two steps.
        load("11" + PUZZLE.substring(2).replace('1', '.'));
        assertFalse(Solver.solve(true, true));
        assertTrue(MainActivity.conflictFound && !MainActivity.gotStuck);
        assertEquals("Unresolvable conflict: there are two 1's in Row 1.", MainActivity.solverDetail);
        assertEquals(2, MainActivity.stepCount);
        load(NO_SOLUTION);
        // This clash is not visible in the givens, so only the search can find the conflict.
        assertFalse(Solver.solve(false, false));
        assertTrue(MainActivity.conflictFound && !MainActivity.gotStuck);
        assertEquals("Conflict", MainActivity.solverStatus);
        load(PUZZLE);
        // Cancel requested before the solve starts ends it as cancelled, with no solved, stuck or
        // conflict flag set.
        MainActivity.cancelRequested = true;
        assertFalse(Solver.solve(false, true));
        assertTrue(!MainActivity.puzzleSolved && !MainActivity.gotStuck && !MainActivity.conflictFound);
        assertEquals("Solve cancelled.", MainActivity.solverDetail);
    }
}
