package jobs;

import foreground.ForegroundDetails;

/**
 * Moves running work into the foreground with the given notification.
 */
public interface ForegroundProcessor {
    void startForeground(String workSpecId, ForegroundDetails details);
}
