/*
 * Handles a dialog button by rewriting MainActivity.board from a source picked by mode, then
 * revalidating and dismissing. Mode 0 copies the puzzle to backup and validates, but only in
 * appState 6. Mode 1 copies the shown solver step's grid. Modes 2 to 4 copy the backup, the full
 * solution, or only the solution's given cells. Any other mode clears the board. An empty cell is
 * -1 throughout.
 */
package app.camera;

import android.app.AlertDialog;
import android.view.View;

import com.ralvalor.sudokusolver.MainActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * Values 0 to 4 pick a source; any other value, including negative ones, clears the board.
     */
    public final int mode;

    public DialogButtonListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0: {
                // Outside appState 6 this button only dismisses the dialog; the board and
                // boardValid are unchanged.
                if (MainActivity.appState == 6) {
                    SudokuBoard.copyPuzzleToBackup();
                    MainActivity.boardValid = SudokuBoard.loadAndValidate();
                }
                dialog.dismiss();
            } break;
            case 1: {
                if (MainActivity.stepCount > 0) {
                    // Reads the grid of the step that SOLVE shows, at currentStep - 1 clamped to
                    // 0..299, the range of the step grids' third index, as drawSolveBoard does.
                    int stepIndex = MainActivity.currentStep - 1;
                    // For example, currentStep 0 gives -1, which is clamped to 0, and currentStep
                    // 500 gives 499, which is clamped to 299.
                    if (stepIndex < 0) { stepIndex = 0; }
                    if (stepIndex >= 299) { stepIndex = 299; }
                    for (int i = 0; i < 9; i++) {
                        for (int j = 0; j < 9; j++) {
                            MainActivity.board[i][j] = MainActivity.stepValues[i][j][stepIndex];
                        }
                    }
                }
                // Validation runs even when stepCount is 0 and nothing was taken.
                MainActivity.boardValid = SudokuBoard.loadAndValidate();
                dialog.dismiss();
            } break;
            case 2: {
                //Copy board from last puzzle backup
                for (int i = 0; i < 9; i++) {
                    // The copy is cell by cell, so board keeps its own arrays and later edits do
                    // not reach backupBoard.
                    for (int j = 0; j < 9; j++) {
                        MainActivity.board[i][j] = MainActivity.backupBoard[i][j];
                    }
                }
                MainActivity.boardValid = SudokuBoard.loadAndValidate();
                dialog.dismiss();
            } break;
            case 3: {
                // Copy board from solution
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        MainActivity.board[i][j] = MainActivity.solutionBoard[i][j];
                    }
                }
                MainActivity.boardValid = SudokuBoard.loadAndValidate();
                dialog.dismiss();
            } break;
            case 4: {
                //Set board to the original puzzle
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        // A given cell takes the solution's value there, so a given whose solution
                        // is 5 becomes 5; every other cell becomes -1, empty.
                        MainActivity.board[i][j] = MainActivity.givenCells[i][j] ? MainActivity.solutionBoard[i][j] : -1;
                    }
                }
                MainActivity.boardValid = SudokuBoard.loadAndValidate();
                dialog.dismiss();
            } break;
            default: {
                //Reset board to empty
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        MainActivity.board[i][j] = -1;
                    }
                }
                // An all-empty board is marked valid directly, without calling loadAndValidate.
                MainActivity.boardValid = true;
                dialog.dismiss();
            } break;
        }
    }
}
