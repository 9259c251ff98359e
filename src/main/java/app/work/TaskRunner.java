/*
 * Holds five untyped slots whose meaning depends on kind, and run casts them to the types each
 * branch expects, so callers must fill the slots in the order that branch reads them. No branch
 * returns a value. Results and failures go out through sinks, listeners, a handler or a future.
 * The model branch checks the cancellation token before loading, after loading and after the call.
 * The foreground branch always finishes by completing or failing its future.
 */
package app.work;

import app.web.ConfigBuilder;
import app.web.ConsentManager;
import app.web.ConsentResponse;
import app.web.ConsentResult;
import app.web.ConsentStore;
import app.web.ConsentUpdateException;
import app.web.DeviceIds;
import app.web.FailureNotifier;
import app.web.FormHolder;
import app.web.FormInfo;

import cancellation.TokenSource;
import foreground.ForegroundDetails;
import futures.CancelledMarker;
import futures.ResultFuture;
import listeners.UpdateSuccessListener;
import jobs.Canceller;
import jobs.ForegroundUpdater;
import listeners.UpdateFailureListener;
import logging.ErrorLog;
import mlkit.TaskFailedException;
import remote.RemoteCallException;
import service.ServiceIntents;
import tasks.ResultSink;
import ump.ConsentTask;
import wrappers.ObjectHandle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.ads.Fe;
import com.google.android.gms.internal.ads.Sl;
import com.google.android.gms.internal.ads.Tl;
import com.google.android.gms.internal.ads.br;
import com.google.android.gms.internal.ads.hr;
import com.google.android.gms.internal.ads.ir;
import com.google.android.gms.internal.ads.j0;
import com.google.android.gms.internal.ads.SharedHelpers;
import com.ralvalor.sudokusolver.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

// Runnable for several deferred tasks, chosen by `kind`:
//   0 - runs a callable after loading the model, unless the token is cancelled
//   1 - requests a consent info update and stores the returned statuses
//   2 - reports a "precacheCanceled" event
//   3 - initialises a mediation adapter
//   other - starts work in the foreground and completes the future
public final class TaskRunner implements Runnable {

    public final int kind;
    /**
     * The slots have no fixed type; an object of the wrong type in a slot fails with
     * ClassCastException only when run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public TaskRunner(Object first,
                      Object second,
                      Object third,
                      Object fourth,
                      Object fifth,
                      int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            ModelTaskHost model = (ModelTaskHost) this.first;
            TokenSource tokenSource = (TokenSource) this.second;
            Canceller canceller = (Canceller) this.third;
            Callable<?> callable = (Callable) this.fourth;
            ResultSink resultSink = (ResultSink) this.fifth;
            // A token cancelled before the task starts skips both the model load and the call.
            if (tokenSource.token.isCanceled()) {
                canceller.cancel();
            } else {
                try {
                    Object result;
                    try {
                        // Load the model once before the first call
                        if (!model.ready.get()) {
                            synchronized (model) {
                                model.loader.load();
                            }
                            model.ready.set(true);
                        }

                        // The token is checked again after loading and after the call, so a cancel
                        // during either step leads to cancel instead of a delivered result or
                        // error.
                        if (tokenSource.token.isCanceled()) {
                            canceller.cancel();
                            return;
                        } else {
                            result = callable.call();
                        }
                    } catch (RuntimeException e) {
                        // Runtime failures of the load or the call are wrapped before the outer
                        // handler sees them; checked exceptions from call reach it as thrown.
                        throw new TaskFailedException("Internal error has occurred when executing ML Kit tasks", e);
                    }

                    if (tokenSource.token.isCanceled()) {
                        canceller.cancel();
                    } else {
                        resultSink.setResult(result);
                    }
                } catch (Exception e) {
                    // Every failure path also defers to the token, so cancellation wins over
                    // reporting an error.
                    if (tokenSource.token.isCanceled()) {
                        canceller.cancel();
                    } else {
                        resultSink.setError(e);
                    }
                }
            }
            break;
        }
        case 1: {
            MainActivity activity = (MainActivity) this.second;
            j0 params = (j0) this.third;
            UpdateSuccessListener successListener = (UpdateSuccessListener) this.fourth;
            UpdateFailureListener updateFailureListener = (UpdateFailureListener) this.fifth;
            ConsentManager consentManager = (ConsentManager) this.first;

            // The handler is taken before the try so that both catch blocks can post through it.
            Handler handler = consentManager.handler;
            ConsentStore store = consentManager.store;

            try {
                // Logs the application's hashed id at info level as a debug-device hint before any
                // request is made.
                Log.i("UserMessagingPlatform", "Use new ConsentDebugSettings.Builder().addTestDeviceHashedId(\"" + DeviceIds.hashedId(consentManager.application) + "\") to set this as a debug device.");

                // A ConsentUpdateException from building or loading the request skips every write
                // below and goes to the first catch.
                ConsentResponse response = consentManager.loadResponse(consentManager.requester.createRequest(activity, params));
                hr requestSource = consentManager.requestSource;
                ConfigBuilder builder = new ConfigBuilder();
                // These are only the starting values given to the builder; the stored statuses are
                // read from the built result.
                builder.consentStatus = 0;
                builder.requirementStatus = 1;
                builder.source = requestSource;
                builder.response = response;
                ConsentResult result = builder.build();

                // Each status uses its own editor and apply, which updates the in-memory
                // preferences at once and writes to disk asynchronously.
                store.prefs.edit().putInt("consent_status", result.consentStatus).apply();

                SharedPreferences.Editor editor = store.prefs.edit();
                String status;
                // Requirement statuses 1, 2 and 3 are stored as UNKNOWN, NOT_REQUIRED and
                // REQUIRED.
                switch (result.requirementStatus) {
                    case 1: status = "UNKNOWN"; break;
                    case 2: status = "NOT_REQUIRED"; break;
                    case 3: status = "REQUIRED"; break;
                    default: throw null;
                }
                editor.putString("privacy_options_requirement_status", status).apply();

                FormHolder formHolder = consentManager.formHolder;
                // The form is stored in the holder before the follow-up task is queued.
                formHolder.current.set((FormInfo) result.form);

                // Success is not reported here; the success listener goes to a ConsentTask of kind
                // 3 that runs on the manager's background executor.
                consentManager.executors.background.execute(
                    new ConsentTask(consentManager, successListener, result, 3)
                );

            } catch (ConsentUpdateException e) {
                // Failures are posted to the handler, so the failure listener runs on that
                // handler's thread; FailureNotifier kind 0 carries the original exception.
                handler.post(new FailureNotifier(updateFailureListener, e, 0));
            } catch (RuntimeException e) {
                // Any other runtime error becomes a ConsentUpdateException with code 1 whose
                // message holds the full stack trace text.
                ConsentUpdateException fail = new ConsentUpdateException(1, "Caught exception when trying to request consent info update: " + Log.getStackTraceString(e));
                handler.post(new FailureNotifier(updateFailureListener, fail, 1));
            }
            break;
        }
        case 2: {
            String errorMessage;
            // The map always holds event, src, type and reason; cachedSrc and message are added
            // only when non-empty.
            HashMap eventMap = new HashMap<>();
            eventMap.put("event", "precacheCanceled");

            String src = (String) first;
            eventMap.put("src", src);

            String cachedSrc = (String) second;
            // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
            // the key out.
            if (!TextUtils.isEmpty(cachedSrc)) {
                eventMap.put("cachedSrc", cachedSrc);
            }

            // Map the cancellation reason to an error category
            String cancellationReason = (String) third;
            // A null reason throws NullPointerException from the string switch. Example:
            // downloadTimeout gives type network, and an unlisted reason falls to internal along
            // with the listed internal ones.
            switch (cancellationReason) {
                case "expireFailed":
                case "noCacheDir":
                    errorMessage = "io";
                    break;
                case "badUrl":
                case "downloadTimeout":
                    errorMessage = "network";
                    break;
                case "externalAbort":
                case "sizeExceeded":
                    errorMessage = "policy";
                    break;
                case "contentLengthMissing":
                case "error":
                case "inProgress":
                case "interrupted":
                case "noop":
                case "playerFailed":
                default:
                    errorMessage = "internal";
                    break;
            }

            eventMap.put("type", errorMessage);
            eventMap.put("reason", cancellationReason);

            String message = (String) fourth;
            if (!TextUtils.isEmpty(message)) {
                eventMap.put("message", message);
            }

            Fe reporter = (Fe) fifth;
            Fe.h(reporter, eventMap);
            break;
        }
        case 3: {
            String adapterClassName = (String) this.second;
            Sl config = (Sl) this.third;
            ir adapter = (ir) this.fourth;
            ArrayList params = (ArrayList) this.fifth;
            Tl holder = (Tl) this.first;

            try {
                // Objects.equals accepts a null class name, which then takes the context path
                // below.
                if (Objects.equals(adapterClassName, "com.google.ads.mediation.admob.AdMobAdapter")) {
                    config.c();
                } else {
                    // Use the stored context, falling back to the other one
                    Context context = holder.g.get();
                    if (context == null) {
                        context = holder.f;
                    }

                    // Any Throwable from building the handle or making the call is rethrown
                    // wrapped, so the catch below reports the missing initialize() message
                    // whatever the cause.
                    try {
                        ObjectHandle bridgeArg = new ObjectHandle(context);
                        adapter.a.c2(bridgeArg, config, params);
                    } catch (Throwable e) {
                        throw new br(e);
                    }
                }
            } catch (br e) {
                // A RemoteException while reporting that message is only logged and does not leave
                // run.
                try {
                    config.t3("Failed to initialize adapter. " + adapterClassName + " does not implement the initialize() method.");
                } catch (RemoteException re) {
                    ErrorLog.error("", re);
                }
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            break;
        }
        default: {
            // The slots hold the future, the work id as a UUID, the foreground details, the
            // context and the updater.
            ResultFuture foregroundFuture = (ResultFuture) this.first;
            try {
                // A cancelled future skips the state check and the service start but still reaches
                // complete(null).
                if (!(foregroundFuture.value instanceof CancelledMarker)) {
                    String workSpecId = ((UUID) this.second).toString();
                    // The work state is looked up by the string form of the id.
                    int currentState = ((ForegroundUpdater) this.fifth).workStates.getState(workSpecId);

                    // State 0, or a state for which SharedHelpers.isFinished holds, means setForegroundAsync() came
                    // too late. The exception reaches the catch below and fails the future.
                    if (currentState == 0 || SharedHelpers.isFinished(currentState)) {
                        throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }

                    ((ForegroundUpdater) this.fifth).processor.startForeground(workSpecId, (ForegroundDetails) this.third);

                    // The processor is told first; then the same id and details go to a service as
                    // a start intent sent through the context.
                    Intent intent = ServiceIntents.startForegroundIntent((Context) this.fourth, workSpecId, (ForegroundDetails) this.third);

                    ((Context) this.fourth).startService(intent);
                }
                // Completion comes only after both steps. Any Throwable, including the
                // IllegalStateException above, fails the future instead of leaving run.
                foregroundFuture.complete(null);
            } catch (Throwable t) {
                foregroundFuture.fail(t);
            }
            break;
        }
        }
    }

    // Same as the other constructor, but the first argument fills `fifth` and the rest shift up.
    public TaskRunner(Object fifth,
                      Object first,
                      Object second,
                      Object third,
                      Object fourth,
                      int kind,
                      boolean reordered) {
        // reordered is not stored; it only tells this constructor apart from the other, which has
        // the same five Object parameters and int.
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
