package ui;

import com.ralvalor.sudokusolver.MainActivity;

public abstract class SudokuBoard extends MainActivity{

    public static final int MODE_NONE = 0;

    public static final int MODE_IDLE = 0;

    public static final int FLAG_DEFAULT = 0;

    /**
     * Routes a touch event: while the solver is running, the stop button; otherwise
     * the step slider and playback buttons when there are steps, or the solve
     * button when there are none.
     *
     * @param x touch X coordinate in screen pixels
     * @param y touch Y coordinate in screen pixels
     */
    public static void handleTouch(float x, float y) {

        if (!solving) {
            if (stepCount > 0) {
                // Slider boundaries
                float sliderLeftPadded  = sliderLeft - sliderTouchMargin;
                float sliderRightPadded = sliderRight + sliderTouchMargin;
                float sliderTopPadded   = sliderY - sliderTouchMargin;
                float sliderBotPadded   = sliderY + sliderTouchMargin;

                // The slider's hit area is padded by sliderTouchMargin on every side, so touches
                // just off the track still count.
                if (y > sliderTopPadded && y < sliderBotPadded) {
                    if (x > sliderLeftPadded && x < sliderRightPadded) {
                        // This uses the unpadded track, so touches in the margin give a fraction
                        // below 0 or above 1, which the next two lines clamp.
                        float nX = (x - sliderLeft) / sliderWidth;
                        if (nX < 0) nX = 0;
                        if (nX > 1) nX = 1;
                        // With 10 steps, nX 0.5 gives step 5, but nX 0.95 gives floor(10.45) = 10,
                        // which the next line clamps to the last index, 9.
                        sliderStep = (int) Math.floor(nX * (stepCount + 1));
                        if (sliderStep > stepCount - 1) sliderStep = stepCount - 1;
                        currentStep = sliderStep;
                        // Clear all button press flags
                        firstButtonPressed  = false; previousButtonPressed = false; nextButtonPressed = false; playingButtonPressed = false; skipButtonPressed= false; lastButtonPressed = false;
                        // Moving the slider always stops playback and clears every button
                        // highlight.
                        stepPlayback = false;
                        sliderDragged = true;
                    }
                }

                // The slider and button-row checks are independent, so one touch in an overlap of
                // the two would run both.
                if (y > buttonRowTop && y < buttonRowTop + buttonSize) {
                    if (!solving && x > firstButtonX && x < firstButtonX + buttonSize) {
                        // At step 0 this button only plays the blocked sound, if one is loaded and
                        // sound is on.
                        if (currentStep > 0) {
                            currentStep = 0;
                            firstButtonPressed = true;
                            firstButtonPressTime = System.currentTimeMillis();
                            if (clickSound != 0 && soundEnabled) soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1.2f);
                            if (hasVibrator && vibrationEnabled) vibrator.vibrate(vibrateMillis);
                        } else if (blockedSound != 0 && soundEnabled) {
                            soundPool.play(blockedSound, blockedVolume, blockedVolume, 0, 0, 1.0f);
                        }
                    }

                    if (x > previousButtonX && x < previousButtonX + buttonSize) {
                        if (currentStep > 0) {
                            currentStep--;
                            previousButtonPressed = true;
                            previousButtonPressTime = System.currentTimeMillis();
                            if (clickSound != 0 && soundEnabled) soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1.2f);
                            if (hasVibrator && vibrationEnabled) vibrator.vibrate(vibrateMillis);
                        } else if (blockedSound != 0 && soundEnabled) {
                            soundPool.play(blockedSound, blockedVolume, blockedVolume, 0, 0, 1.0f);
                        }
                    }

                    // Play and pause share one button and toggle on each tap, with no click sound
                    // or vibration. It is the third slot, which the solve screen draws at
                    // nextButtonX as the next bitmap, or the playing bitmap while it plays.
                    if (x > nextButtonX && x < nextButtonX + buttonSize && currentStep < stepCount) {
                        if (!stepPlayback) {
                            playingButtonPressed = false; nextButtonPressed = true;
                            nextButtonPressTime = System.currentTimeMillis();
                            lastStepTime = System.currentTimeMillis();
                            stepPlayback = true;
                        } else {
                            nextButtonPressed = false; playingButtonPressed = true;
                            playingButtonPressTime = System.currentTimeMillis();
                            stepPlayback = false;
                        }
                    }

                    // One step on: the fourth slot, drawn at skipButtonX.
                    if (x > skipButtonX && x < skipButtonX + buttonSize) {
                        // Next stops at stepCount - 1, the last valid step index.
                        if (currentStep < stepCount - 1) {
                            currentStep++;
                            skipButtonPressed = true;
                            skipButtonPressTime = System.currentTimeMillis();
                            if (clickSound != 0 && soundEnabled) soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1.2f);
                            if (hasVibrator && vibrationEnabled) vibrator.vibrate(vibrateMillis);
                        } else if (blockedSound != 0 && soundEnabled) {
                            soundPool.play(blockedSound, blockedVolume, blockedVolume, 0, 0, 1.0f);
                        }
                    }

                    // Last-step button
                    if (x > lastButtonX && x < lastButtonX + buttonSize) {
                        // At the last step, stepCount - 1, there is nowhere to jump.
                        if (currentStep < stepCount - 1) {
                            currentStep = stepCount - 1;
                            lastButtonPressed = true;
                            lastButtonPressTime = System.currentTimeMillis();
                            if (clickSound != 0 && soundEnabled) soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1.2f);
                            if (hasVibrator && vibrationEnabled) vibrator.vibrate(vibrateMillis);
                        } else if (blockedSound != 0 && soundEnabled) {
                            soundPool.play(blockedSound, blockedVolume, blockedVolume, 0, 0, 1.0f);
                        }
                    }
                }
            } else {
                // Solve button: restore the saved puzzle or clear both grids, then start solving
                if (x > solveButtonX && x <= solveButtonX + solveButtonWidth) {
                    if (y >= solveButtonY && y <= solveButtonY + solveButtonHeight) {
                        if (workGridLoaded) {
                            restoreSnapshot();
                        } else {
                            // Without a snapshot, both grids are set to -1 in every cell by one
                            // chained assignment.
                            for (int row = 0; row < 9; row++) {
                                for (int col = 0; col < 9; col++) {
                                    solvedGrid[row][col] = workingGrid[row][col] = -1;
                                }
                            }
                        }
                        // The stop flag and iteration count are reset before the solve is requested,
                        // so a run never starts with a stale stop request.
                        cancelRequested = false;
                        solverIterations = 0;
                        solveRequested = true;
                        if (clickSound != 0 && soundEnabled)
                            soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1.2f);
                        if (hasVibrator && vibrationEnabled) vibrator.vibrate(vibrateMillis);
                    }
                }
            }
            // Returning here means the stop button is only tested while the solver is running.
            return;
        }

        // Stop button while the solver is running
        if (x > stopButtonX && x <= stopButtonX + stopButtonWidth && y >= stopButtonY && y <= stopButtonY + stopButtonHeight) {
            // This only raises cancelRequested; the solver thread ends the solve.
            cancelRequested = true;
            // Play tap sound feedback
            if (clickSound != 0 && soundEnabled)
                soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1.2f);
            if (hasVibrator && vibrationEnabled) vibrator.vibrate(vibrateMillis);
        }
    }

    // Copies savedGrid back into workGrid.
    public static void restoreSnapshot() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = savedGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
    }
}
