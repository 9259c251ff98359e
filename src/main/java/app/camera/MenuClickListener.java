/*
 * Handles clicks on three menu controls, chosen by mode: mode 0 writes the current screen's grid
 * to the clipboard as text, mode 1 builds and shows the options dialog, and any other mode copies
 * the solving steps. For mode 1 it stores the dialog's eighteen check boxes in fields of the
 * activity and runs refreshUi. It then gives each button an ActionClickListener or
 * SizeClickListener that keeps this object as parent, and each box an OptionCheckListener. Closing
 * the dialog with Done runs a DialogClickListener of kind 0 on this object, which writes
 * formatGrid's text into the activity's infoText. The grids, counts and step texts read here are
 * static MainActivity fields.
 */
package app.camera;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralvalor.sudokusolver.MainActivity;
import com.ralvalor.sudokusolver.R;

/**
 * Each instance is bound to one activity and one mode and can serve any number of clicks; in mode
 * 1 every click builds a new dialog.
 */
public final class MenuClickListener
implements View.OnClickListener
{
    /**
     * Child listeners reach it as parent.activity. Its checkBox fields are overwritten each time
     * mode 1 builds a dialog, so they point at the newest dialog's widgets.
     */
    public final MainActivity activity;
    /**
     * Fixed for the object's life: 0 copies the grid, 1 opens the options dialog, and any other
     * value copies the step text.
     */
    public final int mode;
    
    public MenuClickListener(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs on the UI thread as a View click. Every branch reports only through the clipboard, a
     * toast or the dialog.
     */
    @Override
    public final void onClick(final View view) {
        switch (mode) {
            // Any mode other than 0 and 1 lands here.
            default:
            {
                final ClipboardManager clipboardManager = (ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The four step strings are joined in the order first, second, third, last with no
                // separator, so any line breaks must already be inside them.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Sudoku Steps:", MainActivity.stepsFirst + MainActivity.stepsSecond + MainActivity.stepsThird + MainActivity.stepsLast));
                // The toast is shown after setPrimaryClip returns, using the activity as its
                // context.
                Toast.makeText(this.activity, "Results Copied to Clipboard", Toast.LENGTH_LONG).show();
                return;
            }
            // Builds the options dialog in an order that matters: find the widgets, run refreshUi,
            // set the sound flags, show, resize, then attach the listeners.
            case 1:
            {
                // A new layout is inflated on every click, so each opening gets new widgets; with
                // a null root, the root's layout params are not applied until builder.setView
                // attaches it.
                final View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.options_dialog, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                final Button btnActionReset = dialogView.findViewById(R.id.btn_action_reset);
                // Unlike the buttons, which stay local, the check boxes go into activity fields;
                // these outlive the dialog and are replaced on the next opening.
                activity.checkBox0 = dialogView.findViewById(R.id.check_box_0);
                // For each N from 0 to 17 there is a btnOptionN, a btnRemoveOptionN and a
                // checkBoxN.
                final Button btnOption0 = dialogView.findViewById(R.id.btn_option_0);
                final Button btnRemoveOption0 = dialogView.findViewById(R.id.btn_remove_option_0);
                activity.checkBox1 = dialogView.findViewById(R.id.check_box_1);
                final Button btnOption1 = dialogView.findViewById(R.id.btn_option_1);
                final Button btnRemoveOption1 = dialogView.findViewById(R.id.btn_remove_option_1);
                activity.checkBox2 = dialogView.findViewById(R.id.check_box_2);
                final Button btnOption2 = dialogView.findViewById(R.id.btn_option_2);
                final Button btnRemoveOption2 = dialogView.findViewById(R.id.btn_remove_option_2);
                activity.checkBox3 = dialogView.findViewById(R.id.check_box_3);
                final Button btnOption3 = dialogView.findViewById(R.id.btn_option_3);
                final Button btnRemoveOption3 = dialogView.findViewById(R.id.btn_remove_option_3);
                activity.checkBox4 = dialogView.findViewById(R.id.check_box_4);
                final Button btnOption4 = dialogView.findViewById(R.id.btn_option_4);
                final Button btnRemoveOption4 = dialogView.findViewById(R.id.btn_remove_option_4);
                activity.checkBox5 = dialogView.findViewById(R.id.check_box_5);
                final Button btnOption5 = dialogView.findViewById(R.id.btn_option_5);
                final Button btnRemoveOption5 = dialogView.findViewById(R.id.btn_remove_option_5);
                activity.checkBox6 = dialogView.findViewById(R.id.check_box_6);
                final Button btnOption6 = dialogView.findViewById(R.id.btn_option_6);
                final Button btnRemoveOption6 = dialogView.findViewById(R.id.btn_remove_option_6);
                activity.checkBox7 = dialogView.findViewById(R.id.check_box_7);
                final Button btnOption7 = dialogView.findViewById(R.id.btn_option_7);
                final Button btnRemoveOption7 = dialogView.findViewById(R.id.btn_remove_option_7);
                activity.checkBox8 = dialogView.findViewById(R.id.check_box_8);
                final Button btnOption8 = dialogView.findViewById(R.id.btn_option_8);
                final Button btnRemoveOption8 = dialogView.findViewById(R.id.btn_remove_option_8);
                activity.checkBox9 = dialogView.findViewById(R.id.check_box_9);
                final Button btnOption9 = dialogView.findViewById(R.id.btn_option_9);
                final Button btnRemoveOption9 = dialogView.findViewById(R.id.btn_remove_option_9);
                activity.checkBox10 = dialogView.findViewById(R.id.check_box_10);
                final Button btnOption10 = dialogView.findViewById(R.id.btn_option_10);
                final Button btnRemoveOption10 = dialogView.findViewById(R.id.btn_remove_option_10);
                activity.checkBox11 = dialogView.findViewById(R.id.check_box_11);
                final Button btnOption11 = dialogView.findViewById(R.id.btn_option_11);
                final Button btnRemoveOption11 = dialogView.findViewById(R.id.btn_remove_option_11);
                activity.checkBox12 = dialogView.findViewById(R.id.check_box_12);
                final Button btnOption12 = dialogView.findViewById(R.id.btn_option_12);
                final Button btnRemoveOption12 = dialogView.findViewById(R.id.btn_remove_option_12);
                activity.checkBox13 = dialogView.findViewById(R.id.check_box_13);
                final Button btnOption13 = dialogView.findViewById(R.id.btn_option_13);
                final Button btnRemoveOption13 = dialogView.findViewById(R.id.btn_remove_option_13);
                activity.checkBox14 = dialogView.findViewById(R.id.check_box_14);
                final Button btnOption14 = dialogView.findViewById(R.id.btn_option_14);
                final Button btnRemoveOption14 = dialogView.findViewById(R.id.btn_remove_option_14);
                activity.checkBox15 = dialogView.findViewById(R.id.check_box_15);
                final Button btnOption15 = dialogView.findViewById(R.id.btn_option_15);
                final Button btnRemoveOption15 = dialogView.findViewById(R.id.btn_remove_option_15);
                activity.checkBox16 = dialogView.findViewById(R.id.check_box_16);
                final Button btnOption16 = dialogView.findViewById(R.id.btn_option_16);
                final Button btnRemoveOption16 = dialogView.findViewById(R.id.btn_remove_option_16);
                activity.checkBox17 = dialogView.findViewById(R.id.check_box_17);
                final Button btnOption17 = dialogView.findViewById(R.id.btn_option_17);
                final Button btnRemoveOption17 = dialogView.findViewById(R.id.btn_remove_option_17);
                // Option button 0 and remove button 17 are disabled and get no listener below, so
                // option buttons lead to moveMethodUp only for 1–17 and remove buttons lead to
                // moveMethodDown only for 0–16.
                btnOption0.setEnabled(false);
                btnRemoveOption17.setEnabled(false);
                
                // This call runs only after every checkBox field points at this dialog's widgets.
                // The change listeners are attached only at the end, so any check state set during
                // this call does not reach OptionCheckListener.
                MainActivity.refreshUi(activity);
                // Click sounds follow the static soundEnabled flag as it is at build time;
                // changing the flag later does not update widgets already built.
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
                // The remove buttons get the same setting, including the disabled remove button
                // 17.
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
                // The check boxes are reached through the activity fields just assigned.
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
                builder.setView(dialogView);
                // The Done button's listener, DialogClickListener kind 0 with this object as
                // target, writes formatGrid's text into the activity's infoText;
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog.
                builder.setCancelable(false).setPositiveButton("Done", new DialogClickListener(this, 0));
                AlertDialog dialog = builder.create();
                // show() must come before getButton and the window sizing below, because
                // AlertDialog creates its buttons during show and getButton returns null before
                // then.
                dialog.show();
                // Only the positive button needs this step, because AlertDialog builds it rather
                // than the inflated layout.
                if (!MainActivity.soundEnabled) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
                }
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copying the current window attributes keeps every field that is not overwritten
                // below.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                
                // The cast truncates: a screenWidth of 1001 gives 950.95, which becomes 950.
                layoutParams.width = (int)(MainActivity.screenWidth * 0.95f);
                // Height uses the same 0.95 factor against screenHeight, so a height of 2000 gives
                // 1900.
                layoutParams.height = (int)(MainActivity.screenHeight * 0.95f);
                // Zero offsets together with CENTER gravity place the window in the middle of the
                // screen.
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER;
                
                // The attributes take effect only once they are set back on the window.
                dialog.getWindow().setAttributes(layoutParams);
                // The reset button gets index 20, the one gap between the two moveMethodDown runs
                // in ActionClickListener.
                btnActionReset.setOnClickListener(new ActionClickListener(this, 20));
                // Option buttons 1 and 2 get indices 28 and 29, which ActionClickListener turns
                // into moveMethodUp 1 and 2; 29 gets there through the default branch.
                btnOption1.setOnClickListener(new ActionClickListener(this, 28));
                btnOption2.setOnClickListener(new ActionClickListener(this, 29));
                // Option buttons 3–7 go to SizeClickListener with index N−3, so button N still
                // gives moveMethodUp(N): button 5 gets index 2 and then step 5.
                btnOption3.setOnClickListener(new SizeClickListener(this, 0));
                btnOption4.setOnClickListener(new SizeClickListener(this, 1));
                btnOption5.setOnClickListener(new SizeClickListener(this, 2));
                btnOption6.setOnClickListener(new SizeClickListener(this, 3));
                btnOption7.setOnClickListener(new SizeClickListener(this, 4));
                // Option buttons 8–17 get ActionClickListener index N−8, which maps back to
                // moveMethodUp(N); button 12 gets index 4 and then moveMethodUp 12.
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
                // Remove buttons 0–9 get index N+10, which ActionClickListener turns into
                // moveMethodDown(N).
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
                // From remove button 10 on, the index is N+11 so that 20 is skipped; button 10
                // gets 21 and still leads to moveMethodDown 10.
                btnRemoveOption10.setOnClickListener(new ActionClickListener(this, 21));
                btnRemoveOption11.setOnClickListener(new ActionClickListener(this, 22));
                btnRemoveOption12.setOnClickListener(new ActionClickListener(this, 23));
                btnRemoveOption13.setOnClickListener(new ActionClickListener(this, 24));
                btnRemoveOption14.setOnClickListener(new ActionClickListener(this, 25));
                btnRemoveOption15.setOnClickListener(new ActionClickListener(this, 26));
                btnRemoveOption16.setOnClickListener(new ActionClickListener(this, 27));
                // Check box i gets OptionCheckListener(i), which writes through checkIndex[i]
                // rather than slot i directly.
                activity.checkBox0.setOnCheckedChangeListener(new OptionCheckListener(0));
                activity.checkBox1.setOnCheckedChangeListener(new OptionCheckListener(1));
                activity.checkBox2.setOnCheckedChangeListener(new OptionCheckListener(2));
                activity.checkBox3.setOnCheckedChangeListener(new OptionCheckListener(3));
                activity.checkBox4.setOnCheckedChangeListener(new OptionCheckListener(4));
                activity.checkBox5.setOnCheckedChangeListener(new OptionCheckListener(5));
                activity.checkBox6.setOnCheckedChangeListener(new OptionCheckListener(6));
                activity.checkBox7.setOnCheckedChangeListener(new OptionCheckListener(7));
                activity.checkBox8.setOnCheckedChangeListener(new OptionCheckListener(8));
                activity.checkBox9.setOnCheckedChangeListener(new OptionCheckListener(9));
                activity.checkBox10.setOnCheckedChangeListener(new OptionCheckListener(10));
                activity.checkBox11.setOnCheckedChangeListener(new OptionCheckListener(11));
                activity.checkBox12.setOnCheckedChangeListener(new OptionCheckListener(12));
                activity.checkBox13.setOnCheckedChangeListener(new OptionCheckListener(13));
                activity.checkBox14.setOnCheckedChangeListener(new OptionCheckListener(14));
                activity.checkBox15.setOnCheckedChangeListener(new OptionCheckListener(15));
                activity.checkBox16.setOnCheckedChangeListener(new OptionCheckListener(16));
                activity.checkBox17.setOnCheckedChangeListener(new OptionCheckListener(17));
                
                return;
            }
            // Builds the grid text in gridText, then copies it under the label "Sudoku Grid:".
            case 0:
            {
                // The activity serves as the Context for both the clipboard service and the toast.
                Context context = activity;
                int stepIndex;
                // The app state is read once into a local, so every cell of one copy comes from
                // the same screen's grid.
                int appSt = MainActivity.appState;
                // gridText is a static field built with +=, so it is cleared first; otherwise the
                // previous copy would sit in front of this one.
                MainActivity.gridText = "";
                
                // Step index into the third dimension of solveStepGrids, clamped to 0..299
                if (MainActivity.altStepsMode) {
                    // altStepCount and stepCount are step counts, so one is subtracted to get the
                    // array index.
                    stepIndex = MainActivity.altStepCount - 1;
                } else {
                    stepIndex = MainActivity.stepCount - 1;
                }
                // For example, a count of 0 gives -1 and is raised to 0, while a count of 301
                // gives 300 and is lowered to 299.
                if (stepIndex < 0) { stepIndex = 0; }
                if (stepIndex >= 300) { stepIndex = 299; }
                
                // The loops run over rows y and columns x, while the grids are indexed [x][y], so
                // each array is read column-first.
                for (int y = 0; y < 9; ++y) {
                    // Each row starts on a new line with a space and a bar, so after three cells
                    // it reads " |5_3|".
                    MainActivity.gridText += "\n |";
                    for (int x = 0; x < 9; ++x) {
                        // States 2, 3, 4, 5 and 6 select captureScreenGrid, editScreenGrid,
                        // solveStepGrids, createScreenGrid and playScreenGrid; with any other
                        // state, no digit or underscore is written and only the separators remain.
                        if (appSt == 2) {
                            // Cells hold 0-based values, with negatives marking empty cells, so a
                            // stored 4 prints as 5 and -1 prints as an underscore; every grid
                            // below follows the same rule.
                            if (MainActivity.captureScreenGrid[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.captureScreenGrid[x][y] + 1);
                            } else {
                                MainActivity.gridText += "_";
                            }
                        } else if (appSt == 3) {
                            if (MainActivity.editScreenGrid[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.editScreenGrid[x][y] + 1);
                            } else {
                                MainActivity.gridText += "_";
                            }
                        } else if (appSt == 4) {
                            // Unlike the other grids, solveStepGrids has a third dimension selected by
                            // stepIndex.
                            if (MainActivity.solveStepGrids[x][y][stepIndex] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.solveStepGrids[x][y][stepIndex] + 1);
                            } else {
                                MainActivity.gridText += "_";
                            }
                        } else if (appSt == 5) {
                            if (MainActivity.createScreenGrid[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.createScreenGrid[x][y] + 1);
                            } else {
                                MainActivity.gridText += "_";
                            }
                        } else if (appSt == 6) {
                            if (MainActivity.playScreenGrid[x][y] >= 0) {
                                MainActivity.gridText += String.valueOf(MainActivity.playScreenGrid[x][y] + 1);
                            } else {
                                MainActivity.gridText += "_";
                            }
                        }
                        // A bar after columns 2, 5 and 8 closes each block of three, so a full row
                        // reads like " |5_3|___|98_|".
                        if (x == 2 || x == 5 || x == 8) {
                            MainActivity.gridText += "|";
                        }
                    }
                    // An extra newline after rows 2 and 5 puts a blank line between the bands of
                    // three rows; no line of bars is drawn.
                    if (y == 2 || y == 5) {
                        MainActivity.gridText += "\n";
                    }
                }
                // A final newline ends the last row, because each row opens with a newline rather
                // than closing with one.
                MainActivity.gridText += "\n";
                ((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Sudoku Grid:", MainActivity.gridText));
                // The toast confirms the copy; the same text remains in MainActivity.gridText
                // after this method returns.
                Toast.makeText(context, "Sudoku Grid Copied to Clipboard", Toast.LENGTH_LONG).show();
                
                return;
            }
        }
    }
}
