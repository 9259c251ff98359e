package app.camera;

/**
 * Solver state codes. The copy-grid menu reads SOLVER_INITIAL but does not use the value.
 */
public final class SolverState {

    /**
     * State before any solve has run; 0, like STATE_INITIAL in ui.SudokuBoard.
     */
    public static final int SOLVER_INITIAL = 0;

    private SolverState() {
    }
}
