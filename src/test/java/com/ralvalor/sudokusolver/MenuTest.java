/*
 * Drives MainActivity's menu dialogs under Robolectric and checks MainActivity's static fields
 * afterwards. Each test builds a fresh activity, reaches a screen by tapping, picks a menu item
 * from the latest AlertDialog's list and idles the main looper so that posted work has run before
 * the assertions. Because the fields are static and outlive an activity, each test sets the state
 * it relies on, such as appState. The tests also use the puzzle and solution shared with
 * CaptureTest and SolveScreenTest, and cover the board dialog, loading into PLAY and the two
 * start-up dialogs.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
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
public class MenuTest {

    /** The solution of CaptureTest.PUZZLE. */
    static final String SOLUTION = "483921657967345821251876493548132976729564138136798245372689514814253769695417382";
    /**
     * Rebuilt for every test by start; stop pauses whichever controller is current at the end.
     */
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

    /** Taps the menu icon and picks the menu item at position item. */
    private void menu(int item) {
        Start.tapIcon(activity, 0);
        // The menu is the latest AlertDialog shown. Clicking its list row at position item runs
        // the same handler a user tap would.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(list.getChildAt(item), item, item);
        // Lets the work the item posted run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void copyGridPutsTheCurrentScreensGridOnTheClipboard() {
        // State 3 is EDIT, whose grid is the one copied. The stored 6 is expected to show as 7 in
        // the text, because digits are kept 0-based.
        MainActivity.appState = 3;
        MainActivity.editDigits[4][0] = 6;
        menu(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.startsWith("\n |___|_7_|___|\n |___|"));
    }

    @Test
    public void solvingMethodsMoveUpDownSwitchOffAndReset() {
        // Item 2 opens the solving-methods dialog with its move, remove and reset buttons.
        menu(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This moves method 3 up one place, so the third checkbox (checkBox2) now carries its name
        // and checkIndex[3] becomes 2.
        dialog.findViewById(R.id.btn_option_3).performClick();
        assertEquals(MainActivity.METHOD_NAMES[3], activity.checkBox2.getText().toString());
        assertEquals(2, MainActivity.checkIndex[3]);
        // This moves method 0 down one place, to position 1.
        dialog.findViewById(R.id.btn_remove_option_0).performClick();
        assertEquals(1, MainActivity.checkIndex[0]);
        activity.checkBox5.setChecked(false);
        // The flag is read through checkIndex[5], the position of method 5, so it is the one the
        // unticked box cleared.
        assertFalse(MainActivity.checkValues[MainActivity.checkIndex[5]]);
        // Reset puts the default order back and ticks every box again.
        dialog.findViewById(R.id.btn_action_reset).performClick();
        assertEquals(0, MainActivity.checkIndex[0]);
        assertTrue(activity.checkBox5.isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After OK and an idle, the info text holds the current grid as formatGrid writes it.
        assertEquals(MainActivity.formatGrid().toString(), activity.infoText.getText().toString());
    }

    /** Enters CaptureTest's puzzle in EDIT and takes it on to PLAY with EDIT's Play button. */
    private void playFromEdit() {
        // Icon 3 opens EDIT. The tap lands 10 pixels inside the Play button's top-left corner so
        // that it falls within the button.
        Start.tapIcon(activity, 3);
        SolveScreenTest.enter(CaptureTest.PUZZLE);
        Start.tap(activity, MainActivity.editPlayButtonX + 10, MainActivity.editPlayButtonY + 10);
        assertEquals(6, MainActivity.appState);
    }

    /** Picks the board dialog's button of the given mode. */
    private void boardButton(int mode) {
        // Item 3 opens the board dialog. Its custom view is reached through the shadow, and its
        // children are buttons in mode order.
        menu(3);
        ViewGroup buttons = (ViewGroup) ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(
                ShadowAlertDialog.getLatestAlertDialog())).getView();
        ((Button) buttons.getChildAt(mode)).performClick();
    }

    /** Picks a load item of the menu and its Yes. */
    private void load(int item) {
        menu(item);
        // Each load item asks for confirmation, and the test answers Yes. The load must end in
        // PLAY, state 6.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(6, MainActivity.appState);
    }

    @Test
    public void playTheSolutionPlaysTheSolutionOfThePuzzleTakenOn() {
        playFromEdit();
        // Item 6 plays the solution of the puzzle that was taken on from EDIT.
        load(6);
        assertEquals(SOLUTION, CaptureTest.text(MainActivity.currentGrid));
    }

    @Test
    public void boardActionsRewriteTheBoardAndItPlays() {
        playFromEdit();
        // Mode 3 writes the solution onto the board.
        boardButton(3);
        assertEquals(SOLUTION, CaptureTest.text(MainActivity.board));
        // Mode 5 empties cell (2,0), which holds a given in the puzzle.
        boardButton(5);
        assertEquals(-1, MainActivity.board[2][0]);
        // Mode 4 restores the puzzle, and item 4 then plays the board.
        boardButton(4);
        assertEquals(CaptureTest.PUZZLE, CaptureTest.text(MainActivity.board));
        load(4);
        assertEquals(CaptureTest.PUZZLE, CaptureTest.text(MainActivity.currentGrid));
        // Cell (2,0) holds a digit in the puzzle and so is given, while (0,0) is empty and is not.
        assertTrue(MainActivity.givenCells[2][0]);
        assertFalse(MainActivity.givenCells[0][0]);
    }

    @Test
    public void theBoardTakesTheStepThatSolveShowsAndItPlays() throws Exception {
        Start.tapIcon(activity, 3);
        SolveScreenTest.enter(CaptureTest.PUZZLE);
        // From EDIT the test goes to SOLVE, taps Solve and waits for the steps. Last then Previous
        // leaves the step before the final one on show.
        Start.tap(activity, MainActivity.editSolveButtonX + 10, MainActivity.editSolveButtonY + 10);
        Start.tap(activity, MainActivity.solveButtonX + 10, MainActivity.solveButtonY + 10);
        SolveScreenTest.waitForSolve();
        Start.tap(activity, MainActivity.lastButtonX + 10, MainActivity.buttonRowTop + 10);
        Start.tap(activity, MainActivity.previousButtonX + 10, MainActivity.buttonRowTop + 10);
        // The step arrays are read at currentStep - 1, which the test takes as the shown step. It
        // must be past 0 so that the step differs from the puzzle.
        int shown = MainActivity.currentStep - 1;
        assertTrue(shown > 0);
        // Mode 1 copies the shown step onto the board, and item 4 plays it.
        boardButton(1);
        load(4);
        // Cell i lies at column i % 9 and row i / 9; for example, i = 10 is column 1, row 1.
        for (int i = 0; i < 81; i++)
            assertEquals(MainActivity.stepValues[i % 9][i / 9][shown], MainActivity.currentGrid[i % 9][i / 9]);
        assertFalse(CaptureTest.PUZZLE.equals(CaptureTest.text(MainActivity.currentGrid)));
    }

    @Test
    public void startUpDialogsAddTheBannerContainerOnceBothAreGone() {
        // The first activity is paused before a second one is built. The @After pauses the second
        // one.
        stop();
        // With this flag set, setup shows two dialogs. The one shown last, on top, is called first
        // here.
        MainActivity.notYetChangedModes = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        java.util.List<android.app.Dialog> dialogs = ShadowAlertDialog.getShownDialogs();
        AlertDialog first = (AlertDialog) dialogs.get(dialogs.size() - 1);
        AlertDialog second = (AlertDialog) dialogs.get(dialogs.size() - 2);
        Button ok = second.getButton(DialogInterface.BUTTON_POSITIVE);
        // The second dialog's OK stays disabled until its checkbox is ticked.
        assertFalse(ok.isEnabled());
        first.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing one dialog is not enough to add the banner container.
        assertFalse(MainActivity.extraViewAdded);
        findCheckBox(second).setChecked(true);
        assertTrue(ok.isEnabled());
        second.dismiss();
        ShadowLooper.idleMainLooper();
        // Once both dialogs are gone, the banner container hangs from the root layout.
        assertEquals(MainActivity.rootLayout, MainActivity.extraView.getParent());
    }

    /**
     * Searches the dialog's view tree breadth-first from its decor view and returns the first
     * CheckBox found, or null if there is none.
     */
    private static android.widget.CheckBox findCheckBox(AlertDialog dialog) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.CheckBox)
                return (android.widget.CheckBox) view;
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    views.add(((ViewGroup) view).getChildAt(i));
        }
        return null;
    }
}
