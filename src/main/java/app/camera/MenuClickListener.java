package app.camera;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.internal.ads.ws;
import com.ralvalor.sudokusolver.MainActivity;

/**
 * Single click handler shared by several menu entries. The behaviour is fixed by mode at
 * construction: 0 copies the current grid as text, 1 opens the options dialog, and any other value
 * copies the solving steps.
 */
public final class MenuClickListener
implements View.OnClickListener
{
    public final MainActivity activity;
    public final int mode;
    
    public MenuClickListener(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Every mode other than 0 and 1 lands here, so an unexpected mode copies the steps rather
        // than doing nothing.
        switch (mode) {
            default:
            {
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                final ClipboardManager clipboardManager = (ClipboardManager)this.activity.getSystemService("clipboard");
                // The four step strings are joined in this fixed order. A null among them becomes
                // the text "null" through Java string concatenation.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Sudoku Steps:", (CharSequence)(MainActivity.stepsFirst + MainActivity.stepsSecond + MainActivity.stepsThird + MainActivity.stepsLast)));
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText((Context)this.activity, (CharSequence)"Results Copied to Clipboard", 1).show();
                return;
            }
            case 1:
            {
                // The view is inflated with a null parent because the dialog adopts it through
                // setView below.
                final View inflate = LayoutInflater.from((Context)this.activity).inflate(2131427362, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder((Context)this.activity);
                final Button btnActionReset = (Button)inflate.findViewById(2131230734);
                // Each check box is stored on the activity rather than in a local, so it outlives
                // this method. Opening the dialog again replaces all eighteen fields with the new
                // dialog's widgets.
                activity.checkBox0 = (CheckBox)inflate.findViewById(2131230874);
                final Button btnOption0 = (Button)inflate.findViewById(2131230847);
                final Button btnRemoveOption0 = (Button)inflate.findViewById(2131230846);
                activity.checkBox1 = (CheckBox)inflate.findViewById(2131230884);
                final Button btnOption1 = (Button)inflate.findViewById(2131230849);
                final Button btnRemoveOption1 = (Button)inflate.findViewById(2131230848);
                activity.checkBox2 = (CheckBox)inflate.findViewById(2131230885);
                final Button btnOption2 = (Button)inflate.findViewById(2131230851);
                final Button btnRemoveOption2 = (Button)inflate.findViewById(2131230850);
                activity.checkBox3 = (CheckBox)inflate.findViewById(2131230886);
                final Button btnOption3 = (Button)inflate.findViewById(2131230853);
                final Button btnRemoveOption3 = (Button)inflate.findViewById(2131230852);
                activity.checkBox4 = (CheckBox)inflate.findViewById(2131230887);
                final Button btnOption4 = (Button)inflate.findViewById(2131230855);
                final Button btnRemoveOption4 = (Button)inflate.findViewById(2131230854);
                activity.checkBox5 = (CheckBox)inflate.findViewById(2131230888);
                final Button btnOption5 = (Button)inflate.findViewById(2131230857);
                final Button btnRemoveOption5 = (Button)inflate.findViewById(2131230856);
                activity.checkBox6 = (CheckBox)inflate.findViewById(2131230889);
                final Button btnOption6 = (Button)inflate.findViewById(2131230859);
                final Button btnRemoveOption6 = (Button)inflate.findViewById(2131230858);
                activity.checkBox7 = (CheckBox)inflate.findViewById(2131230890);
                final Button btnOption7 = (Button)inflate.findViewById(2131230861);
                final Button btnRemoveOption7 = (Button)inflate.findViewById(2131230860);
                activity.checkBox8 = (CheckBox)inflate.findViewById(2131230891);
                final Button btnOption8 = (Button)inflate.findViewById(2131230863);
                final Button btnRemoveOption8 = (Button)inflate.findViewById(2131230862);
                activity.checkBox9 = (CheckBox)inflate.findViewById(2131230875);
                final Button btnOption9 = (Button)inflate.findViewById(2131230829);
                final Button btnRemoveOption9 = (Button)inflate.findViewById(2131230828);
                activity.checkBox10 = (CheckBox)inflate.findViewById(2131230876);
                final Button btnOption10 = (Button)inflate.findViewById(2131230831);
                final Button btnRemoveOption10 = (Button)inflate.findViewById(2131230830);
                activity.checkBox11 = (CheckBox)inflate.findViewById(2131230877);
                final Button btnOption11 = (Button)inflate.findViewById(2131230833);
                final Button btnRemoveOption11 = (Button)inflate.findViewById(2131230832);
                activity.checkBox12 = (CheckBox)inflate.findViewById(2131230878);
                final Button btnOption12 = (Button)inflate.findViewById(2131230835);
                final Button btnRemoveOption12 = (Button)inflate.findViewById(2131230834);
                activity.checkBox13 = (CheckBox)inflate.findViewById(2131230879);
                final Button btnOption13 = (Button)inflate.findViewById(2131230837);
                final Button btnRemoveOption13 = (Button)inflate.findViewById(2131230836);
                activity.checkBox14 = (CheckBox)inflate.findViewById(2131230880);
                final Button btnOption14 = (Button)inflate.findViewById(2131230839);
                final Button btnRemoveOption14 = (Button)inflate.findViewById(2131230838);
                activity.checkBox15 = (CheckBox)inflate.findViewById(2131230881);
                final Button btnOption15 = (Button)inflate.findViewById(2131230841);
                final Button btnRemoveOption15 = (Button)inflate.findViewById(2131230840);
                activity.checkBox16 = (CheckBox)inflate.findViewById(2131230882);
                final Button btnOption16 = (Button)inflate.findViewById(2131230843);
                final Button btnRemoveOption16 = (Button)inflate.findViewById(2131230842);
                activity.checkBox17 = (CheckBox)inflate.findViewById(2131230883);
                final Button btnOption17 = (Button)inflate.findViewById(2131230845);
                final Button btnRemoveOption17 = (Button)inflate.findViewById(2131230844);
                // Option 0 and remove-option 17 receive no click listener below, so they start
                // disabled.
                btnOption0.setEnabled(false);
                btnRemoveOption17.setEnabled(false);
                
                // This call runs only after every checkBox field points at this dialog's widgets.
                // The change listeners are attached only at the end, so any check state set during
                // this call does not reach CheckChangeListener2.
                MainActivity.refreshUi(activity);
                // Sound effects follow soundEnabled as it is when the dialog is built. Toggling
                // the flag later does not update an open dialog.
                btnOption0.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption1.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption2.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption3.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption4.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption5.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption6.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption7.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption8.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption9.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption10.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption11.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption12.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption13.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption14.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption15.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption16.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnOption17.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption0.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption1.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption2.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption3.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption4.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption5.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption6.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption7.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption8.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption9.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption10.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption11.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption12.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption13.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption14.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption15.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption16.setSoundEffectsEnabled(MainActivity.soundEnabled);
                btnRemoveOption17.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox0.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox1.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox2.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox3.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox4.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox5.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox6.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox7.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox8.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox9.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox10.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox11.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox12.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox13.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox14.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox15.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox16.setSoundEffectsEnabled(MainActivity.soundEnabled);
                activity.checkBox17.setSoundEffectsEnabled(MainActivity.soundEnabled);
                builder.setView(inflate);
                // A non-cancelable dialog is not dismissed by Back or by a tap outside, so "Done"
                // is the only way out. Its DialogClickListener kind 0 writes formatGrid() into
                // infoText.
                builder.setCancelable(false).setPositiveButton("Done", new DialogClickListener(this, 0));
                AlertDialog dialog = builder.create();
                // AlertDialog.getButton returns a button only once the dialog has been shown, so
                // this order must stay.
                dialog.show();
                if (!MainActivity.soundEnabled) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, the "Done" button.
                    dialog.getButton(-1).setSoundEffectsEnabled(false);
                }
                // copyFrom keeps the window's existing attributes, so only the fields set below
                // change.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                WindowManager.LayoutParams windowAttr = dialog.getWindow().getAttributes();
                layoutParams.copyFrom(windowAttr);
                
                // The dialog takes 95% of each screen dimension, truncated by the int cast. For
                // example, a width of 1080 gives 1026.
                layoutParams.width = (int)(MainActivity.screenWidth * 0.95f);
                layoutParams.height = (int)(MainActivity.screenHeight * 0.95f);
                layoutParams.x = 0;
                layoutParams.y = 0;
                // 17 is Gravity.CENTER, which combines CENTER_VERTICAL (16) and CENTER_HORIZONTAL
                // (1).
                layoutParams.gravity = 17;
                
                dialog.getWindow().setAttributes(layoutParams);
                // Index mapping: reset uses 20, option 1 uses 28 and option 2 uses 29. Options 3–7
                // use SizeClickListener 0–4, and options 8–17 use ActionClickListener 0–9. Remove
                // 0–9 use 10–19, and remove 10–16 use 21–27, skipping 20 because reset holds it.
                btnActionReset.setOnClickListener(new ActionClickListener(this, 20));
                btnOption1.setOnClickListener(new ActionClickListener(this, 28));
                // ActionClickListener has no case 29, so this button runs its default branch.
                btnOption2.setOnClickListener(new ActionClickListener(this, 29));
                btnOption3.setOnClickListener(new SizeClickListener(this, 0));
                btnOption4.setOnClickListener(new SizeClickListener(this, 1));
                btnOption5.setOnClickListener(new SizeClickListener(this, 2));
                btnOption6.setOnClickListener(new SizeClickListener(this, 3));
                btnOption7.setOnClickListener(new SizeClickListener(this, 4));
                btnOption8.setOnClickListener(new ActionClickListener(this, 0));
                btnOption9.setOnClickListener(new ActionClickListener(this, 1));
                btnOption10.setOnClickListener(new ActionClickListener(this, 2));
                btnOption11.setOnClickListener(new ActionClickListener(this, 3));
                btnOption12.setOnClickListener(new ActionClickListener(this, 4));
                btnOption13.setOnClickListener(new ActionClickListener(this, 5));
                btnOption14.setOnClickListener(new ActionClickListener(this, 6));
                btnOption15.setOnClickListener(new ActionClickListener(this, 7));
                btnOption16.setOnClickListener(new ActionClickListener(this, 8));
                btnOption17.setOnClickListener(new ActionClickListener(this, 9));
                btnRemoveOption0.setOnClickListener(new ActionClickListener(this, 10));
                btnRemoveOption1.setOnClickListener(new ActionClickListener(this, 11));
                btnRemoveOption2.setOnClickListener(new ActionClickListener(this, 12));
                btnRemoveOption3.setOnClickListener(new ActionClickListener(this, 13));
                btnRemoveOption4.setOnClickListener(new ActionClickListener(this, 14));
                btnRemoveOption5.setOnClickListener(new ActionClickListener(this, 15));
                btnRemoveOption6.setOnClickListener(new ActionClickListener(this, 16));
                btnRemoveOption7.setOnClickListener(new ActionClickListener(this, 17));
                btnRemoveOption8.setOnClickListener(new ActionClickListener(this, 18));
                btnRemoveOption9.setOnClickListener(new ActionClickListener(this, 19));
                btnRemoveOption10.setOnClickListener(new ActionClickListener(this, 21));
                btnRemoveOption11.setOnClickListener(new ActionClickListener(this, 22));
                btnRemoveOption12.setOnClickListener(new ActionClickListener(this, 23));
                btnRemoveOption13.setOnClickListener(new ActionClickListener(this, 24));
                btnRemoveOption14.setOnClickListener(new ActionClickListener(this, 25));
                btnRemoveOption15.setOnClickListener(new ActionClickListener(this, 26));
                btnRemoveOption16.setOnClickListener(new ActionClickListener(this, 27));
                // Check box i gets CheckChangeListener2(i), which writes through checkIndex[i]
                // rather than slot i directly.
                activity.checkBox0.setOnCheckedChangeListener(new CheckChangeListener2(0));
                activity.checkBox1.setOnCheckedChangeListener(new CheckChangeListener2(1));
                activity.checkBox2.setOnCheckedChangeListener(new CheckChangeListener2(2));
                activity.checkBox3.setOnCheckedChangeListener(new CheckChangeListener2(3));
                activity.checkBox4.setOnCheckedChangeListener(new CheckChangeListener2(4));
                activity.checkBox5.setOnCheckedChangeListener(new CheckChangeListener2(5));
                activity.checkBox6.setOnCheckedChangeListener(new CheckChangeListener2(6));
                activity.checkBox7.setOnCheckedChangeListener(new CheckChangeListener2(7));
                activity.checkBox8.setOnCheckedChangeListener(new CheckChangeListener2(8));
                activity.checkBox9.setOnCheckedChangeListener(new CheckChangeListener2(9));
                activity.checkBox10.setOnCheckedChangeListener(new CheckChangeListener2(10));
                activity.checkBox11.setOnCheckedChangeListener(new CheckChangeListener2(11));
                activity.checkBox12.setOnCheckedChangeListener(new CheckChangeListener2(12));
                activity.checkBox13.setOnCheckedChangeListener(new CheckChangeListener2(13));
                activity.checkBox14.setOnCheckedChangeListener(new CheckChangeListener2(14));
                activity.checkBox15.setOnCheckedChangeListener(new CheckChangeListener2(15));
                activity.checkBox16.setOnCheckedChangeListener(new CheckChangeListener2(16));
                activity.checkBox17.setOnCheckedChangeListener(new CheckChangeListener2(17));
                
                return;
            }
            case 0:
            {
                Context context = activity;
                int limitVal;
                // appState is read once for the whole grid. A value outside 2–6 writes no cell
                // values, and only the separators are produced.
                int appSt = MainActivity.appState;
                int st = SolverState.SOLVER_INITIAL;
                // gridText is a shared static, so it is cleared before rebuilding. Otherwise each
                // copy would stack onto the previous one.
                MainActivity.gridText = "";
                
                // Step index into the third dimension of gridFour, clamped to 0..299
                if (MainActivity.altStepsMode) {
                    // altStepCount and stepCount are step counts, so one is subtracted to get the
                    // array index.
                    limitVal = MainActivity.altStepCount - 1;
                } else {
                    limitVal = MainActivity.stepCount - 1;
                }
                // For example, a limit of 0 gives -1 and is raised to 0, while a limit of 301
                // gives 300 and is lowered to 299.
                if (limitVal < 0) { limitVal = 0; }
                if (limitVal >= 300) { limitVal = 299; }
                
                // y is the row and x the column. The grids are indexed [x][y], column first.
                for (int y = 0; y < 9; ++y) {
                    MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "\n |");
                    for (int x = 0; x < 9; ++x) {
                        if (appSt == 2) {
                            // A negative cell is empty and shows "_". Stored values are 0-based,
                            // so 0 is shown as "1" and 8 as "9".
                            if (MainActivity.gridTwo[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.gridTwo[x][y] + 1);
                            } else {
                                MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "_");
                            }
                        } else if (appSt == 3) {
                            if (MainActivity.gridThree[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.gridThree[x][y] + 1);
                            } else {
                                MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "_");
                            }
                        } else if (appSt == 4) {
                            // Unlike the other grids, gridFour has a third dimension selected by
                            // limitVal.
                            if (MainActivity.gridFour[x][y][limitVal] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.gridFour[x][y][limitVal] + 1);
                            } else {
                                MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "_");
                            }
                        } else if (appSt == 5) {
                            if (MainActivity.gridFive[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.gridFive[x][y] + 1);
                            } else {
                                MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "_");
                            }
                        } else if (appSt == 6) {
                            if (MainActivity.gridSix[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.gridSix[x][y] + 1);
                            } else {
                                MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "_");
                            }
                        }
                        // Columns 2, 5 and 8 are the last column of each 3-wide box, and the "|"
                        // is handled only there.
                        if (x == 2 || x == 5 || x == 8) {
                            MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "|");
                        }
                    }
                    // Rows 2 and 5 end the first two 3-row bands. Row 8 has no entry here; the
                    // final "\n" is handled after the loop.
                    if (y == 2 || y == 5) {
                        MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "\n");
                    }
                }
                MainActivity.gridText = ws.i(new StringBuilder(), MainActivity.gridText, "\n");
                ((ClipboardManager)context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Sudoku Grid:", (CharSequence)MainActivity.gridText));
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, "Sudoku Grid Copied to Clipboard", 1).show();
                
                return;
            }
        }
    }
}
