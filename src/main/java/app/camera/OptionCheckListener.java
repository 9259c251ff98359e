/*
 * Copies a check box's new state into MainActivity.checkValues whenever it changes, using the
 * shared checkIndex table to pick the slot. MenuClickListener attaches one instance per box, index
 * 0 to box 0 and so on up to 17, after refreshUi has run.
 */
package app.camera;

import android.widget.CompoundButton;

import com.ralvalor.sudokusolver.MainActivity;

public final class OptionCheckListener
implements CompoundButton.OnCheckedChangeListener
{
    /**
     * This is a position in checkIndex, not in checkValues; every value other than 0–16 uses entry
     * 17.
     */
    public final int index;
    
    public OptionCheckListener(int index) {
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // checkIndex is read on every change rather than at construction, so if it is reordered
        // while the dialog is open the same box writes to a new slot; for example, if
        // checkIndex[3] were 7, checking box 3 would set checkValues[7] to true.
        switch (index) {
            default: {
                // Index 17 and every unmatched index share this branch, so two such listeners
                // would write to the same slot.
                MainActivity.checkValues[MainActivity.checkIndex[17]] = isChecked;
                break;
            }
            case 16: {
                MainActivity.checkValues[MainActivity.checkIndex[16]] = isChecked;
                break;
            }
            case 15: {
                MainActivity.checkValues[MainActivity.checkIndex[15]] = isChecked;
                break;
            }
            case 14: {
                MainActivity.checkValues[MainActivity.checkIndex[14]] = isChecked;
                break;
            }
            case 13: {
                MainActivity.checkValues[MainActivity.checkIndex[13]] = isChecked;
                break;
            }
            case 12: {
                MainActivity.checkValues[MainActivity.checkIndex[12]] = isChecked;
                break;
            }
            case 11: {
                MainActivity.checkValues[MainActivity.checkIndex[11]] = isChecked;
                break;
            }
            case 10: {
                MainActivity.checkValues[MainActivity.checkIndex[10]] = isChecked;
                break;
            }
            case 9: {
                MainActivity.checkValues[MainActivity.checkIndex[9]] = isChecked;
                break;
            }
            case 8: {
                MainActivity.checkValues[MainActivity.checkIndex[8]] = isChecked;
                break;
            }
            case 7: {
                MainActivity.checkValues[MainActivity.checkIndex[7]] = isChecked;
                break;
            }
            case 6: {
                MainActivity.checkValues[MainActivity.checkIndex[6]] = isChecked;
                break;
            }
            case 5: {
                MainActivity.checkValues[MainActivity.checkIndex[5]] = isChecked;
                break;
            }
            case 4: {
                MainActivity.checkValues[MainActivity.checkIndex[4]] = isChecked;
                break;
            }
            case 3: {
                MainActivity.checkValues[MainActivity.checkIndex[3]] = isChecked;
                break;
            }
            case 2: {
                MainActivity.checkValues[MainActivity.checkIndex[2]] = isChecked;
                break;
            }
            case 1: {
                MainActivity.checkValues[MainActivity.checkIndex[1]] = isChecked;
                break;
            }
            case 0: {
                // The switch ends here without a break because no case follows.
                MainActivity.checkValues[MainActivity.checkIndex[0]] = isChecked;
            }
        }
    }
}
