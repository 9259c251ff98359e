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
import signals.CancelSignal;

public abstract class SudokuBoard extends MainActivity {

    public static void processCapture() {
        possibleIssuesA = false;
        possibleIssuesB = false;
        captureSolvable = false;
        for (int rx = 0; rx < 9; rx++) {
            for (int cy = 0; cy < 9; cy++) {
                gridDigits5[rx][cy] = -1;
            }
        }
        findingNumbers = true;
        // Waits once for 20 ms for a bitmap that is missing or busy; there is no retry loop.
        if (croppedGridBitmap == null || cropInProgress) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e0) {
            }
        }
        // croppedGridBitmap is read once into a local, so the null check and all later uses see
        // the same bitmap even if the field changes.
        Bitmap bitmap = croppedGridBitmap;
        if (bitmap == null) {
            return;
        }
        long ls = SystemClock.elapsedRealtime();
        BitmapFrame imgpr = new BitmapFrame(bitmap);
        int frm = bitmap.getHeight();
        int frw = bitmap.getWidth();
        int bmp = bitmap.getAllocationByteCount();
        ImageDetector imgd;
        synchronized (DetectorProvider.class) {
            byte flags = (byte) ((byte) 1 | 2);
            if (flags != 3) {
                StringBuilder sas = new StringBuilder();
                if ((flags & 1) == 0) {
                    sas.append(" enableFirelog");
                }
                if ((flags & 2) == 0) {
                    sas.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(sas.toString()));
            }
            ImageOptions imgo = new ImageOptions();
            synchronized (DetectorProvider.class) {
                if (DetectorProvider.instance == null) {
                    DetectorProvider.instance = new ComponentFactory(1);
                }
                imgd = (ImageDetector) DetectorProvider.instance.create(imgo);
            }
        }
        long kit = SystemClock.elapsedRealtime() - ls;
        LatencyEvent le = LatencyEvent.INPUT_IMAGE_CONSTRUCTION;
        long et = SystemClock.elapsedRealtime();
        HashMap hashMap = imgd.latencyLog;
        // Report image construction at most once every 30 seconds
        if (hashMap.get(le) == null || et - ((Long) hashMap.get(le)).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
            hashMap.put(le, Long.valueOf(et));
            MetadataBuilder mdb = new MetadataBuilder();
            mdb.imageFormat = ImageFormat.BITMAP;
            mdb.imageSourceType = ImageSourceType.BITMAP;
            // Masking with MAX_VALUE clears the sign bit, so the metadata never holds a negative
            // size or latency.
            mdb.allocationBytes = bmp & Integer.MAX_VALUE;
            mdb.height = frm & Integer.MAX_VALUE;
            mdb.width = frw & Integer.MAX_VALUE;
            mdb.latencyMillis = kit & Long.MAX_VALUE;
            mdb.rotation = 0;
            ImageDescriptor pgmd = new ImageDescriptor(mdb);
            hr pjbb = new hr(6);
            pjbb.k = pgmd;
            ImageRequest pgms = new ImageRequest(pjbb);
            Task taskString = imgd.task;
            String str = taskString.isPresent() ? (String) taskString.get() : ModelNameResolver.fallback.resolve(imgd.modelName);
            DetectorWorker.INSTANCE.execute(new DetectionJob(imgd, pgms, str));
        }
        MobileVisionBase mobileVisionBase = mlkitTextRecognizer;
        Task task;
        synchronized (mobileVisionBase) {
            // A closed recognizer or an image under 32 pixels in either dimension yields an
            // already-failed task, which still reaches the failure listener below.
            if (mobileVisionBase.h.get()) {
                task = TaskUtils.forException(new DetectorException(14, "This detector is already closed!"));
            } else if (imgpr.width >= 32 && imgpr.height >= 32) {
                task = mobileVisionBase.i.a(mobileVisionBase.k, new FrameTask(0, mobileVisionBase, imgpr), (CancelSignal) mobileVisionBase.j.i);
            } else {
                task = TaskUtils.forException(new DetectorException(3, "InputImage width and height should be at least 32!"));
            }
        }
        DigitGridBuilder resultListener = new DigitGridBuilder(5);
        MainExecutor mainExecutor = TaskExecutors.MAIN;
        // Both listeners run on the main executor, so result handling happens on the UI thread.
        task.addSuccessListener(mainExecutor, resultListener);
        task.addFailureListener(mainExecutor, new ResultHandler(5));
    }

}
