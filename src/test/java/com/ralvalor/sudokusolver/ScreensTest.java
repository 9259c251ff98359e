/*
 * Checks what the render loop draws for EDIT (3), SOLVE (4), CREATE (5) and PLAY (6). It reads
 * pixels from a frame at points taken from MainActivity's layout fields, the same fields the touch
 * handling and the other tests use. frameOf builds an activity, puts static data in place, sets
 * the state, grabs a frame and pauses. Tests whose data would leak into later tests reset it
 * afterwards. The last test switches the dark theme on and off through the settings dialog and
 * checks each board's backdrop and digit contrast.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RadioButton;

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
public class ScreensTest {

    /**
     * Starts the activity, puts the data in place, switches to the state and returns the frame
     * the render loop drew.
     */
    private static Bitmap frameOf(int state, Runnable data) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The data goes in before the state changes, so the frame drawn for that state already
        // sees it.
        data.run();
        MainActivity.appState = state;
        Bitmap frame = Start.frame();
        controller.pause();
        return frame;
    }

    @Test
    public void solveDrawsTheStepBarAndTheStepButtons() throws Exception {
        Bitmap frame = frameOf(4, () -> {
            // currentStep is 0-based, so 1 is the second of the four steps.
            MainActivity.stepCount = 4;
            MainActivity.currentStep = 1;
        });
        int y = (int) MainActivity.progressBarY;
        float left = MainActivity.progressBarLeft, width = MainActivity.progressBarWidth;
        // Step 2 of 4 fills half the bar.
        assertEquals(Color.rgb(30, 100, 170), frame.getPixel((int) (left + width * .25f), y));
        assertEquals(Color.rgb(70, 70, 70), frame.getPixel((int) (left + width * .75f), y));
        // The first-step button, enabled past step 1, drawn where the touch handler tests it.
        assertEquals(Color.rgb(37, 99, 235), frame.getPixel((int) MainActivity.firstButtonX + 20,
                (int) (MainActivity.buttonRowTop + MainActivity.buttonSize) - 20));
        // stepCount is static and is set back to 0 so that later tests start with no steps.
        MainActivity.stepCount = 0;
    }

    @Test
    public void createDrawsTheBoardAndItsButtons() throws Exception {
        Bitmap frame = frameOf(5, () -> MainActivity.createdDigits[0][0] = 4);
        // The Create New Sudoku button's middle, above its label.
        assertEquals(Color.rgb(59, 130, 246), frame.getPixel((int) (MainActivity.createX + MainActivity.createWidth / 2),
                (int) MainActivity.createY + 6));
        // The 5 in the first cell, light on the dark screen, crosses the middle of the cell.
        float cell = MainActivity.gridSize / 9;
        // The test counts bright pixels (red above 200) along a line across the first cell at 45%
        // of its height. More than two means a stroke of the digit crosses that line.
        int light = 0;
        for (int x = 0; x < cell; x++)
            light += Color.red(frame.getPixel((int) (MainActivity.gridLeft + x), (int) (MainActivity.gridTop + cell * .45f))) > 200 ? 1 : 0;
        assertTrue(light > 2);
    }

    @Test
    public void playDrawsTheBoardAndThePad() throws Exception {
        Bitmap frame = frameOf(6, () -> MainActivity.historyCount = 2);
        float cell = MainActivity.gridSize / 9;
        // A point just inside the top-left of the centre cell (4,4) must show the light board
        // colour.
        assertEquals(Color.rgb(245, 245, 245), frame.getPixel((int) (MainActivity.gridLeft + cell * 4.1f),
                (int) (MainActivity.gridTop + cell * 4.1f)));
        // A number button's face, where the touch handler's number pad starts.
        float size = MainActivity.paletteCell;
        assertEquals(Color.rgb(60, 60, 60), frame.getPixel((int) (MainActivity.numPadLeft + size * .2f),
                (int) (MainActivity.paletteTop + size * .2f)));
        // The undo icon, enabled with two history entries, above its word.
        assertEquals(Color.rgb(239, 68, 68), frame.getPixel((int) (MainActivity.toolPadLeft + size / 2),
                (int) (MainActivity.paletteTop + MainActivity.iconInset + MainActivity.iconSize * .2f)));
    }

    @Test
    public void editDrawsItsGridDigitsAndKeys() throws Exception {
        Bitmap frame = frameOf(3, () -> {
            MainActivity.editDigits[0][0] = 0;
            // The grid is checked after the digit is set, so that the backdrop is the one drawn
            // for a valid grid.
            MainActivity.checkEditGrid();
        });
        // The valid grid's backdrop, a digit's dark ink in the first cell, and a key's face.
        float cell = (MainActivity.editRight - MainActivity.editLeft) / 9;
        // The point at 4.5 cells across and 4.2 down falls inside an empty cell and so shows the
        // backdrop.
        assertEquals(Color.rgb(230, 230, 230), frame.getPixel((int) (MainActivity.editLeft + cell * 4.5f),
                (int) (MainActivity.editTop + cell * 4.2f)));
        int ink = 0;
        // Dark pixels (red below 150) across the middle of the first cell are counted as the
        // digit's ink.
        for (int x = 0; x < cell; x++)
            ink += Color.red(frame.getPixel((int) (MainActivity.editLeft + x), (int) (MainActivity.editTop + cell * .5f))) < 150 ? 1 : 0;
        assertTrue(ink > 2);
        assertEquals(Color.rgb(60, 60, 60), frame.getPixel((int) (MainActivity.keypadLeft + MainActivity.keySize * .3f),
                (int) (MainActivity.keypadTop + MainActivity.keySize * .3f)));
        // The cell is emptied again because editDigits is static.
        MainActivity.editDigits[0][0] = -1;
    }

    @Test
    public void darkThemeTurnsTheEditSolveAndPlayBoardsDarkWithReadableDigitsAndOffTurnsThemBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The puzzle is entered in EDIT and then taken on to SOLVE (4) and PLAY (6), so that all
        // three boards hold it.
        SolveScreenTest.enter(CaptureTest.PUZZLE);
        activity.takePuzzle(MainActivity.editDigits, 4);
        activity.takePuzzle(MainActivity.editDigits, 6);
        for (boolean dark : new boolean[] {true, false}) {
            AlertDialog settings = SettingsTest.openSettings(activity);
            ((RadioButton) settings.findViewById(dark ? R.id.dark_on : R.id.dark_off)).setChecked(true);
            settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int state : new int[] {3, 4, 6}) {
                MainActivity.appState = state;
                Bitmap frame = Start.frame();
                float left = state == 3 ? MainActivity.editLeft : MainActivity.gridLeft;
                float top = state == 3 ? MainActivity.editTop : MainActivity.gridTop;
                // EDIT's cell size comes from its own edges, and the other two boards use
                // gridSize.
                float cell = state == 3 ? (MainActivity.editRight - left) / 9 : MainActivity.gridSize / 9;
                // The empty first cell shows the backdrop; the 3 in the third cell stands out from it.
                int backdrop = Color.red(frame.getPixel((int) (left + cell * .5f), (int) (top + cell * .5f)));
                assertEquals(state + " " + dark, dark, backdrop < 100);
                int ink = 0;
                for (int x = 0; x < cell; x++)
                    ink += Math.abs(Color.red(frame.getPixel((int) (left + 2 * cell + x), (int) (top + cell * .45f))) - backdrop) > 100 ? 1 : 0;
                assertTrue(state + " " + dark, ink > 2);
            }
        }
        controller.pause();
    }
}
