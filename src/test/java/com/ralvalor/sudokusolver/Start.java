package com.ralvalor.sudokusolver;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity under Robolectric, lets the render loop draw, and writes what the
 * screen shows to target/screen-0.png. -Dtaps="x,y;x,y;..." sends each tap (screen pixels) through
 * the activity's touch dispatch and writes target/screen-N.png after the N-th.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        save(0);
        String taps = System.getProperty("taps", "").trim();
        int n = 0;
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
            String[] xy = tap.split(",");
            tap(activity, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            save(++n);
        }
        controller.pause().stop().destroy();
    }

    /** Sends a press and a release at (x, y) through the activity's touch dispatch. */
    static void tap(MainActivity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for frames to be drawn after the last change and returns the newest one. */
    static Bitmap frame() throws InterruptedException {
        Thread.sleep(600);
        return HostSurface.frame();
    }

    private static void save(int n) throws Exception {
        Bitmap frame = frame();
        File file = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
