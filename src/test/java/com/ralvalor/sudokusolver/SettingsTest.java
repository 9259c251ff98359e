/*
 * Tests of the settings dialog and of what the activity restores after a restart, on Robolectric
 * with the HostSurface shadow and a fixed 360x640dp portrait screen. Each test builds
 * MainActivity, drives it with Start's tap helpers and the dialogs it shows, and then checks
 * MainActivity's static fields. The restart tests destroy the activity, overwrite the statics, and
 * build a new one, so the assertions can only pass if the values are reloaded. The last test calls
 * GridPersistence.saveState and loadState directly. The statics are shared by every test, so each
 * test sets whatever it depends on.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class SettingsTest {

    /**
     * Opens the menu with toolbar slot 0 and clicks its eighth item (position 7), which these
     * tests treat as the settings entry. Idling the main looper lets the new dialog show before it
     * is fetched as the latest one.
     */
    static AlertDialog openSettings(MainActivity activity) {
        Start.tapIcon(activity, 0);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // getChildAt returns null unless the list has laid out at least eight rows, so this
        // depends on the menu's item count.
        list.performItemClick(list.getChildAt(7), 7, 7);
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs whatever the button posted to the main thread, so the caller's
     * assertions see its effect.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsTakeEffectAndSurviveARestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AlertDialog dialog = openSettings(activity);
        ((CheckBox) dialog.findViewById(R.id.sound_box)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.keep_screen_on_box)).setChecked(false);
        // The flag changes while the dialog is still open, so each box takes effect at once and
        // does not wait for the positive button.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((CheckBox) dialog.findViewById(R.id.keep_screen_on_box)).setChecked(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ((RadioButton) dialog.findViewById(R.id.limit_high)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.difficulty_hard)).setChecked(true);
        // Only the positive button commits the radio choices: limit_high gives a limit of 5000 and
        // difficulty_hard gives difficulty 2.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(5000, MainActivity.limit);
        assertEquals(2, MainActivity.difficulty);

        // Forces appState to 3 and taps the middle of the leftmost key column, 5 pixels below the
        // keypad's top. With sound unticked, no click sound may be played.
        MainActivity.appState = 3;
        Start.tap(activity, MainActivity.keypadLeft + MainActivity.keySize / 2, MainActivity.keypadTop + 5);
        assertFalse(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.click));
        // Fully shutting the activity down is the point where the settings must already be stored
        // for the next activity to find them.
        controller.pause().stop().destroy();

        // Sets each value to the opposite of what was saved, so the checks after setup can only
        // pass through reloading.
        MainActivity.soundEnabled = true;
        MainActivity.limit = 0;
        MainActivity.difficulty = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.soundEnabled);
        assertEquals(5000, MainActivity.limit);
        assertEquals(2, MainActivity.difficulty);
        controller.pause();
    }

    @Test
    public void theEditGridAndThePuzzleSolveWasGivenComeBackAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Start.tapIcon(activity, 3);
        SolveScreenTest.enter(CaptureTest.PUZZLE);
        // Each tap lands 10 pixels inside the button's top-left corner. The first tap hands the
        // edit grid to the solve screen, and the second starts the solve.
        Start.tap(activity, MainActivity.editSolveButtonX + 10, MainActivity.editSolveButtonY + 10);
        Start.tap(activity, MainActivity.solveButtonX + 10, MainActivity.solveButtonY + 10);
        SolveScreenTest.waitForSolve();
        controller.pause().stop().destroy();

        // A new process starts with none of it in memory.
        MainActivity.workGridLoaded = false;
        MainActivity.stepCount = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // After the restart the edit digits come back, along with the completeness flag that
        // checkEditGrid sets.
        assertEquals(CaptureTest.PUZZLE, CaptureTest.text(MainActivity.editDigits));
        assertTrue(MainActivity.editGridComplete);
        assertTrue(MainActivity.workGridLoaded);
        // The solve grid holds the given puzzle again, not the solution the first activity
        // reached.
        assertEquals(CaptureTest.PUZZLE, CaptureTest.text(MainActivity.rowValues));
        Start.tapIcon(activity, 4);
        Start.tap(activity, MainActivity.solveButtonX + 10, MainActivity.solveButtonY + 10);
        SolveScreenTest.waitForSolve();
        // A new solve on the restored grid reaches the expected solution, so the reloaded grid is
        // usable and not only displayed.
        assertEquals(MenuTest.SOLUTION, CaptureTest.text(MainActivity.rowValues));
        controller.pause();
    }

    @Test
    public void resetRestoresTheDefaultsAndClearsTheBoardsWhenTicked() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A marker value in the board, used to tell whether reset cleared the boards.
        MainActivity.currentGrid[3][3] = 5;
        AlertDialog settings = openSettings(activity);
        ((CheckBox) settings.findViewById(R.id.sound_box)).setChecked(false);
        // Saving sound as off first gives reset a non-default value to restore.
        press(settings, DialogInterface.BUTTON_POSITIVE);
        assertFalse(MainActivity.soundEnabled);

        // Runs reset twice. The first pass, unticked, must keep the marker 5. The second pass,
        // ticked, must leave that cell at -1.
        for (boolean clear : new boolean[] {false, true}) {
            settings = openSettings(activity);
            settings.findViewById(R.id.reset_button).performClick();
            AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
            ((CheckBox) reset.findViewById(R.id.clear_check_box)).setChecked(clear);
            press(reset, DialogInterface.BUTTON_POSITIVE);
            assertTrue(MainActivity.soundEnabled);
            // The settings dialog that is still open shows the restored default as well, not only
            // the static field.
            assertTrue(((CheckBox) settings.findViewById(R.id.sound_box)).isChecked());
            assertEquals(clear ? -1 : 5, MainActivity.currentGrid[3][3]);
        }
        controller.pause();
    }

    @Test
    public void everyPackedGridRoundTrips() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int[][][] grids = {MainActivity.firstDigitGrid, MainActivity.secondDigitGrid, MainActivity.thirdDigitGrid,
                MainActivity.fourthDigitGrid, MainActivity.fifthDigitGrid, MainActivity.sixthDigitGrid,
                MainActivity.seventhDigitGrid, MainActivity.eighthDigitGrid};
        // Gives every cell a distinct pattern in the range -1..8. For example, g=2, c=3, r=4 gives
        // 9 % 10 - 1 = 8, and c+r+g = 9 gives -1.
        for (int g = 0; g < grids.length; g++)
            for (int c = 0; c < 9; c++)
                for (int r = 0; r < 9; r++)
                    grids[g][c][r] = (c + r + g) % 10 - 1;
        // One non-default value in each of the other per-cell arrays, checked after loading.
        MainActivity.cellDigitFlags[2][5][7] = true;
        MainActivity.cellNoteValues[4][4][3] = 9;
        MainActivity.cellDigitMask[1][8] = 300;
        MainActivity.cellDigitStates[6][0][8] = 5;
        MainActivity.cellMarked[7][7] = true;
        // This flag is set only while saving. After loading, the seventh grid (index 6) reads -1
        // in every cell instead of its pattern.
        MainActivity.skipSeventhDigitGrid = true;
        GridPersistence.saveState();
        MainActivity.skipSeventhDigitGrid = false;
        // Clearing these and overwriting every grid with 3 means the later checks can only pass
        // through loadState.
        MainActivity.cellMarked[7][7] = false;
        MainActivity.cellDigitFlags[2][5][7] = false;
        for (int[][] grid : grids)
            for (int[] column : grid)
                java.util.Arrays.fill(column, 3);
        GridPersistence.loadState();
        for (int g = 0; g < grids.length; g++)
            for (int c = 0; c < 9; c++)
                for (int r = 0; r < 9; r++)
                    assertEquals(g == 6 ? -1 : (c + r + g) % 10 - 1, grids[g][c][r]);
        assertTrue(MainActivity.cellDigitFlags[2][5][7]);
        assertEquals(9, MainActivity.cellNoteValues[4][4][3]);
        assertEquals(300, MainActivity.cellDigitMask[1][8]);
        assertEquals(5, MainActivity.cellDigitStates[6][0][8]);
        assertTrue(MainActivity.cellMarked[7][7]);
        // A neighbouring mark stays false, so loading set only the cell that was marked.
        assertFalse(MainActivity.cellMarked[7][6]);
        controller.pause();
    }
}
