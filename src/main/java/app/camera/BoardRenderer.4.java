package app.camera;

import com.google.android.gms.internal.ads.ws;
import com.ralvalor.sudokusolver.MainActivity;

/**
 * Screen layout of the board, the top row and the bottom row controls.
 */
public abstract class BoardRenderer extends MainActivity
{
    /**
     * Resolves the board position and size and the positions and sizes of the
     * controls above and below it from the screen size and the unit size.
     */
    public static void computeLayout() {
        float unit = recSize;
        float pan = topInset + unit + unit * 0.20f;
        pan_prev  = pan;
        topRowHeight = unit;
        float nbloc = pan + unit;
        float height = Wy_prev;
        // Reserve 1.6 units below the board for the bottom row and keep at least one unit, so the
        // board side never goes negative or collapses on short screens.
        float outlinePx = height - nbloc - 1.60f * unit;
        if (outlinePx < unit) outlinePx = unit;

        lw_prev = outlinePx;
        float width = Hx_prev;
        // Cap the board side at 80% of the width, e.g. a width of 1000 allows at most 800.
        final float MAX_LW = width * 0.80f;
        if (lw_prev > MAX_LW) lw_prev = MAX_LW;

        float size = lw_prev;
        // Centre the board horizontally: a width of 1000 and a size of 800 give a left edge of
        // 100.
        float left = Prect_prev = (width - size) * 0.5f;
        float top = ws.b(outlinePx, size, 0.5f, nbloc);
        boardTop     = top;
        boardRight   = left + size;
        float bottom = top + size;
        boardBottom  = bottom;

        R_out  = 0.08f * size;
        R_in   = size * 0.03f;

        // Move the top row into the free space above the board when there is room for it.
        float gapAbove = top - pan - unit * 0.30f;
        if (gapAbove > unit) {
            pan_prev = ws.b(gapAbove, unit, 0.5f, pan);
        }

        bottomRowY = ws.b(height, bottom, 0.5f, bottom) - 0.75f * unit;
        // The start value sits at the middle of the range.
        sliderValue = 100.0f;
        sliderRange = 200.0f;

        // Slider in the top row
        float radius = Math.round(unit / 2.0f);
        sliderRadius = radius;
        float sliderH = radius * 2.0f;
        sliderHeight = sliderH;
        float rowY = pan_prev;
        sliderY = rowY;
        // Example: a sliderH of 60 over a range of 200 gives 0.3.
        sliderScale = sliderH / sliderRange;
        float textSize = sliderTextSize = sliderH * 0.35f;
        width = Hx_prev;
        float sliderW = 0.8f * width;
        sliderWidth = sliderW;
        float sliderLeft = sliderX = (width - sliderW) * 0.5f;
        float sideW = width * 0.3f;
        sideButtonWidth = sideW;
        float sideLeft = sideButtonX = width - sideW - 0.2f * radius;
        sliderCenterX = sliderW * 0.5f + sliderLeft;
        float textOffset = textSize * 0.3f;
        sliderTextY = rowY + radius + textOffset;
        sideButtonCenterX = sideW * 0.5f + sideLeft;
        float bottomY = bottomRowY;
        sideButtonTextY = radius + bottomY + textOffset;

        // Top row text
        float rowH = topRowHeight;
        float labelSize = rowH * 0.3f;
        topRowTextSize = labelSize;
        topRowLabelSize = labelSize;
        topRowTextY = labelSize * 0.35f + (rowH * 0.5f + rowY);

        // Slider in the bottom row
        lowerSliderY = bottomY;
        lowerSliderHeight = sliderH;
        // sliderH is twice a rounded radius, so lowerRadius equals radius and lowerH equals
        // sliderH.
        float lowerRadius = Math.round(sliderH / 2.0f);
        lowerSliderRadius = lowerRadius;
        float lowerH = 2.0f * lowerRadius;
        lowerSliderHeight = lowerH;
        width = Hx_prev;
        float lowerW = width * 0.4f;
        lowerSliderWidth = lowerW;
        float lowerLeft = lowerSliderX = (width - lowerW) * 0.5f;
        lowerSliderScale = lowerH / sliderRange;
        lowerSliderCenterX = lowerW * 0.5f + lowerLeft;
        lowerSliderTextY = lowerH * 0.4f * 0.3f + (lowerSliderY + lowerRadius);

        // Bottom row text
        float h = sliderHeight;
        float bottomText = 0.3f * h;
        bottomRowTextSize = bottomText;
        bottomRowLabelSize = bottomText;
        bottomRowTextY = bottomText * 0.34f + (h * 0.5f + bottomRowY);
    }

    /**
     * Column start of one of the nine 3x3 boxes; boxes are numbered left to
     * right, top to bottom.
     */
    public static float columnOffset (int col) {
        float col0 = boxColumnStart;
        float col1 = col0 + boxSize;
        float col2 = col1 + boxSize;
        switch (col) {
            // Boxes run row by row, so the column is the index mod 3: box 4 uses col1. Indices
            // outside 0 to 8 give 0 rather than failing.
            case 0: case 3: case 6: return col0;
            case 1: case 4: case 7: return col1;
            case 2: case 5: case 8: return col2;
            default: return 0f;
        }
    }

    /** Row start of one of the nine 3x3 boxes, numbered as in {@link #columnOffset(int)}. */
    public static float rowOffset(int row) {
        float r0   = boxRowStart;
        float r1   = r0 + boxSize;
        float r2  = r1 + boxSize;
        switch (row)
        {
            // The row is the index divided by 3: boxes 6 to 8 use r2.
            case 0: case 1: case 2: return r0;
            case 3: case 4: case 5: return r1;
            case 6: case 7: case 8: return r2;
            default: return 0f;
        }
    }
}
