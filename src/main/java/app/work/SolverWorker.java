/*
 * Runs one long-lived background loop that polls flags on MainActivity: a solve request, a
 * new-game request and a validate request, each cleared once handled, plus timed advancing of step
 * playback. All shared state is in MainActivity's static fields, so rowValues, checkGrid,
 * givenGrid and the candidate tables are read and written both here and by the Solver and
 * PuzzleGrid calls, with no locking in this method. A new game is built by making a full random
 * grid, removing cells until Solver.solve accepts it, removing more one at a time, and optionally
 * thinning givens. This repeats until the rated difficulty meets the requested one.
 */
package app.work;

import android.os.Trace;

import com.ralvalor.sudokusolver.MainActivity;
import com.ralvalor.sudokusolver.PuzzleGrid;
import com.ralvalor.sudokusolver.Solver;

import java.util.Random;

import tracing.TraceSupport;

// Runnable whose `kind` selects the task: 0 does nothing, 1 runs the background
// solve / generate / validate loop, any other value runs the emoji initializer step.
public final class SolverWorker implements Runnable {

    /**
     * Fixed at construction and checked once per run, so one instance always performs the same
     * task.
     */
    public final int kind;

    public SolverWorker(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // i (row) and j (column) drive the random fill; k and l index the grid copies, and k also
        // scans digits during a pick.
        int i;
        int j;
        int k;
        int l;
        // Starts true, so the load is skipped unless an EmojiCompat instance is found.
        boolean skipLoad = true;

        switch (kind) {
        case 0:
            return;
        case 1:
            break;
        default:
            // The finally block ends the trace section even when load throws, keeping beginSection
            // and endSection paired on this thread.
            try {
                int level = TraceSupport.level;
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                // Load is requested only when an instance already exists; with none, this step
                // just opens and closes the trace section.
                if (androidx.emoji2.text.EmojiCompat.instance != null) {
                    skipLoad = false;
                }
                if (!skipLoad) {
                    androidx.emoji2.text.EmojiCompat.get().load();
                }
            } finally {
                Trace.endSection();
            }
            return;
        }

        // The loop only stops when solverRunning is cleared outside this method. Each pass handles
        // pending work in a fixed order: solve, generate, validate, then playback.
        MainActivity.solverRunning = true;
        while (MainActivity.solverRunning) {

            if (MainActivity.solveRequested)
            {
                // solving tells the SOLVE screen to draw the progress and Cancel Solve until both
                // solves are done.
                MainActivity.solving = true;
                // rowValues is copied first so that, if the full solve fails, the grid can be put
                // back before the second solve. The copy is local: backupGrid holds the stored
                // backup puzzle, which a solve must not overwrite.
                int[][] puzzle = new int[9][9];
                for (k = 0; k < 9; k++)
                        for (l = 0; l < 9; l++)
                                puzzle[k][l] = MainActivity.rowValues[k][l];

                // The logic-only solve gives the rating; when it does not finish, the second solve
                // may search. A cancelled solve keeps its steps and is not run again.
                Solver.solve(true, true);
                if(!MainActivity.puzzleSolved && !MainActivity.cancelRequested)
                {
                    for (k = 0; k < 9; k++)
                            for (l = 0; l < 9; l++)
                                    MainActivity.rowValues[k][l] = puzzle[k][l];

                    Solver.solve(false, false);
                }
                // Flags are cleared only after both solves return, so a cancel that arrives during
                // solving is consumed here and not carried into the next request.
                MainActivity.solveRequested=false;
                MainActivity.cancelRequested=false;
                MainActivity.solving = false;
            }

            if (MainActivity.creatingGame)
            {
                int options;
                int onlyCandidate;
                int row;
                int col;
                int value;
                boolean fillOk;
                boolean picked;
                int ii;
                int jj;
                boolean solved;
                // This Random serves the difficulty pick, the hole count, the extra-removal count
                // and the thinning chance; the fill uses its own Random.
                Random rand = new Random();
                // count becomes 1 once a finished puzzle's rating meets the requested difficulty;
                // while it stays 0 the whole generation repeats.
                int count = 0;

                // Difficulty 3 means "random"; it is restored after generating
                int savedDifficulty = MainActivity.difficulty;
                // nextInt(3) yields 0, 1 or 2, so a random request becomes one of the three real
                // levels for this run only.
                if(MainActivity.difficulty==3)
                    MainActivity.difficulty = rand.nextInt(3);

                // createProgress is zeroed here and then counts every hole-punching attempt,
                // across all restarts of this request.
                MainActivity.createProgress = 0;
                MainActivity.generatedSolved = false;

                // Difficulty 0 removes between 23 and 42 cells, because nextInt(20) gives 0 to 19;
                // difficulties 1 and 2 always remove 42.
                int cellsToRemove = 42;
                if(MainActivity.difficulty==0)
                    cellsToRemove = 42 - rand.nextInt(20);

                while(count==0&&!MainActivity.cancelRequested)
                {
                    // Generate a full fill
                    boolean generated = false;
                    // The hole-punching loop inside exits only when a grid is solvable or a cancel
                    // is seen, so this loop ends after one pass with generated set, or on a
                    // cancel.
                    while(!generated&&!MainActivity.cancelRequested) {
                        Random fillRand = new Random();
                        boolean fillDone = false;
                        // A fill that reaches a cell with no candidate left is abandoned, and
                        // every candidate is reset to all nine digits before the next try.
                        while(!fillDone) {
                            for (int r = 0; r < 9; r++) {
                                for (int c = 0; c < 9; c++) {
                                    for (int d = 0; d < 9; d++)
                                        MainActivity.fillCandidates[r][c][d] = true;
                                }
                            }

                            value = 0;
                            fillOk = true;

                            // Column by column, pick a random remaining candidate for each cell
                            j = 0;
                            // Cells are filled column by column: j walks columns and i walks rows
                            // inside each column. The fillOk test stops both loops at the first
                            // dead cell.
                            while ((j < 9) && (fillOk)) {
                                i = 0;
                                while ((i < 9) && (fillOk)) {
                                    value = 0;
                                    // value first counts the cell's remaining candidates, then is
                                    // replaced by a random index into them.
                                    for (int d = 0; d < 9; d++)
                                        if (MainActivity.fillCandidates[i][j][d])
                                            value++;

                                    if (value > 0) {
                                        // Example: candidates 2, 5 and 7 give nextInt(3); a draw
                                        // of 1 makes seen reach 0 at k=2 and 1 at k=5, so digit 5
                                        // is picked.
                                        value = fillRand.nextInt(value);
                                        int seen = -1;
                                        picked = false;
                                        // seen starts at -1 so that it equals the draw when the
                                        // draw-th true candidate, counted from 0, is reached;
                                        // picked ends the scan right after.
                                        for (k = 0; (!picked) && (k < 9); k++) {
                                            if (MainActivity.fillCandidates[i][j][k]) seen++;
                                            if (value == seen) {
                                                // Picking digit k clears every other digit from this
                                                // cell and clears k from the rest of its row, column
                                                // and box; these clears repeat unchanged for each
                                                // value of other.
                                                for (int other = 0; other < 9; other++) {
                                                    if (k != other) MainActivity.fillCandidates[i][j][other] = false;
                                                    for (int n = 0; n < 9; n++) {
                                                        if (n != i)
                                                            MainActivity.fillCandidates[n][j][k] = false;
                                                        if (n != j)
                                                            MainActivity.fillCandidates[i][n][k] = false;
                                                    }

                                                    // ii and jj are the top-left corner of the 3x3 box:
                                                    // indexes 0 to 2 map to 0, 3 to 5 map to 3, and 6 to
                                                    // 8 map to 6, so row 4 gives ii=3.
                                                    ii = 0;
                                                    if (i >= 3) {
                                                        ii = 3;
                                                        if (i >= 6)
                                                            ii = 6;
                                                    }
                                                    jj = 0;
                                                    if (j >= 3) {
                                                        jj = 3;
                                                        if (j >= 6)
                                                            jj = 6;
                                                    }

                                                    // Every box cell except (i, j) loses k, so the
                                                    // chosen cell keeps k as its only candidate.
                                                    for (int boxRow = ii; boxRow < ii + 3; boxRow++)
                                                        for (int boxCol = jj; boxCol < jj + 3; boxCol++)
                                                            if ((!(boxRow == i)) || (!(boxCol == j)))
                                                                MainActivity.fillCandidates[boxRow][boxCol][k] = false;
                                                }

                                                picked = true;
                                            }
                                        }
                                    } else {
                                        fillOk = false;
                                    }
                                    i++;
                                }
                                j++;
                            }
                            if (fillOk)
                                fillDone = true;
                        }
                        // A copy of the finished candidate table is kept in savedCandidates before
                        // the grids are built from it.
                        for (row = 0; row < 9; row++)
                            for (col = 0; col < 9; col++)
                                for (options = 0; options < 9; options++)
                                    MainActivity.savedCandidates[row][col][options] = MainActivity.fillCandidates[row][col][options];

                        // After a complete fill each cell has one candidate, so value ends as that
                        // digit (0 to 8); -1 marks an empty cell in these grids.
                        for (row = 0; row < 9; row++)
                            for (col = 0; col < 9; col++) {
                                options = 0;
                                value = 0;
                                for (int d = 0; d < 9; d++)
                                    if (MainActivity.fillCandidates[row][col][d]) {
                                        options++;
                                        value = d;
                                    }
                                if (options == 1)
                                    MainActivity.rowValues[row][col] = value;
                                else
                                    MainActivity.rowValues[row][col] = -1;
                            }

                        // checkGrid starts as the same full solution; the hole-punching loop then
                        // overwrites it with each trial puzzle.
                        for (row = 0; row < 9; row++)
                            for (col = 0; col < 9; col++) {
                                options = 0;
                                value = 0;
                                for (int d = 0; d < 9; d++)
                                    if (MainActivity.fillCandidates[row][col][d]) {
                                        options++;
                                        value = d;
                                    }
                                if (options == 1)
                                    MainActivity.checkGrid[row][col] = value;
                                else
                                    MainActivity.checkGrid[row][col] = -1;
                            }

                            // Save grid before punching holes
                            PuzzleGrid.saveGrid();

                            boolean solvable = false;
                            // Each failed trial restores the full grid and punches cellsToRemove
                            // holes again, so no trial builds on an unsolvable one; a cancel ends
                            // the loop with solvable false.
                            while ((!solvable) && (!MainActivity.cancelRequested))
                            {
                                // Punch some holes
                                PuzzleGrid.removeCells(cellsToRemove);

                                // Copy current grid to checking grid
                                for (int r = 0; r < 9; r++)
                                    for (int c = 0; c < 9; c++)
                                        MainActivity.checkGrid[r][c] = MainActivity.rowValues[r][c];

                                // See if it can be solved
                                solvable = Solver.solve(true, false);
                                if (!solvable)
                                {
                                    // Not solvable: restore the saved grid before punching holes again
                                    PuzzleGrid.restoreGrid();
                                }
                                MainActivity.createProgress++;
                            }

                        if (solvable)
                            generated = true;
                    }

                    if (generated)
                    {
                        // Number of extra single-cell removal attempts; a random
                        // count below 30 for difficulty 0
                        int numRemove = 50;
                        if(MainActivity.difficulty==0)
                            numRemove = rand.nextInt(30);

                        // Each attempt starts from the last accepted puzzle in checkGrid and
                        // removes one more cell. Only an attempt that Solver.solve still accepts
                        // replaces checkGrid, so a failed attempt leaves it unchanged.
                        for(int attempt=0; attempt<numRemove&&!MainActivity.cancelRequested; attempt++)
                        {
                            // Fill a grid from what we generated
                            for (int r = 0; r < 9; r++)
                                for (int c = 0; c < 9; c++)
                                    MainActivity.rowValues[r][c] = MainActivity.checkGrid[r][c];

                            PuzzleGrid.removeCells(1);
                            // saveGrid runs after the removal and before the solve, so restoreGrid
                            // brings back the puzzle with the new hole, not the grid as the solve
                            // left it.
                            PuzzleGrid.saveGrid();

                            // See if it can be solved
                            if(Solver.solve(true, false)) {

                                PuzzleGrid.restoreGrid();

                                // Copy current grid to checking grid
                                for (int r = 0; r < 9; r++)
                                    for (int c = 0; c < 9; c++)
                                        MainActivity.checkGrid[r][c] = MainActivity.rowValues[r][c];
                            }
                        }
                    }

                    // Difficulties 1 and 2 always thin the puzzle; difficulty 0 does so only when
                    // nextInt(3) returns 0, one draw in three.
                    if(MainActivity.difficulty!=0||rand.nextInt(3)==0)
                    {
                        if(generated)
                        {
                            for (k = 0; k < 9; k++)
                                for (l = 0; l < 9; l++)
                                    MainActivity.rowValues[k][l] = MainActivity.checkGrid[k][l];

                            // Repeatedly remove a given whose value is the only remaining candidate of its cell
                            boolean removed = true;

                            // Each pass blanks givens in row-major order and stops at the first
                            // one whose cell then has exactly its own value as the only candidate.
                            // That given stays removed and the scan restarts from the top, so the
                            // loop ends once a full scan removes nothing.
                            while(removed)
                            {
                                removed = false;
                                boolean check = false;

                                for (int r = 0; (r < 9) && (!check); r++)
                                    for (int c = 0; (c < 9) && (!check); c++)
                                    {
                                        value = MainActivity.rowValues[r][c];
                                        if (value >= 0)
                                        {
                                            MainActivity.rowValues[r][c] = -1;
                                            // Candidates are recomputed after every blanking, so
                                            // the test sees the grid with just this one cell
                                            // emptied.
                                            Solver.updateCandidates();
                                            onlyCandidate = -1;
                                            int candidateCount = 0;
                                            for (int v = 0; v < 9; v++)
                                            {
                                                if (MainActivity.cellCandidates[r][c][v])
                                                {
                                                    candidateCount++;
                                                    onlyCandidate = v;
                                                }
                                            }
                                            // Example: blanking a 4 whose cell then allows only 4
                                            // removes it; if the cell allows both 4 and 7, the 4
                                            // is put back.
                                            if (candidateCount == 1)
                                            {
                                                if (value == onlyCandidate)
                                                {
                                                    check = true;
                                                    removed = true;
                                                }
                                            }

                                            // removed can only be true here for this cell, because
                                            // check ends the scan as soon as a removal happens.
                                            if (!removed)
                                                MainActivity.rowValues[r][c] = value;
                                        }
                                    }

                            }
                            // The thinned puzzle becomes the one that is kept below.
                            for (k = 0; k < 9; k++)
                                for (l = 0; l < 9; l++)
                                    MainActivity.checkGrid[k][l] = MainActivity.rowValues[k][l];
                        }
                    }

                    // On a cancel, count stays 0, but the loop still exits because cancelRequested
                    // is set.
                    if(MainActivity.cancelRequested)
                    {
                        for (int r = 0; r < 9; r++)
                            for (int c = 0; c < 9; c++)
                                MainActivity.checkGrid[r][c] = -1;
                        MainActivity.generatedSolved = false;
                    }
                    else {
                        // Copy the generated checkGrid to givenGrid and rowValues
                        for (k = 0; k < 9; k++)
                            for (l = 0; l < 9; l++) {
                                MainActivity.rowValues[k][l] = MainActivity.checkGrid[k][l];
                                MainActivity.givenGrid[k][l] = MainActivity.checkGrid[k][l];
                            }

                        // ratedDifficulty is read right after this solve to decide whether the
                        // puzzle is kept.
                        solved = Solver.solve(true, true);
                        MainActivity.givenGridSet = true;

                        MainActivity.generatedSolved = solved;

                        // A request for 2 needs a rating of at least 2, and a request for 1 needs
                        // at least 1; difficulty 0 keeps any puzzle. Example: asking for 1 and
                        // getting a rating of 0 leaves count at 0, so a new fill is made.
                        if (MainActivity.difficulty >= 2) {
                            if (MainActivity.ratedDifficulty >= 2) count = 1;
                        } else {
                            if (MainActivity.difficulty >= 1) {
                                if (MainActivity.ratedDifficulty >= 1) count = 1;
                            } else {
                                count = 1;
                            }
                        }

                    }
                }

                // Only a random request is put back; a fixed choice was never changed.
                if(savedDifficulty == 3)
                    MainActivity.difficulty = savedDifficulty;

                // Clearing cancelRequested here keeps a cancel of this generation from affecting
                // the next request.
                MainActivity.stepCount=0;
                MainActivity.creatingGame = false;
                MainActivity.cancelRequested=false;
            }

            if (MainActivity.validateRequested)
            {
                //Perform a solution validation on the puzzle grid data
                MainActivity.validationPassed = Solver.solve(true, false);
                // The solver's status and detail are copied into separate validation fields, and
                // stepCount is zeroed.
                MainActivity.validationStatus = MainActivity.solverStatus;
                MainActivity.stepCount = 0;
                MainActivity.validationDetail = MainActivity.solverDetail;

                MainActivity.validateRequested = false;
                MainActivity.cancelRequested=false;
            }

            // Advances one step each time more than stepDelay ms have passed since the last
            // advance, and switches playback, highlight and details off together at the last step.
            // Example: with stepCount 5, playback stops on the tick after currentStep reaches 4;
            // with stepCount 0 the first tick stops it.
            if (MainActivity.stepPlayback) {
                if(System.currentTimeMillis() - MainActivity.lastStepTime > MainActivity.stepDelay) {
                    MainActivity.lastStepTime = System.currentTimeMillis();
                    if (MainActivity.currentStep < MainActivity.stepCount - 1) {
                        MainActivity.currentStep++;
                    } else {
                        MainActivity.stepPlayback = false;
                        MainActivity.stepHighlight = false;
                        MainActivity.stepDetails = false;
                    }
                }
            }
            try {
                // A 2 ms sleep keeps the polling loop from spinning; flags set elsewhere are seen
                // on a later pass.
                Thread.sleep(2L);
            } catch(InterruptedException ie) {
                // An interrupt is only printed; the loop continues while solverRunning stays true.
                ie.printStackTrace();
            }
        }
    }

    private final void clearState() {
    }
}
