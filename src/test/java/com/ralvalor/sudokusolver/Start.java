package com.ralvalor.sudokusolver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs MainActivity under Robolectric, lets the render loop draw, and writes what the
 * screen shows (the frame, with the activity's views over it) to target/screen-0.png. -Dtaps="x,y;x,y;..." sends each tap (screen pixels) through
 * the activity's touch dispatch, or to the dialog on top while one shows (a tap beside it cancels
 * it), and writes target/screen-N.png after the N-th; the dialog on top is drawn over the screen.
 * With -Dpicture=file the host has a camera that looks at that picture (HostCamera).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostSurface.class, HostCamera.Device.class, HostCamera.Session.class, HostCamera.Reader.class,
        HostCamera.Frame.class},
        qualifiers = "w360dp-h640dp-port-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String picture = System.getProperty("picture", "").trim();
        if (!picture.isEmpty()) {
            try (FileInputStream in = new FileInputStream(picture)) {
                HostCamera.install(BitmapFactory.decodeStream(in));
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        save(activity, 0);
        String taps = System.getProperty("taps", "").trim();
        int n = 0;
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0].trim()), y = Float.parseFloat(xy[1].trim());
            Dialog dialog = topDialog();
            if (dialog == null) {
                tap(activity, x, y);
            } else if (dialogBounds(dialog).contains((int) x, (int) y)) {
                Rect at = dialogBounds(dialog);
                tap(dialog.getWindow().getDecorView(), x - at.left, y - at.top);
            } else {
                dialog.cancel();
            }
            save(activity, ++n);
        }
        controller.pause().stop().destroy();
    }

    /** Sends a press and a release at (x, y) through the activity's touch dispatch. */
    static void tap(MainActivity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps toolbar slot 0 (the menu) to 6 (PLAY). */
    static void tapIcon(MainActivity activity, int slot) {
        tap(activity, MainActivity.screenWidth / 7f * (slot + .5f), MainActivity.toolbarTop + 10);
    }

    /** The same for a dialog's window, at (x, y) inside it. */
    private static void tap(View window, float x, float y) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The dialog shown last that is still showing: it is on top, and takes the taps. */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return shown.get(i);
        return null;
    }

    /** Where a dialog sits on the screen: laid out at 90% of the width, centred. */
    private static Rect dialogBounds(Dialog dialog) {
        View window = dialog.getWindow().getDecorView();
        int width = HostSurface.width * 9 / 10;
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HostSurface.height * 9 / 10, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, width, window.getMeasuredHeight());
        int left = (HostSurface.width - width) / 2, top = (HostSurface.height - window.getMeasuredHeight()) / 2;
        return new Rect(left, top, left + width, top + window.getMeasuredHeight());
    }

    /**
     * Waits for a running recognition to end and for frames to be drawn after the last change,
     * running what is posted to the main thread meanwhile, and returns the newest one.
     */
    static Bitmap frame() throws InterruptedException {
        for (long t = 0, all = 0; t < 600 && all < 30000; t += 20, all += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (MainActivity.findingNumbers)
                t = 0;
        }
        return HostSurface.frame();
    }

    /**
     * Lets the main looper run a second of the app's clock (dialogs, consent, the banner), then
     * writes the newest frame with the activity's own views (the banner, the help page) drawn
     * over it.
     */
    private static void save(MainActivity activity, int n) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap frame = frame().copy(Bitmap.Config.ARGB_8888, true);
        int[] at = new int[2];
        MainActivity.rootLayout.getLocationOnScreen(at);
        Canvas canvas = new Canvas(frame);
        canvas.translate(at[0], at[1]);
        MainActivity.rootLayout.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            Rect bounds = dialogBounds(dialog);
            canvas = new Canvas(frame);
            canvas.drawColor(0x80000000);
            canvas.translate(bounds.left, bounds.top);
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File file = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
