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
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(list.getChildAt(item), item, item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void copyGridPutsTheCurrentScreensGridOnTheClipboard() {
        MainActivity.appState = 3;
        MainActivity.gridDigits6[4][0] = 6;
        menu(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.startsWith("\n |___|_7_|___|\n |___|"));
    }

    @Test
    public void solvingMethodsMoveUpDownSwitchOffAndReset() {
        menu(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_option_3).performClick();
        assertEquals(MainActivity.METHOD_NAMES[3], activity.checkBox2.getText().toString());
        assertEquals(2, MainActivity.checkIndex[3]);
        dialog.findViewById(R.id.btn_remove_option_0).performClick();
        assertEquals(1, MainActivity.checkIndex[0]);
        activity.checkBox5.setChecked(false);
        assertFalse(MainActivity.checkValues[MainActivity.checkIndex[5]]);
        dialog.findViewById(R.id.btn_action_reset).performClick();
        assertEquals(0, MainActivity.checkIndex[0]);
        assertTrue(activity.checkBox5.isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.formatGrid().toString(), activity.infoText.getText().toString());
    }

    @Test
    public void boardActionsRewriteTheBoardAndItPlays() {
        MainActivity.solutionBoard[0][0] = 4;
        MainActivity.givenCells[0][0] = true;
        String[] expect = {"solution", "clear", "original"};
        int[] modes = {3, 5, 4};
        for (int i = 0; i < 3; i++) {
            menu(3);
            ViewGroup buttons = (ViewGroup) ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(
                    ShadowAlertDialog.getLatestAlertDialog())).getView();
            ((Button) buttons.getChildAt(modes[i])).performClick();
            assertEquals(expect[i], i == 1 ? -1 : 4, MainActivity.board[0][0]);
        }
        menu(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(6, MainActivity.appState);
        assertEquals(4, MainActivity.currentGrid[0][0]);
        assertTrue(MainActivity.givenCells[0][0]);
    }

    @Test
    public void startUpDialogsAddTheBannerContainerOnceBothAreGone() {
        stop();
        MainActivity.notYetChangedModes = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        java.util.List<android.app.Dialog> dialogs = ShadowAlertDialog.getShownDialogs();
        AlertDialog first = (AlertDialog) dialogs.get(dialogs.size() - 1);
        AlertDialog second = (AlertDialog) dialogs.get(dialogs.size() - 2);
        Button ok = second.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity.extraViewAdded);
        findCheckBox(second).setChecked(true);
        assertTrue(ok.isEnabled());
        second.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.rootLayout, MainActivity.extraView.getParent());
    }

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
