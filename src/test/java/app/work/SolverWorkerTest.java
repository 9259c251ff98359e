/*
 * Tests the solver thread that SolverWorker kind 1 runs, driving it only through MainActivity's
 * static request flags. A test sets a flag such as solveRequested, waits until the worker clears
 * it, then checks the state the worker left. Each test starts a fresh worker after resetting the
 * shared statics, and stops it by clearing solverRunning, so no test sees another's state.
 */
package app.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvalor.sudokusolver.MainActivity;
import com.ralvalor.sudokusolver.SolverTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SolverWorker kind 1: the solver thread acts on the request flags. */
@RunWith(RobolectricTestRunner.class)
public class SolverWorkerTest {

    private Thread worker;

    @Before
    public void startWorker() {
        // MainActivity's statics live for the whole JVM, so they are reset before each worker
        // starts.
        MainActivity.resetMethodOrder();
        MainActivity.limit = 1000;
        MainActivity.cancelRequested = false;
        worker = new Thread(new SolverWorker(1));
        worker.start();
    }

    @After
    public void stopWorker() throws InterruptedException {
        MainActivity.solverRunning = false;
        // Clearing solverRunning ends the worker's loop; the join waits at most five seconds, and
        // isAlive then shows whether the worker really stopped.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /** Waits until the worker has cleared the request that `pending` reads. */
    private static void await(java.util.function.BooleanSupplier pending) throws InterruptedException {
        // Polls every 5 ms for up to 60 seconds, then asserts the flag cleared, so a stuck worker
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 60000;
        while (pending.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(5);
        assertFalse("request still pending", pending.getAsBoolean());
    }

    @Test
    public void solvesOnSolveRequestedSearchingWhereLogicGetsStuck() throws Exception {
        int[] sol = SolverTest.solution(SolverTest.HARD);
        SolverTest.load(SolverTest.HARD);
        // The grid is loaded before the flag is set, so the worker finds a complete puzzle when it
        // acts.
        MainActivity.solveRequested = true;
        await(() -> MainActivity.solveRequested);
        assertTrue(MainActivity.puzzleSolved && !MainActivity.solving && !MainActivity.ratingAvailable);
        assertArrayEquals(sol, SolverTest.grid());
        // HARD cannot be finished by logic alone, so the second list of steps must mention trial
        // and error.
        assertTrue(MainActivity.stepsSecond.contains("Trial and error"));
    }

    @Test
    public void validatesOnValidateRequested() throws Exception {
        SolverTest.load(SolverTest.PUZZLE);
        MainActivity.validateRequested = true;
        await(() -> MainActivity.validateRequested);
        assertTrue(MainActivity.validationPassed);
        assertEquals("Solved", MainActivity.validationStatus);
        assertEquals(0, MainActivity.stepCount);
    }

    @Test
    public void aCancelledSolveIsNotRunAgain() throws Exception {
        SolverTest.load(SolverTest.PUZZLE);
        // With both flags set, the worker must mark the solve cancelled, record 2 steps and clear
        // cancelRequested so that the next request runs.
        MainActivity.cancelRequested = true;
        MainActivity.solveRequested = true;
        await(() -> MainActivity.solveRequested);
        assertEquals("Cancelled", MainActivity.solverStatus);
        assertEquals(2, MainActivity.stepCount);
        assertFalse(MainActivity.cancelRequested);
    }

    @Test
    public void generatesAUniquePuzzleOfTheAskedDifficulty() throws Exception {
        MainActivity.difficulty = 1;
        MainActivity.creatingGame = true;
        await(() -> MainActivity.creatingGame);
        assertTrue(MainActivity.generatedSolved && MainActivity.ratedDifficulty >= 1);
        StringBuilder puzzle = new StringBuilder();
        // givenGrid is indexed by column then row and holds 0-based digits, negative for empty, so
        // cell i becomes '1' plus its value, or '.'.
        for (int i = 0; i < 81; i++)
            puzzle.append(MainActivity.givenGrid[i % 9][i / 9] < 0 ? '.' : (char) ('1' + MainActivity.givenGrid[i % 9][i / 9]));
        SolverTest.solution(puzzle.toString());
        // The thinning pass left no given that its cell's other givens already force.
        for (int i = 0; i < 81; i++) {
            if (puzzle.charAt(i) == '.')
                continue;
            // Each given in turn is blanked and the candidates recomputed from the rest; more than
            // one candidate left for that cell is the condition checked.
            SolverTest.load(puzzle.substring(0, i) + "." + puzzle.substring(i + 1));
            com.ralvalor.sudokusolver.Solver.updateCandidates();
            int left = 0;
            for (boolean c : MainActivity.cellCandidates[i % 9][i / 9])
                left += c ? 1 : 0;
            assertTrue(left > 1);
        }
    }
}
