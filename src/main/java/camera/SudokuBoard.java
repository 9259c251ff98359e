/*
 * Runs one recognition pass over the cropped sudoku grid. It clears the per-capture flags and
 * digits, takes the current cropped bitmap, wraps it as a frame, and obtains a detector from a
 * lazily created shared provider. It queues an image-metadata report at a throttled rate, then
 * submits the frame to the text recognizer held in a static field. Results arrive later on the
 * main executor through the success and failure listeners, so the digit array is filled only after
 * this method returns.
 */
package camera;

import sudoku.scan.ComponentFactory;
import sudoku.scan.DigitGridBuilder;

import vision.ImageDescriptor;
import vision.ImageDetector;
import vision.ImageFormat;
import vision.ImageOptions;
import vision.ImageSourceType;
import vision.LatencyEvent;
import vision.DetectorProvider;
import vision.TaskUtils;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.hr;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.ralvalor.sudokusolver.MainActivity;

import metadata.MetadataBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import executors.MainExecutor;
import handlers.ResultHandler;
import frames.BitmapFrame;
import recognition.FrameTask;
import tasks.Task;
import tasks.TaskExecutors;
import work.DetectorWorker;
import detection.DetectionJob;
import detection.ImageRequest;
import models.ModelNameResolver;
import errors.DetectorException;

public abstract class SudokuBoard extends MainActivity {

    /**
     * Static and driven by static state inherited from MainActivity, so each call overwrites the
     * previous capture's flags and digits.
     */
    public static void processCapture() {
        possibleIssuesA = false;
        possibleIssuesB = false;
        captureSolvable = false;
        // All 81 cells are set to -1 before recognition, so any cell the listeners never fill
        // stays at -1.
        for (int rx = 0; rx < 9; rx++) {
            for (int cy = 0; cy < 9; cy++) {
                captureDigits[rx][cy] = -1;
            }
        }
        findingNumbers = true;
        // Waits a single 20 ms if no bitmap is ready or a crop is running; it does not retry, so a
        // bitmap that is still null makes the method return without submitting anything.
        if (croppedGridBitmap == null || cropInProgress) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
        // croppedGridBitmap is read once into a local, so the null check and all later uses see
        // the same bitmap even if the field changes.
        Bitmap bitmap = croppedGridBitmap;
        if (bitmap == null) {
            return;
        }
        // The time measured from here covers frame wrapping and detector acquisition and is
        // reported as the image construction latency.
        long start = SystemClock.elapsedRealtime();
        BitmapFrame image = new BitmapFrame(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int byteCount = bitmap.getAllocationByteCount();
        ImageDetector detector;
        synchronized (DetectorProvider.class) {
            byte flags = (byte) (1 | 2);
            if (flags != 3) {
                StringBuilder missing = new StringBuilder();
                if ((flags & 1) == 0) {
                    missing.append(" enableFirelog");
                }
                if ((flags & 2) == 0) {
                    missing.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            ImageOptions options = new ImageOptions();
            synchronized (DetectorProvider.class) {
                // The provider instance is created once under the class lock and reused by every
                // later call.
                if (DetectorProvider.instance == null) {
                    DetectorProvider.instance = new ComponentFactory(1);
                }
                detector = (ImageDetector) DetectorProvider.instance.create(options);
            }
        }
        long latency = SystemClock.elapsedRealtime() - start;
        LatencyEvent event = LatencyEvent.INPUT_IMAGE_CONSTRUCTION;
        long now = SystemClock.elapsedRealtime();
        HashMap latencyLog = detector.latencyLog;
        // Report image construction at most once every 30 seconds
        if (latencyLog.get(event) == null || now - ((Long) latencyLog.get(event)).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
            latencyLog.put(event, Long.valueOf(now));
            MetadataBuilder metadata = new MetadataBuilder();
            metadata.imageFormat = ImageFormat.BITMAP;
            metadata.imageSourceType = ImageSourceType.BITMAP;
            // Masking clears only the sign bit, so non-negative values pass unchanged; for
            // example, a 1000x800 bitmap keeps width 1000 and height 800.
            metadata.allocationBytes = byteCount & Integer.MAX_VALUE;
            metadata.height = height & Integer.MAX_VALUE;
            metadata.width = width & Integer.MAX_VALUE;
            metadata.latencyMillis = latency & Long.MAX_VALUE;
            metadata.rotation = 0;
            ImageDescriptor descriptor = new ImageDescriptor(metadata);
            hr logEntry = new hr(6);
            logEntry.k = descriptor;
            ImageRequest request = new ImageRequest(logEntry);
            Task modelNameTask = detector.task;
            // Uses the detector task's value when present; otherwise it resolves a name from
            // detector.modelName through the fallback resolver.
            String modelName = modelNameTask.isPresent() ? (String) modelNameTask.get() : ModelNameResolver.fallback.resolve(detector.modelName);
            DetectorWorker.INSTANCE.execute(new DetectionJob(detector, request, modelName));
        }
        MobileVisionBase mobileVisionBase = mlkitTextRecognizer;
        Task task;
        // Locking the recognizer keeps the closed check and the submission together relative to
        // other code that locks the same object.
        synchronized (mobileVisionBase) {
            if (mobileVisionBase.h.get()) {
                task = TaskUtils.forException(new DetectorException(14, "This detector is already closed!"));
            } else if (image.width >= 32 && image.height >= 32) {
                task = mobileVisionBase.i.a(mobileVisionBase.k, new FrameTask(0, mobileVisionBase, image), mobileVisionBase.j.i);
            } else {
                task = TaskUtils.forException(new DetectorException(3, "InputImage width and height should be at least 32!"));
            }
        }
        DigitGridBuilder resultListener = new DigitGridBuilder(5);
        MainExecutor mainExecutor = TaskExecutors.MAIN;
        // Both listeners run on the main executor, so they can update the shared capture state
        // from the main thread.
        task.addSuccessListener(mainExecutor, resultListener);
        task.addFailureListener(mainExecutor, new ResultHandler(5));
    }

}
