/*
 * Click handler whose onClick ignores the click and changes nothing.
 */
package app.camera;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
