/*
 * Taps toolbar icons, grid cells and keypad keys by screen position and checks the state and the
 * edit grid's checks. tapCell() and tapKey() turn a cell or key index into coordinates from
 * MainActivity's static layout fields. The first test walks the icons, including the camera icon
 * without a camera; the second enters a duplicate digit and clears it again.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class EditTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause();
    }

    private void tapCell(int column, int row) {
        // The grid is taken as square: its width split into 9 cells, with the same size used
        // downward from editTop.
        float cell = (MainActivity.editRight - MainActivity.editLeft) / 9f;
        Start.tap(activity, MainActivity.editLeft + cell * (column + .5f), MainActivity.editTop + cell * (row + .5f));
    }

    private void tapKey(int key) {
        // Keys 0 to 8 form the first row and keys from 9 up the second, so key 4 lands at
        // keypadLeft + 4.5 keySize, keypadTop + 0.5 keySize, and key 9 at keypadLeft + 0.5 keySize
        // on the second row.
        float y = MainActivity.keypadTop + (key < 9 ? .5f : 1.5f) * MainActivity.keySize;
        float x = MainActivity.keypadLeft + (key < 9 ? key + .5f : key - 8.5f) * MainActivity.keySize;
        Start.tap(activity, x, y);
    }

    @Test
    public void toolbarIconsSwitchStatesButTheCameraNeedsACamera() {
        for (int state : new int[] {3, 4, 5, 6, 1}) {
            Start.tapIcon(activity, state);
            assertEquals(state, MainActivity.appState);
        }
        // With no camera, icon 2 leaves the app in state 1.
        activity.cameraAvailable = false;
        Start.tapIcon(activity, 2);
        assertEquals(1, MainActivity.appState);
        // Icon 0 raises the menu instead of changing state.
        Start.tapIcon(activity, 0);
        assertTrue(activity.menuPressed);
    }

    @Test
    public void enteringADuplicateShowsItsMessageAndClearingItTakesItAway() {
        Start.tapIcon(activity, 3);
        // Digits are stored from 0, so key 4 stores 4 and the message below names it as 5.
        tapKey(4);
        tapCell(2, 2);
        assertEquals(4, MainActivity.editDigits[2][2]);
        assertTrue(MainActivity.editGridValid);
        // The same digit again in column 2 makes the grid invalid.
        tapCell(2, 6);
        assertFalse(MainActivity.editGridValid);
        assertEquals("Too many 5's in 3rd column!", MainActivity.editMessage);
        assertFalse(MainActivity.editMessageHidden);
        // Key 9, the first key of the second row, clears a cell to -1.
        tapKey(9);
        tapCell(2, 6);
        assertEquals(-1, MainActivity.editDigits[2][6]);
        assertTrue(MainActivity.editGridValid);
        assertTrue(MainActivity.editMessageHidden);
        assertFalse(MainActivity.editGridComplete);
    }
}
