package screen;

import com.google.android.gms.internal.ads.ws;
import com.ralvalor.sudokusolver.MainActivity;

/**
 * Base for screens drawn from MainActivity's shared static state; drawMainMenu only reads and
 * paints those fields, apart from clearing createHighlighted.
 */
public abstract class SudokuBoard extends MainActivity {


    // Draws the start screen
    public static void drawMainMenu() {
        String dots;

        // Covers the whole screen first so nothing from the previous frame shows through.
        canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);

        if (creatingGame) {
            dots = "Creating New Sudoku ";
            int dotCount = createProgress;
            // Caps the dots so the text stays bounded; a createProgress of 80 still gives 50 dots,
            // and zero or negative gives none.
            if (dotCount > 50) {
                dotCount = 50;
            }
            for (int i = 0; i < dotCount; i++) {
                dots = ws.g(dots, ".");
            }
            // Extra dot blinks once per second
            if ((int) ((long) Math.floor(System.currentTimeMillis() / 1000L) % 2L) == 1) {
                dots = ws.g(dots, ".");
            }
            canvas.drawText(dots, createTextX, createTextY, createTextPaint);

            if (cancelHighlighted) { // Draw with highlight
                // Each button is three pieces: a left cap, the same bitmap mirrored as the right
                // cap, and a middle piece between them.
                transformMatrix.reset();
                transformMatrix.postScale(iconScale, iconScale);
                transformMatrix.postTranslate(iconX, iconY);
                canvas.drawBitmap(playIcon, transformMatrix, iconPaint);

                transformMatrix.reset();
                // A negative x scale flips the bitmap to the left of the origin, so translating by
                // iconX + iconWidth puts its right edge at iconX + iconWidth.
                transformMatrix.postScale(-iconScale, iconScale);
                transformMatrix.postTranslate(iconX + iconWidth, iconY);
                canvas.drawBitmap(playIcon, transformMatrix, iconPaint);

                transformMatrix.reset();
                // The x scale here is iconWidth - iconInset rather than iconScale, so the middle
                // piece is stretched sideways while its height matches the caps.
                transformMatrix.postScale(iconWidth - iconInset, iconScale);
                transformMatrix.postTranslate(iconX + iconOffset, iconY);
                canvas.drawBitmap(sideIcon, transformMatrix, iconPaint);
            }else { // Draw as standard
                transformMatrix.reset();
                transformMatrix.postScale(iconScale, iconScale);
                transformMatrix.postTranslate(iconX, iconY);
                canvas.drawBitmap(playIcon, transformMatrix, null);

                transformMatrix.reset();
                transformMatrix.postScale(-iconScale, iconScale);
                transformMatrix.postTranslate(iconX + iconWidth, iconY);
                canvas.drawBitmap(playIcon, transformMatrix, null);

                transformMatrix.reset();
                transformMatrix.postScale(iconWidth - iconInset, iconScale);
                transformMatrix.postTranslate(iconX + iconOffset, iconY);
                canvas.drawBitmap(sideIcon, transformMatrix, null);
            }

            if (cancelHighlighted) {
                canvas.drawText("Cancel Create", cancelTextX, cancelTextY, cancelPaintHighlighted);
            } else {
                canvas.drawText("Cancel Create", cancelTextX, cancelTextY, cancelPaint);
            }
        } else {
            if (createHighlighted) { // Draw with highlight
                transformMatrix.reset();
                transformMatrix.postScale(createScale, createScale);
                transformMatrix.postTranslate(createX, createY);
                canvas.drawBitmap(playIcon, transformMatrix, iconPaint);

                transformMatrix.reset();
                transformMatrix.postScale(-createScale, createScale);
                transformMatrix.postTranslate(createX + createWidth, createY);
                canvas.drawBitmap(playIcon, transformMatrix, iconPaint);

                transformMatrix.reset();
                transformMatrix.postScale(createWidth - iconTrim, createScale);
                transformMatrix.postTranslate(createX + createOffset, createY);
                canvas.drawBitmap(sideIcon, transformMatrix, iconPaint);

                canvas.drawText("Create New Sudoku", newGameTextX, newGameTextY, newGamePaintHighlighted);
                // The highlight turns off 350 ms after it started, but only when the next frame is
                // drawn.
                if (System.currentTimeMillis() - highlightStartTime > 350L) {
                    createHighlighted = false;
                }
            } else { // Draw as standard
                transformMatrix.reset();
                transformMatrix.postScale(createScale, createScale);
                transformMatrix.postTranslate(createX, createY);
                canvas.drawBitmap(playIcon, transformMatrix, null);

                transformMatrix.reset();
                transformMatrix.postScale(-createScale, createScale);
                transformMatrix.postTranslate(createX + createWidth, createY);
                canvas.drawBitmap(playIcon, transformMatrix, null);

                transformMatrix.reset();
                transformMatrix.postScale(createWidth - iconTrim, createScale);
                transformMatrix.postTranslate(createX + createOffset, createY);
                canvas.drawBitmap(sideIcon, transformMatrix, null);

                canvas.drawText("Create New Sudoku", newGameTextX, newGameTextY, newGamePaint);
            }

            // The Play button is never highlighted and reuses the create button's scale and
            // offset.
            transformMatrix.reset();
            transformMatrix.postScale(createScale, createScale);
            transformMatrix.postTranslate(playX, playY);
            canvas.drawBitmap(playIcon, transformMatrix, null);

            transformMatrix.reset();
            transformMatrix.postScale(-createScale, createScale);
            transformMatrix.postTranslate(playX + playWidth, playY);
            canvas.drawBitmap(playIcon, transformMatrix, null);

            transformMatrix.reset();
            transformMatrix.postScale(playWidth - iconTrim, createScale);
            transformMatrix.postTranslate(playX + createOffset, playY);
            canvas.drawBitmap(sideIcon, transformMatrix, null);

            canvas.drawText("Play", playTextX, playTextY, newGamePaint);

            if (showDifficulty) {
                // difficultyIndex must be a valid index into stepLevelNames. The name follows the
                // rating with no separator.
                canvas.drawText("Difficulty rating = " + String.valueOf(difficultyRating) + stepLevelNames[difficultyIndex], ratingTextX, ratingTextY, ratingPaint);
            }
        }


        // Draw the border around the board, highlighted or not
        canvas.drawRect(left, top, right, bottom, (highlightBorder) ? borderColorActive : borderColorInactive);

        drawGridLines(left, top, right, bottom);

        // Digits go last so they sit above the grid lines and border.
        drawDigits(5,left,top,borderWidth);
    }
}
