package app.camera;

import android.view.View;

import com.ralvalor.sudokusolver.MainActivity;

/**
 * Maps an index to a step. Indices 0–3 give moveMethodUp 3–6, and index 4 or any other value gives 7.
 * For example, index 2 gives step 5.
 */
public final class SizeClickListener
implements View.OnClickListener
{
    public final int index;
    public final MenuClickListener parent;
    
    public SizeClickListener(MenuClickListener parent, int index) {
        this.index = index;
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // Every branch refreshes the UI after moveMethodUp so the new step is shown.
        switch (index) {
            default: {
                MainActivity.moveMethodUp(this.parent.activity, 7);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 3: {
                MainActivity.moveMethodUp(this.parent.activity, 6);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 2: {
                MainActivity.moveMethodUp(this.parent.activity, 5);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 1: {
                MainActivity.moveMethodUp(this.parent.activity, 4);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 0: {
                MainActivity.moveMethodUp(this.parent.activity, 3);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
        }
    }
}
