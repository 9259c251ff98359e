package jobs;

/**
 * Looks up the state of a piece of work by its id: 0 when there is no such work, else 1 enqueued,
 * 2 running, 3 succeeded, 4 failed, 5 blocked or 6 cancelled.
 */
public interface WorkStates {
    int getState(String workSpecId);
}
