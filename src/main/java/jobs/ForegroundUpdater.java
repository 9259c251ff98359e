package jobs;

/**
 * What TaskRunner's foreground kind needs: the work states, to refuse finished work, and the
 * processor that moves work into the foreground.
 */
public class ForegroundUpdater {
    public final WorkStates workStates;
    public final ForegroundProcessor processor;

    public ForegroundUpdater(WorkStates workStates, ForegroundProcessor processor) {
        this.workStates = workStates;
        this.processor = processor;
    }
}
