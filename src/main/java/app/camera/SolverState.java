package app.camera;

/**
 * Solver state codes.
 */
public final class SolverState {

    /**
     * State before any solve has run; 0, like BoardRenderer.STATE_INITIAL.
     */
    public static final int SOLVER_INITIAL = 0;

    private SolverState() {
    }
}
