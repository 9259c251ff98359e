/*
 * Runs when a dialog closes, with its behaviour chosen by a mode fixed at construction. Modes 0
 * and 1 each clear one of two "dialog showing" flags on MainActivity. Once neither dialog is up,
 * they prepare the extra view if needed and attach it to the root layout a single time. Any other
 * mode only casts the target.
 */
package app.camera;

import android.content.DialogInterface;

import com.ralvalor.sudokusolver.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int dismissMode;
    public final Object target;

    public DialogDismissListener(Object target, int mode) {
        this.dismissMode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object dismissTarget = this.target;
        switch (this.dismissMode) {
            case 0:
                MainActivity activity = (MainActivity) dismissTarget;
                activity.firstDialogShowing = false;
                // The extra view appears only after both dialogs are gone. If the other one is
                // still open, its own dismissal does this work later.
                if (!activity.secondDialogShowing) {
                    if (!MainActivity.extraViewReady) {
                        activity.prepareExtraView();
                    }
                    // prepareExtraView may leave extraViewReady false or extraView null, so both
                    // are checked again. extraViewAdded stops a second dismissal from adding the
                    // same view twice, which addView refuses for a view that already has a parent.
                    if (MainActivity.extraViewReady && !MainActivity.extraViewAdded && MainActivity.extraView != null) {
                        MainActivity.rootLayout.addView(MainActivity.extraView);
                        MainActivity.extraViewAdded = true;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                MainActivity owner = (MainActivity) dismissTarget;
                owner.secondDialogShowing = false;
                if (!owner.firstDialogShowing) {
                    if (!MainActivity.extraViewReady) {
                        owner.prepareExtraView();
                    }
                    if (MainActivity.extraViewReady && !MainActivity.extraViewAdded && MainActivity.extraView != null) {
                        MainActivity.rootLayout.addView(MainActivity.extraView);
                        MainActivity.extraViewAdded = true;
                        return;
                    }
                    return;
                }
                return;
            default:
                ((androidx.fragment.app.DialogFragment) dismissTarget).getClass();
                return;
        }
    }
}
