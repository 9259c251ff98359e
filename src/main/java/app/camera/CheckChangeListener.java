/*
 * Reacts to a checkbox toggle in one of two ways, chosen by a mode fixed at construction. Mode 0
 * enables or disables a target button to match the box. Any other mode stores the keep-screen-on
 * choice in a static MainActivity field and sets or clears the window flag on the target activity.
 */
package app.camera;

import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;

import com.ralvalor.sudokusolver.MainActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Zero means the target must be a Button. Any other value means it must be a MainActivity, or
     * the cast throws ClassCastException.
     */
    public final int checkMode;
    public final KeyEvent.Callback checkTarget;

    public CheckChangeListener(KeyEvent.Callback callback, int mode) {
        this.checkMode = mode;
        this.checkTarget = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.checkMode) {
            case 0:
                ((Button) this.checkTarget).setEnabled(isChecked);
                return;
            default:
                MainActivity.keepScreenOn = isChecked;
                MainActivity activity = (MainActivity) this.checkTarget;
                if (isChecked) {
                    // The flag is applied at once as well as stored, so the screen follows the box
                    // straight away.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
        }
    }
}
