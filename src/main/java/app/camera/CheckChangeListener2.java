package app.camera;

import android.widget.CompoundButton;

import com.ralvalor.sudokusolver.MainActivity;

/**
 * Mirrors one options check box into MainActivity.checkValues. The index is the box's position,
 * 0–17, and the slot written is checkIndex[index], so position and slot may differ.
 */
public final class CheckChangeListener2
implements CompoundButton.OnCheckedChangeListener
{
    public final int index;
    
    public CheckChangeListener2(int index) {
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        // Index 17 and any larger index share the default branch, so they all write the slot named
        // by checkIndex[17].
        switch (index) {
            default: {
                int idx = MainActivity.checkIndex[17];
                // Only the stored value changes here, with no refreshUi call. It fires for every
                // checked-state change made after the listener is attached, including changes made
                // from code.
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 16: {
                int idx = MainActivity.checkIndex[16];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 15: {
                int idx = MainActivity.checkIndex[15];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 14: {
                int idx = MainActivity.checkIndex[14];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 13: {
                int idx = MainActivity.checkIndex[13];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 12: {
                int idx = MainActivity.checkIndex[12];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 11: {
                int idx = MainActivity.checkIndex[11];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 10: {
                int idx = MainActivity.checkIndex[10];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 9: {
                int idx = MainActivity.checkIndex[9];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 8: {
                int idx = MainActivity.checkIndex[8];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 7: {
                int idx = MainActivity.checkIndex[7];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 6: {
                int idx = MainActivity.checkIndex[6];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 5: {
                int idx = MainActivity.checkIndex[5];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 4: {
                int idx = MainActivity.checkIndex[4];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 3: {
                int idx = MainActivity.checkIndex[3];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 2: {
                int idx = MainActivity.checkIndex[2];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 1: {
                int idx = MainActivity.checkIndex[1];
                MainActivity.checkValues[idx] = z;
                break;
            }
            case 0: {
                int idx = MainActivity.checkIndex[0];
                MainActivity.checkValues[idx] = z;
            }
        }
    }
}
