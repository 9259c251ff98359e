/*
 * Handles a click on one button of the options dialog that MenuClickListener mode 1 builds,
 * turning a fixed index into a single static MainActivity call. The index is fixed at
 * construction, and the activity is read from the parent MenuClickListener at click time rather
 * than stored here. Each branch makes its change first and then calls refreshUi with the same
 * activity, so the refresh runs after the change within the same click.
 */
package app.camera;

import android.view.View;

import com.ralvalor.sudokusolver.MainActivity;

/**
 * Applies one fixed MainActivity change per index and then refreshes the UI. Indices 0–9 call
 * moveMethodUp 8–17, 10–19 call moveMethodDown 0–9, 21–27 call moveMethodDown 10–16, 20 calls resetMethodOrder and 28
 * calls moveMethodUp 1. Any other index, including 29 from option 2, calls moveMethodUp 2.
 */
public final class ActionClickListener
implements View.OnClickListener
{
    /**
     * Chosen by MenuClickListener when it wires the dialog and never checked, so a value outside
     * 0–28 falls to the default branch instead of failing.
     */
    public final int index;
    /**
     * Supplies the MainActivity passed to every call, and is shared with the other listeners built
     * by the same MenuClickListener.
     */
    public final MenuClickListener parent;
    
    /**
     * A new instance is built for each button each time the options dialog is built, so every new
     * dialog gets listeners tied to its parent.
     */
    public ActionClickListener(MenuClickListener parent, int index) {
        this.index = index;
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // The cases follow the wiring in MenuClickListener: option button i gets index i-8 for i
        // from 8 to 17, and remove button i gets index i+10 for i from 0 to 9 and i+11 for i from
        // 10 to 16, which leaves 20 for the reset button.
        switch (index) {
            default: {
                // Reached by index 29, which option button 2 is given, so the argument matches
                // that button's number.
                MainActivity.moveMethodUp(this.parent.activity, 2);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 28: {
                // Index 28 comes from option button 1, so here too the argument equals the button
                // number.
                MainActivity.moveMethodUp(this.parent.activity, 1);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 27: {
                // Indices 21–27 subtract 11 to get the argument, so 27 gives 16, remove button
                // 16's number; index 20 sits between the two runs and belongs to neither.
                MainActivity.moveMethodDown(this.parent.activity, 16);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 26: {
                MainActivity.moveMethodDown(this.parent.activity, 15);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 25: {
                MainActivity.moveMethodDown(this.parent.activity, 14);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 24: {
                MainActivity.moveMethodDown(this.parent.activity, 13);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 23: {
                MainActivity.moveMethodDown(this.parent.activity, 12);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 22: {
                MainActivity.moveMethodDown(this.parent.activity, 11);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 21: {
                MainActivity.moveMethodDown(this.parent.activity, 10);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 20: {
                // resetMethodOrder is the only call here that does not receive the activity.
                MainActivity.resetMethodOrder();
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 19: {
                // Indices 10–19 subtract 10 to get the argument, so 19 gives 9 and 10 gives 0;
                // together with the run above, remove button i leads to moveMethodDown(i).
                MainActivity.moveMethodDown(this.parent.activity, 9);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 18: {
                MainActivity.moveMethodDown(this.parent.activity, 8);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 17: {
                MainActivity.moveMethodDown(this.parent.activity, 7);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 16: {
                MainActivity.moveMethodDown(this.parent.activity, 6);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 15: {
                MainActivity.moveMethodDown(this.parent.activity, 5);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 14: {
                MainActivity.moveMethodDown(this.parent.activity, 4);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 13: {
                MainActivity.moveMethodDown(this.parent.activity, 3);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 12: {
                MainActivity.moveMethodDown(this.parent.activity, 2);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 11: {
                MainActivity.moveMethodDown(this.parent.activity, 1);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 10: {
                // This is the lowest moveMethodDown argument, and it comes from remove button 0.
                MainActivity.moveMethodDown(this.parent.activity, 0);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 9: {
                // moveMethodUp values run in order: index 9 gives 17, and index 0 gives 8.
                MainActivity.moveMethodUp(this.parent.activity, 17);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 8: {
                MainActivity.moveMethodUp(this.parent.activity, 16);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 7: {
                MainActivity.moveMethodUp(this.parent.activity, 15);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 6: {
                MainActivity.moveMethodUp(this.parent.activity, 14);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 5: {
                MainActivity.moveMethodUp(this.parent.activity, 13);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 4: {
                MainActivity.moveMethodUp(this.parent.activity, 12);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 3: {
                MainActivity.moveMethodUp(this.parent.activity, 11);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 2: {
                MainActivity.moveMethodUp(this.parent.activity, 10);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 1: {
                MainActivity.moveMethodUp(this.parent.activity, 9);
                MainActivity.refreshUi(this.parent.activity);
                break;
            }
            case 0: {
                // The last case has no break because nothing follows it in the switch.
                MainActivity.moveMethodUp(this.parent.activity, 8);
                MainActivity.refreshUi(this.parent.activity);
            }
        }
    }
}
