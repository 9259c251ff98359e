/*
 * Tests of the solve screen: a puzzle typed into the edit grid is handed to the solve screen,
 * solved, copied to the clipboard, stepped through with the buttons and slider, and cancelled. A
 * fresh MainActivity is built before each test and paused after it. The static helpers enter and
 * waitForSolve are also used by SettingsTest. Positions come from MainActivity's layout statics,
 * and Start sends the taps.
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
public class SolveScreenTest {

    /** A puzzle that needs more than singles. */
    static final String PUZZLE = ".9..3..843.....6....21...7.....4.5..1....7....8.5..94..65....18.3.7....5.....5.6.";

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

    /** Types the puzzle into the EDIT grid and checks it, as the keys would. */
    static void enter(String puzzle) {
        // Index i maps to column i % 9 and row i / 9. '.' becomes -1 and '1'..'9' become 0..8. For
        // example, i=10 is column 1, row 1.
        for (int i = 0; i < 81; i++)
            MainActivity.editDigits[i % 9][i / 9] = puzzle.charAt(i) == '.' ? -1 : puzzle.charAt(i) - '1';
        // The checks afterwards depend on this call setting editGridComplete for a full, valid
        // grid.
        MainActivity.checkEditGrid();
    }

    /**
     * Taps the middle of a rectangle given by its top-left corner and size.
     */
    private void tapCentre(float x, float y, float width, float height) {
        Start.tap(activity, x + width / 2, y + height / 2);
    }

    static void waitForSolve() throws InterruptedException {
        // Polls every 50 ms, at most 200 times (about 10 s), while a solve is requested or
        // running. On a timeout it returns without failing and leaves the caller's assertions to
        // catch it.
        for (int i = 0; i < 200 && (MainActivity.solveRequested || MainActivity.solving); i++)
            Thread.sleep(50);
    }

    @Test
    public void editHandsThePuzzleToSolveWhoseButtonsStepThroughTheSolve() throws Exception {
        Start.tapIcon(activity, 3);
        enter(PUZZLE);
        assertTrue(MainActivity.editGridComplete);
        tapCentre(MainActivity.editSolveButtonX, MainActivity.editSolveButtonY, MainActivity.editSolveButtonWidth,
                MainActivity.menuBarHeight);
        // Handing the puzzle over switches to appState 4. rowValues then holds the puzzle: its top
        // row has '9' in column 1, which is stored as 8.
        assertEquals(4, MainActivity.appState);
        assertEquals(8, MainActivity.rowValues[1][0]);
        tapCentre(MainActivity.solveButtonX, MainActivity.solveButtonY, MainActivity.solveButtonWidth,
                MainActivity.solveButtonHeight);
        waitForSolve();
        assertTrue(MainActivity.puzzleSolved);
        assertTrue(MainActivity.stepCount > 10);
        // The message argument prints the whole steps text if the check fails.
        assertTrue(MainActivity.stepsSecond, MainActivity.stepsSecond.contains("Naked Pair"));
        // Menu item 2 copies the steps, and the clipboard check below shows the text includes the
        // technique names.
        new app.camera.MenuClickListener(activity, 2).onClick(null);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(
                android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Naked Pair"));

        float size = MainActivity.buttonSize;
        tapCentre(MainActivity.skipButtonX, MainActivity.buttonRowTop, size, size);
        // Skip goes from step 0 to step 1, and last goes to the final step, stepCount - 1.
        assertEquals(1, MainActivity.currentStep);
        tapCentre(MainActivity.lastButtonX, MainActivity.buttonRowTop, size, size);
        assertEquals(MainActivity.stepCount - 1, MainActivity.currentStep);
        // Clearing the flag first shows that pressing last while already on the last step does not
        // set it again.
        MainActivity.lastButtonPressed = false;
        tapCentre(MainActivity.lastButtonX, MainActivity.buttonRowTop, size, size);
        assertFalse(MainActivity.lastButtonPressed);
        // A tap at the slider's left end goes back to step 0. From there, next starts playback.
        Start.tap(activity, MainActivity.sliderLeft + 1, MainActivity.sliderY);
        assertEquals(0, MainActivity.currentStep);
        tapCentre(MainActivity.nextButtonX, MainActivity.buttonRowTop, size, size);
        assertTrue(MainActivity.stepPlayback);
    }

    @Test
    public void cancelStopsARunningSolve() throws Exception {
        enter(PUZZLE);
        // Loads the puzzle without tapping through the edit screen. Forcing solving to true makes
        // the stop button act as if a solve were running, with no worker thread involved.
        activity.takePuzzle(MainActivity.editDigits, 4);
        MainActivity.solving = true;
        tapCentre(MainActivity.stopButtonX, MainActivity.stopButtonY, MainActivity.stopButtonWidth,
                MainActivity.stopButtonHeight);
        assertTrue(MainActivity.cancelRequested);
        // Resets the shared statics so later tests do not start with a solve marked as running or
        // cancelled.
        MainActivity.solving = false;
        MainActivity.cancelRequested = false;
    }
}
