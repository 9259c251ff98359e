/*
 * Copies one of four stored 9x9 grids (puzzle, backup, current or solution) into workGrid and into
 * savedGrid, then sets workGridLoaded. All grids and the flag are static state inherited from
 * MainActivity.
 */
package board;
import com.ralvalor.sudokusolver.MainActivity;

public abstract class SudokuBoard extends MainActivity {

    public static void restorePuzzle() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                // savedGrid is filled from the freshly written workGrid cell, so after the loops
                // both match puzzleGrid. Every grid must be at least 9x9 or the indexing throws.
                workGrid[r][c] = puzzleGrid[r][c];
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        // Set only after all 81 cells are copied.
        workGridLoaded = true;
        resetFlags();
    }

    public static void restoreBackup() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                // Same copy as restorePuzzle, with backupGrid as the source.
                workGrid[r][c] = backupGrid[r][c];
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
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        workGridLoaded = true;
        resetFlags();
    }

    public static void restoreSolution() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                // Same copy, with solutionGrid as the source.
                workGrid[r][c] = solutionGrid[r][c];
                savedGrid[r][c] = workGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        // Unlike the other restore methods, this one leaves cellFlags and selectionSize as they are.
        workGridLoaded = true;
    }

}
