/*
 * Paints the app's screens onto the shared canvas, using static state inherited through
 * MainActivity. drawPlayScreen draws the play grid and its tool buttons, drawSolveScreen with
 * drawSolveBoard steps through a recorded solve, drawCreateScreen shows puzzle creation, and
 * drawStatus writes the capture messages. Each screen fills its background and then builds the
 * board from drawCellShading, drawGridLines and drawDigits; later calls paint over earlier ones,
 * so call order decides what stays visible. drawSolveBoard passes the step after the one shown to
 * drawCellMarks, which picks a mark style from that step's type and draws it with drawCell,
 * drawCandidates, drawStrike, outlineStepCells and drawMarkers, while columnOffset and rowOffset
 * place a candidate inside its cell. computeLayout derives geometry fields from the screen size,
 * saveCandidates copies the grid and candidates into a history slot, and several draw methods
 * clear press and flash flags once their time has passed.
 */
package app.camera;

import android.graphics.Path;
import com.google.android.gms.internal.ads.SharedHelpers;
import com.ralvalor.sudokusolver.MainActivity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import util.StringHelper;

/*
 * Draws the SOLVE, CREATE and PLAY screens and the boards in them on MainActivity.canvas, the frame
 * that the render loop has locked.
 */
public abstract class BoardRenderer extends MainActivity {

    /**
     * Because it is assigned in the static block rather than at its declaration, this is not a
     * compile-time constant, so other classes read its value at run time instead of inlining it.
     */
    public static final int STATE_INITIAL;

    static {
        STATE_INITIAL = 0;
    }


	/**
	 * Paints cell backgrounds for a 9x9 board whose top-left corner is (coordx, coordy);
	 * shadingMode 3 fills only marked cells, 6 draws full cell content, and any other value draws
	 * nothing. Each cell is side_total_length / 9 wide, so 900 gives 100 per cell. All grids are
	 * indexed [column][row].
	 */
	public static void drawCellShading(int shadingMode, float coordx, float coordy, float side_total_length) {
		// Every rectangle below is widthBetweenPoints on each side. x walks across a row and
		// coordy walks down the rows; coordy is a parameter, so changing it here leaves the
		// caller's value untouched.
		float widthBetweenPoints = side_total_length / 9;
		boolean[][] marked = markedCells;
		// Mode 3 only tints marked cells with markedCellPaint. It draws no colours, selection,
		// corner squares or sub-cell values, so it suits a board that needs nothing but the marks.
		if(shadingMode == 3) {
			for(int row = 0; row < 9; row++) {
				// x restarts at coordx for each row, while coordy only moves down one cell after
				// all nine columns are done.
				float x = coordx;
				for(int column = 0; column < 9; column++) {
					if(marked[column][row])canvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, markedCellPaint);
					x += widthBetweenPoints;
				}
				coordy += widthBetweenPoints;
			}
		}else if(shadingMode == 6) {
			for(int row = 0; row < 9; row++) {
				float x = coordx;
				for(int column = 0; column < 9; column++) {
					// Tools 6 and 7 swap the colour layers for the cellStates view in the else
					// branch below. Every other tool draws the full stack in this order: colour
					// fill or selection, corner squares, sub-cell values, then the marked overlay
					// on top.
					if(activeTool!=6 && activeTool!=7) {
						float upper_x = x + widthBetweenPoints, upper_y = coordy + widthBetweenPoints;
						// Nine slots are enough because at most nine mask bits can be set, and a
						// fresh array per cell means stale entries from the previous cell are
						// never read past colourCount.
						int[] colours = new int[9];
						// Bit t of the mask selects colourPaint(t+1), and colours lists the set bits
						// in ascending order, e.g. mask 0b101 gives colours {0, 2} and colourCount = 2.
						// Only the low nine bits are read, so colours never overflows and every entry
						// is 0..8.
						int mask = cellColourMasks[column][row];
						int colourCount = 0;
						// collect the colours set in the cell's bit mask
						for(int t = 0, t_mask = 1; t < 9; t++) {
							if((mask & t_mask) > 0) colours[colourCount++] = t;
							t_mask <<= 1;
						}
						// A cell with any colour bit set shows its colours instead of the
						// selection fill. The selection rectangle, primary or secondary by
						// primarySelection, appears only when the low nine bits of the mask are
						// all clear.
						if(colourCount > 0) {
							// A single colour fills the whole cell. The chain of checks maps
							// colour index t to colourPaint(t + 1), so only one of the nine draws
							// runs.
							if(colourCount == 1) {
								if(colours[0] == 0) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint1);
								if(colours[0] == 1) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint2);
								if(colours[0] == 2) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint3);
								if(colours[0] == 3) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint4);
								if(colours[0] == 4) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint5);
								if(colours[0] == 5) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint6);
								if(colours[0] == 6) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint7);
								if(colours[0] == 7) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint8);
								if(colours[0] == 8) canvas.drawRect(x, coordy, upper_x, upper_y, colourPaint9);
							}else if(colourCount == 2) {
								// Two colours split the cell along the top-left to bottom-right
								// diagonal: colours[0] fills the upper-right triangle, colours[1] the
								// lower-left.
								Path p_0 = new Path();
								p_0.setFillType(Path.FillType.EVEN_ODD);
								p_0.moveTo(x, coordy);
								p_0.lineTo(upper_x, coordy);
								p_0.lineTo(upper_x, upper_y);
								p_0.close();
								if(colours[0] == 0) canvas.drawPath(p_0, colourPaint1);
								if(colours[0] == 1) canvas.drawPath(p_0, colourPaint2);
								if(colours[0] == 2) canvas.drawPath(p_0, colourPaint3);
								if(colours[0] == 3) canvas.drawPath(p_0, colourPaint4);
								if(colours[0] == 4) canvas.drawPath(p_0, colourPaint5);
								if(colours[0] == 5) canvas.drawPath(p_0, colourPaint6);
								if(colours[0] == 6) canvas.drawPath(p_0, colourPaint7);
								if(colours[0] == 7) canvas.drawPath(p_0, colourPaint8);
								if(colours[0] == 8) canvas.drawPath(p_0, colourPaint9);
								Path p_1 = new Path();
								p_1.setFillType(Path.FillType.EVEN_ODD);
								p_1.moveTo(x, coordy);
								p_1.lineTo(x, upper_y);
								p_1.lineTo(upper_x, upper_y);
								p_1.close();
								if(colours[1] == 0) canvas.drawPath(p_1, colourPaint1);
								if(colours[1] == 1) canvas.drawPath(p_1, colourPaint2);
								if(colours[1] == 2) canvas.drawPath(p_1, colourPaint3);
								if(colours[1] == 3) canvas.drawPath(p_1, colourPaint4);
								if(colours[1] == 4) canvas.drawPath(p_1, colourPaint5);
								if(colours[1] == 5) canvas.drawPath(p_1, colourPaint6);
								if(colours[1] == 6) canvas.drawPath(p_1, colourPaint7);
								if(colours[1] == 7) canvas.drawPath(p_1, colourPaint8);
								if(colours[1] == 8) canvas.drawPath(p_1, colourPaint9);
							}else if(colourCount == 3) {
								// Three colours meet at (half_x, half_y). colours[0] takes the top
								// edge and the top quarter of the right edge, colours[1] the left
								// edge and the left quarter of the bottom, and colours[2] the rest
								// of the bottom and right. With a 100-wide cell sec_w is 25, so
								// the boundaries reach the right edge 25 below the top and the
								// bottom edge 25 from the left.
								float sec_w = (upper_x - x) * 0.25f;
								// half_x is the horizontal middle of the cell, and half_y comes
								// from SharedHelpers.fractionAlong with fraction 0.5. All three
								// wedges share this point as their inner corner, so changing it
								// moves every boundary.
								float half_x = (upper_x - x) * 0.5f + x, half_y = SharedHelpers.fractionAlong(upper_y, coordy, 0.5f, coordy);
								Path p_0 = new Path();
								p_0.setFillType(Path.FillType.EVEN_ODD);
								p_0.moveTo(x, coordy);
								p_0.lineTo(upper_x, coordy);
								p_0.lineTo(upper_x, coordy + sec_w);
								p_0.lineTo(half_x, half_y);
								p_0.close();
								if(colours[0] == 0) canvas.drawPath(p_0, colourPaint1);
								if(colours[0] == 1) canvas.drawPath(p_0, colourPaint2);
								if(colours[0] == 2) canvas.drawPath(p_0, colourPaint3);
								if(colours[0] == 3) canvas.drawPath(p_0, colourPaint4);
								if(colours[0] == 4) canvas.drawPath(p_0, colourPaint5);
								if(colours[0] == 5) canvas.drawPath(p_0, colourPaint6);
								if(colours[0] == 6) canvas.drawPath(p_0, colourPaint7);
								if(colours[0] == 7) canvas.drawPath(p_0, colourPaint8);
								if(colours[0] == 8) canvas.drawPath(p_0, colourPaint9);
								Path p_1 = new Path();
								p_1.setFillType(Path.FillType.EVEN_ODD);
								p_1.moveTo(x, coordy);
								p_1.lineTo(x, upper_y);
								p_1.lineTo(x + sec_w, upper_y);
								p_1.lineTo(half_x, half_y);
								p_1.close();
								if(colours[1] == 0) canvas.drawPath(p_1, colourPaint1);
								if(colours[1] == 1) canvas.drawPath(p_1, colourPaint2);
								if(colours[1] == 2) canvas.drawPath(p_1, colourPaint3);
								if(colours[1] == 3) canvas.drawPath(p_1, colourPaint4);
								if(colours[1] == 4) canvas.drawPath(p_1, colourPaint5);
								if(colours[1] == 5) canvas.drawPath(p_1, colourPaint6);
								if(colours[1] == 6) canvas.drawPath(p_1, colourPaint7);
								if(colours[1] == 7) canvas.drawPath(p_1, colourPaint8);
								if(colours[1] == 8) canvas.drawPath(p_1, colourPaint9);
								Path p_2 = new Path();
								p_2.setFillType(Path.FillType.EVEN_ODD);
								p_2.moveTo(x + sec_w, upper_y);
								p_2.lineTo(upper_x, upper_y);
								p_2.lineTo(upper_x, coordy + sec_w);
								p_2.lineTo(half_x, half_y);
								p_2.close();
								if(colours[2] == 0) canvas.drawPath(p_2, colourPaint1);
								if(colours[2] == 1) canvas.drawPath(p_2, colourPaint2);
								if(colours[2] == 2) canvas.drawPath(p_2, colourPaint3);
								if(colours[2] == 3) canvas.drawPath(p_2, colourPaint4);
								if(colours[2] == 4) canvas.drawPath(p_2, colourPaint5);
								if(colours[2] == 5) canvas.drawPath(p_2, colourPaint6);
								if(colours[2] == 6) canvas.drawPath(p_2, colourPaint7);
								if(colours[2] == 7) canvas.drawPath(p_2, colourPaint8);
								if(colours[2] == 8) canvas.drawPath(p_2, colourPaint9);
							}else if(colourCount == 4) {
								// Four colours become four triangles with their tips at (half_x,
								// half_y). In ascending colour order they take the top edge, the
								// left edge, the bottom edge and then the right edge.
								float half_x = SharedHelpers.fractionAlong(upper_x, x, 0.5f, x), half_y = SharedHelpers.fractionAlong(upper_y, coordy, 0.5f, coordy);
								Path p_0 = new Path();
								p_0.setFillType(Path.FillType.EVEN_ODD);
								p_0.moveTo(x, coordy);
								p_0.lineTo(upper_x, coordy);
								p_0.lineTo(half_x, half_y);
								p_0.close();
								if(colours[0] == 0) canvas.drawPath(p_0, colourPaint1);
								if(colours[0] == 1) canvas.drawPath(p_0, colourPaint2);
								if(colours[0] == 2) canvas.drawPath(p_0, colourPaint3);
								if(colours[0] == 3) canvas.drawPath(p_0, colourPaint4);
								if(colours[0] == 4) canvas.drawPath(p_0, colourPaint5);
								if(colours[0] == 5) canvas.drawPath(p_0, colourPaint6);
								if(colours[0] == 6) canvas.drawPath(p_0, colourPaint7);
								if(colours[0] == 7) canvas.drawPath(p_0, colourPaint8);
								if(colours[0] == 8) canvas.drawPath(p_0, colourPaint9);
								Path p_1 = new Path();
								p_1.setFillType(Path.FillType.EVEN_ODD);
								p_1.moveTo(x, coordy);
								p_1.lineTo(x, upper_y);
								p_1.lineTo(half_x, half_y);
								p_1.close();
								if(colours[1] == 0) canvas.drawPath(p_1, colourPaint1);
								if(colours[1] == 1) canvas.drawPath(p_1, colourPaint2);
								if(colours[1] == 2) canvas.drawPath(p_1, colourPaint3);
								if(colours[1] == 3) canvas.drawPath(p_1, colourPaint4);
								if(colours[1] == 4) canvas.drawPath(p_1, colourPaint5);
								if(colours[1] == 5) canvas.drawPath(p_1, colourPaint6);
								if(colours[1] == 6) canvas.drawPath(p_1, colourPaint7);
								if(colours[1] == 7) canvas.drawPath(p_1, colourPaint8);
								if(colours[1] == 8) canvas.drawPath(p_1, colourPaint9);
								Path p_2 = new Path();
								p_2.setFillType(Path.FillType.EVEN_ODD);
								p_2.moveTo(x, upper_y);
								p_2.lineTo(upper_x, upper_y);
								p_2.lineTo(half_x, half_y);
								p_2.close();
								if(colours[2] == 0) canvas.drawPath(p_2, colourPaint1);
								if(colours[2] == 1) canvas.drawPath(p_2, colourPaint2);
								if(colours[2] == 2) canvas.drawPath(p_2, colourPaint3);
								if(colours[2] == 3) canvas.drawPath(p_2, colourPaint4);
								if(colours[2] == 4) canvas.drawPath(p_2, colourPaint5);
								if(colours[2] == 5) canvas.drawPath(p_2, colourPaint6);
								if(colours[2] == 6) canvas.drawPath(p_2, colourPaint7);
								if(colours[2] == 7) canvas.drawPath(p_2, colourPaint8);
								if(colours[2] == 8) canvas.drawPath(p_2, colourPaint9);
								Path p_3 = new Path();
								p_3.setFillType(Path.FillType.EVEN_ODD);
								p_3.moveTo(upper_x, upper_y);
								p_3.lineTo(upper_x, coordy);
								p_3.lineTo(half_x, half_y);
								p_3.close();
								if(colours[3] == 0) canvas.drawPath(p_3, colourPaint1);
								if(colours[3] == 1) canvas.drawPath(p_3, colourPaint2);
								if(colours[3] == 2) canvas.drawPath(p_3, colourPaint3);
								if(colours[3] == 3) canvas.drawPath(p_3, colourPaint4);
								if(colours[3] == 4) canvas.drawPath(p_3, colourPaint5);
								if(colours[3] == 5) canvas.drawPath(p_3, colourPaint6);
								if(colours[3] == 6) canvas.drawPath(p_3, colourPaint7);
								if(colours[3] == 7) canvas.drawPath(p_3, colourPaint8);
								if(colours[3] == 8) canvas.drawPath(p_3, colourPaint9);
							}else if(colourCount >= 5) {
								// Five or more colours become equal vertical stripes in ascending
								// colour order. With a 100-wide cell and five colours each stripe
								// is 20 wide, covering x to x + 20, then x + 20 to x + 40, and so
								// on up to upper_x.
								float part = (upper_x - x) / colourCount;
								float part_x = x;
								for(int k = 0; k < colourCount; k++) {
									Path path = new Path();
									path.setFillType(Path.FillType.EVEN_ODD);
									path.moveTo(part_x, coordy);
									path.lineTo(part_x, upper_y);
									// The += inside lineTo moves part_x to this stripe's right
									// edge, and the next stripe starts from that edge, so stripes
									// touch without gaps.
									path.lineTo(part_x += part, upper_y);
									path.lineTo(part_x, coordy);
									path.close();
									if(colours[k] == 0) canvas.drawPath(path, colourPaint1);
									if(colours[k] == 1) canvas.drawPath(path, colourPaint2);
									if(colours[k] == 2) canvas.drawPath(path, colourPaint3);
									if(colours[k] == 3) canvas.drawPath(path, colourPaint4);
									if(colours[k] == 4) canvas.drawPath(path, colourPaint5);
									if(colours[k] == 5) canvas.drawPath(path, colourPaint6);
									if(colours[k] == 6) canvas.drawPath(path, colourPaint7);
									if(colours[k] == 7) canvas.drawPath(path, colourPaint8);
									if(colours[k] == 8) canvas.drawPath(path, colourPaint9);
								}
							}
						}else if(selectedCells[column][row]) canvas.drawRect(x, coordy, upper_x, upper_y, primarySelection ? primarySelectionPaint : secondarySelectionPaint);
						// small colour squares in the cell's four corners
						float orig_x = x + 0.05f * widthBetweenPoints;
						float orig_y = coordy + 0.05f * widthBetweenPoints;
						// Squares are 40% of the cell and start 5% in from its corner. The loop
						// visits top-left, top-right, bottom-left and then bottom-right, so
						// cornerColours index 0 to 3 follows that order. In a 100-wide cell the
						// squares cover 5..45 and 55..95 on each axis.
						float dLength = 0.4f * widthBetweenPoints;
						for(int i = 0; i < 4; i++) {
							// Corner values are 1-based, unlike the 0-based bit positions of the
							// mask above. 1 picks colourPaint1 and 9 picks colourPaint9, while 0
							// or any other value draws nothing in that corner.
							int val = cornerColours[column][row][i];
							float squareRight = orig_x + dLength;
							float squareBottom = orig_y + dLength;
							if(val == 1) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint1);
							if(val == 2) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint2);
							if(val == 3) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint3);
							if(val == 4) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint4);
							if(val == 5) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint5);
							if(val == 6) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint6);
							if(val == 7) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint7);
							if(val == 8) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint8);
							if(val == 9) canvas.drawRect(orig_x, orig_y, squareRight, squareBottom, colourPaint9);
							// After the top-right square (i == 1) the position drops half a cell
							// and moves back half a cell to reach the bottom-left. After any other
							// square it only moves half a cell right.
							if(i == 1) {
								orig_y += widthBetweenPoints * 0.5f;
								orig_x -= widthBetweenPoints * 0.5f;
							}else orig_x += widthBetweenPoints * 0.5f;
						}
						// values laid out on the cell's 3x3 sub-grid
						for(int i = 0; i < 9; i++) {
							// Index i is laid out row by row on the sub-grid, at column i % 3 and
							// row i / 3, each step subCellSpacing from a start subCellOffset
							// inside the cell. drawCell paints only values 1 to 5, so other
							// positive values take no space on screen.
							int val = subCellValues[column][row][i];
							if(val > 0) {
								float cell_x = subCellOffsetX + x, cell_y = subCellOffsetY + coordy;
								if(i == 0) {
									drawCell(val, cell_x, cell_y, subCellSize);
								}else if(i == 1) {
									drawCell(val, cell_x + subCellSpacing, cell_y, subCellSize);
								}else if(i == 2) {
									drawCell(val, cell_x + subCellSpacing + subCellSpacing, cell_y, subCellSize);
								}else if(i == 3) {
									drawCell(val, cell_x, cell_y + subCellSpacing, subCellSize);
								}else if(i == 4) {
									drawCell(val, cell_x + subCellSpacing, cell_y + subCellSpacing, subCellSize);
								}else if(i == 5) {
									drawCell(val, cell_x + subCellSpacing + subCellSpacing, cell_y + subCellSpacing, subCellSize);
								}else if(i == 6) {
									drawCell(val, cell_x, cell_y + subCellSpacing + subCellSpacing, subCellSize);
								}else if(i == 7) {
									drawCell(val, cell_x + subCellSpacing, cell_y + subCellSpacing + subCellSpacing, subCellSize);
								}else if(i == 8) {
									drawCell(val, cell_x + subCellSpacing + subCellSpacing, cell_y + subCellSpacing + subCellSpacing, subCellSize);
								}
							}
						}
						// The overlay is drawn last so it lies over colours, corner squares and
						// sub-cell values. Selected cells skip it, which keeps the selection look
						// unmixed.
						if(marked[column][row] && !selectedCells[column][row]) canvas.drawRect(x, coordy, upper_x, upper_y, markedCellOverlayPaint);
					}else {
						// In the tool 6 and 7 view a negative cellStates value means no state. A
						// value of 2 uses cellStateTwoPaint and any other non-negative value uses
						// cellStatePaint, and only cells without a state may show the selection
						// fill.
						int val = cellStates[column][row];
						if(val >= 0) {
							if(val == 2) canvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, cellStateTwoPaint);
							else canvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, cellStatePaint);
						}else if(selectedCells[column][row]) canvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, primarySelection ? primarySelectionPaint : secondarySelectionPaint);
					}
					x += widthBetweenPoints;
				}
				coordy += widthBetweenPoints;
			}
		}
	}


    /**
     * Draws the whole screen: the grid with its candidates and digits, the status message,
     * the number pad and the tool buttons.
     */
    public static void drawPlayScreen() {
        // Calls run back to front, and later ones paint over earlier ones. Besides drawing, this
        // method can clear MainActivity.showErased, so each call may change state.
        // The background starts backgroundOffset below backgroundTop and runs to the bottom of the
        // screen. This rectangle leaves the area above it untouched.
        canvas.drawRect(0.0F, MainActivity.backgroundTop + backgroundOffset, MainActivity.screenWidth,
                MainActivity.screenHeight, MainActivity.backgroundPaint);
        // The grid square is filled before the shading, so colours, lines and text all draw over
        // this background.
        MainActivity.canvas.drawRect(MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridRight,
                MainActivity.gridBottom,
                MainActivity.darkMode ? MainActivity.gridBackgroundAltPaint : MainActivity.gridBackgroundPaint);
        // Mode 6 gives the full per-cell colour, corner, sub-cell and selection layer, drawn here
        // under the lines and all text.
        drawCellShading(6, MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridSize);

        // Lines go over the shading but under candidates and digits, so the digits are never
        // crossed by a line.
        drawGridLines(MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridRight, MainActivity.gridBottom);

        // Candidates: a 3x3 block of small digits inside each cell
        // Each cell is split into thirds, and each candidate sits at the middle of its third. With
        // gridSize 900, cellSize is 100, candidateStep about 33.3 and candidateMargin about 16.7,
        // so the three columns fall at 16.7, 50 and 83.3 from the cell's left edge.
        float cellSize = MainActivity.gridSize / 9.0F;
        float candidateStep = 0.3333F * cellSize;
        float candidateMargin = candidateStep * 0.5F;
        // The baseline drops by a third of the candidate text height from each slot's centre, so
        // the small digits sit near the middle of their slot instead of above it.
        float cursorY = MainActivity.candidateTextHeight * 0.33F + (gridTop + candidateMargin);
        float cursorX = gridLeft + candidateMargin;
        for (int i = 0; i < 9; i++) {
            float cellX = cursorX;
            for (int k = 0; k < 9; k++) {
                float r = cursorY;
                float c = cellX;
                // l runs over digits 1 to 9, stored as 0 to 8. After every third digit c jumps
                // back three steps and r moves down one, which gives rows of 1-2-3, 4-5-6 and
                // 7-8-9.
                for (int l = 0; l < 9; l++) {
                    if (l % 3 == 0 && l != 0) {
                        c -= 3.0F * candidateStep;
                        r += candidateStep;
                    }
                    // pencilMarks is indexed [column][row][digit], so k is the column and i the
                    // row, as in the other grids of this file.
                    if (MainActivity.pencilMarks[k][i][l]) {
                        MainActivity.canvas.drawText(String.valueOf(l + 1), c, r,
                                MainActivity.darkMode ? MainActivity.candidateAltPaint : MainActivity.candidatePaint);
                    }
                    c += candidateStep;
                }
                cellX += cellSize;
            }
            cursorY += cellSize;
        }

        // Digits: one per quadrant of each cell
        float digitCellSize = MainActivity.gridSize / 9.0F;
        // Quadrant anchors sit a quarter and three quarters across and down the cell; with a cell
        // of 100 they fall at 25 and 75. Values are stored 0-based and drawn plus one, and a
        // negative value leaves that quadrant empty.
        float digitMargin = digitCellSize * 0.25F;
        float digitY = MainActivity.digitTextHeight * 0.33F + (gridTop + digitMargin);
        float digitStartX = gridLeft + digitMargin;
        float halfCell = digitCellSize * 0.5F;
        for (int i = 0; i < 9; i++) {
            float x = digitStartX;
            for (int k = 0; k < 9; k++) {
                int topLeft = MainActivity.topLeftDigits[k][i];
                if (topLeft >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(topLeft + 1), x, digitY,
                            MainActivity.darkMode ? MainActivity.topLeftAltPaint : MainActivity.topLeftPaint);
                }
                int topRight = MainActivity.topRightDigits[k][i];
                if (topRight >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(topRight + 1), x + halfCell, digitY,
                            MainActivity.darkMode ? MainActivity.topRightAltPaint : MainActivity.topRightPaint);
                }
                int bottomLeft = MainActivity.bottomLeftDigits[k][i];
                if (bottomLeft >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(bottomLeft + 1), x, digitY + halfCell,
                            MainActivity.darkMode ? MainActivity.bottomLeftAltPaint : MainActivity.bottomLeftPaint);
                }
                int bottomRight = MainActivity.bottomRightDigits[k][i];
                if (bottomRight >= 0) {
                    MainActivity.canvas.drawText(String.valueOf(bottomRight + 1), x + halfCell, digitY + halfCell,
                            MainActivity.darkMode ? MainActivity.bottomRightAltPaint : MainActivity.bottomRightPaint);
                }
                x += digitCellSize;
            }
            digitY += digitCellSize;
        }

        // Mode 6 draws playDigits, which come after the quadrant digits and candidates and so
        // paint over them.
        drawDigits(6, MainActivity.gridLeft, MainActivity.gridTop, MainActivity.gridSize);

        // The three messages share one position but never overlap. They read the check that
        // loadCurrentAndValidate makes of the play grid. This one needs a grid that breaks a rule,
        // the complete message a full grid that breaks none, and the not-valid message validation
        // off. A full but invalid grid with validation on therefore shows only currentMessage.
        if (MainActivity.showCheckStatus && !MainActivity.currentValid) {
            MainActivity.canvas.drawText(MainActivity.currentMessage, MainActivity.messageX, MainActivity.messageY,
                    MainActivity.messagePaint);
        }
        // A count of 81 means every cell of the 9x9 grid is filled.
        if (MainActivity.currentFilledCount == 81) {
            if (MainActivity.currentValid) {
                MainActivity.canvas.drawText("Sudoku Complete !!!", MainActivity.messageX, MainActivity.messageY,
                        MainActivity.messagePaint);
            }
            else {
                if (!MainActivity.showCheckStatus) {
                    MainActivity.canvas.drawText("Sudoku not valid !!", MainActivity.messageX, MainActivity.messageY,
                            MainActivity.messagePaint);
                }
            }
        }

        // Buttons
        // Button geometry as fractions of buttonSize. The face runs from 15% to 85% and the
        // highlight from 8% to 92%. Highlights are always drawn first, so the face covers their
        // middle and leaves a 7% ring. For example, buttonSize 100 gives a face of 15..85 inside a
        // highlight of 8..92.
        float inset = buttonSize * 0.15F;
        float highlightInset = buttonSize * 0.08F;
        float insetEnd = buttonSize * 0.85F;
        float highlightEnd = buttonSize * 0.92F;
        // selectedNumbers is indexed by the 0-based number, so index 0 belongs to the button
        // labelled 1.
        boolean[] selected = MainActivity.selectedNumbers;

        // With the candidate tool (activeTool 1) in note mode, the number pad becomes two small
        // grids. Nine numbered buttons start 2.2 small buttons right of smallButtonsLeft, and six
        // marker buttons in two columns fill the space from smallButtonsLeft, leaving a gap of 0.2
        // of a button between the grids.
        if (noteMode && MainActivity.activeTool == 1) {
            float small = MainActivity.smallButtonSize;
            float smallInset = 0.15F * small;
            float smallHighlightInset = 0.08F * small;
            float smallInsetEnd = 0.85F * small;
            float smallHighlightEnd = 0.92F * small;
            // Markers are 40% of a small button and start 30% in, so each covers the middle from
            // 30% to 70%.
            float markerOffset = 0.3F * small;
            float markerSize = small * 0.4F;

            float cy = MainActivity.smallButtonsTop;
            int count = 0;

            for (int i = 0; i < 3; i++) {
                float left = MainActivity.smallButtonsLeft;
                float cx = MainActivity.smallButtonSize * 2.2F + left;
                for (int j = 0; j < 3; j++) {
                    // count is still 0-based at this check. The label below pre-increments it, so
                    // the button that tests selected[0] is labelled 1 and the last one, testing
                    // selected[8], is labelled 9.
                    if (selected[count]) {
                        MainActivity.canvas.drawRect(cx + smallHighlightInset, cy + smallHighlightInset,
                                cx + smallHighlightEnd, cy + smallHighlightEnd, MainActivity.highlightPaint);
                    }
                    float rectLeft = cx + smallInset;
                    float rectTop = cy + smallInset;
                    float rectRight = cx + smallInsetEnd;
                    float rectBottom = cy + smallInsetEnd;
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonPaint);
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonBorderPaint);

                    // Each number button shows the current marker colour. drawCell paints only
                    // colours 1 to 5, so an activeMarkColour of 0 leaves the buttons without a
                    // marker.
                    drawCell(MainActivity.activeMarkColour, cx + markerOffset, cy + markerOffset, markerSize);

                    MainActivity.canvas.drawText(String.valueOf(++count), cx + MainActivity.smallLabelOffsetX,
                            cy + MainActivity.smallLabelOffsetY, MainActivity.smallLabelPaint);
                    cx += MainActivity.smallButtonSize;
                }
                cy += MainActivity.smallButtonSize;
            }

            // Position and index both restart for the marker grid. Here count runs 0..5 and is
            // both the marker drawn and the value compared with activeMarkColour.
            cy = MainActivity.smallButtonsTop;

            count = 0;

            for (int i = 0; i < 3; i++) {
                float cx = MainActivity.smallButtonsLeft;
                for (int j = 0; j < 2; j++) {
                    // Marker 0 goes through drawCell, which paints nothing for 0, so the first
                    // marker button is a plain face that still gets the highlight ring when
                    // activeMarkColour is 0.
                    if (MainActivity.activeMarkColour == count) {
                        MainActivity.canvas.drawRect(cx + smallHighlightInset, cy + smallHighlightInset,
                                cx + smallHighlightEnd, cy + smallHighlightEnd, MainActivity.highlightPaint);
                    }
                    float rectLeft = cx + smallInset;
                    float rectTop = cy + smallInset;
                    float rectRight = cx + smallInsetEnd;
                    float rectBottom = cy + smallInsetEnd;
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonPaint);
                    MainActivity.canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, MainActivity.buttonBorderPaint);

                    drawCell(count, cx + markerOffset, cy + markerOffset, markerSize);
                    count++;

                    cx += MainActivity.smallButtonSize;
                }
                cy += MainActivity.smallButtonSize;
            }
        }
        else {
            // Normal layout is a 3x3 pad starting at numberPadLeft. Columns step by buttonSize
            // plus buttonGap, but rows step by buttonSize alone, so the vertical spacing is
            // tighter than the horizontal.
            float cy = MainActivity.buttonsTop;
            int count = 0;

            for (int i = 0; i < 3; i++) {
                float cx = MainActivity.numberPadLeft;
                for (int j = 0; j < 3; j++) {

                    // In note mode with another tool the pad becomes nine colour swatches.
                    // activeColour is compared with the 0-based i * 3 + j, so swatch 0 is
                    // colour1Paint at the top left and swatch 8 is colour9Paint at the bottom
                    // right.
                    if (MainActivity.noteMode) {
                        if (MainActivity.activeTool != 1) {
                            float size = MainActivity.buttonSize;
                            // Swatches run from 20% to 80% of the button, inside the 15% to 85%
                            // face that the other buttons use. The fill is outlined with
                            // swatchBorderPaint afterwards, so the border sits on top of it.
                            float swatchStart = 0.2F * size;
                            float swatchEnd = size * 0.8F;
                            if (MainActivity.activeColour == i * 3 + j) {
                                MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                                        MainActivity.highlightPaint);
                            }

                            if (i == 0) {
                                if (j == 0) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour1Paint);
                                } else if (j == 1) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour2Paint);
                                } else if (j == 2) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour3Paint);
                                }
                            } else if (i == 1) {
                                if (j == 0) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour4Paint);
                                } else if (j == 1) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour5Paint);
                                } else if (j == 2) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour6Paint);
                                }
                            } else if (i == 2) {
                                if (j == 0) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour7Paint);
                                } else if (j == 1) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour8Paint);
                                } else if (j == 2) {
                                    MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                            cy + swatchEnd, MainActivity.colour9Paint);
                                }
                            }

                            MainActivity.canvas.drawRect(cx + swatchStart, cy + swatchStart, cx + swatchEnd,
                                    cy + swatchEnd, MainActivity.swatchBorderPaint);
                        }
                    }
                    else {
                        // activeValue is compared with the 0-based count, so the button
                        // labelled n matches activeValue n - 1.
                        int mode = MainActivity.activeTool;
                        // Modes 6, 7, 1 and 9 allow several numbers to be selected at once
                        if (mode != 6 && mode != 7 && mode != 1 && mode != 9
                                ? MainActivity.activeValue == count : selected[count]) {
                            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                                    MainActivity.highlightPaint);
                        }

                        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd,
                                MainActivity.buttonPaint);
                        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd,
                                MainActivity.buttonBorderPaint);

                        MainActivity.canvas.drawText(String.valueOf(count + 1), MainActivity.numberLabelOffsetX + cx,
                                MainActivity.numberLabelOffsetY + cy, MainActivity.numberLabelPaint);
                    }

                    // count advances after every button in both branches, so it always equals i *
                    // 3 + j for the next button.
                    cx += MainActivity.buttonSize + MainActivity.buttonGap;
                    count++;
                }
                cy += MainActivity.buttonSize;
            }
        }

        // The first tool column at toolsLeft stacks undo, assist and check downwards. The next
        // column, one buttonSize plus buttonGap to the right, holds mark, pick and colour.
        float cx = MainActivity.toolsLeft;
        float cy = MainActivity.buttonsTop;

        // Undo is active only with more than one history entry. With one or none it is greyed, and
        // its icon is drawn with disabledPaint.
        if (MainActivity.historyCount > 1) {
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.undoIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset, null);
        }
        else {
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.disabledButtonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.disabledBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.undoIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.disabledPaint);
        }

        cy += MainActivity.buttonSize;

        // A sweepMode of 2 makes the assist button available; sweepOn then adds the highlight ring
        // and the active icon paint. In any other mode the button is greyed, and if sweepOn is
        // still set a ring in disabledPaint keeps it visible.
        if (MainActivity.sweepMode == 2) {
            if (MainActivity.sweepOn) {
                MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.highlightPaint);
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.assistIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        MainActivity.activeIconPaint);
            }
            else {
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.assistIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        null);
            }
        }
        else {
            if (MainActivity.sweepOn) {
                MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.disabledPaint);
            }
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.disabledButtonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.disabledBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.assistIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.inactiveIconPaint);
        }

        cy += MainActivity.buttonSize;

        // Same scheme as assist: checkStatusMode 2 gives the active look, and validation that is on
        // while the button is greyed keeps a ring in disabledPaint.
        if (MainActivity.checkStatusMode == 2) {
            if (MainActivity.showCheckStatus) {
                MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.highlightPaint);
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.checkIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        MainActivity.activeIconPaint);
            }
            else {
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
                MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
                MainActivity.canvas.drawBitmap(MainActivity.checkIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                        null);
            }
        }
        else {
            if (MainActivity.showCheckStatus) {
                MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                        MainActivity.disabledPaint);
            }
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.disabledButtonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.disabledBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.checkIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.inactiveIconPaint);
        }

        cx = MainActivity.toolsLeft + MainActivity.buttonSize + MainActivity.buttonGap;
        cy = MainActivity.buttonsTop;

        // Mark and pick light up for activeTool 6 and 7, the same values that switch
        // drawCellShading to the cellStates view.
        if (MainActivity.activeTool == 6) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.markIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.activeIconPaint);
        }
        else {
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.markIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset, null);
        }

        cy += MainActivity.buttonSize;

        if (MainActivity.activeTool == 7) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.pickIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.activeIconPaint);
        }
        else {
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.pickIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset, null);
        }

        cy += MainActivity.buttonSize;

        // The colour button draws the same face and icon in both branches; only the highlight ring
        // tells whether note mode is on.
        if (MainActivity.noteMode) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.colourIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    null);
        }
        else {
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.colourIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    null);
        }

        // The flash button opens the mode grid at modesLeft, in the same top row as the tool
        // columns.
        cx = MainActivity.modesLeft;
        cy = MainActivity.buttonsTop;

        // The flash button is highlighted for tool 9 and also while showErased is set, even when
        // another tool is active.
        if (MainActivity.activeTool != 9 && !MainActivity.showErased) {
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.flashIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    null);
        }
        else {
            // The highlight only lasts for the flash duration
            if (MainActivity.showErased
                    && System.currentTimeMillis() - MainActivity.erasedAtMillis > MainActivity.flashDuration) {
                // Clearing the flag here ends the flash on the first frame drawn after
                // flashDuration milliseconds. That frame is still drawn highlighted, because the
                // drawing below does not test the flag again.
                MainActivity.showErased = false;
            }
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
            MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
            MainActivity.canvas.drawBitmap(MainActivity.flashIcon, cx + MainActivity.iconInset, cy + MainActivity.iconInset,
                    MainActivity.activeIconPaint);
        }

        cx += MainActivity.buttonSize + MainActivity.buttonGap;

        // The candidate tool button sits right of the flash button and is highlighted for
        // activeTool 1.
        if (MainActivity.activeTool == 1) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);

        // 3x3 dots standing for candidates
        // The candidate mode icon is nine squares, each 10% of the button, spaced 20% apart
        // starting 25% in. With buttonSize 100 they cover 25-35, 45-55 and 65-75 on each axis.
        float rectTop = MainActivity.buttonSize * 0.25F + cy;
        float dotSize = MainActivity.buttonSize * 0.1F;
        for (int ix = 0; ix < 3; ix++) {
            float rectLeft = MainActivity.buttonSize * 0.25F + cx;
            for (int jx = 0; jx < 3; jx++) {
                MainActivity.canvas.drawRect(rectLeft, rectTop, rectLeft + dotSize, rectTop + dotSize,
                        MainActivity.candidateDotPaint);
                rectLeft = dotSize + dotSize + rectLeft;
            }
            rectTop += dotSize + dotSize;
        }

        // Layer buttons, each showing its quadrant in the layer's colour
        cx = MainActivity.modesLeft;
        // The layer buttons form a 2x2 block under the flash and candidate buttons. Tools 2 and 3
        // take the first row, 4 and 5 the second.
        cy = cy + MainActivity.buttonSize;

        if (MainActivity.activeTool == 2) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);

        float layerButtonSize = MainActivity.buttonSize;
        // Each layer icon is a square of 28% of the button, from 22% to 50% or from 50% to 78%;
        // with buttonSize 100 the top-left icon covers 22..50 on both axes and the bottom-right
        // 50..78. Each icon uses the same paint as that quadrant's digits on the grid.
        float nearStart = 0.22F * layerButtonSize;
        float nearEnd = layerButtonSize * 0.5F;
        float farStart = 0.5F * layerButtonSize;
        float farEnd = layerButtonSize * 0.78F;

        float upperTop = cy + nearStart;
        float upperBottom = cy + nearEnd;
        MainActivity.canvas.drawRect(cx + nearStart, upperTop, cx + nearEnd, upperBottom,
                MainActivity.darkMode ? MainActivity.topLeftAltPaint : MainActivity.topLeftPaint);

        cx = MainActivity.buttonSize + MainActivity.buttonGap + MainActivity.modesLeft;

        if (MainActivity.activeTool == 3) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
        MainActivity.canvas.drawRect(cx + farStart, upperTop, cx + farEnd, upperBottom,
                MainActivity.darkMode ? MainActivity.topRightAltPaint : MainActivity.topRightPaint);

        cx = MainActivity.modesLeft;
        cy = cy + MainActivity.buttonSize;

        if (MainActivity.activeTool == 4) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);

        float lowerTop = cy + farStart;
        float lowerBottom = cy + farEnd;
        MainActivity.canvas.drawRect(cx + nearStart, lowerTop, cx + nearEnd, lowerBottom,
                MainActivity.darkMode ? MainActivity.bottomLeftAltPaint : MainActivity.bottomLeftPaint);

        cx = MainActivity.buttonSize + MainActivity.buttonGap + MainActivity.modesLeft;

        if (MainActivity.activeTool == 5) {
            MainActivity.canvas.drawRect(cx + highlightInset, cy + highlightInset, cx + highlightEnd, cy + highlightEnd,
                    MainActivity.highlightPaint);
        }
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonPaint);
        MainActivity.canvas.drawRect(cx + inset, cy + inset, cx + insetEnd, cy + insetEnd, MainActivity.buttonBorderPaint);
        MainActivity.canvas.drawRect(cx + farStart, lowerTop, cx + farEnd, lowerBottom,
                MainActivity.darkMode ? MainActivity.bottomRightAltPaint : MainActivity.bottomRightPaint);
    }


    /**
     * Paints the SOLVE screen: background, progress bar, status text, the cancel or step buttons,
     * the step description and the solve button, and finally the board through drawSolveBoard.
     * While solving it shows the solver's progress; afterwards it shows the position within the
     * recorded steps. It also clears press flags once their time has passed.
     */
    public static void drawSolveScreen() {
        canvas.drawRect(0, 0, canvasWidth, canvasHeight, backgroundPaint);  //fill entire background

        // The bar's left edge is fixed, and ledRight starts equal to it. When nothing sets a
        // progress the filled part has zero width, and only the background part is drawn, out to
        // the bar's right end.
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
            // Progress counts the current item as done: solveProgress 4 with solveProgressMax 9
            // gives 5 / 10, half the bar. The +1 on both sides avoids a division by zero when
            // solveProgressMax is 0.
            float progress = (float)(solveProgress+1) / (float)(solveProgressMax+1);
            ledRight = ledLeft + (progress * solveProgressBarWidth);
            ledStepTextY = solveTextShift + stepTextY;
            ledSubTextY = solveTextShift + stepSubTextY;
        } else {
            ledCentreY = progressBarY;
            // Only currentStep values from -1 to stepCount - 1 fill the bar and set the text.
            // currentStep -1 gives progress 0 and the text 0, while stepCount 20 with currentStep
            // 9 fills half the bar and reads 10 of 20.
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
        // The bar spans progressBarHalfHeight above and below its centre line, whichever centre
        // the branch above chose.
        float ledTop = ledCentreY - progressBarHalfHeight;
        float ledBottom = ledCentreY + progressBarHalfHeight;

        if (solving) {
            // The unfilled part is drawn first, from ledRight to the bar's right end, and the
            // filled part follows from the left edge, so the two meet exactly at ledRight.
            canvas.drawRect(ledRight, ledTop, solveProgressBarRight, ledBottom, progressBackPaint);
            if (ledRight > ledLeft) {
                if (solving)
                    canvas.drawRect(ledLeft, ledTop, ledRight, ledBottom, solveProgressPaint);
                else
                    canvas.drawRect(ledLeft, ledTop, ledRight, ledBottom, stepProgressPaint);
            }
            canvas.drawText("Solving", stepTextX, ledStepTextY, solvingTextPaint);
        } else {
            if (!isLastStep) {
                canvas.drawRect(ledRight, ledTop, progressBarRight, ledBottom, progressBackPaint);
                if (ledRight > ledLeft)
                    canvas.drawRect(ledLeft, ledTop, ledRight, ledBottom, stepProgressPaint);
            } else {
                // On the last step the whole bar switches to finishedProgressPaint instead of
                // showing filled and unfilled parts.
                canvas.drawRect(ledLeft, ledTop, progressBarRight, ledBottom, finishedProgressPaint);
            }
            if (showStepText) {
                if (isLastStep) {
                    // The last step reads Solved or Stopped, depending on solved, in place of a
                    // step count.
                    if (solved) {
                        canvas.drawText("Solved", stepTextX, ledStepTextY, stepTextPaint);
                    } else
                        canvas.drawText("Stopped", stepTextX, ledStepTextY, stepTextPaint);
                } else {
                    String stepTextEnd = SharedHelpers.prepend(" of ", ledFinalStepText);
                    // Each piece starts where the previous one ends. The x positions are sums of
                    // the measured widths of the word and the number, so changing either string
                    // still places the tail correctly.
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
            // The cancel button is built from three bitmaps through one matrix. The end cap is
            // scaled at the left edge, the same cap is mirrored by a negative x scale and moved to
            // the right edge, and the middle piece is stretched to the width between them. reset()
            // before each piece keeps one piece's scale and offset out of the next.
            if (cancelPressed) {
                transformMatrix.reset();
                transformMatrix.postScale(cancelButtonScale, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX, cancelButtonY);
                canvas.drawBitmap(buttonEndBitmap, transformMatrix, pressedPaint);
                transformMatrix.reset();
                transformMatrix.postScale(-cancelButtonScale, cancelButtonScale);
                transformMatrix.postTranslate(cancelButtonX + cancelButtonWidth, cancelButtonY);
                canvas.drawBitmap(buttonEndBitmap, transformMatrix, pressedPaint);
                transformMatrix.reset();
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

            // Descriptions are read only for step numbers 1 to 300, at index number - 1, so a step
            // number of 0 or beyond 300 shows no description.
            int nStepDescriptionsSize = 300;
            if (solveStepNumber > 0 && solveStepNumber <= nStepDescriptionsSize) {
                String stepTxt = StringHelper.appendIntAndString(solveStepNumber, ": ", new StringBuilder("Step "));
                float txWidth = stepLabelPaint.measureText(stepTxt);
                canvas.drawText(stepTxt, descriptionX, descriptionY, stepLabelPaint);
                canvas.drawText(stepDescriptions[solveStepNumber-1], descriptionX + txWidth, descriptionY, descriptionPaint);
            }
        } else { // not solving
            // Result text appears only once steps exist. solved takes priority over gotStuck,
            // which takes priority over conflictFound, and with none of them set no result line is
            // drawn.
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
            // With no recorded steps, all five navigation buttons are drawn greyed in the else
            // branch.
            if (!solving && stepCount > 0) {
                // A pressed button keeps its pressed look until enough time has passed since its
                // press time, and then this draw clears the flag: 350 ms for first, skip and last,
                // 250 ms for previous and next, and 100 ms for the playing button.
                if (firstButtonPressed) {
                    canvas.drawBitmap(firstButtonBitmap, firstButtonX, sideMenuTop, pressedPaint);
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
                    // While stepPlayback runs, the next slot shows the playing bitmap instead of
                    // the next bitmap.
                    if (stepCount > 0 && currentStep < stepCount-1) {
                        if (stepPlayback)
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

            // The description shown belongs to currentStep, which is 0-based, and is labelled with
            // currentStep + 1.
            if (currentStep >= 0 && currentStep < stepCount) {
                String stepTxt = "Step " + String.valueOf(currentStep+1) + ": ";
                if (currentStep == stepCount)
                    stepTxt = "";
                float txWidth = stepLabelPaint.measureText(stepTxt);
                String line = stepDescriptions[currentStep];
                // A null description draws neither the label nor any text, so the description area
                // stays empty for that step.
                if (line != null) {
                    float lineWidth = descriptionPaint.measureText(line);
                    // Lines run from descriptionX up to the corner button at descriptionRight.
                    float width = descriptionRight - descriptionX;
                    // wrap a description that is too wide onto two or three lines
                    if (txWidth + lineWidth > width) {
                        float charWidth = lineWidth / (float) line.length();
                        int y;
                        boolean foundSpace;
                        // Label plus line is wider than width here, so (width - txWidth) /
                        // charWidth is below the line length. After subtracting 3, charOffset
                        // stays inside a non-empty line, and negative values are clamped to 0
                        // below.
                        int charOffset = (int)Math.floor((width - txWidth) / charWidth) - 3;
                        if (charOffset < 0)
                            charOffset = 0;
                        String line2 = "";
                        for (y = charOffset, foundSpace = false; y >= 0 && !foundSpace; y--) {
                            if (line.charAt(y) == ' ') {
                                // The space stays at the start of line2, and line keeps everything
                                // before it.
                                line2 = line.substring(y);
                                line = line.substring(0, y);
                                foundSpace = true;
                            }
                        }
                        // With no space at or before charOffset, the line is cut mid-word at
                        // charOffset.
                        if (foundSpace == false) {
                            line2 = line.substring(charOffset);
                            line = line.substring(0, charOffset);
                        }
                        String line3 = "";
                        float line2Width = descriptionPaint.measureText(line2);
                        // If the second line is still wider than width, it is split again in the
                        // same way into line2 and line3. Whatever ends up on line3 is drawn as it
                        // is.
                        if (line2Width > width) {
                            // The estimate uses line 1's average character width, so with wider
                            // characters on line 2 it is kept inside line 2.
                            charOffset = (int)Math.floor(width / charWidth) - 3;
                            if (charOffset > line2.length() - 1)
                                charOffset = line2.length() - 1;
                            if (charOffset < 0)
                                charOffset = 0;
                            String tmp = line2;
                            for (y = charOffset, foundSpace = false; y >= 0 && !foundSpace; y--) {
                                if (tmp.charAt(y) == ' ') {
                                    line3 = tmp.substring(y);
                                    line2 = tmp.substring(0, y);
                                    foundSpace = true;
                                }
                            }
                            if (foundSpace == false) {
                                line3 = tmp.substring(charOffset);
                                line2 = tmp.substring(0, charOffset);
                            }
                            // The three-line layout uses its own baselines, threeLineY1 to
                            // threeLineY3. Only the first line is shifted right by the label
                            // width; the later lines start at descriptionX.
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

        // The Solve button shows only while not solving and before any steps exist. It is built
        // from the same three bitmaps as the cancel button, with its own scale, position and
        // width.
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

        // The corner button sits at descriptionRight, the right limit that the description
        // wrapping above keeps text inside.
        if (!solving && stepCount > 0)
            canvas.drawBitmap(cornerButtonBitmap, descriptionRight, cornerButtonY, null);
        // The board is drawn last, so anything above that overlaps the grid area is covered by it.
        drawSolveBoard();
    }


    /**
    * Screen layout of the board, the top row and the bottom row controls.
    */
    /**
     * Resolves the board position and size and the positions and sizes of the
     * controls above and below it from the screen size and the unit size.
     */
    public static void computeLayout() {
        // Worked example with unit 100, topInset 0, layoutHeight 1800 and layoutWidth 1000:
        // topRowY is 120, the board area starts at 220, boardSpace is 1800 - 220 - 160 = 1420, and
        // the 80% width cap gives boardSide 800 with boardLeftEdge 100.
        float unit = layoutUnit;
        float topRowY = topInset + unit + unit * 0.20f;
        firstRowY  = topRowY;
        topRowHeight = unit;
        float boardAreaTop = topRowY + unit;
        float height = layoutHeight;
        float boardSpace = height - boardAreaTop - 1.60f * unit;
        // boardSpace never drops below one unit, so a short screen still gets a board of at least
        // one unit, unless the width cap below is smaller.
        if (boardSpace < unit) boardSpace = unit;

        boardSide = boardSpace;
        float width = layoutWidth;
        final float maxBoardSide = width * 0.80f;
        // The board side is the smaller of the free height and 80% of the width, and the board is
        // centred horizontally from that side.
        if (boardSide > maxBoardSide) boardSide = maxBoardSide;

        float size = boardSide;
        float left = boardLeftEdge = (width - size) * 0.5f;
        // boardTop comes from SharedHelpers.fractionAlong with fraction 0.5, given boardSpace, the
        // board side and boardAreaTop as the start.
        float top = SharedHelpers.fractionAlong(boardSpace, size, 0.5f, boardAreaTop);
        boardTop     = top;
        boardRight   = left + size;
        float bottom = top + size;
        boardBottom  = bottom;

        // R_out and R_in scale with the board at 8% and 3% of its side, which is 64 and 24 for an
        // 800 board.
        R_out  = 0.08f * size;
        R_in   = size * 0.03f;

        // Move the top row into the free space above the board when there is room for it.
        float gapAbove = top - topRowY - unit * 0.30f;
        // gapAbove already subtracts a margin of 0.3 unit. Only a gap of more than one unit moves
        // the row; otherwise firstRowY keeps topRowY.
        if (gapAbove > unit) {
            firstRowY = SharedHelpers.fractionAlong(gapAbove, unit, 0.5f, topRowY);
        }

        // bottomRowY is placed with SharedHelpers.fractionAlong on the space between the board
        // bottom and layoutHeight, and then raised by three quarters of a unit.
        bottomRowY = SharedHelpers.fractionAlong(height, bottom, 0.5f, bottom) - 0.75f * unit;
        // The slider range is fixed at 200 and the value is reset to 100 on every call, so
        // recomputing the layout discards any earlier slider value.
        sliderValue = 100.0f;
        sliderRange = 200.0f;

        // Slider in the top row
        float radius = Math.round(unit / 2.0f);
        sliderRadius = radius;
        float sliderH = radius * 2.0f;
        sliderHeight = sliderH;
        float rowY = firstRowY;
        sliderY = rowY;
        sliderScale = sliderH / sliderRange;
        float textSize = sliderTextSize = sliderH * 0.35f;
        width = layoutWidth;
        // The top slider is 80% of the width and centred: with width 1000 it runs from 100 to 900
        // with its centre at 500. The side button is 30% wide and right-aligned, 0.2 radius from
        // the edge, so its left is 1000 - 300 - 10 = 690.
        float sliderW = 0.8f * width;
        sliderWidth = sliderW;
        float sliderLeft = sliderX = (width - sliderW) * 0.5f;
        float sideW = width * 0.3f;
        sideButtonWidth = sideW;
        float sideLeft = sideButtonX = width - sideW - 0.2f * radius;
        sliderCenterX = sliderW * 0.5f + sliderLeft;
        // Text baselines sit 30% of the text size below the row middle. Text of size 35 with
        // radius 50 lands at rowY + 50 + 10.5.
        float textOffset = textSize * 0.3f;
        sliderTextY = rowY + radius + textOffset;
        sideButtonCenterX = sideW * 0.5f + sideLeft;
        float bottomY = bottomRowY;
        // sideButtonTextY is measured from bottomRowY, which puts the side button's text in the
        // bottom row.
        sideButtonTextY = radius + bottomY + textOffset;

        // Top row text
        float rowH = topRowHeight;
        float labelSize = rowH * 0.3f;
        topRowTextSize = labelSize;
        topRowLabelSize = labelSize;
        // Label size is 30% of the row height, 30 for unit 100, and the baseline lands at rowY +
        // 50 + 10.5.
        topRowTextY = labelSize * 0.35f + (rowH * 0.5f + rowY);

        // Slider in the bottom row
        lowerSliderY = bottomY;
        lowerSliderHeight = sliderH;
        // sliderH is twice a whole number, so lowerRadius equals radius and lowerH equals sliderH.
        // Only the width differs, 40% of the screen against 80% for the top slider.
        float lowerRadius = Math.round(sliderH / 2.0f);
        lowerSliderRadius = lowerRadius;
        float lowerH = 2.0f * lowerRadius;
        lowerSliderHeight = lowerH;
        width = layoutWidth;
        float lowerW = width * 0.4f;
        lowerSliderWidth = lowerW;
        float lowerLeft = lowerSliderX = (width - lowerW) * 0.5f;
        lowerSliderScale = lowerH / sliderRange;
        lowerSliderCenterX = lowerW * 0.5f + lowerLeft;
        // The text offset is 30% of a text size taken as 40% of the slider height; for a height of
        // 100 that is 12 below the slider's middle.
        lowerSliderTextY = lowerH * 0.4f * 0.3f + (lowerSliderY + lowerRadius);

        // Bottom row text
        float h = sliderHeight;
        float bottomText = 0.3f * h;
        bottomRowTextSize = bottomText;
        bottomRowLabelSize = bottomText;
        // With a slider height of 100 the bottom text is 30 in size, and its baseline falls at
        // bottomRowY + 50 + 10.2.
        bottomRowTextY = bottomText * 0.34f + (h * 0.5f + bottomRowY);
    }

    /**
     * Column start of one of the nine 3x3 boxes; boxes are numbered left to
     * right, top to bottom.
     */
    public static float columnOffset (int box) {
        // Boxes share a column when box % 3 is equal: with boxColumnStart 0 and boxSize 10, boxes
        // 1, 4 and 7 give 10. Any value outside 0 to 8 returns 0. drawMarkers and drawCellMarks
        // pass a 0-based candidate digit here, which puts digit d in column d % 3 of a cell's 3x3
        // sub-grid.
        float col0 = boxColumnStart;
        float col1 = col0 + boxSize;
        float col2 = col1 + boxSize;
        switch (box) {
            case 0: case 3: case 6: return col0;
            case 1: case 4: case 7: return col1;
            case 2: case 5: case 8: return col2;
            default: return 0f;
        }
    }

    /** Row start of one of the nine 3x3 boxes, numbered as in {@link #columnOffset(int)}. */
    public static float rowOffset(int box) {
        // Boxes share a row when box / 3 is equal: box 5 gives r1, which is boxRowStart + boxSize.
        // Any value outside 0 to 8 returns 0.
        float r0   = boxRowStart;
        float r1   = r0 + boxSize;
        float r2  = r1 + boxSize;
        switch (box)
        {
            case 0: case 1: case 2: return r0;
            case 3: case 4: case 5: return r1;
            case 6: case 7: case 8: return r2;
            default: return 0f;
        }
    }

// Operații pe grila Sudoku: salvarea stării în istoric, eliminarea marcajelor de candidați
// din vecinii celulelor rezolvate și evidențierea celulelor pentru cifrele selectate.

    // Salvează grila și candidații curenți în slotul de istoric dat.
    public static void saveCandidates(int slot) {
        // The slot is the last index of both history arrays. All 81 cells and their nine
        // candidates are written, so slot must fit that dimension.
        for (int c = 0; c < 9; c++) {
            for (int e = 0; e < 9; e++) {
                // Only index slot is written, so other slots keep their earlier saves. The history
                // arrays use the same first indices as grid and candidates, so a slot can be
                // copied back cell by cell.
                MainActivity.gridHistory[c][e][slot] = MainActivity.grid[c][e];
                for (int f = 0; f < 9; f++) {
                    MainActivity.candidateHistory[c][e][f][slot] = MainActivity.candidates[c][e][f];
                }
            }
        }
    }

    // Draws the start screen
    public static void drawCreateScreen() {
        String dots;

        // The background covers the whole screen, and everything below paints over it.
        canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);

        if (creatingGame) {
            dots = "Creating New Sudoku ";
            // The dot count is capped at 50: progress 12 gives 12 dots and 70 gives 50, plus the
            // blinking dot on odd seconds.
            int dotCount = createProgress;
            if (dotCount > 50) {
                dotCount = 50;
            }
            for (int i = 0; i < dotCount; i++) {
                dots = SharedHelpers.concat(dots, ".");
            }
            // Extra dot blinks once per second
            if ((long) Math.floor(System.currentTimeMillis() / 1000L) % 2L == 1) {
                dots = SharedHelpers.concat(dots, ".");
            }
            canvas.drawText(dots, createTextX, createTextY, createTextPaint);

            if (cancelHighlighted) { // Draw with highlight
                transformMatrix.reset();
                transformMatrix.postScale(iconScale, iconScale);
                transformMatrix.postTranslate(iconX, iconY);
                canvas.drawBitmap(playIcon, transformMatrix, iconPaint);

                transformMatrix.reset();
                transformMatrix.postScale(-iconScale, iconScale);
                transformMatrix.postTranslate(iconX + iconWidth, iconY);
                canvas.drawBitmap(playIcon, transformMatrix, iconPaint);

                transformMatrix.reset();
                // The x scale here is iconWidth less both caps' width rather than iconScale, so
                // the middle piece is stretched sideways while its height matches the caps.
                transformMatrix.postScale(iconWidth - cancelButtonEdgeWidth, iconScale);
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
                transformMatrix.postScale(iconWidth - cancelButtonEdgeWidth, iconScale);
                transformMatrix.postTranslate(iconX + iconOffset, iconY);
                canvas.drawBitmap(sideIcon, transformMatrix, null);
            }

            if (cancelHighlighted) {
                canvas.drawText("Cancel Create", cancelTextX, cancelTextY, cancelPaintHighlighted);
            } else {
                canvas.drawText("Cancel Create", cancelTextX, cancelTextY, cancelPaint);
            }
        } else {
            // The Create button shows its pressed look until 350 ms after highlightStartTime, and
            // then this draw clears createHighlighted.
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

            // The Play button is always drawn plain. It uses the same cap and middle bitmaps and
            // createScale as Create, with its own x, y and width.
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

            // The rating text joins the number directly with the level name picked by
            // difficultyIndex.
            if (showDifficulty) {
                canvas.drawText("Difficulty rating = " + String.valueOf(difficultyRating) + stepLevelNames[difficultyIndex], ratingTextX, ratingTextY, ratingPaint);
            }
        }


        // Draw the border around the board, highlighted or not
        canvas.drawRect(left, top, right, bottom, (highlightBorder) ? borderColorActive : borderColorInactive);

        // Grid lines are drawn over the border fill so they stay visible on it.
        drawGridLines(left, top, right, bottom);

        // Mode 5 draws createdDigits. The size passed is borderWidth, so each cell is borderWidth
        // / 9 wide.
        drawDigits(5,left,top,borderWidth);
    }

    // Fills a square cell at the given coordinates with the paint for its type.
    public static void drawCell(int colour, float left, float top, float size) {
        // Any colour outside 1 to 5 draws nothing.
        switch (colour) {
            // This four-argument overload paints by colour at a given position, while the
            // one-argument drawCell(int) further down paints a step's cell.
            case 1:
                canvas.drawRect(left, top, left + size, top + size, firstCellPaint);
                break;
            case 2:
                canvas.drawRect(left, top, left + size, top + size, secondCellPaint);
                break;
            case 3:
                canvas.drawRect(left, top, left + size, top + size, thirdCellPaint);
                break;
            case 4:
                canvas.drawRect(left, top, left + size, top + size, fourthCellPaint);
                break;
            case 5:
                canvas.drawRect(left, top, left + size, top + size, fifthCellPaint);
                break;
        }
    }

    /**
     * Draws the candidate markers recorded for a step. Each marker is a markerWidth by
     * markerHeight rectangle placed at its cell's corner plus the digit's spot from columnOffset
     * and rowOffset. markTypes 0, 1 and 2 pick the first, second and third marker paint, and any
     * other type draws nothing.
     */
    public static void drawMarkers(int step) {
        int cellC;
        int cellR;
        float cellX;
        float cellY;
        float localX;
        float localY;
        int k;
        int num;
        int colorID;

        k = 0;
        // Marker arrays are indexed by [marker][step], and only the first
        // markerCounts[step] entries are drawn.
        while (k < markerCounts[step]) {
            cellC = markerColumns[k][step];
            cellR = markerRows[k][step];
            num = markerDigits[k][step];
            colorID = markTypes[k][step];
            // Example: with gridLeft 0 and cellSize 40, column 2 gives cellX 80, and digit 4 then
            // adds columnOffset(4), the middle sub-column of that cell.
            cellX = (gridLeft + (cellC * cellSize));
            cellY = (gridTop + (cellR * cellSize));
            localX = columnOffset(num);
            localY = rowOffset(num);
            switch (colorID) {
                case 0:
                    canvas.drawRect(cellX + localX, cellY + localY, cellX + localX + markerWidth, cellY + localY + markerHeight, firstMarkerPaint);
                    break;
                case 1:
                    canvas.drawRect(cellX + localX, cellY + localY, cellX + localX + markerWidth, cellY + localY + markerHeight, secondMarkerPaint);
                    break;
                case 2:
                    canvas.drawRect(cellX + localX, cellY + localY, cellX + localX + markerWidth, cellY + localY + markerHeight, thirdMarkerPaint);
                    break;
            }
            k = (k + 1);
        }
    }

    /**
     * Fills the cells in slots 0 to 3 of the step with stepCellPaint and then draws that step's
     * markers over them. All four slots are drawn, so the step needs four cells recorded.
     */
    public static void outlineStepCells(int step) {
        canvas.drawRect(gridLeft + stepCellX[0][step] * cellSize, gridTop + stepCellY[0][step] * cellSize,
                gridLeft + stepCellX[0][step] * cellSize + cellSize, gridTop + stepCellY[0][step] * cellSize + cellSize,
                stepCellPaint);
        canvas.drawRect(gridLeft + stepCellX[1][step] * cellSize, gridTop + stepCellY[1][step] * cellSize,
                gridLeft + stepCellX[1][step] * cellSize + cellSize, gridTop + stepCellY[1][step] * cellSize + cellSize,
                stepCellPaint);
        canvas.drawRect(gridLeft + stepCellX[2][step] * cellSize, gridTop + stepCellY[2][step] * cellSize,
                gridLeft + stepCellX[2][step] * cellSize + cellSize, gridTop + stepCellY[2][step] * cellSize + cellSize,
                stepCellPaint);
        canvas.drawRect(gridLeft + stepCellX[3][step] * cellSize, gridTop + stepCellY[3][step] * cellSize,
                gridLeft + stepCellX[3][step] * cellSize + cellSize, gridTop + stepCellY[3][step] * cellSize + cellSize,
                stepCellPaint);
        drawMarkers(step);
    }

    /**
     * Paints the solve board for the step being viewed: background, shading for the move of the
     * following step, grid lines, candidates, digits, and finally the following step's marks from
     * drawCellMarks.
     */
    public static void drawSolveBoard() {
        canvas.drawRect(gridLeft, gridTop, gridRight, gridBottom,
                darkMode ? darkBackgroundPaint : lightBackgroundPaint);

        // The step whose grid is shown, and the following step whose move is highlighted on it
        int shownStep = (altStepsMode ? altStepCount : currentStep) - 1;
        boolean hasStep = true;
        // Worked example: currentStep 5 shows step index 4 and highlights index 5. currentStep 0
        // gives -1, which turns off the highlight and shows index 0.
        if (shownStep < 0) {
            hasStep = false;
            shownStep = 0;
        }
        // Both indices are capped at 299, so the step arrays need at least 300 entries for these
        // reads to stay in range.
        if (shownStep >= 299) shownStep = 299;
        int nextStep = shownStep + 1 < 299 ? shownStep + 1 : 299;
        int stepLimit = altStepsMode ? altStepCount : stepCount;
        // The shading needs a step, a non-negative type for the following step, and that step
        // below the step count in use, which depends on altStepsMode.
        if (hasStep && stepTypes[nextStep] >= 0 && stepLimit > 0 && nextStep < stepLimit) {
            switch (stepTypes[nextStep]) {
                case 2: {
                    // the cell's row, apart from the cell itself
                    float x = gridLeft + stepCellX[0][nextStep] * cellSize;
                    float y = gridTop + stepCellY[0][nextStep] * cellSize;
                    // Two rectangles cover the row: one from the grid's left edge to the cell, and
                    // one from the cell's right edge to the grid's right edge, so the cell itself
                    // stays clear.
                    canvas.drawRect(gridLeft, y, x, y + cellSize, shadePaint);
                    canvas.drawRect(x + cellSize, y, gridRight, y + cellSize, shadePaint);
                    break;
                }
                case 3: {
                    // the cell's column, apart from the cell itself
                    float x = gridLeft + stepCellX[0][nextStep] * cellSize;
                    float y = gridTop + stepCellY[0][nextStep] * cellSize;
                    // Two rectangles cover the column: one from the grid's top to the cell, and
                    // one from below the cell to the grid's bottom.
                    canvas.drawRect(x, gridTop, x + cellSize, y, shadePaint);
                    canvas.drawRect(x, y + cellSize, x + cellSize, gridBottom, shadePaint);
                    break;
                }
                case 4: {
                    // the cell's 3x3 box, apart from the cell itself
                    int cellX = stepCellX[0][nextStep];
                    int cellY = stepCellY[0][nextStep];
                    int col;
                    float x;
                    int boxTop = 0;
                    // boxTop and boxLeft round the cell's row and column down to 0, 3 or 6. For
                    // example, a cell at column 4, row 7 gives a box starting at column 3, row 6.
                    if (cellY >= 3) boxTop = 3;
                    if (cellY >= 6) boxTop = 6;
                    int boxLeft = 0;
                    if (cellX >= 3) boxLeft = 3;
                    if (cellX >= 6) boxLeft = 6;
                    for (col = boxLeft, x = gridLeft + cellSize * col; col < (boxLeft + 3); col++, x += cellSize) {
                        int row;
                        float y;
                        for (row = boxTop, y = gridTop + cellSize * row; row < (boxTop + 3); row++, y += cellSize)
                            if ((col != cellX) || (row != cellY))
                                canvas.drawRect(x, y, x + cellSize, y + cellSize, shadePaint);
                    }
                }
                break;
                case 5:

                    // Case 5 treats slots 1 and 2 as cells whose columns are shaded and slots 3
                    // and 4 as cells whose rows are shaded, each with the cell itself in
                    // focusPaint. Slots 5 to 9 are single shaded cells, and a negative coordinate
                    // skips its slot.
                    if (stepCellX[1][nextStep] >= 0 && stepCellY[1][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[1][nextStep] * cellSize;
                        float y = gridTop + stepCellY[1][nextStep] * cellSize;
                        canvas.drawRect(x, gridTop, x + cellSize, y, shadePaint);
                        canvas.drawRect(x, y + cellSize, x + cellSize, gridBottom, shadePaint);
                        canvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    if (stepCellX[2][nextStep] >= 0 && stepCellY[2][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[2][nextStep] * cellSize;
                        float y = gridTop + stepCellY[2][nextStep] * cellSize;
                        canvas.drawRect(x, gridTop, x + cellSize, y, shadePaint);
                        canvas.drawRect(x, y + cellSize, x + cellSize, gridBottom, shadePaint);
                        canvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    if (stepCellX[3][nextStep] >= 0 && stepCellY[3][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[3][nextStep] * cellSize;
                        float y = gridTop + stepCellY[3][nextStep] * cellSize;
                        canvas.drawRect(gridLeft, y, x, y + cellSize, shadePaint);
                        canvas.drawRect(x + cellSize, y, gridRight, y + cellSize, shadePaint);
                        canvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    if (stepCellX[4][nextStep] >= 0 && stepCellY[4][nextStep] >= 0) {
                        float x = gridLeft + stepCellX[4][nextStep] * cellSize;
                        float y = gridTop + stepCellY[4][nextStep] * cellSize;
                        canvas.drawRect(gridLeft, y, x, y + cellSize, shadePaint);
                        canvas.drawRect(x + cellSize, y, gridRight, y + cellSize, shadePaint);
                        canvas.drawRect(x, y, x + cellSize, y + cellSize, focusPaint);
                    }

                    for (int pi = 5; pi < 10; pi++) {
                        if (stepCellX[pi][nextStep] >= 0 && stepCellY[pi][nextStep] >= 0) {
                            float x = gridLeft + stepCellX[pi][nextStep] * cellSize;
                            float y = gridTop + stepCellY[pi][nextStep] * cellSize;
                            canvas.drawRect(x, y, x + cellSize, y + cellSize, shadePaint);
                        }
                    }
                    break;
                case 6:
                    // Case 6 fills up to nine cells from slots 1 to 9 in focusPaint and skips any
                    // with a negative coordinate; slot 0 is not drawn here.
                    for (int pi = 1; pi <= 9; pi++) {
                        int col = stepCellX[pi][nextStep];
                        int row = stepCellY[pi][nextStep];

                        float x = gridLeft + cellSize * col;
                        float y = gridTop + cellSize * row;

                        if ((col >= 0) && (row >= 0))
                            canvas.drawRect(x, y, cellSize + x, cellSize + y, focusPaint);
                    }
                    break;
                case 7: {
                    // two rows, apart from the cells of the step
                    int col0 = stepCellX[0][nextStep];
                    int row0 = stepCellY[0][nextStep];
                    int row1 = stepCellY[1][nextStep];
                    int col2 = stepCellX[2][nextStep];

                    float x0 = gridLeft + cellSize * col0;
                    float y0 = gridTop + cellSize * row0;
                    float x2 = gridLeft + cellSize * col2;
                    float y1 = gridTop + cellSize * row1;

                    if ((col0 >= 0) && (row0 >= 0)) {

                        if (col0 > 0) {
                            canvas.drawRect(gridLeft, y0, x0, y0 + cellSize, shadePaint);
                            canvas.drawRect(gridLeft, y1, x0, y1 + cellSize, shadePaint);
                        }
                        if ((col2 - col0) > 1) {
                            canvas.drawRect(x0 + cellSize, y0, x2, y0 + cellSize, shadePaint);
                            canvas.drawRect(x0 + cellSize, y1, x2, y1 + cellSize, shadePaint);
                        }
                        if (col0 < 8) {
                            canvas.drawRect(x2 + cellSize, y0, gridRight, y0 + cellSize, shadePaint);
                            canvas.drawRect(x2 + cellSize, y1, gridRight, y1 + cellSize, shadePaint);
                        }
                    }
                    break;
                }
                case 8: {
                    // two columns, apart from the cells of the step
                    int col0 = stepCellX[0][nextStep];
                    int row0 = stepCellY[0][nextStep];
                    // Case 8 mirrors case 7 with columns col0 and col3 and rows row0 and row3,
                    // shading above row0, between the rows, and below row3.
                    int row3 = stepCellY[3][nextStep];
                    int col3 = stepCellX[3][nextStep];

                    float x0 = gridLeft + cellSize * col0;
                    float y0 = gridTop + cellSize * row0;
                    float x3 = gridLeft + cellSize * col3;
                    float y3 = gridTop + cellSize * row3;

                    if ((col0 >= 0) && (row0 >= 0)) {

                        if (row0 > 0) {
                            canvas.drawRect(x0, gridTop, x0 + cellSize, y0, shadePaint);
                            canvas.drawRect(x3, gridTop, x3 + cellSize, y0, shadePaint);
                        }
                        if ((row3 - row0) > 1) {
                            canvas.drawRect(x0, y0 + cellSize, x0 + cellSize, y3, shadePaint);
                            canvas.drawRect(x3, y0 + cellSize, x3 + cellSize, y3, shadePaint);
                        }
                        if (row0 < 8) {
                            canvas.drawRect(x0, y3 + cellSize, x0 + cellSize, gridBottom, shadePaint);
                            canvas.drawRect(x3, y3 + cellSize, x3 + cellSize, gridBottom, shadePaint);
                        }
                    }
                    break;
                }
                case 14: {
                    // Case 14 fills only the cell in slot 1, with singleCellPaint.
                    float x = gridLeft + cellSize * stepCellX[1][nextStep];
                    float y = gridTop + cellSize * stepCellY[1][nextStep];

                    canvas.drawRect(x, y, x + cellSize, y + cellSize, singleCellPaint);
                    break;
                }
                default:
                    break;
            }
        }

        // Lines go over the step shading but under the candidates and digits.
        drawGridLines(gridLeft, gridTop, gridRight, gridBottom);

        // cellStep is one cell and sub is a third of a cell for the 3x3 candidate layout, so a
        // gridSize of 360 gives 40 and about 13.3.
        float cellStep = gridSize / 9.0F;
        float sub = 0.3333F * cellStep;

        // In altStepsMode stepNumber is forced to 1, so candidates show whenever steps are
        // recorded; otherwise they need currentStep above 0.
        int recordedSteps = altStepsMode ? altStepCount : stepCount;
        int stepNumber = currentStep;
        if (altStepsMode)
            stepNumber = 1;
        // Candidates of the unsolved cells, three per line inside each cell
        if ((recordedSteps > 0) && stepNumber > 0) {
            float p0y = gridTop + sub * 0.5F + candidateTextHeight * 0.33F;
            for (int pj = 0; pj < 9; pj++, p0y += cellStep) {
                float p0x = gridLeft + sub * 0.5F;
                for (int pi = 0; pi < 9; pi++, p0x += cellStep) {
                    // Only cells without a value in the shown step, marked by a negative value,
                    // show candidates. Solved cells show their digit in the pass below instead.
                    if (stepValues[pi][pj][shownStep] < 0) {
                        float xa = p0x;
                        float ya = p0y;
                        for (int digit = 0; digit < 9; digit++, xa += sub) {
                            if (digit % 3 == 0 && digit != 0) {
                                xa -= 3.0F * sub;
                                ya += sub;
                            }
                            // stepCandidates is indexed [column][row][digit][step], so pi is the
                            // column and pj the row.
                            if (stepCandidates[pi][pj][digit][shownStep])
                                canvas.drawText(String.valueOf(digit + 1), xa, ya,
                                        darkMode ? darkCandidatePaint : lightCandidatePaint);
                        }
                    }
                }
            }
        }
        // Digits are anchored at the cell centre, gridLeft plus half a cell, with the baseline a
        // third of the digit height below the centre.
        float half = cellStep * 0.5F;
        float firstCentreX = gridLeft + half;
        float digitY = gridTop + half + digitTextHeight * 0.33F;

        if (recordedSteps > 0) {
            for (int pj = 0; pj < 9; pj++, digitY += cellStep) {
                int pi;
                float xa = firstCentreX;
                for (pi = 0; pi < 9; pi++, xa += cellStep) {
                    if (stepValues[pi][pj][shownStep] >= 0) {
                        // Cells flagged in givenCells use the given paint and all others the digit
                        // paint, in either dark or light mode.
                        if (givenCells[pi][pj])
                            canvas.drawText(String.valueOf(stepValues[pi][pj][shownStep] + 1), xa, digitY,
                                    darkMode ? darkGivenPaint : lightGivenPaint);
                        else
                            canvas.drawText(String.valueOf(stepValues[pi][pj][shownStep] + 1), xa, digitY,
                                    darkMode ? darkDigitPaint : lightDigitPaint);
                    }
                }
            }
        } else {
            // With no recorded steps, the entered grid is shown if one is loaded; otherwise the
            // board shows only its background and lines.
            if (workGridLoaded) {
                for (int pj = 0; pj < 9; pj++, digitY += cellStep) {
                    int pi;
                    float xa = firstCentreX;
                    for (pi = 0; pi < 9; pi++, xa += cellStep) {
                        if (enteredValues[pi][pj] >= 0)
                            canvas.drawText(String.valueOf(enteredValues[pi][pj] + 1), xa, digitY,
                                    darkMode ? darkDigitPaint : lightDigitPaint);
                    }
                }
            }
        }

        // Marks for the following step go on top of everything else on the board, under the same
        // conditions that allowed its shading.
        if ((hasStep) && (stepTypes[nextStep] >= 0) && nextStep < stepLimit) drawCellMarks(nextStep);
    }

    /**
     * Writes the capture screen's title and one message. Status 5 is the capture prompt. Any other
     * value shows the captured title, and the message comes from the first matching flag: without
     * a capture it is captureMessage; without digitsRecognized the possible-issue flags come
     * first, then captureSolvable, then findingNumbers; with digitsRecognized only findingNumbers
     * matters.
     */
    public static void drawStatus(int status) {
        if (status == 5) {
            canvas.drawText("Capture Sudoku", titleX, titleY, titlePaint);
            canvas.drawText("Align grid and press button", messageX, messageY, messagePaint);
            return;
        }
        canvas.drawText("Sudoku Captured", titleX, titleY, titlePaint);
        if (!sudokuCaptured) {
            canvas.drawText(captureMessage, messageX, messageY, messagePaint);
            return;
        }
        if (!digitsRecognized) {
            if (possibleIssuesA) {
                canvas.drawText("Check Grid Carefully, Possible solving issues.", messageX, messageY, messagePaint);
                return;
            } else if (possibleIssuesB) {
                canvas.drawText("Check Grid Carefully, Possible solving issues.", messageX, messageY, messagePaint);
                return;
            } else if (captureSolvable) {
                canvas.drawText("Solvable, Select an Option Below", messageX, messageY, messagePaint);
                return;
            } else if (findingNumbers) {
                canvas.drawText("Finding Numbers ....", messageX, messageY, messagePaint);
                return;
            }
            canvas.drawText("Check Grid and select an Option Below", messageX, messageY, messagePaint);
            return;
        }
        if (findingNumbers) {
            canvas.drawText("Identifying Digits ....", messageX, messageY, messagePaint);
        } else {
            canvas.drawText("Check Grid and select an Option Below", messageX, messageY, messagePaint);
        }
    }

    /**
     * Writes one of five digit grids into a 9x9 square of side size at (left, top). digitsToDraw
     * picks the grid, text size and paint: 2 capture, 3 edit, 4 solve start, 5 created and 6 play,
     * and any other value draws nothing. Grids are [column][row], with 0-based values and negative
     * meaning empty.
     */
    public static void drawDigits(int digitsToDraw, float left, float top, float size) {
        int[][] digits;
        float cellWidth = size / 9.0F;
        float centerOffset = 0.5F * cellWidth;
        float cellX = left + centerOffset;
        float cellY = top + centerOffset;
        switch (digitsToDraw) {
            case 2:
                digits = captureDigits;
                // The baseline drops a third of the text size below each cell centre so the digit
                // sits about centred; with size 900 the first centre is at (50, 50) from the
                // corner.
                cellY += (captureTextSize * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, captureDigitPaint);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 3:
                digits = editDigits;
                cellY += (editTextSize * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? editDigitDarkPaint : editDigitPaint);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 4:
                digits = solveStartDigits;
                cellY += (solveStartTextSize * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? solveStartDigitDarkPaint : solveStartDigitPaint);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 5:
                digits = createdDigits;
                cellY += (createdTextSize * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? createdDigitDarkPaint : createdDigitPaint);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
            case 6:
                digits = playDigits;
                cellY += (playTextSize * 0.33f);
                for (int i = 0; i < 9; i++) {
                    cellX = left + centerOffset;
                    for (int j = 0; j < 9; j++) {
                        int d = digits[j][i];
                        if (d >= 0) {
                            canvas.drawText(String.valueOf(d + 1), cellX, cellY, darkMode ? darkGivenPaint : playDigitPaint);
                        }
                        cellX += cellWidth;
                    }
                    cellY += cellWidth;
                }
                return;
        }
    }

    /**
     * Draws thin lines inside each box, then the two box lines, then a rectangle one pixel outside
     * the square as the border. The step s comes from the width alone and serves both axes, so the
     * area must be square.
     */
    public static void drawGridLines(float left, float top, float right, float bottom) {
        float s = (right - left) / 9.0F;
        float x = left;
        float y = top;
        int i = 0;
        while (i < 9) {
            // i % 3 != 0 skips positions 0, 3 and 6, so the thin pass draws 1, 2, 4, 5, 7 and 8
            // cells in; with left 0 and width 900 that is 100, 200, 400, 500, 700 and 800.
            if (i % 3 != 0) {
                canvas.drawLine(x, top, x, bottom, darkMode ? gridLineDark : gridLine);
                canvas.drawLine(left, y, right, y, darkMode ? gridLineDark : gridLine);
            }
            i++;
            x += s;
            y += s;
        }
        // After the loop x and y sit nine cells in, at the right and bottom edges. Stepping back
        // three and then six cells gives the box lines, at 600 and 300 in the example above.
        float boxLineX = x - 3 * s;
        float boxLineY = y - 3 * s;
        i = 1;
        while (i < 3) {
            canvas.drawLine(boxLineX, top, boxLineX, bottom, darkMode ? boxLineDark : boxLine);
            canvas.drawLine(left, boxLineY, right, boxLineY, darkMode ? boxLineDark : boxLine);
            i++;
            boxLineX -= 3 * s;
            boxLineY -= 3 * s;
        }
        // Box lines are drawn after the thin lines so they lie on top where the two cross, and the
        // border comes last.
        canvas.drawRect(left - 1, top - 1, right + 1, bottom + 1, darkMode ? borderDark : border);
    }

    /**
     * Draws the solving marks for step idx, chosen by cellTypes[idx]. Step arrays are indexed
     * [slot][step]: cellCols and cellRows give whole cells, while xIndices, yIndices,
     * offsetIndices and styleCodes describe segmentCounts[idx] candidate segments. Whole cells are
     * cellSize squares from (originX, originY), and a candidate is a cellWidth by cellHeight box
     * at its cell plus columnOffset and rowOffset of its digit.
     */
    public static void drawCellMarks(int idx){
        float  cx = 0f;
        float cy;
        int styl;

        int totalCells = baseCount;
        if (useExtended) totalCells = extendedCount;
        // Nothing is drawn when there are no steps or when idx is past the count in use;
        // useExtended selects which count that is.
        if ((totalCells <= 0) || (idx >= totalCells)) return;

        int cellType = cellTypes[idx];
        int[][] xi = xIndices;
        int[][] yi = yIndices;
        int[][] oi = offsetIndices;
        int[][] sc = styleCodes;
        int[] segCnt = segmentCounts;
        int[][] rows = cellRows;
        int[][] cols = cellCols;

        // cx, cy = top left corner of the cell or candidate being drawn

        switch(cellType) {
            // Types 1 to 4 and 6 fill the slot-0 cell and add markers. Type 5 marks the step's
            // candidates before doing the same, and types 7 and 8 strike the cell out.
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
                // Type 9 fills the two cells in slots 0 and 1 and then adds markers.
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
                // Arrows start enabled on both sides. A link ending in columns 6 to 8 turns off
                // the right arrow and one ending in columns 0 to 2 turns off the left, so an arrow
                // is drawn only on a side whose outer three columns hold no linked candidate.
                int outLeft = 1;
                int outRight = 1;

                float previousCx = 0f;
                float previousCy = 0f;
                int previousStyl = 0;

                // minEdge and maxEdge track the leftmost and rightmost x of style-1 candidates.
                // minEdge starts at leftBound, so it moves only for a candidate further left than
                // that.
                float minEdge = leftBound;
                float maxEdge = 0f;

                for (int s = 0; s < segCnt[idx]; s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    int currStyl = sc[s][idx];

                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

                    float drawY = cy + cellHeight * 0.5f;

                    if (currStyl == 1) {
                        if (cx < minEdge) minEdge = cx;
                        if (cx > maxEdge) maxEdge = cx;
                    }
                    // A link joins two consecutive style-1 segments, running from the previous
                    // candidate's right edge at mid-height to the current candidate's left edge at
                    // mid-height.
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

                    previousCx = cx + cellWidth;
                    previousCy = drawY;
                    previousStyl = currStyl;
                }
                if (outLeft != 0) {
                    // The left arrow is a shaft running 2.5 candidate widths left from minEdge,
                    // with two head strokes half a width long. With minEdge 200 and cellWidth 10
                    // the tip is at 175 and the head strokes end at x 180, y plus or minus 5. It
                    // uses the last segment's mid-height.
                    float arrowTip = minEdge - 2.5f * cellWidth;
                    float halfArrow = cellWidth * 0.5f;
                    canvas.drawLine(minEdge, previousCy, arrowTip, previousCy, linePaint);
                    canvas.drawLine(arrowTip, previousCy, arrowTip + halfArrow, previousCy + halfArrow, linePaint);
                    canvas.drawLine(arrowTip, previousCy, arrowTip + halfArrow, previousCy - halfArrow, linePaint);
                }
                if (outRight != 0) {
                    // The right arrow starts at the right edge of the rightmost candidate, maxEdge
                    // + cellWidth, and mirrors the left one.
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

                // The same scheme turned upright: topBound seeds minEdge, rows 6 to 8 stop the
                // downward arrow and rows 0 to 2 the upward one, and links run from the previous
                // candidate's bottom middle to the current one's top middle. Both arrows use the
                // last segment's middle x.
                float minEdge = topBound;
                float maxEdge = 0f;

                for (int s = 0; s < segCnt[idx]; s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    int currStyl = sc[s][idx];

                    cx = originX + ix * cellSize + columnOffset(off);
                    cy = originY + iy * cellSize + rowOffset(off);

                    float midX = cx + cellWidth * 0.5f;
                    float drawY = cy;

                    if (currStyl == 1) {
                        if (cy < minEdge) minEdge = cy;
                        if (cy > maxEdge) maxEdge = cy;
                    }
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
                    previousCy = cy + cellHeight;
                    previousStyl = currStyl;
                }
                if (outUp != 0) {
                    float arrowTip = minEdge - 2.5f * cellHeight;
                    float halfArrow = cellHeight * 0.5f;
                    canvas.drawLine(previousCx, minEdge, previousCx, arrowTip, linePaint);
                    canvas.drawLine(previousCx, arrowTip, previousCx + halfArrow, arrowTip + halfArrow, linePaint);
                    canvas.drawLine(previousCx, arrowTip, previousCx - halfArrow, arrowTip + halfArrow, linePaint);
                }
                if (outDown != 0) {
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
                // Type 12 draws only the step's markers.
                drawMarkers(idx);
                break;
            case 13:
                // Types 13 and 14 fill the slot-0 cell with highlightPaint and draw no markers.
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
                // Type 15 fills the three cells in slots 0 to 2, and type 19 does the same.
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
            case 16:
                outlineStepCells(idx);
                break;
            case 17:
                // Type 17 fills slot 0 with fillPaint and slots 1 and 2 with markPaint; type 26
                // does the same.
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
            case 18:
                // Types 18 and 28 fill the slot-0 cell and add markers.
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
                outlineStepCells(idx);
                break;
            case 21:
                // Type 21 fills the five cells in slots 0 to 4 and then adds markers.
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
                // Type 22 fills up to nine cells and skips any slot with a negative column or row.
                for( int i = 0; i < 9; i++){
                    int col = cols[i][idx];
                    int row = rows[i][idx];
                    cx = originX + col * cellSize;
                    cy = originY + row * cellSize;
                    if ((col >= 0) && (row >= 0))
                        canvas.drawRect(cx, cy, cx + cellSize,cy + cellSize, fillPaint);
                }
                drawMarkers(idx);
                break;
            case 23:
                // Type 23 fills every pairing of four columns with four rows, up to 16 cells; a
                // negative column or row drops that whole line of cells.
                for( int i = 0; i < 4; i++){ //col
                    int col = cols[i][idx];
                    for( int j = 0; j < 4; j++) { //row
                        int row = rows[j][idx];
                        cx = originX + col * cellSize;
                        cy = originY + row * cellSize;
                        if ((col >= 0) && (row >= 0))
                            canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                    }
                }
                drawMarkers(idx);
                break;
            case 24:
            {
                float prevCx = 0f;
                float prevCy = 0f;

                // Here cols[2] of the step holds the index of the first chain segment, not a
                // column. Segments before it are drawn after the chain as plain candidates, so
                // they lie on top of it.
                int start = cols[2][idx];

                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);

                // Each chain candidate is drawn, with style 1, 0 or 2 picking linePaint,
                // emptyPaint or crossPaint, and is then linked to the candidate before it.
                for (int s = start; s < segCnt[idx]; s++) {

                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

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

                    if (s >= start){
                        // link this candidate to the previous one, alternating the paint
                        if (s - start > 0) {
                            float ey;
                            float sx;
                            // Link ends move to the facing sides. In the same column both use the
                            // middle; with the previous candidate to the left its right edge meets
                            // the current left edge; with it to the right the current right edge
                            // meets its left edge. The vertical pass does the same with top and
                            // bottom.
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
                            // Links alternate paints: the first, where s - start is 1, uses
                            // oddLinePaint, the second evenLinePaint, and so on.
                            if ((s - start) % 2 == 0)
                                canvas.drawLine(sx, ey, prevCx, prevCy, evenLinePaint);
                            else
                                canvas.drawLine(sx, ey, prevCx, prevCy, oddLinePaint);
                        }
                        // The raw corner is stored, because prevCx and prevCy were shifted only
                        // for the link just drawn.
                        prevCx = cx;
                        prevCy = cy;
                    }
                }
                for (int s = 0; s < start; s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];
                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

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
                // Same start convention as type 24, but each pass draws candidate s + 1 and the
                // link from s to s + 1, so the loop stops at segCnt - 2. Candidate start itself is
                // drawn on the first pass, and style 3 adds thirdPaint.
                int start = cols[2][idx];

                // lines alternate between the two paints, starting with the odd one
                int oddLine = 1;

                cx = originX + cols[0][idx] * cellSize;
                cy = originY + rows[0][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
                cx = originX + cols[1][idx] * cellSize;
                cy = originY + rows[1][idx] * cellSize;
                canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);

                for (int s = start; s < (segCnt[idx]-1); s++) {
                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

                    // Only the first pass draws candidate s; every later candidate was already
                    // drawn as s + 1 of the pass before.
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
                    float cx1 = ix * cellSize + originX + columnOffset(off);
                    float cy1 = iy * cellSize + originY + rowOffset(off);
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
                    if (s - start >= 0) {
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
                    // The flag toggles after every link, so links alternate odd, even, odd from
                    // the first one.
                    oddLine ^= 1;
                }

                for (int s = 0; s < start; s++) {

                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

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
                // Like type 25 it fills slots 0 and 1 and links chain candidates, but it links
                // only pairs and draws no boxes for the chain candidates. Every link uses
                // evenLinePaint, and segments before start may also use style 4 for fourthPaint.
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

                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

                    ix = xi[s + 1][idx];
                    iy = yi[s + 1][idx];
                    off = oi[s + 1][idx];
                    styl = sc[s + 1][idx];
                    float cx1 = ix * cellSize + originX + columnOffset(off);
                    float cy1 = iy * cellSize + originY + rowOffset(off);

                    if (s - start >= 0) {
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
                    // Together with the loop's own increment this moves s on by two, so start
                    // links to start + 1, start + 2 to start + 3, and no link joins two pairs.
                    s++;
                }

                for (int s = 0; s < start; s++) {

                    int ix = xi[s][idx];
                    int iy = yi[s][idx];
                    int off = oi[s][idx];
                    styl = sc[s][idx];

                    cx = ix * cellSize + originX + columnOffset(off);
                    cy = iy * cellSize + originY + rowOffset(off);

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

    /**
     * A step whose marks are whole cells: the cell in slot 0 is filled, then the step's candidate
     * markers go on top.
     */
    public static void drawCell(int idx) {
        // Uses the same origin and cellSize as drawCellMarks, so a slot-0 cell lands where that
        // method's own fills would.
        float cx = originX + cellCols[0][idx] * cellSize;
        float cy = originY + cellRows[0][idx] * cellSize;
        canvas.drawRect(cx, cy, cx + cellSize, cy + cellSize, fillPaint);
        drawMarkers(idx);
    }

    /**
     * A step whose marks are single candidates: each segment's candidate, in cell
     * (xIndices, yIndices) at the spot of digit offsetIndices, is marked.
     */
    public static void drawCandidates(int idx) {
        for (int s = 0; s < segmentCounts[idx]; s++) {
            int digit = offsetIndices[s][idx];
            // Example: with originX 0 and cellSize 40, a candidate in column 3 for digit 7 gets cx
            // = 120 + columnOffset(7), the middle sub-column of that cell.
            float cx = originX + xIndices[s][idx] * cellSize + columnOffset(digit);
            float cy = originY + yIndices[s][idx] * cellSize + rowOffset(digit);
            canvas.drawRect(cx, cy, cx + cellWidth, cy + cellHeight, markPaint);
        }
    }

    /** A step that rules a cell out: the cell in slot 0 is struck through, corner to corner. */
    public static void drawStrike(int idx) {
        float cx = originX + cellCols[0][idx] * cellSize;
        float cy = originY + cellRows[0][idx] * cellSize;
        // Two diagonals cross the whole cell from corner to corner, and the step's markers follow
        // on top.
        canvas.drawLine(cx, cy, cx + cellSize, cy + cellSize, markPaint);
        canvas.drawLine(cx + cellSize, cy, cx, cy + cellSize, markPaint);
        drawMarkers(idx);
    }
}
