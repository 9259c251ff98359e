package app.camera;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ralvalor.sudokusolver.GridPersistence;
import com.ralvalor.sudokusolver.MainActivity;

/**
 * Copies the settings dialog's controls into the static fields on MainActivity when its button is
 * pressed, then saves them. The views are read only at click time, so whatever they show at that
 * moment is what gets applied.
 */
public final class SettingsApplyListener implements DialogInterface.OnClickListener {
    public final CheckBox soundEnabledBox;
    public final CheckBox secondaryOptionBox;
    public final CheckBox keepScreenOnBox;
    public final RadioButton firstToggleOnRadio;
    public final RadioButton firstToggleOffRadio;
    public final RadioButton secondToggleOnRadio;
    public final RadioButton secondToggleOffRadio;
    public final RadioButton limitLowRadio;
    public final RadioButton limitMediumRadio;
    public final RadioButton limitHighRadio;
    public final RadioButton fourWayZeroRadio;
    public final RadioButton fourWayThreeRadio;
    public final RadioButton fourWayTwoRadio;
    public final RadioButton fourWayOneRadio;
    public final RadioButton firstTriZeroRadio;
    public final RadioButton firstTriOneRadio;
    public final RadioButton firstTriTwoRadio;
    public final RadioButton secondTriZeroRadio;
    public final RadioButton secondTriOneRadio;
    public final RadioButton secondTriTwoRadio;

    public SettingsApplyListener(CheckBox soundEnabledBox, CheckBox secondaryOptionBox, CheckBox keepScreenOnBox, RadioButton firstToggleOnRadio, RadioButton firstToggleOffRadio, RadioButton secondToggleOnRadio, RadioButton secondToggleOffRadio, RadioButton limitLowRadio, RadioButton limitMediumRadio, RadioButton limitHighRadio, RadioButton fourWayZeroRadio, RadioButton fourWayThreeRadio, RadioButton fourWayTwoRadio, RadioButton fourWayOneRadio, RadioButton firstTriZeroRadio, RadioButton firstTriOneRadio, RadioButton firstTriTwoRadio, RadioButton secondTriZeroRadio, RadioButton secondTriOneRadio, RadioButton secondTriTwoRadio) {
        this.soundEnabledBox = soundEnabledBox;
        this.secondaryOptionBox = secondaryOptionBox;
        this.keepScreenOnBox = keepScreenOnBox;
        this.firstToggleOnRadio = firstToggleOnRadio;
        this.firstToggleOffRadio = firstToggleOffRadio;
        this.secondToggleOnRadio = secondToggleOnRadio;
        this.secondToggleOffRadio = secondToggleOffRadio;
        this.limitLowRadio = limitLowRadio;
        this.limitMediumRadio = limitMediumRadio;
        this.limitHighRadio = limitHighRadio;
        this.fourWayZeroRadio = fourWayZeroRadio;
        this.fourWayThreeRadio = fourWayThreeRadio;
        this.fourWayTwoRadio = fourWayTwoRadio;
        this.fourWayOneRadio = fourWayOneRadio;
        this.firstTriZeroRadio = firstTriZeroRadio;
        this.firstTriOneRadio = firstTriOneRadio;
        this.firstTriTwoRadio = firstTriTwoRadio;
        this.secondTriZeroRadio = secondTriZeroRadio;
        this.secondTriOneRadio = secondTriOneRadio;
        this.secondTriTwoRadio = secondTriTwoRadio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The check boxes map straight to booleans, so every click overwrites these three fields.
        MainActivity.soundEnabled = this.soundEnabledBox.isChecked();
        MainActivity.vibrationEnabled = this.secondaryOptionBox.isChecked();
        MainActivity.keepScreenOn = this.keepScreenOnBox.isChecked();
        // Each radio pair or group writes only when one of its buttons is checked. If none is
        // checked, the field keeps its previous value. If several are, the last test in source
        // order wins.
        if (this.firstToggleOnRadio.isChecked()) {
            MainActivity.darkMode = true;
        }
        if (this.firstToggleOffRadio.isChecked()) {
            MainActivity.darkMode = false;
        }
        if (this.secondToggleOnRadio.isChecked()) {
            MainActivity.defaultSolve = true;
        }
        if (this.secondToggleOffRadio.isChecked()) {
            MainActivity.defaultSolve = false;
        }
        // limitLevel must be settled here before the mapping below reads it. For example, the
        // medium button gives level 1 and then a limit of 1000. A level outside 0 to 2 leaves
        // limit unchanged.
        if (this.limitLowRadio.isChecked()) {
            MainActivity.limitLevel = 0;
        }
        if (this.limitMediumRadio.isChecked()) {
            MainActivity.limitLevel = 1;
        }
        if (this.limitHighRadio.isChecked()) {
            MainActivity.limitLevel = 2;
        }
        // The stored value follows the button's name, not its position in this list.
        if (this.fourWayZeroRadio.isChecked()) {
            MainActivity.difficulty = 0;
        }
        if (this.fourWayThreeRadio.isChecked()) {
            MainActivity.difficulty = 3;
        }
        if (this.fourWayTwoRadio.isChecked()) {
            MainActivity.difficulty = 2;
        }
        if (this.fourWayOneRadio.isChecked()) {
            MainActivity.difficulty = 1;
        }
        // Map the selected limit level to its numeric limit
        if (MainActivity.limitLevel == 0) {
            MainActivity.limit = 100;
        }
        if (MainActivity.limitLevel == 1) {
            MainActivity.limit = 1000;
        }
        if (MainActivity.limitLevel == 2) {
            MainActivity.limit = 5000;
        }
        // Choices 0 and 1 also set the matching flag, to false and true. Choice 2 changes only the
        // state and leaves the flag as it was.
        if (this.firstTriZeroRadio.isChecked()) {
            MainActivity.firstTriState = 0;
            MainActivity.firstTriStateFlag = false;
        }
        if (this.firstTriOneRadio.isChecked()) {
            MainActivity.firstTriState = 1;
            MainActivity.firstTriStateFlag = true;
        }
        if (this.firstTriTwoRadio.isChecked()) {
            MainActivity.firstTriState = 2;
        }
        if (this.secondTriZeroRadio.isChecked()) {
            MainActivity.secondTriState = 0;
            MainActivity.secondTriStateFlag = false;
        }
        if (this.secondTriOneRadio.isChecked()) {
            MainActivity.secondTriState = 1;
            MainActivity.secondTriStateFlag = true;
        }
        if (this.secondTriTwoRadio.isChecked()) {
            MainActivity.secondTriState = 2;
        }
        // This runs last so the saved state includes every field set above.
        GridPersistence.saveState();
    }
}
