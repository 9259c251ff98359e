package app.camera;
import com.google.android.gms.internal.ads.ws;
import com.ralvalor.sudokusolver.MainActivity;
import util.StringHelper;

public abstract class BoardRenderer extends MainActivity {
    /**
     * Repaints the whole solve screen on every call. It also clears each button's pressed flag
     * once its hold time has passed, so the pressed look only ends on a later redraw.
     */
    public static void drawSolveScreen() {
        // Drawn first because every later shape paints over it.
        canvas.drawRect(0, 0, canvasWidth, canvasHeight, backgroundPaint);  //fill entire background

        // The fill starts with zero width, so when no valid step is shown the fill is skipped and
        // only the empty back of the bar is drawn.
        float ledLeft = progressBarLeft;
        float ledRight = progressBarLeft;
        float ledCentreY;
        float ledStepTextY = 0;
        float ledSubTextY = 0;
        String ledStepText = "";
        String ledFinalStepText = "";
        boolean isLastStep = false;
        boolean showStepText = false;
        if (solving) {
            ledCentreY = solveProgressBarY;
            // Both sides get +1, so the bar is already partly filled at progress 0, and a maximum
            // of 0 still divides by 1. For example, progress 4 of a maximum of 9 fills 5/10 = 0.5
            // of the width.
            float progress = (float)(solveProgress+1) / (float)(solveProgressMax+1);
            ledRight = ledLeft + (progress * solveProgressBarWidth);
            ledStepTextY = solveTextShift + stepTextY;
            ledSubTextY = solveTextShift + stepSubTextY;
        } else {
            ledCentreY = progressBarY;
            // A currentStep of -1 is allowed and means before the first step: the fill is 0 and
            // the label reads "0". With currentStep 4 and stepCount 10 the fill is 0.5 and the
            // label reads "5 of 10".
            if (stepCount > 0 && currentStep >= -1 && currentStep < stepCount) {
                float progress = (float)(currentStep+1) / (float)stepCount;
                ledRight = ledLeft + (progress * progressBarWidth);
                ledStepText = String.valueOf(currentStep + 1);
                ledFinalStepText = String.valueOf(stepCount);
                ledStepTextY = stepTextY + stepTextShift;
                ledSubTextY = stepTextShift + stepSubTextY;
                isLastStep = (currentStep == stepCount-1);
                showStepText = true;
            }
        }
        float ledTop = ledCentreY - progressBarHalfHeight;
        float ledBottom = ledCentreY + progressBarHalfHeight;

        if (solving) {
            // The back is drawn only from the end of the fill to the right edge, so the two
            // rectangles never overlap.
            canvas.drawRect(ledRight, ledTop, solveProgressBarRight, ledBottom, progressBackPaint);
            if (ledRight > ledLeft) {
                if (solving)
                    canvas.drawRect(ledLeft, ledTop, ledRight, ledBottom, solveProgressPaint);
                else
                    canvas.drawRect(ledLeft, ledTop, ledRight, ledBottom, stepProgressPaint);
            }
            canvas.drawText("Solving", stepTextX, ledStepTextY, solvingTextPaint);
        } else {
            // On the last step the whole bar takes the finished colour, whatever the computed
            // fill.
            if (!isLastStep) {
                canvas.drawRect(ledRight, ledTop, progressBarRight, ledBottom, progressBackPaint);
                if (ledRight > ledLeft)
                    canvas.drawRect(ledLeft, ledTop, ledRight, ledBottom, stepProgressPaint);
            } else {
                canvas.drawRect(ledLeft, ledTop, progressBarRight, ledBottom, finishedProgressPaint);
            }
            if (showStepText) {
                // The last step shows the outcome word in place of "Step n of m".
                if (isLastStep) {
                    if (solved) {
                        canvas.drawText("Solved", stepTextX, ledStepTextY, stepTextPaint);
                    } else
                        canvas.drawText("Stopped", stepTextX, ledStepTextY, stepTextPaint);
                } else {
                    String stepTextEnd = ws.p(" of ", ledFinalStepText);
                    // Each piece starts after the measured widths of the pieces before it. The
                    // number is drawn with stepNumberPaint but measured with stepTextPaint.
                    float stepWidthWord = stepTextPaint.measureText("Step ");
                    canvas.drawText("Step ", stepTextX, ledStepTextY, stepTextPaint);
                    canvas.drawText(ledStepText, stepTextX+stepWidthWord, ledStepTextY, stepNumberPaint);
                    float stepWidthValue = stepTextPaint.measureText(ledStepText);
                    canvas.drawText(stepTextEnd, stepTextX+(stepWidthValue+stepWidthWord), ledStepTextY, stepTextPaint);
                    canvas.drawText("", stepSubTextX, ledSubTextY, stepSubTextPaint);
                }
            }
        }

        if (solving) {
            if (cancelPressed) {
                // The button is built from three bitmaps on one shared matrix. The post* calls
                // build on what is already in the matrix, so it is reset before each piece.
                transformMatrix.reset();
                transformMatrix.postScale(cancelButtonScale, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX, cancelButtonY);
                canvas.drawBitmap(buttonEndBitmap, transformMatrix, pressedPaint);
                transformMatrix.reset();
                // A negative x scale mirrors the end cap to the left of its origin, so translating
                // to X + width puts its outer edge on the button's right side.
                transformMatrix.postScale(-cancelButtonScale, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX + cancelButtonWidth, cancelButtonY);
                canvas.drawBitmap(buttonEndBitmap, transformMatrix, pressedPaint);
                transformMatrix.reset();
                // The middle bitmap is stretched in x to fill the gap between the two end caps.
                transformMatrix.postScale(cancelButtonWidth - cancelButtonEdgeWidth, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX + cancelButtonMiddleOffset, cancelButtonY);
                canvas.drawBitmap(buttonMiddleBitmap, transformMatrix, pressedPaint);
            } else {
                transformMatrix.reset();
                transformMatrix.postScale(cancelButtonScale, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX, cancelButtonY);
                canvas.drawBitmap(buttonEndBitmap, transformMatrix, null);
                transformMatrix.reset();
                transformMatrix.postScale(-cancelButtonScale, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX + cancelButtonWidth, cancelButtonY);
                canvas.drawBitmap(buttonEndBitmap, transformMatrix, null);
                transformMatrix.reset();
                transformMatrix.postScale(cancelButtonWidth - cancelButtonEdgeWidth, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX + cancelButtonMiddleOffset, cancelButtonY);
                canvas.drawBitmap(buttonMiddleBitmap, transformMatrix, null);
            }

            if (cancelPressed)
                canvas.drawText("Cancel Solve", cancelTextX, cancelTextY, pressedButtonTextPaint);
            else
                canvas.drawText("Cancel Solve", cancelTextX, cancelTextY, buttonTextPaint);

            int nStepDescriptionsSize = 300;
            // Keeps the index solveStepNumber-1 within 0..299; step 1 reads stepDescriptions[0].
            if (solveStepNumber > 0 && solveStepNumber <= nStepDescriptionsSize) {
                String stepTxt = StringHelper.appendIntAndString(solveStepNumber, ": ", new StringBuilder("Step "));
                float txWidth = stepLabelPaint.measureText(stepTxt);
                canvas.drawText(stepTxt, descriptionX, descriptionY, stepLabelPaint);
                canvas.drawText(stepDescriptions[solveStepNumber-1], descriptionX + txWidth, descriptionY, descriptionPaint);
            }
        } else { // not solving
            // A result message appears only once a solve has produced steps.
            if (stepCount > 0) {
                if (solved) {
                    if (ratingAvailable)
                        canvas.drawText("Sudoku Solvable!  Difficulty rating = " + String.valueOf(difficultyRating) + stepLevelNames[difficultyLevel], resultTextX, resultTextY, resultTextPaint);
                    else
                        canvas.drawText("Solved.  Difficulty rating = N/A", resultTextX, resultTextY, resultTextPaint);
                } else if (gotStuck)
                    canvas.drawText("Got Stuck!, Multiple solutions or too difficult for solver.", resultTextX, resultTextY, resultTextPaint);
                else if (conflictFound)
                    canvas.drawText("Unresolvable conflict found during solve.", resultTextX, resultTextY, resultTextPaint);
            }

            float sideMenuTop = buttonRowTop;
            if (!solving && stepCount > 0) {
                if (firstButtonPressed) {
                    canvas.drawBitmap(firstButtonBitmap, firstButtonX, sideMenuTop, pressedPaint);
                    // The pressed look lasts 350 ms here, 250 ms for previous and next, and 100 ms
                    // for playing.
                    if ((System.currentTimeMillis() - firstButtonPressTime) > 350)
                        firstButtonPressed = false;
                } else if (stepCount > 0 && currentStep > 0) {
                    canvas.drawBitmap(firstButtonBitmap, firstButtonX, sideMenuTop, null);
                } else {
                    canvas.drawBitmap(firstButtonBitmap, firstButtonX, sideMenuTop, disabledPaint);
                }

                if (previousButtonPressed) {
                    canvas.drawBitmap(previousButtonBitmap, previousButtonX, sideMenuTop, pressedPaint);
                    if ((System.currentTimeMillis() - previousButtonPressTime) > 250)
                        previousButtonPressed = false;
                } else if (stepCount > 0 && currentStep > 0) {
                    canvas.drawBitmap(previousButtonBitmap, previousButtonX, sideMenuTop, null);
                } else {
                    canvas.drawBitmap(previousButtonBitmap, previousButtonX, sideMenuTop, disabledPaint);
                }

                if (nextButtonPressed) {
                    canvas.drawBitmap(nextButtonBitmap, nextButtonX, sideMenuTop, pressedPaint);
                    if ((System.currentTimeMillis() - nextButtonPressTime) > 250)
                        nextButtonPressed = false;
                } else if (playingButtonPressed) {
                    canvas.drawBitmap(playingButtonBitmap, nextButtonX, sideMenuTop, pressedPaint);
                    if ((System.currentTimeMillis() - playingButtonPressTime) > 100)
                        playingButtonPressed = false;
                } else {
                    if (stepCount > 0 && currentStep < stepCount-1) {
                        // While auto-playing, the next slot shows the playing bitmap.
                        if (autoPlaying)
                            canvas.drawBitmap(playingButtonBitmap, nextButtonX, sideMenuTop, null);
                        else
                            canvas.drawBitmap(nextButtonBitmap, nextButtonX, sideMenuTop, null);
                    } else {
                        canvas.drawBitmap(nextButtonBitmap, nextButtonX, sideMenuTop, disabledPaint);
                    }
                }

                if (skipButtonPressed) {
                    canvas.drawBitmap(skipButtonBitmap, skipButtonX, sideMenuTop, pressedPaint);
                    if ((System.currentTimeMillis() - skipButtonPressTime) > 350)
                        skipButtonPressed = false;
                } else if (stepCount > 0 && currentStep < stepCount-1) {
                    canvas.drawBitmap(skipButtonBitmap, skipButtonX, sideMenuTop, null);
                } else {
                    canvas.drawBitmap(skipButtonBitmap, skipButtonX, sideMenuTop, disabledPaint);
                }

                if (lastButtonPressed) {
                    canvas.drawBitmap(lastButtonBitmap, lastButtonX, sideMenuTop, pressedPaint);
                    if ((System.currentTimeMillis() - lastButtonPressTime) > 350)
                        lastButtonPressed = false;
                } else if (stepCount > 0 && currentStep < stepCount-1) {
                    canvas.drawBitmap(lastButtonBitmap, lastButtonX, sideMenuTop, null);
                } else {
                    canvas.drawBitmap(lastButtonBitmap, lastButtonX, sideMenuTop, disabledPaint);
                }
            } else {
                canvas.drawBitmap(firstButtonBitmap, firstButtonX, sideMenuTop, disabledPaint);
                canvas.drawBitmap(previousButtonBitmap, previousButtonX, sideMenuTop, disabledPaint);
                canvas.drawBitmap(nextButtonBitmap, nextButtonX, sideMenuTop, disabledPaint);
                canvas.drawBitmap(skipButtonBitmap, skipButtonX, sideMenuTop, disabledPaint);
                canvas.drawBitmap(lastButtonBitmap, lastButtonX, sideMenuTop, disabledPaint);
            }

            if (currentStep >= 0 && currentStep < stepCount) {
                String stepTxt = "Step " + String.valueOf(currentStep+1) + ": ";
                if (currentStep == stepCount)
                    stepTxt = "";
                float txWidth = stepLabelPaint.measureText(stepTxt);
                String line = stepDescriptions[currentStep];
                if (line != null) {
                    float lineWidth = descriptionPaint.measureText(line);
                    // wrap a description that is too wide onto two or three lines
                    if (txWidth + lineWidth > descriptionRight) {
                        float charWidth = lineWidth / (float) line.length();
                        int y;
                        boolean b;
                        int charOffset = (int)Math.floor((descriptionRight - txWidth) / charWidth) - 3;
                        // Clamped so the backward scan never starts at a negative index.
                        if (charOffset < 0)
                            charOffset = 0;
                        String line2 = "";
                        // Scans back from the estimate to the nearest space. The space stays at
                        // the start of line2.
                        for (y = charOffset, b = false; y >= 0 && !b; y--) {
                            if (line.charAt(y) == ' ') {
                                line2 = line.substring(y);
                                line = line.substring(0, y);
                                b = true;
                            }
                        }
                        // With no space at or before the offset, the text is cut hard at the
                        // offset.
                        if (b == false) {
                            line2 = line.substring(charOffset);
                            line = line.substring(0, charOffset);
                        }
                        String line3 = "";
                        float line2Width = descriptionPaint.measureText(line2);
                        // The second line gets the full width because it has no label. There are
                        // at most three lines, and line3 is not measured.
                        if (line2Width > descriptionRight) {
                            charOffset = (int)Math.floor(descriptionRight / charWidth) - 3;
                            if (charOffset < 0)
                                charOffset = 0;
                            String tmp = line2;
                            for (y = charOffset, b = false; y >= 0 && !b; y--) {
                                if (tmp.charAt(y) == ' ') {
                                    line3 = tmp.substring(y);
                                    line2 = tmp.substring(0, y);
                                    b = true;
                                }
                            }
                            if (b == false) {
                                line3 = tmp.substring(charOffset);
                                line2 = tmp.substring(0, charOffset);
                            }
                            // Only the first line carries the label; continuation lines start at
                            // descriptionX.
                            canvas.drawText(stepTxt, descriptionX, threeLineY1, stepLabelPaint);
                            canvas.drawText(line, descriptionX + txWidth, threeLineY1, descriptionPaint);
                            canvas.drawText(line2, descriptionX, threeLineY2, descriptionPaint);
                            canvas.drawText(line3, descriptionX, threeLineY3, descriptionPaint);
                        } else {
                            canvas.drawText(stepTxt, descriptionX, twoLineY1, stepLabelPaint);
                            canvas.drawText(line, descriptionX + txWidth, twoLineY1, descriptionPaint);
                            canvas.drawText(line2, descriptionX, twoLineY2, descriptionPaint);
                        }
                    } else {
                        canvas.drawText(stepTxt, descriptionX, descriptionY, stepLabelPaint);
                        canvas.drawText(stepDescriptions[currentStep], descriptionX + txWidth, descriptionY, descriptionPaint);
                    }
                }
            }
        }

        // The Solve button shows only while there are no steps, and it is built from three pieces
        // like the cancel button.
        if (!solving && stepCount <= 0) {
            transformMatrix.reset();
            transformMatrix.postScale(solveButtonScale, solveButtonScale);
            transformMatrix.postTranslate(solveButtonX, solveButtonY);
            canvas.drawBitmap(buttonEndBitmap, transformMatrix, null);

            transformMatrix.reset();
            transformMatrix.postScale(-solveButtonScale, solveButtonScale);
            transformMatrix.postTranslate(solveButtonX + solveButtonWidth, solveButtonY);
            canvas.drawBitmap(buttonEndBitmap, transformMatrix, null);

            transformMatrix.reset();
            transformMatrix.postScale(solveButtonWidth - solveButtonEdgeWidth, solveButtonScale);
            transformMatrix.postTranslate(solveButtonX + solveButtonMiddleOffset, solveButtonY);
            canvas.drawBitmap(buttonMiddleBitmap, transformMatrix, null);
            canvas.drawText("Solve", solveTextX, solveTextY, buttonTextPaint);
        }

        if (!solving && stepCount > 0)
            canvas.drawBitmap(cornerButtonBitmap, descriptionRight, cornerButtonY, null);
        // The board is drawn last, so it covers any panel element it overlaps.
        drawBoard2();
    }

}
