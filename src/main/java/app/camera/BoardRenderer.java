package app.camera;

import android.graphics.Path;
import com.google.android.gms.internal.ads.ws;
import com.ralvalor.sudokusolver.MainActivity;

/*
 * Draws the sudoku grid's cells and their colour marks on the board canvas.
 */
public abstract class BoardRenderer extends MainActivity {

	/**
	 * Paints cell backgrounds for a 9x9 board whose top-left corner is (coordx, coordy);
	 * line_index 3 fills only marked cells, 6 draws full cell content, and any other value draws
	 * nothing. Each cell is side_total_length / 9 wide, so 900 gives 100 per cell. All grids are
	 * indexed [column][row].
	 */
	public static void drawBoard(int line_index, float coordx, float coordy, float side_total_length) {
		float widthBetweenPoints = side_total_length / 9;
		// Same array as markedCells, not a copy.
		boolean[][] def_mat = markedCells;
		if(line_index == 3) {
			for(int row = 0; row < 9; row++) {
				float x = coordx;
				for(int column = 0; column < 9; column++) {
					if(def_mat[column][row])boardCanvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, markedCellPaint);
					x += widthBetweenPoints;
				}
				// coordy is reused as the top of the current row; being a parameter, the caller's
				// value is unchanged.
				coordy += widthBetweenPoints;
			}
		}else if(line_index == 6) {
			for(int row = 0; row < 9; row++) {
				float x = coordx;
				for(int column = 0; column < 9; column++) {
					// Display modes 6 and 7 draw only cellStates; every other mode draws colours,
					// corners, sub-values and the marked overlay.
					if(displayMode!=6 && displayMode!=7) {
						float upper_x = x + widthBetweenPoints, upper_y = coordy + widthBetweenPoints;
						int[] cand = new int[9];
						// Bit t of the mask selects colourPaint(t+1), and cand lists the set bits
						// in ascending order, e.g. mask 0b101 gives cand {0, 2} and c = 2. Only
						// the low nine bits are read, so cand never overflows and every cand entry
						// is 0..8.
						int mask = cellColourMasks[column][row];
						int c = 0;
						// collect the colours set in the cell's bit mask
						for(int t = 0, t_mask = 1; t < 9; t++) {
							if((mask & t_mask) > 0) cand[c++] = t;
							t_mask <<= 1;
						}
						// A selection highlight is drawn only when the cell has no colours, so
						// colours hide it.
						if(c > 0) {
							if(c == 1) {
								if(cand[0] == 0) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint1);
								if(cand[0] == 1) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint2);
								if(cand[0] == 2) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint3);
								if(cand[0] == 3) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint4);
								if(cand[0] == 4) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint5);
								if(cand[0] == 5) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint6);
								if(cand[0] == 6) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint7);
								if(cand[0] == 7) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint8);
								if(cand[0] == 8) boardCanvas.drawRect(x, coordy, upper_x, upper_y, colourPaint9);
							}else if(c == 2) {
								// Two colours split the cell along the top-left to bottom-right
								// diagonal: cand[0] fills the upper-right triangle, cand[1] the
								// lower-left.
								Path p_0 = new Path();
								p_0.setFillType(Path.FillType.EVEN_ODD);
								p_0.moveTo(x, coordy);
								p_0.lineTo(upper_x, coordy);
								p_0.lineTo(upper_x, upper_y);
								p_0.close();
								if(cand[0] == 0) boardCanvas.drawPath(p_0, colourPaint1);
								if(cand[0] == 1) boardCanvas.drawPath(p_0, colourPaint2);
								if(cand[0] == 2) boardCanvas.drawPath(p_0, colourPaint3);
								if(cand[0] == 3) boardCanvas.drawPath(p_0, colourPaint4);
								if(cand[0] == 4) boardCanvas.drawPath(p_0, colourPaint5);
								if(cand[0] == 5) boardCanvas.drawPath(p_0, colourPaint6);
								if(cand[0] == 6) boardCanvas.drawPath(p_0, colourPaint7);
								if(cand[0] == 7) boardCanvas.drawPath(p_0, colourPaint8);
								if(cand[0] == 8) boardCanvas.drawPath(p_0, colourPaint9);
								Path p_1 = new Path();
								p_1.setFillType(Path.FillType.EVEN_ODD);
								p_1.moveTo(x, coordy);
								p_1.lineTo(x, upper_y);
								p_1.lineTo(upper_x, upper_y);
								p_1.close();
								if(cand[1] == 0) boardCanvas.drawPath(p_1, colourPaint1);
								if(cand[1] == 1) boardCanvas.drawPath(p_1, colourPaint2);
								if(cand[1] == 2) boardCanvas.drawPath(p_1, colourPaint3);
								if(cand[1] == 3) boardCanvas.drawPath(p_1, colourPaint4);
								if(cand[1] == 4) boardCanvas.drawPath(p_1, colourPaint5);
								if(cand[1] == 5) boardCanvas.drawPath(p_1, colourPaint6);
								if(cand[1] == 6) boardCanvas.drawPath(p_1, colourPaint7);
								if(cand[1] == 7) boardCanvas.drawPath(p_1, colourPaint8);
								if(cand[1] == 8) boardCanvas.drawPath(p_1, colourPaint9);
							}else if(c == 3) {
								// Three colours: sec_w is a quarter of the cell width (25 for a
								// 100-wide cell). The pieces meet at (half_x, half_y); the first
								// takes the top edge and the right edge down to sec_w, the second
								// the left edge and the bottom edge up to sec_w, and the third the
								// rest.
								float sec_w = (upper_x - x) * 0.25f;
								float half_x = (upper_x - x) * 0.5f + x, half_y = ws.b(upper_y, coordy, 0.5f, coordy);
								Path p_0 = new Path();
								p_0.setFillType(Path.FillType.EVEN_ODD);
								p_0.moveTo(x, coordy);
								p_0.lineTo(upper_x, coordy);
								p_0.lineTo(upper_x, coordy + sec_w);
								p_0.lineTo(half_x, half_y);
								p_0.close();
								if(cand[0] == 0) boardCanvas.drawPath(p_0, colourPaint1);
								if(cand[0] == 1) boardCanvas.drawPath(p_0, colourPaint2);
								if(cand[0] == 2) boardCanvas.drawPath(p_0, colourPaint3);
								if(cand[0] == 3) boardCanvas.drawPath(p_0, colourPaint4);
								if(cand[0] == 4) boardCanvas.drawPath(p_0, colourPaint5);
								if(cand[0] == 5) boardCanvas.drawPath(p_0, colourPaint6);
								if(cand[0] == 6) boardCanvas.drawPath(p_0, colourPaint7);
								if(cand[0] == 7) boardCanvas.drawPath(p_0, colourPaint8);
								if(cand[0] == 8) boardCanvas.drawPath(p_0, colourPaint9);
								Path p_1 = new Path();
								p_1.setFillType(Path.FillType.EVEN_ODD);
								p_1.moveTo(x, coordy);
								p_1.lineTo(x, upper_y);
								p_1.lineTo(x + sec_w, upper_y);
								p_1.lineTo(half_x, half_y);
								p_1.close();
								if(cand[1] == 0) boardCanvas.drawPath(p_1, colourPaint1);
								if(cand[1] == 1) boardCanvas.drawPath(p_1, colourPaint2);
								if(cand[1] == 2) boardCanvas.drawPath(p_1, colourPaint3);
								if(cand[1] == 3) boardCanvas.drawPath(p_1, colourPaint4);
								if(cand[1] == 4) boardCanvas.drawPath(p_1, colourPaint5);
								if(cand[1] == 5) boardCanvas.drawPath(p_1, colourPaint6);
								if(cand[1] == 6) boardCanvas.drawPath(p_1, colourPaint7);
								if(cand[1] == 7) boardCanvas.drawPath(p_1, colourPaint8);
								if(cand[1] == 8) boardCanvas.drawPath(p_1, colourPaint9);
								Path p_2 = new Path();
								p_2.setFillType(Path.FillType.EVEN_ODD);
								p_2.moveTo(x + sec_w, upper_y);
								p_2.lineTo(upper_x, upper_y);
								p_2.lineTo(upper_x, coordy + sec_w);
								p_2.lineTo(half_x, half_y);
								p_2.close();
								if(cand[2] == 0) boardCanvas.drawPath(p_2, colourPaint1);
								if(cand[2] == 1) boardCanvas.drawPath(p_2, colourPaint2);
								if(cand[2] == 2) boardCanvas.drawPath(p_2, colourPaint3);
								if(cand[2] == 3) boardCanvas.drawPath(p_2, colourPaint4);
								if(cand[2] == 4) boardCanvas.drawPath(p_2, colourPaint5);
								if(cand[2] == 5) boardCanvas.drawPath(p_2, colourPaint6);
								if(cand[2] == 6) boardCanvas.drawPath(p_2, colourPaint7);
								if(cand[2] == 7) boardCanvas.drawPath(p_2, colourPaint8);
								if(cand[2] == 8) boardCanvas.drawPath(p_2, colourPaint9);
							}else if(c == 4) {
								// Four colours: one triangle per edge, in the order top, left,
								// bottom, right, all meeting at (half_x, half_y).
								float half_x = ws.b(upper_x, x, 0.5f, x), half_y = ws.b(upper_y, coordy, 0.5f, coordy);
								Path p_0 = new Path();
								p_0.setFillType(Path.FillType.EVEN_ODD);
								p_0.moveTo(x, coordy);
								p_0.lineTo(upper_x, coordy);
								p_0.lineTo(half_x, half_y);
								p_0.close();
								if(cand[0] == 0) boardCanvas.drawPath(p_0, colourPaint1);
								if(cand[0] == 1) boardCanvas.drawPath(p_0, colourPaint2);
								if(cand[0] == 2) boardCanvas.drawPath(p_0, colourPaint3);
								if(cand[0] == 3) boardCanvas.drawPath(p_0, colourPaint4);
								if(cand[0] == 4) boardCanvas.drawPath(p_0, colourPaint5);
								if(cand[0] == 5) boardCanvas.drawPath(p_0, colourPaint6);
								if(cand[0] == 6) boardCanvas.drawPath(p_0, colourPaint7);
								if(cand[0] == 7) boardCanvas.drawPath(p_0, colourPaint8);
								if(cand[0] == 8) boardCanvas.drawPath(p_0, colourPaint9);
								Path p_1 = new Path();
								p_1.setFillType(Path.FillType.EVEN_ODD);
								p_1.moveTo(x, coordy);
								p_1.lineTo(x, upper_y);
								p_1.lineTo(half_x, half_y);
								p_1.close();
								if(cand[1] == 0) boardCanvas.drawPath(p_1, colourPaint1);
								if(cand[1] == 1) boardCanvas.drawPath(p_1, colourPaint2);
								if(cand[1] == 2) boardCanvas.drawPath(p_1, colourPaint3);
								if(cand[1] == 3) boardCanvas.drawPath(p_1, colourPaint4);
								if(cand[1] == 4) boardCanvas.drawPath(p_1, colourPaint5);
								if(cand[1] == 5) boardCanvas.drawPath(p_1, colourPaint6);
								if(cand[1] == 6) boardCanvas.drawPath(p_1, colourPaint7);
								if(cand[1] == 7) boardCanvas.drawPath(p_1, colourPaint8);
								if(cand[1] == 8) boardCanvas.drawPath(p_1, colourPaint9);
								Path p_2 = new Path();
								p_2.setFillType(Path.FillType.EVEN_ODD);
								p_2.moveTo(x, upper_y);
								p_2.lineTo(upper_x, upper_y);
								p_2.lineTo(half_x, half_y);
								p_2.close();
								if(cand[2] == 0) boardCanvas.drawPath(p_2, colourPaint1);
								if(cand[2] == 1) boardCanvas.drawPath(p_2, colourPaint2);
								if(cand[2] == 2) boardCanvas.drawPath(p_2, colourPaint3);
								if(cand[2] == 3) boardCanvas.drawPath(p_2, colourPaint4);
								if(cand[2] == 4) boardCanvas.drawPath(p_2, colourPaint5);
								if(cand[2] == 5) boardCanvas.drawPath(p_2, colourPaint6);
								if(cand[2] == 6) boardCanvas.drawPath(p_2, colourPaint7);
								if(cand[2] == 7) boardCanvas.drawPath(p_2, colourPaint8);
								if(cand[2] == 8) boardCanvas.drawPath(p_2, colourPaint9);
								Path p_3 = new Path();
								p_3.setFillType(Path.FillType.EVEN_ODD);
								p_3.moveTo(upper_x, upper_y);
								p_3.lineTo(upper_x, coordy);
								p_3.lineTo(half_x, half_y);
								p_3.close();
								if(cand[3] == 0) boardCanvas.drawPath(p_3, colourPaint1);
								if(cand[3] == 1) boardCanvas.drawPath(p_3, colourPaint2);
								if(cand[3] == 2) boardCanvas.drawPath(p_3, colourPaint3);
								if(cand[3] == 3) boardCanvas.drawPath(p_3, colourPaint4);
								if(cand[3] == 4) boardCanvas.drawPath(p_3, colourPaint5);
								if(cand[3] == 5) boardCanvas.drawPath(p_3, colourPaint6);
								if(cand[3] == 6) boardCanvas.drawPath(p_3, colourPaint7);
								if(cand[3] == 7) boardCanvas.drawPath(p_3, colourPaint8);
								if(cand[3] == 8) boardCanvas.drawPath(p_3, colourPaint9);
							}else if(c >= 5) {
								// Five or more colours become equal vertical strips, left to
								// right, e.g. 5 colours in a 100-wide cell gives strips 20 wide.
								float part = (upper_x - x) / c;
								float part_x = x;
								for(int k = 0; k < c; k++) {
									Path path = new Path();
									path.setFillType(Path.FillType.EVEN_ODD);
									path.moveTo(part_x, coordy);
									path.lineTo(part_x, upper_y);
									// The increment here moves part_x to the strip's right edge,
									// which is then also the next strip's left edge.
									path.lineTo(part_x += part, upper_y);
									path.lineTo(part_x, coordy);
									path.close();
									if(cand[k] == 0) boardCanvas.drawPath(path, colourPaint1);
									if(cand[k] == 1) boardCanvas.drawPath(path, colourPaint2);
									if(cand[k] == 2) boardCanvas.drawPath(path, colourPaint3);
									if(cand[k] == 3) boardCanvas.drawPath(path, colourPaint4);
									if(cand[k] == 4) boardCanvas.drawPath(path, colourPaint5);
									if(cand[k] == 5) boardCanvas.drawPath(path, colourPaint6);
									if(cand[k] == 6) boardCanvas.drawPath(path, colourPaint7);
									if(cand[k] == 7) boardCanvas.drawPath(path, colourPaint8);
									if(cand[k] == 8) boardCanvas.drawPath(path, colourPaint9);
								}
							}
						}else if(selectedCells[column][row]) boardCanvas.drawRect(x, coordy, upper_x, upper_y, primarySelection ? primarySelectionPaint : secondarySelectionPaint);
						// small colour squares in the cell's four corners
						float orig_x = x + 0.05f * widthBetweenPoints;
						float orig_y = coordy + 0.05f * widthBetweenPoints;
						float dLength = 0.4f * widthBetweenPoints;
						for(int i = 0; i < 4; i++) {
							int val = cornerColours[column][row][i];
							float u_dLength = orig_x + dLength;
							float u_orig_y = orig_y + dLength;
							if(val == 1) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint1);
							if(val == 2) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint2);
							if(val == 3) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint3);
							if(val == 4) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint4);
							if(val == 5) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint5);
							if(val == 6) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint6);
							if(val == 7) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint7);
							if(val == 8) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint8);
							if(val == 9) boardCanvas.drawRect(orig_x, orig_y, u_dLength, u_orig_y, colourPaint9);
							// After the second square, step down half a cell and back to the left
							// column; otherwise step right half a cell.
							if(i == 1) {
								orig_y += widthBetweenPoints * 0.5f;
								orig_x -= widthBetweenPoints * 0.5f;
							}else orig_x += widthBetweenPoints * 0.5f;
						}
						// values laid out on the cell's 3x3 sub-grid
						for(int i = 0; i < 9; i++) {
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
						// Drawn last so the marked overlay lies over colours and sub-values. A
						// selected cell skips it.
						if(def_mat[column][row] && !selectedCells[column][row]) boardCanvas.drawRect(x, coordy, upper_x, upper_y, markedCellOverlayPaint);
					}else {
						// A negative state means no state. 2 gets its own paint, and any other
						// non-negative value gets cellStatePaint. The selection shows only on
						// stateless cells.
						int val = cellStates[column][row];
						if(val >= 0) {
							if(val == 2) boardCanvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, cellStateTwoPaint);
							else boardCanvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, cellStatePaint);
						}else if(selectedCells[column][row]) boardCanvas.drawRect(x, coordy, x + widthBetweenPoints, coordy + widthBetweenPoints, primarySelection ? primarySelectionPaint : secondarySelectionPaint);
					}
					x += widthBetweenPoints;
				}
				coordy += widthBetweenPoints;
			}
		}
	}
}
