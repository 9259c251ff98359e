/*
 * Handles the positive button of two kinds of dialog, chosen by which constructor built it. Built
 * from a ResetDialogLauncher and the dialog's clear-data checkbox (mode 0), it resets MainActivity
 * settings and optionally wipes stored data. It then forces several defaults, saves them, syncs
 * the launcher's widgets and summary text to the new values, and puts the main view on screen.
 * Built from a Callback and a string (mode 1), it offers that string to a system share chooser.
 */
package app.camera;

import support.Callback;
import support.IntentLauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.ralvalor.sudokusolver.GridPersistence;
import com.ralvalor.sudokusolver.MainActivity;

public final class ResetConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Fixed by the constructor: 0 for the reset path, 1 for sharing. The payload and target hold
     * different types in each mode.
     */
    public final int confirmMode;
    public final Object confirmPayload;
    public final Object confirmTarget;

    public ResetConfirmListener(ResetDialogLauncher resetDialogLauncher, CheckBox checkBox) {
        this.confirmMode = 0;
        this.confirmPayload = resetDialogLauncher;
        this.confirmTarget = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object payload = this.confirmPayload;
        Object target = this.confirmTarget;
        switch (this.confirmMode) {
            case 0:
                ResetDialogLauncher resetDialogLauncher = (ResetDialogLauncher) payload;
                resetDialogLauncher.activity.getClass();
                // resetSettings runs before the checkbox is read, so settings are reset whether or
                // not the user also asked to clear data.
                MainActivity.resetSettings();
                if (((CheckBox) target).isChecked()) {
                    resetDialogLauncher.activity.getClass();
                    MainActivity.clearData();
                    MainActivity.storedStateFlag = false;
                    MainActivity.storedFirstFlag = false;
                    MainActivity.storedSecondFlag = false;
                    MainActivity.storedThirdFlag = false;
                }
                // The dark mode radios are read here, not written, so dark mode follows whichever
                // choice the settings screen shows. If neither radio is checked, the value left by
                // resetSettings stands.
                if (resetDialogLauncher.darkOnRadio.isChecked()) {
                    MainActivity.darkMode = true;
                }
                if (resetDialogLauncher.darkOffRadio.isChecked()) {
                    MainActivity.darkMode = false;
                }
                // The sound and vibration boxes are set from whatever resetSettings left, so the
                // screen matches memory.
                resetDialogLauncher.soundBox.setChecked(MainActivity.soundEnabled);
                resetDialogLauncher.vibrationBox.setChecked(MainActivity.vibrationEnabled);
                CheckBox checkBox = resetDialogLauncher.keepScreenOnBox;
                checkBox.setChecked(MainActivity.keepScreenOn);
                // Keep-screen-on always ends up true. For example, if resetSettings left it false,
                // the box is first unchecked, then the field and the box both become true.
                if (!MainActivity.keepScreenOn) {
                    MainActivity.keepScreenOn = true;
                    checkBox.setChecked(true);
                }
                // Both assist modes end at 2 and both choice radios are checked to match. sweepOn
                // is left true and showCheckStatus false.
                MainActivity.checkStatusMode = 2;
                MainActivity.sweepOn = true;
                resetDialogLauncher.assistBChoiceRadio.setChecked(true);
                MainActivity.sweepMode = 2;
                MainActivity.showCheckStatus = false;
                resetDialogLauncher.assistAChoiceRadio.setChecked(true);
                // Saved only now, so what is stored is what the reset finally leaves in memory.
                GridPersistence.saveState();
                MainActivity activity = resetDialogLauncher.activity;
                // The summary is rebuilt after saving, so it shows the reset values.
                activity.summaryText.setText(MainActivity.buildSummary());
                // Only levels 0, 1 and 2 have a radio. Any other value leaves the limit group as
                // it was.
                if (MainActivity.limitLevel == 0) {
                    resetDialogLauncher.limitLowRadio.setChecked(true);
                }
                if (MainActivity.limitLevel == 1) {
                    resetDialogLauncher.limitMediumRadio.setChecked(true);
                }
                if (MainActivity.limitLevel == 2) {
                    resetDialogLauncher.limitHighRadio.setChecked(true);
                }
                // Each stored difficulty number selects its matching radio. A value outside 0 to 3
                // selects none.
                if (MainActivity.difficulty == 0) {
                    resetDialogLauncher.difficultyEasyRadio.setChecked(true);
                }
                if (MainActivity.difficulty == 3) {
                    resetDialogLauncher.difficultyAnyRadio.setChecked(true);
                }
                if (MainActivity.difficulty == 2) {
                    resetDialogLauncher.difficultyHardRadio.setChecked(true);
                }
                if (MainActivity.difficulty == 1) {
                    resetDialogLauncher.difficultyMediumRadio.setChecked(true);
                }
                // viewMode becomes 1 and the main view is built on first use. It is then attached
                // to the root layout only once, guarded by mainViewAdded.
                MainActivity.viewMode = 1;
                if (!MainActivity.mainViewBuilt) {
                    activity.buildMainView();
                }
                if (!MainActivity.mainViewAdded) {
                    MainActivity.rootLayout.addView(resetDialogLauncher.activity.mainView);
                    MainActivity.mainViewAdded = true;
                    return;
                }
                return;
            default:
                Callback callback = (Callback) target;
                callback.getClass();
                // The string is sent as plain text through ACTION_SEND, wrapped in a chooser
                // titled "Share via" so the user picks the receiving app. IntentLauncher starts it
                // with the callback's context.
                Intent shareIntent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) payload), "Share via");
                IntentLauncher.startIntent(callback.context, shareIntent);
                return;
        }
    }

    /**
     * Sharing constructor: mode 1, with the callback as target and the text to share as payload.
     */
    public ResetConfirmListener(Callback callback, String text) {
        this.confirmMode = 1;
        this.confirmTarget = callback;
        this.confirmPayload = text;
    }
}
