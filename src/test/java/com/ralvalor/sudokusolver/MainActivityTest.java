/*
 * Checks that the activity starts in state 1 and that its render loop has already drawn the
 * toolbar by the time a frame is read. The toolbar is tested by pixel colours, and the bottom-left
 * corner is expected to be black. Pausing must then leave the board view's render thread stopped.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class MainActivityTest {

    @Test
    public void startsOnInfoAndTheRenderLoopDrawsTheToolbar() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MainActivity.appState);
        Bitmap frame = Start.frame();
        // The screen width is split into seven equal toolbar slots. For example, a width of 720
        // gives slots of about 102.9 pixels, so slot * 1.5 is the middle of the second slot.
        float slot = MainActivity.screenWidth / 7f;
        int toolbarY = (int) (MainActivity.toolbarTop + 2);
        assertEquals(Color.rgb(45, 45, 45), frame.getPixel((int) slot, toolbarY));
        int infoCentre = frame.getPixel((int) (slot * 1.5f), (int) (MainActivity.toolbarTop + MainActivity.toolbarHeight / 2));
        assertNotEquals(Color.rgb(45, 45, 45), infoCentre);
        assertEquals(Color.BLACK, frame.getPixel(10, (int) MainActivity.screenHeight - 10));
        controller.pause();
        // This is read right after pause returns, so the render thread must already have ended by
        // then.
        assertEquals(false, controller.get().boardView.thread.isAlive());
    }
}
