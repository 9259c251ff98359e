/*
 * Click handler that opens the reset confirmation dialog. It holds the activity and every settings
 * widget the reset must refresh. It passes itself, with the dialog's clear-data checkbox, to a
 * ResetConfirmListener on the Yes button, so confirming resets MainActivity and then updates these
 * widgets. Cancel gets a DialogChoiceListener built with 7.
 */
package app.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ralvalor.sudokusolver.MainActivity;
import com.ralvalor.sudokusolver.R;

public final class ResetDialogLauncher implements View.OnClickListener {
    /**
     * The activity inflates the dialog and, through ResetConfirmListener, gets the rebuilt summary
     * and main view.
     */
    public final MainActivity activity;
    public final RadioButton darkOnRadio;
    public final RadioButton darkOffRadio;
    public final CheckBox soundBox;
    public final CheckBox vibrationBox;
    public final CheckBox keepScreenOnBox;
    public final RadioButton assistBChoiceRadio;
    public final RadioButton assistAChoiceRadio;
    public final RadioButton limitLowRadio;
    public final RadioButton limitMediumRadio;
    public final RadioButton limitHighRadio;
    public final RadioButton difficultyEasyRadio;
    public final RadioButton difficultyAnyRadio;
    public final RadioButton difficultyHardRadio;
    public final RadioButton difficultyMediumRadio;

    /**
     * The reset checks and unchecks these same widget objects, so passing widgets other than the
     * ones on screen would leave the visible settings unchanged.
     */
    public ResetDialogLauncher(MainActivity activity, RadioButton darkOnRadio, RadioButton darkOffRadio, CheckBox soundBox, CheckBox vibrationBox, CheckBox keepScreenOnBox, RadioButton assistBChoiceRadio, RadioButton assistAChoiceRadio, RadioButton limitLowRadio, RadioButton limitMediumRadio, RadioButton limitHighRadio, RadioButton difficultyEasyRadio, RadioButton difficultyAnyRadio, RadioButton difficultyHardRadio, RadioButton difficultyMediumRadio) {
        this.activity = activity;
        this.darkOnRadio = darkOnRadio;
        this.darkOffRadio = darkOffRadio;
        this.soundBox = soundBox;
        this.vibrationBox = vibrationBox;
        this.keepScreenOnBox = keepScreenOnBox;
        this.assistBChoiceRadio = assistBChoiceRadio;
        this.assistAChoiceRadio = assistAChoiceRadio;
        this.limitLowRadio = limitLowRadio;
        this.limitMediumRadio = limitMediumRadio;
        this.limitHighRadio = limitHighRadio;
        this.difficultyEasyRadio = difficultyEasyRadio;
        this.difficultyAnyRadio = difficultyAnyRadio;
        this.difficultyHardRadio = difficultyHardRadio;
        this.difficultyMediumRadio = difficultyMediumRadio;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // The layout is inflated with no parent because the AlertDialog takes it as its content
        // view.
        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.delete_preference_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setView(dialogView);
        CheckBox checkBox = dialogView.findViewById(R.id.clear_check_box);
        // Each opening builds a fresh checkbox that starts unchecked, so clearing data needs an
        // explicit tick every time.
        checkBox.setChecked(false);
        // The listener keeps this launcher and the checkbox object, and reads the checkbox state
        // only when Yes is pressed.
        builder.setNegativeButton("Cancel", new DialogChoiceListener(7)).setPositiveButton("Yes", new ResetConfirmListener(this, checkBox));
        AlertDialog dialog = builder.create();
        // The volume keys adjust the music stream while the dialog is up.
        dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dialog.show();
        // The buttons exist only after show(), so this must follow it. With sound off, the positive
        // and negative buttons stop playing click sounds.
        if (!MainActivity.soundEnabled) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
        }
    }
}
