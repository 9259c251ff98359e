/*
 * Tests GuardedExecutor when its inner executor rejects a task. It must rethrow the same exception
 * and either report it to the result sink or, if the caller's token was already cancelled, cancel
 * its own token instead. Both cases run with one shared rejection instance.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.RejectedExecutionException;
import jobs.Canceller;
import org.junit.Test;
import tasks.ResultSink;

public class GuardedExecutorTest {

    // A rejected task is reported, or cancels if the caller cancelled; both rethrow.
    @Test
    public void aRejectedTaskIsReportedOrCancelled() {
        RejectedExecutionException rejection = new RejectedExecutionException("full");
        for (boolean cancelled : new boolean[] {false, true}) {
            Canceller caller = new Canceller();
            if (cancelled) {
                caller.cancel();
            }
            Canceller own = new Canceller();
            Exception[] reported = new Exception[1];
            ResultSink sink = new ResultSink() {
                @Override
                public void setError(Exception error) {
                    reported[0] = error;
                }
            };
            try {
                // The inner executor rejects every task, so execute must throw; fail() is reached
                // only if the rejection were swallowed.
                new GuardedExecutor(task -> { throw rejection; }, caller, own, sink).execute(() -> { });
                fail();
            } catch (RejectedExecutionException e) {
                assertSame(rejection, e);
            }
            assertEquals(cancelled, own.token.isCanceled());
            // The sink receives the rejection only when the caller had not cancelled.
            assertSame(cancelled ? null : rejection, reported[0]);
        }
    }
}
