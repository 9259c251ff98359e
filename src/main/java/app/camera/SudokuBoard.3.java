package app.camera;

import com.ralvalor.sudokusolver.MainActivity;

/**
 * Draws the marks for one board entry, reading the static position tables, sizes and paints of
 * MainActivity.
 */
public abstract class SudokuBoard extends MainActivity{

    /**
     * Dispatches on the entry's type. Whole cells use cellSize and single candidates use cellWidth
     * and cellHeight, offset inside their cell by columnOffset and rowOffset.
     */
    public static void drawCellMarks(int idx){
        float  cx = 0f;
        float cy;
        int styl;

        // The count comes from the extended tables when useExtended is set. Nothing is drawn when
        // the count is zero or less, or when idx is at or past it.
        int totalCells = baseCount;
        if (useExtended) totalCells = extendedCount;
        if ((totalCells <= 0) || (idx >= totalCells)) return;

        // Types outside 1 to 28 match no case and draw nothing.
        int cellTp = cellTypes[idx];
        // The per-segment tables are indexed [segment][cell], and the per-cell slot tables
        // [slot][cell], so idx is always the second subscript.
        int[][] xi = xIndices;
        int[][] yi = yIndices;
        int[][] oi = offsetIndices;
        int[][] sc = styleCodes;
        int[] segCnt = segmentCounts;
        int[][] rows = cellRows;
        int[][] cols = cellCols;

        // cx, cy = top left corner of the cell or candidate being drawn

        switch(cellTp) {
            case 1:
                drawCell(idx);
                break;
            case 2:
                drawCell(idx);
                break;
            case 3:
                drawCell(idx);
                break;
            case 4:
                drawCell(idx);
                break;

            case 5:
                // Candidates are drawn first, so whatever drawCell paints lands on top of them.
                drawCandidates(idx);
                drawCell(idx);
                break;

            case 6:
                drawCell(idx);
                break;
            case 7:
                drawStrike(idx);
                break;
            case 8:
                drawStrike(idx);
                break;
            case 9:
                // Slots 0 and 1 give two whole cells, which are filled before the markers go on
                // top.
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                drawMarkers(idx);
                break;
            case 10: // horizontal chain, with arrows leading out of the grid
            {
                int outLeft = 1;
                int outRight = 1;

                float previousCx = 0f;
                float previousCy = 0f;
                int previousStyl = 0;

                // If no entry has style 1, these start values stay, and any arrow is drawn from
                // leftBound or from 0.
                float minEdge = leftBound;
                float maxEdge = 0f;

                for (int s = 0; s < segCnt[idx]; s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    int currStyl = sc[s][idx];

                    float baseX = originX;
                    float baseY = iy * cellSize + originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = baseY + rowOffset(off);

                    // Links meet the candidates at their vertical middle.
                    float drawY = cy + cellHeight * 0.5f;

                    if (currStyl == 1) {
                        if (cx < minEdge) minEdge = cx;
                        if (cx > maxEdge) maxEdge = cx;
                    }
                    // A link needs both this entry and the one before it in style 1. Only the
                    // later entry of each linked pair has its column tested: 6 or more cancels the
                    // right arrow, 2 or less cancels the left one, and 3 to 5 cancel neither. The
                    // first entry's column never cancels an arrow.
                    if (s > 0 && previousStyl == 1 && currStyl == 1) {
                        if (ix >= 6) outRight = 0;
                        if (ix <= 2) outLeft = 0;
                        canvas.drawLine(previousCx, previousCy, cx, drawY, linePaint);
                    }
                    switch (currStyl) {
                        case 0:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                            break;
                        case 1:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, linePaint);
                            break;
                    }

                    // The next link starts at this candidate's right edge.
                    previousCx = cx + cellWidth;
                    previousCy = drawY;
                    previousStyl = currStyl;
                }
                // Both arrows sit at the height of the last entry, whatever its style. With
                // minEdge 100 and cellWidth 10 the shaft ends at 75, and the head lines end at 80,
                // 5 above and 5 below.
                if (outLeft != 0) {
                    float arrowTip = minEdge - 2.5f * cellWidth;
                    float halfArrow = cellWidth * 0.5f;
                    canvas.drawLine(minEdge, previousCy, arrowTip, previousCy, linePaint);
                    canvas.drawLine(arrowTip, previousCy, arrowTip + halfArrow, previousCy + halfArrow, linePaint);
                    canvas.drawLine(arrowTip, previousCy, arrowTip + halfArrow, previousCy - halfArrow, linePaint);
                }
                if (outRight != 0) {
                    // Starts at the right edge of the rightmost style-1 candidate and runs 2.5
                    // widths further right.
                    float arrowStart = maxEdge + cellWidth;
                    float arrowTip = arrowStart + 2.5f * cellWidth;
                    float halfArrow = cellWidth * 0.5f;
                    canvas.drawLine(arrowStart, previousCy, arrowTip, previousCy, linePaint);
                    canvas.drawLine(arrowTip, previousCy, arrowTip - halfArrow, previousCy + halfArrow, linePaint);
                    canvas.drawLine(arrowTip, previousCy, arrowTip - halfArrow, previousCy - halfArrow, linePaint);
                }
            }
            break;
            case 11: // vertical chain, with arrows leading out of the grid
            {
                int outUp = 1;
                int outDown = 1;

                float previousCx = 0f;
                float previousCy = 0f;
                int previousStyl = 0;

                // If no entry has style 1, arrows are drawn from topBound or from 0.
                float minEdge = topBound;
                float maxEdge = 0f;

                for (int s = 0; s < segCnt[idx]; s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    int currStyl = sc[s][idx];

                    float baseX = originX;
                    float baseY = originY;
                    cx = baseX + ix * cellSize + columnOffset(off);
                    cy = baseY + iy * cellSize + rowOffset(off);

                    // Links run from the bottom middle of one candidate to the top middle of the
                    // next.
                    float midX = cx + cellHeight * 0.5f;
                    float drawY = cy;

                    if (currStyl == 1) {
                        if (cy < minEdge) minEdge = cy;
                        if (cy > maxEdge) maxEdge = cy;
                    }
                    // Same rule by row: a later linked entry in row 6 or more cancels the down
                    // arrow, and one in row 2 or less cancels the up arrow.
                    if (s > 0 && previousStyl == 1 && currStyl == 1) {
                        if (iy >= 6) outDown = 0;
                        if (iy <= 2) outUp = 0;
                        canvas.drawLine(previousCx, previousCy, midX, drawY, linePaint);
                    }
                    switch (currStyl) {
                        case 0:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                            break;
                        case 1:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, linePaint);
                            break;
                    }

                    previousCx = midX;
                    previousCy = cy + cellWidth;
                    previousStyl = currStyl;
                }
                // Both arrows sit at the horizontal middle of the last entry. The up arrow starts
                // at the top of the highest style-1 candidate.
                if (outUp != 0) {
                    float arrowTip = minEdge - 2.5f * cellHeight;
                    float halfArrow = cellHeight * 0.5f;
                    canvas.drawLine(previousCx, minEdge, previousCx, arrowTip, linePaint);
                    canvas.drawLine(previousCx, arrowTip, previousCx + halfArrow, arrowTip + halfArrow, linePaint);
                    canvas.drawLine(previousCx, arrowTip, previousCx - halfArrow, arrowTip + halfArrow, linePaint);
                }
                if (outDown != 0) {
                    // Starts at the bottom of the lowest style-1 candidate and runs 2.5 heights
                    // further down.
                    float arrowStart = maxEdge + cellHeight;
                    float arrowTip = arrowStart + 2.5f * cellHeight;
                    float halfArrow = cellHeight * 0.5f;
                    canvas.drawLine(previousCx, arrowStart, previousCx, arrowTip, linePaint);
                    canvas.drawLine(previousCx, arrowTip, previousCx + halfArrow, arrowTip - halfArrow, linePaint);
                    canvas.drawLine(previousCx, arrowTip, previousCx - halfArrow, arrowTip - halfArrow, linePaint);
                }
            }
            break;
            case 12:
                drawMarkers(idx);
                break;
            case 13:
                // Only slot 0 is used; the cell gets highlightPaint and no markers.
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, highlightPaint);
                break;
            case 14:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, highlightPaint);
                break;
            case 15:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                // Slots 0 to 2 are filled; only cases 21 and 22 use more slots.
                cx = originX + cols[2][idx] * cellSize;
                cy = originY + rows[2][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                drawMarkers(idx);
                break;
            case 16:
                drawCellMarks2(idx);
                break;
            case 17:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                // Slot 0 gets fillPaint, while slots 1 and 2 get markPaint.
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, markPaint);
                cx = originX + cols[2][idx] * cellSize;
                cy = originY + rows[2][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, markPaint);
                drawMarkers(idx);
                break;
            case 18:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                drawMarkers(idx);
                break;
            case 19:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[2][idx] * cellSize;
                cy = originY + rows[2][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                drawMarkers(idx);
                break;
            case 20:
                drawCellMarks2(idx);
                break;
            case 21:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[2][idx] * cellSize;
                cy = originY + rows[2][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[3][idx] * cellSize;
                cy = originY + rows[3][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[4][idx] * cellSize;
                cy = originY + rows[4][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                drawMarkers(idx);
                break;
            case 22:
                for( int i = 0; i < 9; i++){
                    int xi1 = cols[i][idx];
                    int yi1 = rows[i][idx];
                    cx = originX + xi1 * cellSize;
                    cy = originY + yi1 * cellSize;
                    // A slot with a negative column or row is skipped, so anywhere from none to
                    // nine cells are filled.
                    if ((xi1 >= 0) && (yi1 >= 0))
                        canvas.drawRect(cx, cy, cx + cellSize,cy + cellSize, fillPaint);
                }
                drawMarkers(idx);
                break;
            case 23:
                // Fills every crossing of the first four column slots with the first four row
                // slots, up to 16 cells. A negative entry drops its whole column or row.
                for( int i = 0; i < 4; i++){ //col
                    int xi2 = cols[i][idx];
                    for( int j = 0; j < 4; j++) { //row
                        int yi2 = rows[j][idx];
                        cx = originX + xi2 * cellSize;
                        cy = originY + yi2 * cellSize;
                        if ((xi2 >= 0) && (yi2 >= 0))
                            canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                    }
                }
                drawMarkers(idx);
                break;
            case 24:
            {
                float prevCx = 0f;
                float prevCy = 0f;

                // The third column slot doubles as the index of the first chain entry. Entries 0
                // to start - 1 are drawn after the chain, so they paint over any link line that
                // crosses them.
                int start = cols[2][idx];

                // Slots 0 and 1 are filled before the chain, so the links and candidates draw over
                // them.
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);

                for (int s = start; s < segCnt[idx]; s++) {

                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    float baseX = originX;
                    float baseY = originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = iy * cellSize + baseY + rowOffset(off);

                    // Styles other than 0, 1 and 2 draw no rectangle but still take part in the
                    // links.
                    switch(styl) {
                        case 1:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight,  linePaint);
                            break;
                        case 0:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                            break;
                        case 2:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, crossPaint);
                            break;
                    }

                    // Always true inside this loop. The entry at start only records its corner and
                    // draws no line.
                    if (s >= start){
                        // link this candidate to the previous one, alternating the paint
                        if ((float)(s - start) > 0f) {
                            float ey;
                            float sx;
                            // Each axis is handled separately. In the same column both ends move
                            // to the horizontal middle; otherwise the line joins the facing edges.
                            // With cellWidth 10, a previous candidate at x 100 and this one at x
                            // 120, the line runs from 120 back to 110.
                            if (prevCx == cx) {
                                float half = cellWidth * 0.5f;
                                prevCx += half;
                                sx = cx + half;
                            } else if (prevCx < cx) {
                                prevCx += cellWidth;
                                sx = cx;
                            } else {
                                sx = cx + cellWidth;
                            }
                            if (prevCy == cy) {
                                float half = cellHeight * 0.5f;
                                prevCy += half;
                                ey = cy + half;
                            } else if (prevCy < cy) {
                                prevCy += cellHeight;
                                ey = cy;
                            } else{
                                ey = cy + cellHeight;
                            }
                            // The first link has s - start equal to 1, so it takes oddLinePaint,
                            // and the paints alternate from there.
                            if (((float)(s - start)) % 2 == 0)
                                canvas.drawLine(sx, ey, prevCx, prevCy, evenLinePaint);
                            else
                                canvas.drawLine(sx, ey, prevCx, prevCy, oddLinePaint);
                        }
                        // The raw top-left corner is kept for the next link; the edge shifts above
                        // apply only to the line just drawn.
                        prevCx = cx;
                        prevCy = cy;
                    }
                }
                for (int s = 0; s < start; s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];
                    float baseX = originX;
                    float baseY = originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = iy * cellSize + baseY + rowOffset(off);

                    switch(styl) {
                        case 1:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, linePaint);
                            break;
                        case 0:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                            break;
                        case 2:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, crossPaint);
                            break;
                    }
                }
            }
            break;
            case 25:
            {
                // The third column slot again holds the index of the first chain entry, and the
                // prefix entries are drawn last.
                int start = cols[2][idx];

                // lines alternate between the two paints, starting with the odd one
                int oddLine = 1;

                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);

                // The loop stops one short of segCnt so that entry s + 1 stays inside the chain.
                for (int s = start; s < (segCnt[idx]-1); s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    float baseX = originX;
                    float baseY = originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = iy * cellSize + baseY + rowOffset(off);

                    // Only the first chain entry is drawn here. Every pass draws entry s + 1
                    // below, so each chain entry gets exactly one rectangle.
                    if (s == start) {
                        switch (styl) {
                            case 1:
                                canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, linePaint);
                                break;
                            case 0:
                                canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                                break;
                            case 2:
                                canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, crossPaint);
                                break;
                            case 3:
                                canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, thirdPaint);
                                break;
                        }
                    }
                    ix = xi[s + 1][idx];
                    iy = yi[s + 1][idx];
                    off = oi[s + 1][idx];
                    styl = sc[s + 1][idx];
                    float baseX1 = originX;
                    float baseY1 = originY;
                    float cx1 = ix * cellSize + baseX1 + columnOffset(off);
                    float cy1 = iy * cellSize + baseY1 + rowOffset(off);
                    switch (styl) {
                        case 1:
                            canvas.drawRect(cx1, cy1, cx1 + cellWidth, cy1 + cellHeight, linePaint);
                            break;
                        case 0:
                            canvas.drawRect(cx1, cy1, cx1 + cellWidth, cy1 + cellHeight, emptyPaint);
                            break;
                        case 2:
                            canvas.drawRect(cx1, cy1, cx1 + cellWidth, cy1 + cellHeight, crossPaint);
                            break;
                        case 3:
                            canvas.drawRect(cx1, cy1, cx1 + cellWidth, cy1 + cellHeight, thirdPaint);
                            break;

                    }
                    // Always true in this loop, so every consecutive pair gets a line.
                    if ((float)(s - start) >= 0f) {
                        // move both ends to the facing edges of the two candidates
                        if (cx1 == cx) {
                            float half = cellWidth * 0.5f;
                            cx1 += half;
                            cx += half;
                        } else if (cx1 < cx) {
                            cx1 += cellWidth;
                        } else {
                            cx += cellWidth;
                        }
                        if (cy1 == cy) {
                            float half = cellHeight * 0.5f;
                            cy1 += half;
                            cy += half;
                        } else if (cy1 < cy) {
                            cy1 += cellHeight;
                        } else {
                            cy += cellHeight;
                        }
                        if (oddLine == 0) {
                            canvas.drawLine(cx, cy, cx1, cy1, evenLinePaint);
                        }
                        else {
                            canvas.drawLine(cx, cy, cx1, cy1, oddLinePaint);
                        }
                    }
                    oddLine ^= 1;
                }

                for (int s = 0; s < start; s++) {

                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    float baseX = originX;
                    float baseY = originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = iy * cellSize + baseY + rowOffset(off);

                    // This prefix loop has no style 3, so such an entry gets no rectangle here.
                    switch (styl) {
                        case 1:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, linePaint);
                            break;
                        case 0:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                            break;
                        case 2:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, crossPaint);
                            break;
                    }
                }
            }
            break;
            case 26: {
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, markPaint);
                cx = originX + cols[2][idx] * cellSize;
                cy = originY + rows[2][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, markPaint);
                drawMarkers(idx);
                break;
            }
            case 27:
            {
                // The third column slot holds the index of the first chain entry; entries before
                // it are drawn after the links.
                int start = cols[2][idx];

                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);

                // candidates are linked in pairs
                for (int s = start; s < (segCnt[idx]-1); s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    float baseX = originX;
                    float baseY = originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = iy * cellSize + baseY + rowOffset(off);

                    ix = xi[s + 1][idx];
                    iy = yi[s + 1][idx];
                    off = oi[s + 1][idx];
                    styl = sc[s + 1][idx];
                    float baseX1 = originX;
                    float baseY1 = originY;
                    float cx1 = ix * cellSize + baseX1 + columnOffset(off);
                    float cy1 = iy * cellSize + baseY1 + rowOffset(off);

                    if ((float)(s - start) >= 0f) {
                        // move both ends to the facing edges of the two candidates
                        if (cx1 == cx) {
                            float half = cellWidth * 0.5f;
                            cx1 += half;
                            cx += half;
                        } else if (cx1 < cx) {
                            cx1 += cellWidth;
                        } else {
                            cx += cellWidth;
                        }
                        if (cy1 == cy) {
                            float half = cellHeight * 0.5f;
                            cy1 += half;
                            cy += half;
                        } else if (cy1 < cy) {
                            cy1 += cellHeight;
                        } else {
                            cy += cellHeight;
                        }
                        canvas.drawLine(cx, cy, cx1, cy1, evenLinePaint);
                    }
                    // Together with the loop's own increment this steps by two, so the links are
                    // start to start + 1, start + 2 to start + 3, and so on. If the chain has an
                    // odd number of entries, the last one stays unlinked. Chain entries get no
                    // rectangle in this case, only link lines.
                    s++;
                }

                for (int s = 0; s < start; s++) {

                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    float baseX = originX;
                    float baseY = originY;
                    cx = ix * cellSize + baseX + columnOffset(off);
                    cy = iy * cellSize + baseY + rowOffset(off);

                    switch (styl) {
                        case 1:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, linePaint);
                            break;
                        case 0:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, emptyPaint);
                            break;
                        case 2:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, crossPaint);
                            break;
                        // Style 4 is only drawn in this case's prefix loop.
                        case 4:
                            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, fourthPaint);
                            break;
                    }
                }
            }
            break;
            case 28:
                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                drawMarkers(idx);
                break;
        }
    }


}
