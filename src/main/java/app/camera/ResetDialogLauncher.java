package app.camera;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ralvalor.sudokusolver.MainActivity;
import com.ralvalor.sudokusolver.R;

/**
 * Opens the reset confirmation dialog. It holds the settings controls so ResetConfirmListener can
 * refresh them after a reset.
 */
public final class ResetDialogLauncher implements View.OnClickListener {
    public final MainActivity activity;
    public final RadioButton firstToggleOnRadio;
    public final RadioButton firstToggleOffRadio;
    public final CheckBox soundBox;
    public final CheckBox secondaryBox;
    public final CheckBox keepScreenOnBox;
    public final RadioButton secondTriTwoRadio;
    public final RadioButton firstTriTwoRadio;
    public final RadioButton limitLowRadio;
    public final RadioButton limitMediumRadio;
    public final RadioButton limitHighRadio;
    public final RadioButton fourWayZeroRadio;
    public final RadioButton fourWayThreeRadio;
    public final RadioButton fourWayTwoRadio;
    public final RadioButton fourWayOneRadio;

    public ResetDialogLauncher(MainActivity activity, RadioButton firstToggleOnRadio, RadioButton firstToggleOffRadio, CheckBox soundBox, CheckBox secondaryBox, CheckBox keepScreenOnBox, RadioButton secondTriTwoRadio, RadioButton firstTriTwoRadio, RadioButton limitLowRadio, RadioButton limitMediumRadio, RadioButton limitHighRadio, RadioButton fourWayZeroRadio, RadioButton fourWayThreeRadio, RadioButton fourWayTwoRadio, RadioButton fourWayOneRadio) {
        this.activity = activity;
        this.firstToggleOnRadio = firstToggleOnRadio;
        this.firstToggleOffRadio = firstToggleOffRadio;
        this.soundBox = soundBox;
        this.secondaryBox = secondaryBox;
        this.keepScreenOnBox = keepScreenOnBox;
        this.secondTriTwoRadio = secondTriTwoRadio;
        this.firstTriTwoRadio = firstTriTwoRadio;
        this.limitLowRadio = limitLowRadio;
        this.limitMediumRadio = limitMediumRadio;
        this.limitHighRadio = limitHighRadio;
        this.fourWayZeroRadio = fourWayZeroRadio;
        this.fourWayThreeRadio = fourWayThreeRadio;
        this.fourWayTwoRadio = fourWayTwoRadio;
        this.fourWayOneRadio = fourWayOneRadio;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.delete_preference_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setView(dialogView);
        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.clear_check_box);
        // The clear-data option starts unchecked each time the dialog opens, so data is wiped only
        // when the user ticks it.
        checkBox.setChecked(false);
        // Cancel uses DialogChoiceListener mode 7. Yes hands this launcher and the clear box to
        // the reset handler.
        builder.setNegativeButton("Cancel", new DialogChoiceListener(7)).setPositiveButton("Yes", new ResetConfirmListener(this, checkBox));
        AlertDialog dialog = builder.create();
        // Stream 3 is the music stream, so the volume keys adjust it while the dialog is up.
        dialog.setVolumeControlStream(3);
        dialog.show();
        // The buttons exist only after show(), so this must follow it. With sound off, -1 and -2
        // (the positive and negative buttons) stop playing click sounds.
        if (!MainActivity.soundEnabled) {
            dialog.getButton(-1).setSoundEffectsEnabled(false);
            dialog.getButton(-2).setSoundEffectsEnabled(false);
        }
    }
}
