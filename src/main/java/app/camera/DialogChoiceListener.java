/*
 * Handles a choice in an alert dialog, picked by action. Actions 0, 2 and 4 load the first, second
 * or third puzzle. They then clear the move count, cell selection, hints and highlight, reset the
 * solver flags, load and validate the board, and set appState to 6. Actions 1, 3, 5 and 7 cancel
 * the dialog. Action 6 and any other value do nothing. The click's id argument is not read, so
 * behaviour depends only on action.
 */
package app.camera;

import android.content.DialogInterface;

import com.ralvalor.sudokusolver.MainActivity;

// ===========================================================
// Dialog listeners
// ===========================================================

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Fixed for the listener's life; each dialog button gets its own instance.
     */
    public final int action;

    public DialogChoiceListener(int action) {
        this.action = action;
    }

    private void onPositive(DialogInterface dialog, int id) {
    }

    private void onNegative(DialogInterface dialog, int id) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch(action) {
            // The three load cases differ only in which puzzle is loaded. The resets, the
            // validation and the final appState 6 should stay in step across them.
            case 0:
                // The puzzle is loaded before the resets and validation below, which run on the
                // newly loaded data.
                SudokuBoard.loadPuzzle();

                //Reset some game variables
                MainActivity.moveCount = 0;
                // Row and column -1 mean that no cell is selected.
                MainActivity.selectedRow = -1;
                MainActivity.selectedCol = -1;
                MainActivity.showHints = false;
                MainActivity.highlightValue = 0;

                //Reset solver flags
                SudokuBoard.resetFlags();

                // This runs after resetFlags, so the validation starts from cleared solver flags.
                SudokuBoard.loadCurrentAndValidate();

                // appState 6 is the state that DialogButtonListener mode 0 checks before backing
                // up the puzzle.
                MainActivity.appState = 6;
                return;
            case 1:
                dialog.cancel();
                return;
            case 2:
                SudokuBoard.loadSecondPuzzle();

                //Reset some game variables
                MainActivity.moveCount = 0;
                MainActivity.selectedRow = -1;
                MainActivity.selectedCol = -1;
                MainActivity.showHints = false;
                MainActivity.highlightValue = 0;

                //Reset solver flags
                SudokuBoard.resetFlags();

                SudokuBoard.loadCurrentAndValidate();

                MainActivity.appState = 6;
                return;
            case 3:
                dialog.cancel();
                return;
            case 4:
                SudokuBoard.loadThirdPuzzle();

                //Reset some game variables
                MainActivity.moveCount = 0;
                MainActivity.selectedRow = -1;
                MainActivity.selectedCol = -1;
                // The order of these two resets differs from cases 0 and 2, but they are
                // independent, so the result is the same.
                MainActivity.highlightValue = 0;
                MainActivity.showHints = false;

                //Reset solver flags
                SudokuBoard.resetFlags();

                SudokuBoard.loadCurrentAndValidate();

                MainActivity.appState = 6;
                return;
            case 5:
                dialog.cancel();
                return;
            case 6:
                // Nothing happens; the dialog closes only through its own default handling, if
                // any.
                break;
            case 7:
                dialog.cancel();
                break;
            default:
                return;
        }
    }

}
