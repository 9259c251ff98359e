/*
 * Runs one of several dialog-button actions chosen by kind, with target cast to the type that
 * action needs: kind 0 shows MainActivity.formatGrid() in the activity's infoText, 1 stores the
 * button value, 2 runs a Callback, and any other kind opens a web page through IntentLauncher.
 */
package app.camera;

import util.Callback;
import util.ContextHolder;
import util.IntentLauncher;

import android.content.DialogInterface;
import android.net.Uri;

import com.ralvalor.sudokusolver.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickListener
implements DialogInterface.OnClickListener
{
    public final int kind;
    /**
     * Its runtime type must match kind, or the cast throws ClassCastException.
     */
    public final Object target;
    
    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (kind) {
            default: {
                IntentLauncher.launch(((ContextHolder) target).context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                break;
            }
            case 2:
                ((Callback) target).call();
                break;
            // which is the clicked button's value as passed by the dialog, for example -1 for the
            // positive button.
            case 1:
                ((AtomicInteger) target).set(which);
                break;
            case 0: {
                ((MenuClickListener) target).activity.infoText.setText(MainActivity.formatGrid());
            }
        }
    }
}
