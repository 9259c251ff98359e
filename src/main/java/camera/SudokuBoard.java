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

    public static void drawStatus(int t) {
        // Status 5 is the capture screen. Every other value shows the captured-state messages,
        // checked in priority order.
        if (t == 5) {
            canvas.drawText("Capture Sudoku", titleX, titleY, titlePaint);
            canvas.drawText("Align grid and press button", messageX, messageY, messagePaint);
            return;
        }
        canvas.drawText("Sudoku Captured", titleX, titleY, titlePaint);
        if (!sudokuCaptured) {
            canvas.drawText(captureMessage, messageX, messageY, messagePaint);
            return;
        }
        if (!digitsRecognized) {
            if (possibleIssuesA) {
                canvas.drawText("Check Grid Carefully, Possible solving issues.", messageX, messageY, messagePaint);
                return;
            } else if (possibleIssuesB) {
                canvas.drawText("Check Grid Carefully, Possible solving issues.", messageX, messageY, messagePaint);
                return;
            } else if (solvable) {
                canvas.drawText("Solvable, Select an Option Below", messageX, messageY, messagePaint);
                return;
            } else if (findingNumbers) {
                canvas.drawText("Finding Numbers ....", messageX, messageY, messagePaint);
                return;
            }
            canvas.drawText("Check Grid and select an Option Below", messageX, messageY, messagePaint);
            return;
        }
        if (findingNumbers) {
            canvas.drawText("Identifying Digits ....", messageX, messageY, messagePaint);
        } else {
            canvas.drawText("Check Grid and select an Option Below", messageX, messageY, messagePaint);
        }
    }

    public static void undo() {
        if (undoDepth > 0) {
            // undoHead is the next free slot in a 100-slot ring, so the newest snapshot sits at
            // undoHead - 1 and the one to restore at undoHead - 2. Both wrap: with undoHead 0, the
            // restore slot is 98 and the source slot is 99.
            int restoreIndex = (undoHead - 2) < 0 ? (undoHead + 100) - 2 : undoHead - 2;
            int sourceIndex = (undoHead - 1) < 0 ? (undoHead + 100) - 1 : undoHead - 1;
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    int freqCount = undoBoards[row][col][restoreIndex];

                    // Digits
                    int digit0 = freqCount & 0xF;
                    // Bits 0-19 hold five 4-bit digit values; the nibble value 15 marks an empty
                    // cell and becomes -1. For example, 0xFFFF2 gives digit0 = 2 and -1 for the
                    // other four.
                    int digit1 = (freqCount & 0xF0) >> 4;
                    int digit2 = (freqCount & 0xF00) >> 8;
                    int digit3 = (freqCount & 0xF000) >> 12;
                    int digit4 = (freqCount & 0xF0000) >> 16;
                    gridDigits0[row][col] = (digit0 == 15) ? -1 : digit0;
                    gridDigits1[row][col] = (digit1 == 15) ? -1 : digit1;
                    gridDigits2[row][col] = (digit2 == 15) ? -1 : digit2;
                    gridDigits3[row][col] = (digit3 == 15) ? -1 : digit3;
                    gridDigits4[row][col] = (digit4 == 15) ? -1 : digit4;

                    // Pencil Marks
                    int pencilMarks = (freqCount & 0x1FF00000) >> 20;
                    boolean[] fg = noteMarks[row][col];
                    fg[0] = (pencilMarks & 0x1) > 0;
                    fg[1] = (pencilMarks & 0x2) > 0;
                    fg[2] = (pencilMarks & 0x4) > 0;
                    fg[3] = (pencilMarks & 0x8) > 0;
                    fg[4] = (pencilMarks & 0x10) > 0;
                    fg[5] = (pencilMarks & 0x20) > 0;
                    fg[6] = (pencilMarks & 0x40) > 0;
                    fg[7] = (pencilMarks & 0x80) > 0;
                    fg[8] = (pencilMarks & 0x100) > 0;

                    // Second packed word: four 4-bit values above a 9-bit mask
                    int fc = freqCountsOriginal[row][col][restoreIndex];
                    // Bits 9 and up hold the four nibbles; bits 0-8 are the possible-digit mask
                    // read below.
                    int cnt4 = fc >> 9;
                    txdNoteMarks[row][col][0] = cnt4 & 0xF;
                    txdNoteMarks[row][col][1] = (cnt4 & 0xF0) >> 4;
                    txdNoteMarks[row][col][2] = (cnt4 & 0xF00) >> 8;
                    txdNoteMarks[row][col][3] = (cnt4 & 0xF000) >> 12;
                    possibleDigits[row][col] = fc & 0x1FF;

                    // Third packed word: nine 3-bit values
                    int pdm = possibleDigitMixups[row][col][restoreIndex];
                    for (int j = 0; j < 9; j++) {
                        // Each value is 0-7, so nine of them use the low 27 bits.
                        gridDigits[row][col][j] = pdm & 0x7;
                        pdm >>= 3;
                    }
                }
            }
            undoDepth--;
            // Moving the head back one drops the newest snapshot, so the restored slot becomes the
            // latest and a second undo goes one step further back.
            undoHead = sourceIndex;
            // Runs only after every cell is restored, so it never sees a half-restored board.
            loadCurrentAndValidate();
        }
    }

    public static void processCapture() {
        possibleIssuesA = false;
        possibleIssuesB = false;
        solvable = false;
        for (int rx = 0; rx < 9; rx++) {
            for (int cy = 0; cy < 9; cy++) {
                gridDigits5[rx][cy] = -1;
            }
        }
        findingNumbers = true;
        // Waits once for 20 ms for a bitmap that is missing or busy; there is no retry loop.
        if (sourceBitmap == null || bitmapBusy) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e0) {
            }
        }
        // sourceBitmap is read once into a local, so the null check and all later uses see the
        // same bitmap even if the field changes.
        Bitmap bitmap = sourceBitmap;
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

    public static void drawDigits(int digitsToDraw, float left, float top, float size) {
        int[][] digits;
        float cellWidth = size / 9.0F;
        // Text is drawn at cell centres. With size 900, cellWidth is 100 and the first centre is
        // left + 50.
        float centerOffset = 0.5F * cellWidth;
        float cellX = left + centerOffset;
        float cellY = top + centerOffset;
        // Values other than 2-6 draw nothing.
        switch (digitsToDraw) {
            case 2:
                digits = gridDigits5;
                // Moves the baseline down by about a third of the text size, so the glyphs sit
                // near the vertical middle of each cell.
                cellY += (textSize5 * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        // Grids are indexed [column][row]: j moves along x. Stored digits are
                        // 0-based and drawn as d + 1; negative values are empty cells.
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, digitPaint5);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 3:
                digits = gridDigits6;
                cellY += (textSize6 * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? digitColorDark6 : digitColor6);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 4:
                digits = gridDigits7;
                cellY += (textSize7 * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? digitColorDark7 : digitColor7);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 5:
                digits = gridDigits8;
                cellY += (textSize8 * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? digitColorDark8 : digitColor8);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 6:
                digits = gridDigits0;
                cellY += (textSize0 * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, digitPaint0);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
        }
    }

    public static void drawGridLines(float left, float top, float right, float bottom) {
        // One step is used for both axes, so the grid is assumed square.
        float s = (right - left) / 9.0F;
        float x = left;
        float y = top;
        int i = 0;
        while (i < 9) {
            // Only thin lines are drawn here: indices 1, 2, 4, 5, 7 and 8. Box boundaries get
            // thicker lines below, and the outer edge is the border rectangle.
            if (i % 3 != 0) {
                canvas.drawLine(x, top, x, bottom, darkMode ? gridLineDark : gridLine);
                canvas.drawLine(left, y, right, y, darkMode ? gridLineDark : gridLine);
            }
            i++;
            x += s;
            y += s;
        }
        // After the loop, x and y are 9 steps past the start. The box lines therefore go at 6
        // steps and then at 3 steps.
        float tcx = x - 3 * s;
        float tcy = y - 3 * s;
        i = 1;
        while (i < 3) {
            canvas.drawLine(tcx, top, tcx, bottom, darkMode ? boxLineDark : boxLine);
            canvas.drawLine(left, tcy, right, tcy, darkMode ? boxLineDark : boxLine);
            i++;
            tcx -= 3 * s;
            tcy -= 3 * s;
        }
        // The border rectangle is one pixel larger on every side, so it encloses the grid edge.
        canvas.drawRect(left - 1, top - 1, right + 1, bottom + 1, darkMode ? borderDark : border);
    }
}
