/*
 * Tests TaskRunner, a Runnable whose int kind picks the job run does. The kinds load a model once
 * and run a call, update consent statuses, send a precache cancel event, initialise an adapter, or
 * start foreground work. Each test builds a runner with the arguments its kind takes, calls run on
 * the test thread and checks the sink, preferences, listener, callback or started service it
 * touched. In every test a failure reaches a sink, listener, callback or future rather than
 * escaping run.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import app.web.ConsentManager;
import app.web.ConsentResponse;
import app.web.ConsentUpdateException;
import cancellation.TokenSource;
import com.google.android.gms.internal.ads.Fe;
import com.google.android.gms.internal.ads.Sl;
import com.google.android.gms.internal.ads.Tl;
import com.google.android.gms.internal.ads.ir;
import com.google.android.gms.internal.ads.j0;
import com.google.android.gms.internal.ads.xb;
import com.ralvalor.sudokusolver.MainActivity;
import foreground.ForegroundDetails;
import futures.CancelledMarker;
import futures.ResultFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import jobs.Canceller;
import jobs.ForegroundUpdater;
import listeners.UpdateFailureListener;
import mlkit.TaskFailedException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.ResultSink;
import wrappers.ObjectHandle;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the last result and error, so a test can tell success, failure and a cancelled run
     * that set neither.
     */
    static class Sink extends ResultSink {
        Object result;
        Exception error;

        public void setResult(Object value) { result = value; }
        public void setError(Exception e) { error = e; }
    }

    // An adapter without initialize().
    static class Adapter implements ir.Remote {
        public xb q() { return null; }
        public xb n() { return null; }
    }

    /**
     * Runs kind 0 with a Callable returning "digits", so a result equal to that string shows the
     * call ran.
     */
    static Sink kind0(ModelTaskHost host, TokenSource caller, Canceller own) {
        Sink sink = new Sink();
        new TaskRunner(host, caller, own, (Callable<String>) () -> "digits", sink, 0).run();
        return sink;
    }

    @Test
    public void kind0LoadsTheModelOnceAndRunsTheCall() {
        int[] loads = {0};
        // The host's loader counts its calls; two runs on one host must load only once.
        ModelTaskHost host = new ModelTaskHost(() -> loads[0]++);
        assertEquals("digits", kind0(host, new TokenSource(), new Canceller()).result);
        assertEquals("digits", kind0(host, new TokenSource(), new Canceller()).result);
        assertEquals(1, loads[0]);
    }

    // A failed load is reported wrapped and tried again next time; a cancelled token cancels instead.
    @Test
    public void kind0ReportsFailuresAndHonoursCancellation() {
        ModelTaskHost host = new ModelTaskHost(() -> { throw new IllegalStateException("no model"); });
        Sink sink = kind0(host, new TokenSource(), new Canceller());
        assertTrue(sink.error instanceof TaskFailedException);
        assertEquals("no model", sink.error.getCause().getMessage());
        // ready stays false after the failed load, so the next run tries loading again.
        assertFalse(host.ready.get());
        Canceller caller = new Canceller();
        caller.cancel();
        Canceller own = new Canceller();
        // With the caller already cancelled, the run cancels its own token and sets neither a
        // result nor an error.
        sink = kind0(host, caller, own);
        assertTrue(own.token.isCanceled());
        assertNull(sink.error);
        assertNull(sink.result);
    }

    // An update stores the statuses; a failed one stores nothing and is posted to the listener.
    @Test
    public void kind1StoresTheConsentStatusesOrReportsTheFailure() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        ConsentManager manager = new ConsentManager(app, new Handler(Looper.getMainLooper()));
        java.util.concurrent.CountDownLatch updated = new java.util.concurrent.CountDownLatch(1);
        // Only a success listener is given; run must store both statuses in the manager's
        // preferences.
        new TaskRunner(manager, activity, new j0(), (listeners.UpdateSuccessListener) updated::countDown, null, 1).run();
        assertEquals(1, manager.store.prefs.getInt("consent_status", -1));
        assertEquals("NOT_REQUIRED", manager.store.prefs.getString("privacy_options_requirement_status", null));
        // The latch allows up to five seconds for the success listener to be called.
        try {
            assertTrue(updated.await(5, java.util.concurrent.TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Clearing the preferences lets the last assertion show that the failing update wrote
        // nothing.
        manager.store.prefs.edit().clear().commit();
        // Overriding loadResponse to throw makes the update fail without any network access.
        ConsentManager offline = new ConsentManager(app, manager.handler) {
            @Override
            public ConsentResponse loadResponse(String request) throws ConsentUpdateException {
                throw new ConsentUpdateException(2, "offline");
            }
        };
        ConsentUpdateException[] got = new ConsentUpdateException[1];
        new TaskRunner(offline, activity, new j0(), null, (UpdateFailureListener) e -> got[0] = e, 1).run();
        // The failure is posted to the main-looper handler, so it arrives only after the looper is
        // idled.
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("offline", got[0].getMessage());
        assertFalse(manager.store.prefs.contains("consent_status"));
    }

    @Test
    public void kind2SendsThePrecacheCancelEvent() {
        Fe fe = new Fe();
        new TaskRunner("v.mp4", "", "badUrl", "timeout", fe, 2).run();
        // Copying the event into a TreeMap sorts its keys, so the string comparison doesn't depend
        // on the map's iteration order.
        assertEquals("{event=precacheCanceled, message=timeout, reason=badUrl, src=v.mp4, type=network}", new TreeMap(fe.events.get(0)).toString());
    }

    @Test
    public void kind3InitialisesAdaptersAndReportsFailures() {
        List<String> calls = new ArrayList<>();
        Sl callback = new Sl() {
            public void c() { calls.add("ok"); }
            public void t3(String message) { calls.add(message); }
        };
        Tl contexts = new Tl(app, null);
        ir failing = new ir(new Adapter());
        new TaskRunner(contexts, "x.Adapter", callback, failing, new ArrayList(), 3).run();
        // This adapter does have c2; it checks that the context handed in wraps the application,
        // then calls c, which the list records as "ok".
        new TaskRunner(contexts, "y.Adapter", callback, new ir(new Adapter() {
            public void c2(ObjectHandle context, Sl cb, ArrayList configs) throws RemoteException {
                assertSame(app, context.value);
                cb.c();
            }
        }), new ArrayList(), 3).run();
        // The third run reuses the adapter without c2 and passes null configs, yet the expected
        // list has "ok" for it rather than the failure message.
        new TaskRunner(contexts, "com.google.ads.mediation.admob.AdMobAdapter", callback, failing, null, 3).run();
        assertEquals(Arrays.asList("Failed to initialize adapter. x.Adapter does not implement the initialize() method.", "ok", "ok"), calls);
    }

    // Running work goes to the foreground; finished work fails, a cancelled future starts nothing.
    @Test
    public void otherKindsStartForegroundWork() {
        UUID id = UUID.randomUUID();
        List<String> started = new ArrayList<>();
        ResultFuture[] futures = {new ResultFuture(), new ResultFuture(), new ResultFuture()};
        futures[2].value = new CancelledMarker();
        // Futures 0 and 2 get state 2 and future 1 gets state 3; future 2 already holds a
        // CancelledMarker.
        int[] states = {2, 3, 2};
        for (int i = 0; i < 3; i++) {
            int state = states[i];
            new TaskRunner(futures[i], id, new ForegroundDetails(7, null), app, new ForegroundUpdater(w -> state, (w, d) -> started.add(w)), 5).run();
        }
        // Future 0 completes with the NULL marker, future 1 fails with an IllegalStateException,
        // and future 2 keeps its cancelled marker.
        assertSame(ResultFuture.NULL, futures[0].value);
        assertTrue(((ResultFuture.Failure) futures[1].value).cause instanceof IllegalStateException);
        assertTrue(futures[2].value instanceof CancelledMarker);
        // Only the first run reached the updater's start call, which received the work id as a
        // string.
        assertEquals(Arrays.asList(id.toString()), started);
        assertEquals(id.toString(), shadowOf(app).getNextStartedService().getStringExtra("KEY_WORKSPEC_ID"));
        // A second lookup finds no further service, which shows exactly one was started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
