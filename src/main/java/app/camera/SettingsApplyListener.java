/*
 * Applies the settings dialog when its button is pressed. Each checkbox is copied straight into a
 * static MainActivity field, and each radio group becomes a number or flag. The numeric limit is
 * then derived from the chosen level, and everything is saved through GridPersistence. Nothing is
 * saved until every field is updated, so the save sees one complete set of choices.
 */
package app.camera;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ralvalor.sudokusolver.GridPersistence;
import com.ralvalor.sudokusolver.MainActivity;

public final class SettingsApplyListener implements DialogInterface.OnClickListener {
    public final CheckBox soundEnabledBox;
    public final CheckBox vibrationBox;
    public final CheckBox keepScreenOnBox;
    public final RadioButton darkOnRadio;
    public final RadioButton darkOffRadio;
    public final RadioButton defaultSolveOnRadio;
    public final RadioButton defaultSolveOffRadio;
    public final RadioButton limitLowRadio;
    public final RadioButton limitMediumRadio;
    public final RadioButton limitHighRadio;
    public final RadioButton difficultyEasyRadio;
    public final RadioButton difficultyAnyRadio;
    public final RadioButton difficultyHardRadio;
    public final RadioButton difficultyMediumRadio;
    public final RadioButton assistAOffRadio;
    public final RadioButton assistAOnRadio;
    public final RadioButton assistAChoiceRadio;
    public final RadioButton assistBOffRadio;
    public final RadioButton assistBOnRadio;
    public final RadioButton assistBChoiceRadio;

    public SettingsApplyListener(CheckBox soundEnabledBox, CheckBox vibrationBox, CheckBox keepScreenOnBox, RadioButton darkOnRadio, RadioButton darkOffRadio, RadioButton defaultSolveOnRadio, RadioButton defaultSolveOffRadio, RadioButton limitLowRadio, RadioButton limitMediumRadio, RadioButton limitHighRadio, RadioButton difficultyEasyRadio, RadioButton difficultyAnyRadio, RadioButton difficultyHardRadio, RadioButton difficultyMediumRadio, RadioButton assistAOffRadio, RadioButton assistAOnRadio, RadioButton assistAChoiceRadio, RadioButton assistBOffRadio, RadioButton assistBOnRadio, RadioButton assistBChoiceRadio) {
        this.soundEnabledBox = soundEnabledBox;
        this.vibrationBox = vibrationBox;
        this.keepScreenOnBox = keepScreenOnBox;
        this.darkOnRadio = darkOnRadio;
        this.darkOffRadio = darkOffRadio;
        this.defaultSolveOnRadio = defaultSolveOnRadio;
        this.defaultSolveOffRadio = defaultSolveOffRadio;
        this.limitLowRadio = limitLowRadio;
        this.limitMediumRadio = limitMediumRadio;
        this.limitHighRadio = limitHighRadio;
        this.difficultyEasyRadio = difficultyEasyRadio;
        this.difficultyAnyRadio = difficultyAnyRadio;
        this.difficultyHardRadio = difficultyHardRadio;
        this.difficultyMediumRadio = difficultyMediumRadio;
        this.assistAOffRadio = assistAOffRadio;
        this.assistAOnRadio = assistAOnRadio;
        this.assistAChoiceRadio = assistAChoiceRadio;
        this.assistBOffRadio = assistBOffRadio;
        this.assistBOnRadio = assistBOnRadio;
        this.assistBChoiceRadio = assistBChoiceRadio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The three boxes are copied as they are. keepScreenOn changes only the field here, not
        // the window flag that CheckChangeListener sets.
        MainActivity.soundEnabled = this.soundEnabledBox.isChecked();
        MainActivity.vibrationEnabled = this.vibrationBox.isChecked();
        MainActivity.keepScreenOn = this.keepScreenOnBox.isChecked();
        // Each radio group is read with separate ifs. If no radio in a group is checked, its field
        // keeps its old value.
        if (this.darkOnRadio.isChecked()) {
            MainActivity.darkMode = true;
        }
        if (this.darkOffRadio.isChecked()) {
            MainActivity.darkMode = false;
        }
        if (this.defaultSolveOnRadio.isChecked()) {
            MainActivity.defaultSolve = true;
        }
        if (this.defaultSolveOffRadio.isChecked()) {
            MainActivity.defaultSolve = false;
        }
        // limitLevel is read again below, so it must be settled here before the limit is chosen.
        if (this.limitLowRadio.isChecked()) {
            MainActivity.limitLevel = 0;
        }
        if (this.limitMediumRadio.isChecked()) {
            MainActivity.limitLevel = 1;
        }
        if (this.limitHighRadio.isChecked()) {
            MainActivity.limitLevel = 2;
        }
        // The stored value is the difficulty's own number (easy 0, medium 1, hard 2, any 3), not
        // the button's position in this list.
        if (this.difficultyEasyRadio.isChecked()) {
            MainActivity.difficulty = 0;
        }
        if (this.difficultyAnyRadio.isChecked()) {
            MainActivity.difficulty = 3;
        }
        if (this.difficultyHardRadio.isChecked()) {
            MainActivity.difficulty = 2;
        }
        if (this.difficultyMediumRadio.isChecked()) {
            MainActivity.difficulty = 1;
        }
        // Map the selected limit level to its numeric limit
        if (MainActivity.limitLevel == 0) {
            // For example, the medium radio sets limitLevel to 1 and so limit to 1000. A level
            // outside 0 to 2 leaves limit unchanged.
            MainActivity.limit = 100;
        }
        if (MainActivity.limitLevel == 1) {
            MainActivity.limit = 1000;
        }
        if (MainActivity.limitLevel == 2) {
            MainActivity.limit = 5000;
        }
        // Off and on set both the mode and sweepOn. Choice (mode 2) sets only the mode, so sweepOn
        // keeps whatever it held before.
        if (this.assistAOffRadio.isChecked()) {
            MainActivity.sweepMode = 0;
            MainActivity.sweepOn = false;
        }
        if (this.assistAOnRadio.isChecked()) {
            MainActivity.sweepMode = 1;
            MainActivity.sweepOn = true;
        }
        if (this.assistAChoiceRadio.isChecked()) {
            MainActivity.sweepMode = 2;
        }
        // The second assist group works the same way for checkStatusMode and showCheckStatus.
        // Choice leaves showCheckStatus untouched.
        if (this.assistBOffRadio.isChecked()) {
            MainActivity.checkStatusMode = 0;
            MainActivity.showCheckStatus = false;
        }
        if (this.assistBOnRadio.isChecked()) {
            MainActivity.checkStatusMode = 1;
            MainActivity.showCheckStatus = true;
        }
        if (this.assistBChoiceRadio.isChecked()) {
            MainActivity.checkStatusMode = 2;
        }
        // Saved last, once every field above is set.
        GridPersistence.saveState();
    }
}
