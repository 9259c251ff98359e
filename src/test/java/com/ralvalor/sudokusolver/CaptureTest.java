/*
 * Drives MainActivity's capture screen end to end under Robolectric, with native graphics and
 * shadowed camera classes, so that a bitmap drawn in the test reaches the activity as camera
 * frames. aim opens the capture screen and shows it a page printed with a puzzle. shoot taps the
 * shutter and waits for digit recognition. The tests check the preview, the converted frames, the
 * recognised grid, the buttons and camera shutdown, and several read or set MainActivity statics
 * directly. The frame conversion test drives YuvFrameListener on its own through convert.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;

import app.camera.CameraDeviceCallback;
import app.camera.YuvFrameListener;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The xhdpi qualifier means density 2, so the 360 by 640 dp screen is 720 by 1280 px, the size of
 * the page aim draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostSurface.class, HostCamera.Device.class, HostCamera.Session.class, HostCamera.Reader.class,
        HostCamera.Frame.class}, qualifiers = "w360dp-h640dp-port-xhdpi")
public class CaptureTest {

    static final String PUZZLE = "..3.2.6..9..3.5..1..18.64....81.29..7.......8..67.82....26.95..8..2.3..9..5.1.3..";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // HostCamera is installed before the activity is set up, with null here; aim sets its
        // picture later.
        HostCamera.install(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Each test ends with the activity paused.
        controller.pause();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 tries 20 ms apart, about 20 seconds; each try idles the main looper so posted
        // callbacks can change the condition.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens CAPTURE and holds a page printed with the puzzle (81 cells, "." empty) under the aiming
     * grid, as ../shared/pictures/printed-puzzle.png prints its own: a 640 px grid at 40, 262 on a
     * gray table, its digits in DejaVu Sans at 48 px.
     */
    private void aim(String puzzle) throws InterruptedException {
        // Tapping icon 2 opens the capture screen, and the page is drawn only after the camera
        // reports open.
        Start.tapIcon(activity, 2);
        await(() -> activity.cameraOpened);
        Bitmap page = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(0xffd7d2c8);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Each of the nine cells is 640 / 9, about 71.1 px, on a grid whose corner sits at 40, 262
        // on the 720 by 1280 page.
        float cell = 640 / 9f, left = 40, top = 262;
        ink.setColor(0xfffafaf5);
        canvas.drawRect(left, top, left + 9 * cell, top + 9 * cell, ink);
        ink.setColor(0xff111111);
        for (int i = 0; i <= 9; i++) {
            // Every third line, the box borders, is 5 px wide and the others 2 px.
            ink.setStrokeWidth(i % 3 == 0 ? 5 : 2);
            canvas.drawLine(left + i * cell, top, left + i * cell, top + 9 * cell, ink);
            canvas.drawLine(left, top + i * cell, left + 9 * cell, top + i * cell, ink);
        }
        ink.setTextSize(48);
        ink.setTextAlign(Paint.Align.CENTER);
        ink.setTypeface(Typeface.createFromFile("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
        for (int i = 0; i < 81; i++)
            if (puzzle.charAt(i) != '.')
                canvas.drawText(puzzle.substring(i, i + 1), left + (i % 9 + .5f) * cell, top + (i / 9 + .745f) * cell, ink);
        HostCamera.picture = page;
        // Resetting the flag before each of two waits means the second cropped grid comes from a
        // frame taken after the picture was set.
        for (int frames = 0; frames < 2; frames++) {
            MainActivity.croppedGridReady = false;
            await(() -> MainActivity.croppedGridReady);
        }
    }

    private void shoot() throws InterruptedException {
        // The shutter is a square 1.2 toolbar heights wide with its corner at shutterX, shutterY,
        // so the tap lands on its centre.
        float side = MainActivity.toolbarHeight * 1.2f;
        Start.tap(activity, activity.shutterX + side / 2, activity.shutterY + side / 2);
        // The tap must move the capture stage to 6 at once; recognition then runs until
        // findingNumbers clears.
        assertEquals(6, MainActivity.captureStage);
        await(() -> !MainActivity.findingNumbers);
    }

    static String text(int[][] grid) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 81; i++)
            text.append(grid[i % 9][i / 9] < 0 ? "." : grid[i % 9][i / 9] + 1);
        return text.toString();
    }

    /** What YuvFrameListener makes of a w x h frame of the picture, mirrored or not. */
    private int[] convert(Bitmap picture, int w, int h, boolean mirror) {
        HostCamera.picture = picture;
        ImageReader reader = ImageReader.newInstance(w, h, ImageFormat.YUV_420_888, 2);
        Surface surface = reader.getSurface();
        // Locking and posting the surface's canvas queues one frame in the reader for the listener
        // to take.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        // pixels is the activity's own array and is returned as is, so it is zeroed first and
        // reflects only this conversion.
        Arrays.fill(activity.pixels, 0);
        activity.mirror = mirror;
        activity.frameProcessing = false;
        new YuvFrameListener(activity).onImageAvailable(reader);
        return activity.pixels;
    }

    @Test
    public void thePreviewShowsThePageAndItsFramesAreConvertedUprightAndCut() throws Exception {
        aim(PUZZLE);
        float cell = MainActivity.gridBlockSize / 3;
        // Column 8.5, row 0.5 in cells is the middle of the top right cell, which PUZZLE leaves
        // empty, so the preview must show the bright paper there.
        int shown = Start.frame().getPixel((int) (MainActivity.gridLeft + 8.5f * cell), (int) (MainActivity.gridTop + cell / 2));
        assertTrue(Color.red(shown) > 220 && Color.blue(shown) > 220);
        Bitmap frame = activity.frameBitmap;
        float w = frame.getWidth(), x = MainActivity.gridColumnX[3] * w;
        float y = (MainActivity.gridRowY[0] + MainActivity.gridCellHeight / 2) * frame.getHeight();
        // gridColumnX and gridRowY are fractions of the frame; x is the fourth vertical line, and
        // 5.5 cell widths to its right is the middle of the empty top right cell.
        int line = frame.getPixel((int) x, (int) y), empty = frame.getPixel((int) (x + 5.5f * MainActivity.gridCellWidth * w), (int) y);
        assertTrue(Color.red(line) < 90 && Color.blue(line) < 90);
        assertTrue(Color.red(empty) > 220 && Color.green(empty) > 220 && Color.blue(empty) > 220);
        // The cropped grid must be 28/3, about 9.3, frame cell widths wide, within 3 px.
        assertEquals(MainActivity.gridCellWidth * w * 28 / 3, MainActivity.croppedGridBitmap.getWidth(), 3);
    }

    @Test
    public void theShutterRecognisesTheDigitsIntoTheCapturedGrid() throws Exception {
        // Every row of this puzzle has several digits side by side, and each must be read into its
        // own cell.
        String runs = "634.29.5..586....91..7..634.75.6341.4129.......34..9....1297.865.634.297.9758....";
        aim(runs);
        shoot();
        assertEquals(runs, text(MainActivity.captureDigits));
        assertTrue(MainActivity.captureSolvable);
    }

    @Test
    public void aDigitTwiceInARowGivesTheInvalidStateWithoutSolveAndPlay() throws Exception {
        // The new first row "..3.2.6.3" puts a 3 in both column 2 and column 8.
        String twice = "..3.2.6.3" + PUZZLE.substring(9);
        aim(twice);
        shoot();
        assertEquals(twice, text(MainActivity.captureDigits));
        assertFalse(MainActivity.captureSolvable);
        // Tapping Play and then Solve must leave appState at 2.
        Start.tap(activity, MainActivity.playButtonX + 10, MainActivity.playButtonY + 10);
        Start.tap(activity, MainActivity.solveButtonX + 10, MainActivity.solveButtonY + 10);
        assertEquals(2, MainActivity.appState);
    }

    @Test
    public void editOpensTheCapturedGridInEditAndTheCameraCloses() throws Exception {
        aim(PUZZLE);
        // The digits and stage 6 are set directly, so this test needs no recognition pass.
        for (int i = 0; i < 81; i++)
            MainActivity.captureDigits[i % 9][i / 9] = PUZZLE.charAt(i) == '.' ? -1 : PUZZLE.charAt(i) - '1';
        MainActivity.captureStage = 6;
        Start.tap(activity, MainActivity.editButtonX + 10, MainActivity.editButtonY + 10);
        assertEquals(3, MainActivity.appState);
        assertEquals(PUZZLE, text(MainActivity.editDigits));
        assertTrue(MainActivity.editGridComplete);
        // The test waits until the device is released and the opened flag is cleared.
        await(() -> activity.cameraDevice == null && !activity.cameraOpened);
    }

    @Test
    public void theTorchSwitchesAndStartOverAimsAgain() throws Exception {
        aim(PUZZLE);
        Start.tap(activity, activity.torchX + 10, activity.torchY + 10);
        assertTrue(activity.torchOn);
        // The torch setting shows up as the flash mode in the activity's capture request builder.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) activity.captureRequestBuilder.get(CaptureRequest.FLASH_MODE));
        // Stage 6 and a locked grid are set directly; start over must return to stage 5 and
        // release the lock.
        MainActivity.captureStage = 6;
        MainActivity.gridCaptureLocked = true;
        Start.tap(activity, MainActivity.startOverButtonX + 10, MainActivity.startOverButtonY + 10);
        assertEquals(5, MainActivity.captureStage);
        assertFalse(MainActivity.gridCaptureLocked);
    }

    @Test
    public void framesConvertWithTheLumaChromaMirrorAndCropSlipsMended() {
        MainActivity.portrait = false;
        Bitmap gray = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(130, 130, 130));
        // Gray 130 is Y, U and V 128: offsets of 255 and 127 gave 128, 130, 127
        assertEquals(Color.rgb(130, 130, 130), convert(gray, 4, 2, false)[0]);
        // The sensor turns the picture's top half into the frame's left half; mirrored it is right
        Bitmap halves = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        // A default Paint fills black, so the picture's top half is black on white.
        new Canvas(halves).drawRect(0, 0, 2, 2, new Paint());
        int[] mirrored = convert(halves, 4, 2, true);
        // In the mirrored 4 x 2 frame, pixels 0 and 1 of the top row are white and pixel 3 is
        // black.
        assertTrue(Color.red(mirrored[0]) > 200 && Color.red(mirrored[1]) > 200 && Color.red(mirrored[3]) < 50);
        // A view three quarters of the screen high takes 6 of a 4 x 8 frame's 8 rows
        activity.viewHeight = MainActivity.screenHeight * .75f;
        convert(gray, 4, 8, false);
        assertEquals(6, MainActivity.cropHeight);
    }

    @Test
    public void aCameraErrorOrDisconnectBeforeItOpensClosesTheDevice() throws Exception {
        for (int kind = 0; kind < 2; kind++) {
            CameraDevice[] opened = new CameraDevice[1];
            // The camera is opened through the CameraManager and not the activity, so
            // activity.cameraDevice stays null and the callback gets a device the activity never
            // took.
            activity.getSystemService(CameraManager.class).openCamera("0", new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    opened[0] = device;
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                }

                @Override
                public void onError(CameraDevice device, int error) {
                }
            }, null);
            await(() -> opened[0] != null);
            assertNull(activity.cameraDevice);
            CameraDeviceCallback callback = new CameraDeviceCallback(activity);
            if (kind == 0)
                callback.onError(opened[0], CameraDevice.StateCallback.ERROR_CAMERA_DEVICE);
            else
                callback.onDisconnected(opened[0]);
            // createCaptureRequest throwing IllegalStateException shows that the callback closed
            // the device after both the error and the disconnect.
            assertThrows(IllegalStateException.class, () -> opened[0].createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
        }
    }
}
