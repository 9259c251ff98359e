/*
 * Builds the paints for the board screen and turns taps into edits of a 9×9 Sudoku grid, covering
 * cell values, pencil marks, corner markers and colour layers. initPaints fills a long run of
 * static Paint fields, most of them obtained from a PaintBuilder call that is handed the paint
 * configured just before. handleTouch maps a tap's coordinates to a board cell or to one of the
 * pads below the board. It then changes the shared static arrays according to noteMode, activeTool
 * and the picked digits, takes a snapshot through saveState and plays click or blocked feedback.
 * saveState packs each cell into three ints per slot of a 100-slot history ring, and undo unpacks
 * slots with the same layout. eliminateFromPeers, eliminateSolved and markPossibilities clear
 * marks from, or highlight, the row, column and box around solved cells.
 */
package app.camera;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import com.ralvalor.sudokusolver.MainActivity;
import drawing.PaintBuilder;

/**
 * Abstract subclass of MainActivity whose shown members are all static. They read and write static
 * fields either by simple name or through the MainActivity qualifier, so every method here works
 * on one shared set of grids, flags and paints rather than on instance state, and a change made by
 * one method is seen at once by the others.
 */
public abstract class SudokuBoard extends MainActivity {

	/**
	 * Fills every static Paint field the board screen draws with. It reads the text-size fields
	 * and referenceWidth at the moment it runs and copies their float values into the paints, so
	 * it has to run after those fields hold their final values; changing them later leaves the
	 * built paints as they are. The statements form chains in which each builder call is given the
	 * paint configured on the line before, so the order of the lines matters: moving one changes
	 * which paint a later PaintBuilder call receives.
	 */
	public static void initPaints() {
		darkGrayTextPaint = new Paint();
		// Color.argb takes alpha first, then red, green and blue, each from 0 to 255, and alpha
		// 255 is fully opaque. FILL_AND_STROKE fills the inside of glyphs and shapes and also
		// strokes their outline with the paint's stroke width, so a wider stroke makes text look
		// bolder.
		darkGrayTextPaint.setColor(Color.argb(255, 74, 74, 74));
	 	darkGrayTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	 	darkGrayTextPaint.setTextSize(darkGrayTextSize);
		grayTextPaint = new Paint();
	 	grayTextPaint.setColor(Color.argb(255, 100, 100, 100));
	 	grayTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	 	grayTextPaint.setTextSize(grayTextSize);
		rightGrayTextPaint = new Paint();
	 	rightGrayTextPaint.setColor(Color.argb(255, 100, 100, 100));
	 	rightGrayTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	 	rightGrayTextPaint.setTextSize(rightGrayTextSize);
		// First link of the main builder chain. From here on, each paint comes from a PaintBuilder
		// call that receives the paint set up just before, and the setColor, setStyle and
		// setTextSize calls that follow decide this paint's final colour, style and size whatever
		// the call carried over. A new paint inserted into the middle of the chain shifts the
		// input of every builder call after it.
		redStrokePaint = PaintBuilder.applyTextAlign(rightGrayTextPaint, Paint.Align.RIGHT);
		redStrokePaint.setColor(Color.argb(255, 200, 100, 100));
		redStrokePaint.setStyle(Paint.Style.STROKE);
		// Stroke widths scale with referenceWidth in units of referenceWidth / 270, times a
		// factor, rounded up. With referenceWidth 1080 and factor 2: 1080 / 270 = 4, times 2 = 8
		// px. With 1000: 3.70 × 2 = 7.41, which Math.ceil rounds up to 8. For any referenceWidth
		// above zero the width is at least 1 px; at zero it is 0, which Android draws as a
		// one-pixel hairline.
		greenStrokePaint = PaintBuilder.applyStrokeWidth(redStrokePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		greenStrokePaint.setColor(Color.argb(255, 50, 230, 150));
		greenStrokePaint.setStyle(Paint.Style.STROKE);
		
		midGrayFillPaint = PaintBuilder.applyStrokeWidth(greenStrokePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
	 	midGrayFillPaint.setColor(Color.argb(255, 120, 120, 120));
	 	midGrayFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Factor 1 gives one unit: referenceWidth 810 gives 810 / 270 = 3 px, and 800 gives 2.96,
		// rounded up to 3 px, so narrow screens never lose the line.
		darkGrayFillPaint = PaintBuilder.applyStrokeWidth(midGrayFillPaint, (float) Math.ceil(referenceWidth / 270f * 1f));
	 	darkGrayFillPaint.setColor(Color.argb(255, 70, 70, 70));
	 	darkGrayFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		lightGrayFillPaint = PaintBuilder.applyStrokeWidth(darkGrayFillPaint, (float) Math.ceil(referenceWidth / 270f * 1f));
	 	lightGrayFillPaint.setColor(Color.argb(255, 150, 150, 150));
	 	lightGrayFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Factors 3 and 4 give the thicker strokes used across this method; with referenceWidth
		// 1080 they come to 12 and 16 px, and with 1000 to 12 (11.1 rounded up) and 15 (14.8
		// rounded up).
		charcoalFillPaint = PaintBuilder.applyStrokeWidth(lightGrayFillPaint, (float) Math.ceil(referenceWidth / 270f * 3f));
	 	charcoalFillPaint.setColor(Color.argb(255, 50, 50, 50));
	 	charcoalFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightGrayStrokePaint = PaintBuilder.applyStrokeWidth(charcoalFillPaint, (float) Math.ceil(referenceWidth / 270f * 4f));
		lightGrayStrokePaint.setColor(Color.argb(255, 150, 150, 150));
		lightGrayStrokePaint.setStyle(Paint.Style.STROKE);
		grayStrokePaint = PaintBuilder.applyStrokeWidth(lightGrayStrokePaint, (float) Math.ceil(referenceWidth / 270f * 3f));
		grayStrokePaint.setColor(Color.argb(255, 100, 100, 100));
		grayStrokePaint.setStyle(Paint.Style.STROKE);
		shadowedGrayTextPaint = PaintBuilder.applyStrokeWidth(grayStrokePaint, (float) Math.ceil(referenceWidth / 270f * 4f));
	    shadowedGrayTextPaint.setColor(Color.argb(255, 100, 100, 100));
	    shadowedGrayTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    shadowedGrayTextPaint.setTextSize(shadowedGrayTextSize);
	    // setShadowLayer takes blur radius, x offset, y offset and shadow colour: here each glyph
	    // gets a copy blurred by radius 2, shifted 1 px right and 2 px down, in a near-black gray
	    // behind it. Removing the call leaves the text flat without touching its colour or size.
	    shadowedGrayTextPaint.setShadowLayer(2.0f, 1.0f, 2.0f, Color.rgb(30, 30, 30));

	    // The next paints switch to centred text: with Align.CENTER the x passed to drawText is
	    // the middle of the string rather than its left end, so a label can be centred over a cell
	    // by passing the cell's centre.
	    oliveTextPaint = PaintBuilder.applyTextAlign(shadowedGrayTextPaint, Paint.Align.CENTER);
	    oliveTextPaint.setColor(Color.argb(255, 170, 170, 50));
	    oliveTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    oliveTextPaint.setTextSize(oliveTextSize);
		
	 	silverTextPaint = PaintBuilder.applyTextAlign(oliveTextPaint, Paint.Align.CENTER);
		silverTextPaint.setColor(Color.argb(255, 140, 140, 140));
		silverTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// silverTextPaint and dimTextPaint below share secondaryTextSize and differ only in
		// colour, so swapping one for the other changes the shade of a label but not its layout.
		silverTextPaint.setTextSize(secondaryTextSize);
		accentTextPaint = PaintBuilder.applyTextAlign(silverTextPaint, Paint.Align.CENTER);
	 	accentTextPaint.setColor(Color.argb(255, 170, 170, 50));
	 	accentTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	 	accentTextPaint.setTextSize(accentTextSize);
		dimTextPaint = PaintBuilder.applyTextAlign(accentTextPaint, Paint.Align.CENTER);
		dimTextPaint.setColor(Color.argb(255, 100, 100, 100));
		dimTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dimTextPaint.setTextSize(secondaryTextSize);
		// The eight mark paints from here to amberMarkTextPaint all use markTextSize and centred
		// text and differ only in colour. Because they are chained, each builder call gets the
		// previous mark paint, so a new mark colour is best added after the last one to keep the
		// inputs of the existing calls unchanged.
		blueMarkTextPaint = PaintBuilder.applyTextAlign(dimTextPaint, Paint.Align.CENTER);
		blueMarkTextPaint.setColor(Color.argb(255, 70, 90, 180));
		blueMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blueMarkTextPaint.setTextSize(markTextSize);
		magentaMarkTextPaint = PaintBuilder.applyTextAlign(blueMarkTextPaint, Paint.Align.CENTER);
		magentaMarkTextPaint.setColor(Color.argb(255, 190, 20, 120));
		magentaMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		magentaMarkTextPaint.setTextSize(markTextSize);
		greenMarkTextPaint = PaintBuilder.applyTextAlign(magentaMarkTextPaint, Paint.Align.CENTER);
		greenMarkTextPaint.setColor(Color.argb(255, 50, 150, 20));
		greenMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greenMarkTextPaint.setTextSize(markTextSize);
		orangeMarkTextPaint = PaintBuilder.applyTextAlign(greenMarkTextPaint, Paint.Align.CENTER);
		orangeMarkTextPaint.setColor(Color.argb(255, 190, 130, 20));
		orangeMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		orangeMarkTextPaint.setTextSize(markTextSize);

		lightBlueMarkTextPaint = PaintBuilder.applyTextAlign(orangeMarkTextPaint, Paint.Align.CENTER);
		lightBlueMarkTextPaint.setColor(Color.argb(255, 110, 110, 180));
		lightBlueMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightBlueMarkTextPaint.setTextSize(markTextSize);
		pinkMarkTextPaint = PaintBuilder.applyTextAlign(lightBlueMarkTextPaint, Paint.Align.CENTER);
		pinkMarkTextPaint.setColor(Color.argb(255, 190, 50, 120));
		pinkMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		pinkMarkTextPaint.setTextSize(markTextSize);
		lightGreenMarkTextPaint = PaintBuilder.applyTextAlign(pinkMarkTextPaint, Paint.Align.CENTER);
		lightGreenMarkTextPaint.setColor(Color.argb(255, 100, 170, 80));
		lightGreenMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightGreenMarkTextPaint.setTextSize(markTextSize);
		amberMarkTextPaint = PaintBuilder.applyTextAlign(lightGreenMarkTextPaint, Paint.Align.CENTER);
		amberMarkTextPaint.setColor(Color.argb(255, 190, 130, 50));
		amberMarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		amberMarkTextPaint.setTextSize(markTextSize);

		// labelTextPaint uses labelTextSize with the same silver as silverTextPaint; only the size
		// separates the two.
		labelTextPaint = PaintBuilder.applyTextAlign(amberMarkTextPaint, Paint.Align.CENTER);
		labelTextPaint.setColor(Color.argb(255, 140, 140, 140));
		labelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelTextPaint.setTextSize(labelTextSize);
		// Align.LEFT anchors text at its left end, so x is where the first glyph starts; the
		// status paints after this one go back to CENTER while keeping statusTextSize and stepping
		// through five grays.
		statusGrayTextPaint = PaintBuilder.applyTextAlign(labelTextPaint, Paint.Align.LEFT);
		statusGrayTextPaint.setColor(Color.argb(255, 100, 100, 100));
		statusGrayTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		statusGrayTextPaint.setTextSize(statusTextSize);
		statusMidTextPaint = PaintBuilder.applyTextAlign(statusGrayTextPaint, Paint.Align.CENTER);
		statusMidTextPaint.setColor(Color.argb(255, 110, 110, 110));
		statusMidTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		statusMidTextPaint.setTextSize(statusTextSize);
		statusLightTextPaint = PaintBuilder.applyTextAlign(statusMidTextPaint, Paint.Align.CENTER);
		statusLightTextPaint.setColor(Color.argb(255, 130, 130, 130));
		statusLightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		statusLightTextPaint.setTextSize(statusTextSize);
		statusDarkTextPaint = PaintBuilder.applyTextAlign(statusLightTextPaint, Paint.Align.CENTER);
		statusDarkTextPaint.setColor(Color.argb(255, 90, 90, 90));
		statusDarkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		statusDarkTextPaint.setTextSize(statusTextSize);
		statusSilverTextPaint = PaintBuilder.applyTextAlign(statusDarkTextPaint, Paint.Align.CENTER);
		statusSilverTextPaint.setColor(Color.argb(255, 140, 140, 140));
		statusSilverTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		statusSilverTextPaint.setTextSize(statusTextSize);

		// Two olive button paints at buttonTextSize, one dark and one pale, followed by two footer
		// paints at footerTextSize in mid and light gray.
		darkOliveButtonTextPaint = PaintBuilder.applyTextAlign(statusSilverTextPaint, Paint.Align.CENTER);
		darkOliveButtonTextPaint.setColor(Color.argb(255, 70, 70, 0));
		darkOliveButtonTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		darkOliveButtonTextPaint.setTextSize(buttonTextSize);
		paleOliveButtonTextPaint = PaintBuilder.applyTextAlign(darkOliveButtonTextPaint, Paint.Align.CENTER);
		paleOliveButtonTextPaint.setColor(Color.argb(255, 170, 170, 120));
		paleOliveButtonTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		paleOliveButtonTextPaint.setTextSize(buttonTextSize);
		grayFooterPaint = PaintBuilder.applyTextAlign(paleOliveButtonTextPaint, Paint.Align.CENTER);
		grayFooterPaint.setColor(Color.argb(255, 110, 110, 110));
		grayFooterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		grayFooterPaint.setTextSize(footerTextSize);
		lightFooterPaint = PaintBuilder.applyTextAlign(grayFooterPaint, Paint.Align.CENTER);
		lightFooterPaint.setColor(Color.argb(255, 130, 130, 130));
		lightFooterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightFooterPaint.setTextSize(footerTextSize);
		
		// oliveCounterTextPaint repeats the olive of oliveTextPaint at counterTextSize;
		// digitTextPaint below uses digitTextSize in mid gray, and the two small olive paints
		// share smallLabelTextSize.
		oliveCounterTextPaint = PaintBuilder.applyTextAlign(lightFooterPaint, Paint.Align.CENTER);
		oliveCounterTextPaint.setColor(Color.argb(255, 170, 170, 50));
		oliveCounterTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		oliveCounterTextPaint.setTextSize(counterTextSize);
		digitTextPaint = PaintBuilder.applyTextAlign(oliveCounterTextPaint, Paint.Align.CENTER);
		digitTextPaint.setColor(Color.argb(255, 100, 100, 100));
		digitTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		digitTextPaint.setTextSize(digitTextSize);
		darkOliveSmallTextPaint = PaintBuilder.applyTextAlign(digitTextPaint, Paint.Align.CENTER);
		darkOliveSmallTextPaint.setColor(Color.argb(255, 80, 80, 0));
		darkOliveSmallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		darkOliveSmallTextPaint.setTextSize(smallLabelTextSize);
		oliveSmallTextPaint = PaintBuilder.applyTextAlign(darkOliveSmallTextPaint, Paint.Align.CENTER);
		oliveSmallTextPaint.setColor(Color.argb(255, 150, 150, 50));
		oliveSmallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		oliveSmallTextPaint.setTextSize(smallLabelTextSize);
		// Only the colour is set here: white with alpha 215 of 255, about 84 % opaque, so whatever
		// is drawn underneath stays faintly visible. Style, size and alignment are whatever the
		// builder call leaves on the returned paint.
		translucentWhitePaint = PaintBuilder.applyTextAlign(oliveSmallTextPaint, Paint.Align.CENTER);
		translucentWhitePaint.setColor(Color.argb(215, 250, 250, 250));
		// The title paint uses titleTextSize with a shadow shifted 2 px right and 2 px down. The
		// setStyle at the end fixes FILL_AND_STROKE on this paint itself, so its style does not
		// depend on which paint the builder call styled.
		skyBlueTitlePaint = PaintBuilder.applyStyle(translucentWhitePaint, Paint.Style.FILL_AND_STROKE);
		skyBlueTitlePaint.setColor(Color.argb(255, 80, 170, 255));
		skyBlueTitlePaint.setTextSize(titleTextSize);
		skyBlueTitlePaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		skyBlueTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Three left-aligned info paints share one light gray and differ only in size:
		// infoTextSize, noteTextSize and hintTextSize. The gold hint paint after them reuses
		// hintTextSize with a warm colour, so a highlighted hint keeps the same line height as a
		// plain one.
		leftInfoTextPaint = PaintBuilder.applyTextAlign(skyBlueTitlePaint, Paint.Align.LEFT);
		leftInfoTextPaint.setColor(Color.argb(255, 170, 170, 172));
		leftInfoTextPaint.setTextSize(infoTextSize);
		leftInfoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		leftNoteTextPaint = PaintBuilder.applyTextAlign(leftInfoTextPaint, Paint.Align.LEFT);
		leftNoteTextPaint.setColor(Color.argb(255, 170, 170, 172));
		leftNoteTextPaint.setTextSize(noteTextSize);
		leftNoteTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		leftHintTextPaint = PaintBuilder.applyTextAlign(leftNoteTextPaint, Paint.Align.LEFT);
		leftHintTextPaint.setColor(Color.argb(255, 170, 170, 172));
		leftHintTextPaint.setTextSize(hintTextSize);
		leftHintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		goldHintTextPaint = PaintBuilder.applyTextAlign(leftHintTextPaint, Paint.Align.LEFT);
		goldHintTextPaint.setColor(Color.argb(255, 200, 170, 72));
		goldHintTextPaint.setTextSize(hintTextSize);
		goldHintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// From here to nearBlackPaint only a colour is set after each builder call, so size,
		// alignment and stroke width come from what the call returns. translucentBluePaint below
		// is the same blue as this one with alpha 200, about 78 %, instead of 255.
		bluePaint = PaintBuilder.applyTextAlign(goldHintTextPaint, Paint.Align.LEFT);
		bluePaint.setColor(Color.argb(255, 50, 150, 240));
		translucentBluePaint = PaintBuilder.applyStyle(bluePaint, Paint.Style.FILL_AND_STROKE);
		translucentBluePaint.setColor(Color.argb(200, 50, 150, 240));
		paleBluePaint = PaintBuilder.applyStyle(translucentBluePaint, Paint.Style.FILL_AND_STROKE);
		paleBluePaint.setColor(Color.argb(255, 120, 160, 220));
		steelBluePaint = PaintBuilder.applyStyle(paleBluePaint, Paint.Style.FILL_AND_STROKE);
		steelBluePaint.setColor(Color.argb(255, 100, 140, 200));
		offWhitePaint = PaintBuilder.applyStyle(steelBluePaint, Paint.Style.FILL_AND_STROKE);
		offWhitePaint.setColor(Color.argb(255, 230, 230, 230));
		nearBlackPaint = PaintBuilder.applyStyle(offWhitePaint, Paint.Style.FILL_AND_STROKE);
		nearBlackPaint.setColor(Color.argb(255, 45, 45, 45));
		// lightTextPaint and brightTextPaint go back to text, with their own sizes lightTextSize
		// and brightTextSize; the bright one is also centred.
		lightTextPaint = PaintBuilder.applyStyle(nearBlackPaint, Paint.Style.FILL_AND_STROKE);
		lightTextPaint.setColor(Color.argb(255, 170, 170, 170));
		lightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightTextPaint.setTextSize(lightTextSize);
		brightTextPaint = PaintBuilder.applyTextAlign(lightTextPaint, Paint.Align.CENTER);
		brightTextPaint.setColor(Color.argb(255, 200, 200, 200));
		brightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightTextPaint.setTextSize(brightTextSize);
	    // With Align.RIGHT the x given to drawText marks the end of the string, so values of
	    // different widths drawn at one x line up on their right edge.
	    rightSilverTextPaint = PaintBuilder.applyTextAlign(brightTextPaint, Paint.Align.RIGHT);
		rightSilverTextPaint.setColor(Color.argb(255, 140, 140, 140));
		rightSilverTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		rightSilverTextPaint.setTextSize(rightSilverTextSize);
		lightValueTextPaint = PaintBuilder.applyTextAlign(rightSilverTextPaint, Paint.Align.RIGHT);
		lightValueTextPaint.setColor(Color.argb(255, 170, 170, 170));
		lightValueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightValueTextPaint.setTextSize(lightValueTextSize);

		// Alpha 155 of 255, about 61 %, lets the background show through this text while the size
		// stays faintTextSize.
		faintTextPaint = PaintBuilder.applyTextAlign(lightValueTextPaint, Paint.Align.CENTER);
		faintTextPaint.setColor(Color.argb(155, 170, 170, 170));
		faintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		faintTextPaint.setTextSize(faintTextSize);
		blackishFillPaint = PaintBuilder.applyTextAlign(faintTextPaint, Paint.Align.CENTER);
		blackishFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blackishFillPaint.setColor(Color.rgb(30, 30, 30));
		// grayLinePaint and the outline paints after it take a fixed 1 px width instead of the
		// referenceWidth formula, so they stay one pixel wide on every screen; grayThickLinePaint
		// returns to the scaled factor 2.
		grayLinePaint = PaintBuilder.applyStyle(blackishFillPaint, Paint.Style.FILL_AND_STROKE);
		grayLinePaint.setColor(Color.rgb(110, 110, 110));
		grayLinePaint.setStrokeWidth(1f);
		grayThickLinePaint = PaintBuilder.applyStyle(grayLinePaint, Paint.Style.STROKE);
		grayThickLinePaint.setColor(Color.rgb(110, 110, 110));
		grayThickLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		blackishPanelPaint = PaintBuilder.applyStyle(grayThickLinePaint, Paint.Style.STROKE);
		blackishPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// blackishPanelPaint is set opaque; translucentBlackishPaint below repeats the same gray
		// at alpha 100, about 39 %, for a see-through panel of the same tone.
		blackishPanelPaint.setColor(Color.rgb(30, 30, 30));
		translucentBlackishPaint = PaintBuilder.applyStyle(blackishPanelPaint, Paint.Style.FILL_AND_STROKE);
		translucentBlackishPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		translucentBlackishPaint.setColor(Color.argb(100, 30, 30, 30));
		grayOutlinePaint = PaintBuilder.applyStyle(translucentBlackishPaint, Paint.Style.FILL_AND_STROKE);
		grayOutlinePaint.setColor(Color.rgb(110, 110, 110));
		grayOutlinePaint.setStrokeWidth(1f);
		// Alpha 100 on a 1 px gray line gives a thin divider that is lighter on screen than
		// grayOutlinePaint, which has the same rgb at full alpha.
		translucentGrayLinePaint = PaintBuilder.applyStyle(grayOutlinePaint, Paint.Style.STROKE);
		translucentGrayLinePaint.setColor(Color.argb(100, 110, 110, 110));
		translucentGrayLinePaint.setStrokeWidth(1f);
		smallSilverTextPaint = PaintBuilder.applyStyle(translucentGrayLinePaint, Paint.Style.STROKE);
		smallSilverTextPaint.setColor(Color.argb(255, 140, 140, 140));
		smallSilverTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		smallSilverTextPaint.setTextSize(smallSilverTextSize);
		leftSilverTextPaint = PaintBuilder.applyTextAlign(smallSilverTextPaint, Paint.Align.LEFT);
		leftSilverTextPaint.setColor(Color.argb(255, 140, 140, 140));
		leftSilverTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		leftSilverTextPaint.setTextSize(leftSilverTextSize);
		aquaPaint = PaintBuilder.applyTextAlign(leftSilverTextPaint, Paint.Align.LEFT);
		aquaPaint.setColor(Color.rgb(110, 170, 210));
		translucentGrayPaint = PaintBuilder.applyStyle(aquaPaint, Paint.Style.FILL_AND_STROKE);
		translucentGrayPaint.setColor(Color.argb(100, 110, 110, 110));
		rustStrokePaint = PaintBuilder.applyStyle(translucentGrayPaint, Paint.Style.FILL_AND_STROKE);
		rustStrokePaint.setStyle(Paint.Style.STROKE);
		rustStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 4f));
		// applyRgb takes red, green and blue before the paint argument. The setStyle and
		// setStrokeWidth calls that follow fix this paint's style and a factor-4 width, 16 px at
		// referenceWidth 1080.
		yellowStrokePaint = PaintBuilder.applyRgb(190, 70, 50, rustStrokePaint);
		yellowStrokePaint.setStyle(Paint.Style.STROKE);
		yellowStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 4f));

		translucentYellowStrokePaint = PaintBuilder.applyRgb(180, 170, 50, yellowStrokePaint);
		translucentYellowStrokePaint.setStyle(Paint.Style.STROKE);
		translucentYellowStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 3f));
		// The final setColor replaces the whole colour including alpha, so this paint ends up at
		// alpha 150 with these red, green and blue values whatever colour the builder call left on
		// it.
		translucentYellowStrokePaint.setColor(Color.argb(150, 180, 170, 50));

		// A fresh Paint starts a new chain, so nothing configured on the paints above carries into
		// the line paints below.
		redLinePaint = new Paint();
		redLinePaint.setStyle(Paint.Style.STROKE);
		redLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));

		brickLinePaint = PaintBuilder.applyRgb(180, 50, 50, redLinePaint);
		brickLinePaint.setStyle(Paint.Style.STROKE);
		brickLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		thinRedLinePaint = PaintBuilder.applyRgb(170, 70, 70, brickLinePaint);
		thinRedLinePaint.setStyle(Paint.Style.STROKE);
		thinRedLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 1f));
		blueLinePaint = PaintBuilder.applyRgb(180, 50, 50, thinRedLinePaint);
		blueLinePaint.setStyle(Paint.Style.STROKE);
		blueLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));

		translucentBlueLinePaint = PaintBuilder.applyRgb(50, 120, 220, blueLinePaint);
		translucentBlueLinePaint.setStyle(Paint.Style.STROKE);
		translucentBlueLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		// As with the yellow stroke, the closing setColor decides the colour and gives alpha 200,
		// about 78 %.
		translucentBlueLinePaint.setColor(Color.argb(200, 50, 120, 220));
		// Another fresh Paint, independent of the chain above; its colour comes straight from
		// Color.argb with alpha 180, about 71 %.
		translucentTealLinePaint = new Paint();
		translucentTealLinePaint.setStyle(Paint.Style.STROKE);
		translucentTealLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		translucentTealLinePaint.setColor(Color.argb(180, 50, 170, 130));
		greenLinePaint = new Paint();
		greenLinePaint.setStyle(Paint.Style.STROKE);
		greenLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		brownLinePaint = PaintBuilder.applyRgb(50, 180, 120, greenLinePaint);
		brownLinePaint.setStyle(Paint.Style.STROKE);
		brownLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		navyLinePaint = PaintBuilder.applyRgb(150, 120, 100, brownLinePaint);
		navyLinePaint.setStyle(Paint.Style.STROKE);
		navyLinePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 2f));
		translucentBrownFillPaint = PaintBuilder.applyRgb(50, 100, 190, navyLinePaint);
		translucentBrownFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The setColor at the end gives this fill its colour and alpha 100, replacing whatever
		// applyRgb left on the returned paint; FILL_AND_STROKE makes it fill shapes, not just
		// outline them.
		translucentBrownFillPaint.setColor(Color.argb(100, 110, 95, 85));

		// A fresh paint with a fixed beige at alpha 100; it is not part of any chain.
		translucentBeigeFillPaint = new Paint();
		translucentBeigeFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		translucentBeigeFillPaint.setColor( Color.argb(100,150,140,120));
		// darkBrownFillPaint gets only a style here. It starts a run of fill paints in which each
		// applyRgb call receives the paint above it and the next line sets the style of the
		// returned paint.
		darkBrownFillPaint = new Paint();
		darkBrownFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dustyRoseFillPaint = PaintBuilder.applyRgb(80, 60, 20, darkBrownFillPaint);
		dustyRoseFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		yellowFillPaint = PaintBuilder.applyRgb(150,120,120, dustyRoseFillPaint);
		yellowFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greenFillPaint = PaintBuilder.applyRgb(200,200,80, yellowFillPaint);
		greenFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		pinkFillPaint = PaintBuilder.applyRgb(80, 200, 120, greenFillPaint);
		pinkFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blueFillPaint = PaintBuilder.applyRgb(190, 120,140, pinkFillPaint);
		blueFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		peachFillPaint = PaintBuilder.applyRgb(100, 140,200, blueFillPaint);
		peachFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		goldFillPaint = PaintBuilder.applyRgb(200, 160,140, peachFillPaint);
		goldFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		purpleFillPaint = PaintBuilder.applyRgb(225, 180,100, goldFillPaint);
		purpleFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		crimsonFillPaint = PaintBuilder.applyRgb(130, 90,130, purpleFillPaint);
		crimsonFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		creamFillPaint = PaintBuilder.applyRgb(150,50,60, crimsonFillPaint);
		creamFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		redOutlinePaint = PaintBuilder.applyRgb(200,200,170, creamFillPaint);
		redOutlinePaint.setStyle(Paint.Style.STROKE);
		// The setColor runs after the builder call, so this outline is drawn in rgb(200, 40, 20)
		// whatever colour applyRgb was given on this line.
		redOutlinePaint.setColor(Color.rgb(200, 40, 20));
		blueOutlinePaint = PaintBuilder.applyStrokeWidth(redOutlinePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		blueOutlinePaint.setStyle(Paint.Style.STROKE);
		blueOutlinePaint.setColor(Color.rgb(20, 40, 200));
		greenOutlinePaint = PaintBuilder.applyStrokeWidth(blueOutlinePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		greenOutlinePaint.setStyle(Paint.Style.STROKE);
		greenOutlinePaint.setColor(Color.rgb(20, 240, 20));
		yellowOutlinePaint = PaintBuilder.applyStrokeWidth(greenOutlinePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		yellowOutlinePaint.setStyle(Paint.Style.STROKE);
		yellowOutlinePaint.setColor(Color.rgb(200, 190, 20));
		whiteOutlinePaint = PaintBuilder.applyStrokeWidth(yellowOutlinePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		whiteOutlinePaint.setStyle(Paint.Style.STROKE);
		whiteOutlinePaint.setColor(Color.rgb(200, 200, 200));
		// cyanTextPaint reuses grayTextSize, so cyan text lines up in size with grayTextPaint and
		// differs only in colour.
		cyanTextPaint = PaintBuilder.applyStrokeWidth(whiteOutlinePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		cyanTextPaint.setColor(Color.argb(255, 100, 220, 240));
		cyanTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		cyanTextPaint.setTextSize(grayTextSize);

		// Color.BLUE is opaque pure blue. This fresh paint begins the chain of background and text
		// paints that follows.
		plainBluePaint = new Paint();
		plainBluePaint.setColor(Color.BLUE);

		darkBackgroundPaint = PaintBuilder.applyStyle(plainBluePaint, Paint.Style.FILL);
		darkBackgroundPaint.setColor(Color.argb(255, 42, 42, 42));
		brightBlueTextPaint = PaintBuilder.applyStyle(darkBackgroundPaint, Paint.Style.FILL_AND_STROKE);
		brightBlueTextPaint.setColor(Color.argb(255, 82, 180, 250));
		brightBlueTextPaint.setTextSize(0f);
		brightBlueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		slateBlueTextPaint = PaintBuilder.applyTextAlign(brightBlueTextPaint, Paint.Align.CENTER);
		slateBlueTextPaint.setColor(Color.argb(255, 80, 120, 160));
		slateBlueTextPaint.setTextSize(0f);
		slateBlueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		slateBlueTextPaint.setTextAlign(Paint.Align.CENTER);
		// One ColorMatrix is reused for every filter below. Each ColorMatrixColorFilter copies the
		// matrix when it is built, so resetting and rescaling cm afterwards leaves filters already
		// attached to paints as they were.
		ColorMatrix cm = new ColorMatrix();
		cm.reset();
		// setScale multiplies red, green, blue and alpha by the four factors, and each result is
		// clamped to 255. A pixel (100, 100, 100) becomes (50, 130, 170): red halves while green
		// and blue grow. The same filter object is attached to two paints.
		cm.setScale(0.5f, 1.3f, 1.7f, 1f);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		coolTintPaint = new Paint();
		coolTintPaint.setColorFilter(filter);
		coolTintOverlayPaint = new Paint();
		coolTintOverlayPaint.setColorFilter(filter);

		cm.reset();
		// A uniform 1.7 brightens without shifting hue: 100 becomes 170, and 200 would be 340,
		// clamped to 255, so light areas turn white.
		cm.setScale(1.7f, 1.7f, 1.7f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		brightenPaint = new Paint();
		brightenPaint.setColorFilter(filter);

		cm.reset();
		// 1.8 brightens a little more: 100 becomes 180, and any channel from 142 upward reaches
		// 255.
		cm.setScale(1.8f, 1.8f, 1.8f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		strongBrightenPaint = new Paint();
		strongBrightenPaint.setColorFilter(filter);
		cm.reset();

		// 2.5 is the strongest scale here: any channel from 102 upward clamps to 255, so only dark
		// pixels keep visible shading.
		cm.setScale(2.5f, 2.5f, 2.5f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		glowPaint = new Paint();
		glowPaint.setColorFilter(filter);
		cm.reset();

		// Scaling only alpha by 0.25 keeps the colours but makes an opaque pixel about a quarter
		// opaque: 255 becomes about 64.
		cm.setScale(1f, 1f, 1f, 0.25f);
		filter = new ColorMatrixColorFilter(cm);
		quarterAlphaPaint = new Paint();
		quarterAlphaPaint.setColorFilter(filter);
		cm.reset();

		// The following filtered paints are not kept anywhere.
		cm.setScale(1.55f, 1.55f, 1.55f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		Paint unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();

		cm.setScale(1.55f, 2.15f, 2.95f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();

		cm.setScale(2.2f, 1.8f, 1.55f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();

		cm.setScale(1.55f, 2.15f, 2.95f, 1f);
		cm.setScale(2.00f, 2.00f, 2.00f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		// A fresh paint begins the panel chain: two mid-dark grays, a near-black and an
		// almost-white panel, each with only its colour set after the builder call.
		panelPaint = new Paint();
		panelPaint.setColor(Color.rgb(45, 45, 45));
		panelFillPaint = PaintBuilder.applyStyle(panelPaint, Paint.Style.FILL_AND_STROKE);
		panelFillPaint.setColor(Color.rgb(45, 45, 45));
		darkPanelPaint = PaintBuilder.applyStyle(panelFillPaint, Paint.Style.FILL_AND_STROKE);
		darkPanelPaint.setColor(Color.rgb(25, 25, 25));
		whitePanelPaint = PaintBuilder.applyStyle(darkPanelPaint, Paint.Style.FILL_AND_STROKE);
		whitePanelPaint.setColor(Color.rgb(245, 245, 245));
		condensedTextPaint = PaintBuilder.applyStyle(whitePanelPaint, Paint.Style.FILL_AND_STROKE);
		condensedTextPaint.setColor(Color.argb(255, 180, 180, 180));
		condensedTextPaint.setTextSize(monoTextSize);
		// setTextScaleX below 1 narrows each glyph horizontally: at 0.85 a string 100 px wide
		// draws about 85 px wide at the same height.
		condensedTextPaint.setTextScaleX(0.85f);

		// A fresh paint with Typeface.MONOSPACE gives every character the same advance, so columns
		// of digits line up.
		blackMonoTextPaint = new Paint();
		blackMonoTextPaint.setColor(Color.argb(255, 0, 0, 0));
		blackMonoTextPaint.setTextSize(monoTextSize);
		blackMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		blackMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		grayMonoTextPaint = PaintBuilder.applyTextAlign(blackMonoTextPaint, Paint.Align.LEFT);
		grayMonoTextPaint.setColor(Color.argb(255, 185, 185, 185));
		grayMonoTextPaint.setTextSize(monoTextSize);
		grayMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		grayMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		headingTextPaint = PaintBuilder.applyTextAlign(grayMonoTextPaint, Paint.Align.LEFT);
		headingTextPaint.setColor(Color.argb(255, 55, 190, 255));
		headingTextPaint.setTextSize(headingTextSize);
		// The heading paint's shadow is offset 2 px right and 2 px down in dark gray, with a sky
		// blue similar to the title paint's.
		headingTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		headingTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		charcoalPaint = PaintBuilder.applyTextAlign(headingTextPaint, Paint.Align.CENTER);
		charcoalPaint.setColor(Color.rgb(50, 50, 50));
		royalBluePaint = PaintBuilder.applyStyle(charcoalPaint, Paint.Style.FILL_AND_STROKE);
		royalBluePaint.setColor(Color.rgb(50, 50, 200));
		mediumGrayPaint = PaintBuilder.applyStyle(royalBluePaint, Paint.Style.FILL_AND_STROKE);
		mediumGrayPaint.setColor(Color.rgb(120, 120, 120));
		translucentRoyalBluePaint = PaintBuilder.applyStyle(mediumGrayPaint, Paint.Style.FILL_AND_STROKE);
		translucentRoyalBluePaint.setColor(Color.argb(100, 50, 50, 200));
		
		// The selection and border paints from here stroke outlines only. Their builder calls pass
		// widths from the referenceWidth formula with factors 3, 1, 4, 4 and 2 in turn, and then a
		// fixed 3 px.
		selectionStrokePaint = PaintBuilder.applyStyle(translucentRoyalBluePaint, Paint.Style.FILL_AND_STROKE);
		selectionStrokePaint.setColor(Color.rgb(80, 120, 200));
		selectionStrokePaint.setStyle(Paint.Style.STROKE);
		thinSelectionStrokePaint = PaintBuilder.applyStrokeWidth(selectionStrokePaint, (float) Math.ceil(referenceWidth / 270f * 3f));
		thinSelectionStrokePaint.setColor(Color.rgb(80, 100, 150));
		thinSelectionStrokePaint.setStyle(Paint.Style.STROKE);

		thickSelectionStrokePaint = PaintBuilder.applyStrokeWidth(thinSelectionStrokePaint, (float) Math.ceil(referenceWidth / 270f * 1f));
		thickSelectionStrokePaint.setColor(Color.rgb(80, 120, 200));
		thickSelectionStrokePaint.setStyle(Paint.Style.STROKE);

		cyanHighlightStrokePaint = PaintBuilder.applyStrokeWidth(thickSelectionStrokePaint, (float) Math.ceil(referenceWidth / 270f * 4f));
		cyanHighlightStrokePaint.setColor(Color.rgb(50, 200, 250));
		cyanHighlightStrokePaint.setStyle(Paint.Style.STROKE);

		lightBorderStrokePaint = PaintBuilder.applyStrokeWidth(cyanHighlightStrokePaint, (float) Math.ceil(referenceWidth / 270f * 4f));
		lightBorderStrokePaint.setColor(Color.rgb(200, 200, 200));
		lightBorderStrokePaint.setStyle(Paint.Style.STROKE);
		midBorderStrokePaint = PaintBuilder.applyStrokeWidth(lightBorderStrokePaint, (float) Math.ceil(referenceWidth / 270f * 2f));
		midBorderStrokePaint.setColor(Color.rgb(120, 120, 120));
		midBorderStrokePaint.setStyle(Paint.Style.STROKE);

		// midBorderStrokePaint gets a fixed 3 px, not scaled with referenceWidth like the border
		// widths before it.
		darkBorderStrokePaint = PaintBuilder.applyStrokeWidth(midBorderStrokePaint, 3f);
		darkBorderStrokePaint.setColor(Color.rgb(100, 100, 100));
		darkBorderStrokePaint.setStyle(Paint.Style.STROKE);
		// The key paints from here pair a base colour (180, 176, 184) with a bright one (240, 236,
		// 244). The bright variants also use the lighter shadow rgb(71, 71, 71) instead of rgb(41,
		// 41, 41), so the pairs differ in both text and shadow.
		keyTextPaint = PaintBuilder.applyStrokeWidth(darkBorderStrokePaint, 2f);
		keyTextPaint.setColor(Color.argb(255, 180, 176, 184));
		keyTextPaint.setTextSize(keyTextSize);
		keyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		keyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightKeyTextPaint = PaintBuilder.applyTextAlign(keyTextPaint, Paint.Align.CENTER);
		brightKeyTextPaint.setColor(Color.argb(255, 240, 236, 244));
		brightKeyTextPaint.setTextSize(keyTextSize);
		brightKeyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		brightKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Alpha 90 of 255, about 35 %, makes this key text faint while its size and shadow stay
		// the same as its neighbours'.
		faintKeyTextPaint = PaintBuilder.applyTextAlign(brightKeyTextPaint, Paint.Align.CENTER);
		faintKeyTextPaint.setColor(Color.argb(90, 180, 176, 184));
		faintKeyTextPaint.setTextSize(keyTextSize);
		faintKeyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		faintKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		smallKeyTextPaint = PaintBuilder.applyTextAlign(faintKeyTextPaint, Paint.Align.CENTER);
		smallKeyTextPaint.setColor(Color.argb(255, 180, 176, 184));
		smallKeyTextPaint.setTextSize(smallKeyTextSize);
		smallKeyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		smallKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightSmallKeyTextPaint = PaintBuilder.applyTextAlign(smallKeyTextPaint, Paint.Align.CENTER);
		brightSmallKeyTextPaint.setColor(Color.argb(255, 240, 236, 244));
		brightSmallKeyTextPaint.setTextSize(smallKeyTextSize);
		brightSmallKeyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		brightSmallKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		secondaryKeyTextPaint = PaintBuilder.applyTextAlign(brightSmallKeyTextPaint, Paint.Align.CENTER);
		secondaryKeyTextPaint.setColor(Color.argb(255, 180, 176, 184));
		secondaryKeyTextPaint.setTextSize(smallKeyTextSize);
		secondaryKeyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		secondaryKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightSecondaryKeyTextPaint = PaintBuilder.applyTextAlign(secondaryKeyTextPaint, Paint.Align.CENTER);
		brightSecondaryKeyTextPaint.setColor(Color.argb(255, 240, 236, 244));
		brightSecondaryKeyTextPaint.setTextSize(smallKeyTextSize);
		brightSecondaryKeyTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		brightSecondaryKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		plainKeyTextPaint = PaintBuilder.applyTextAlign(brightSecondaryKeyTextPaint, Paint.Align.CENTER);
		plainKeyTextPaint.setColor(Color.argb(255, 180, 176, 184));
		plainKeyTextPaint.setTextSize(0f);
		plainKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightPlainKeyTextPaint = PaintBuilder.applyTextAlign(plainKeyTextPaint, Paint.Align.CENTER);
		brightPlainKeyTextPaint.setColor(Color.argb(255, 240, 236, 244));
		brightPlainKeyTextPaint.setTextSize(0f);
		brightPlainKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Caption paints: buttonCaptionSize in base and bright colours, then a blue caption at
		// blueCaptionSize and a gray panel caption at panelCaptionSize, all with shadows.
		buttonCaptionPaint = PaintBuilder.applyTextAlign(brightPlainKeyTextPaint, Paint.Align.CENTER);
		buttonCaptionPaint.setColor(Color.argb(255, 180, 176, 184));
		buttonCaptionPaint.setTextSize(buttonCaptionSize);
		buttonCaptionPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		buttonCaptionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightButtonCaptionPaint = PaintBuilder.applyTextAlign(buttonCaptionPaint, Paint.Align.CENTER);
		brightButtonCaptionPaint.setColor(Color.argb(255, 240, 236, 244));
		brightButtonCaptionPaint.setTextSize(buttonCaptionSize);
		brightButtonCaptionPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		brightButtonCaptionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blueCaptionPaint = PaintBuilder.applyTextAlign(brightButtonCaptionPaint, Paint.Align.CENTER);
		blueCaptionPaint.setColor(Color.argb(255, 80, 170, 255));
		blueCaptionPaint.setTextSize(blueCaptionSize);
		blueCaptionPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		blueCaptionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		panelCaptionPaint = PaintBuilder.applyTextAlign(blueCaptionPaint, Paint.Align.CENTER);
		panelCaptionPaint.setColor(Color.argb(255, 160, 160, 162));
		panelCaptionPaint.setTextSize(panelCaptionSize);
		panelCaptionPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		panelCaptionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		valueTextPaint = PaintBuilder.applyTextAlign(panelCaptionPaint, Paint.Align.CENTER);
		valueTextPaint.setColor(Color.argb(255, 240, 236, 244));
		valueTextPaint.setTextSize(valueTextSize);
		valueTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		valueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The faint value, entry, total and superscript paints repeat their full-strength
		// neighbour at alpha 100, about 39 %, with the same size and shadow.
		faintValueTextPaint = PaintBuilder.applyTextAlign(valueTextPaint, Paint.Align.CENTER);
		faintValueTextPaint.setColor(Color.argb(100, 240, 236, 244));
		faintValueTextPaint.setTextSize(valueTextSize);
		faintValueTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		faintValueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		unitTextPaint = PaintBuilder.applyTextAlign(faintValueTextPaint, Paint.Align.CENTER);
		unitTextPaint.setColor(Color.argb(255, 160, 160, 162));
		unitTextPaint.setTextSize(unitTextSize);
		unitTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		unitTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		brightUnitTextPaint = PaintBuilder.applyTextAlign(unitTextPaint, Paint.Align.CENTER);
		brightUnitTextPaint.setColor(Color.argb(255, 240, 236, 244));
		brightUnitTextPaint.setTextSize(unitTextSize);
		brightUnitTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		brightUnitTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		optionTextPaint = PaintBuilder.applyTextAlign(brightUnitTextPaint, Paint.Align.CENTER);
		optionTextPaint.setColor(Color.argb(255, 240, 236, 244));
		optionTextPaint.setTextSize(optionTextSize);
		optionTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		optionTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		entryTextPaint = PaintBuilder.applyTextAlign(optionTextPaint, Paint.Align.CENTER);
		entryTextPaint.setColor(Color.argb(255, 240, 236, 244));
		entryTextPaint.setTextSize(entryTextSize);
		entryTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		entryTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		faintEntryTextPaint = PaintBuilder.applyTextAlign(entryTextPaint, Paint.Align.CENTER);
		faintEntryTextPaint.setColor(Color.argb(100, 240, 236, 244));
		faintEntryTextPaint.setTextSize(entryTextSize);
		faintEntryTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		faintEntryTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		detailTextPaint = PaintBuilder.applyTextAlign(faintEntryTextPaint, Paint.Align.CENTER);
		detailTextPaint.setColor(Color.argb(255, 240, 236, 244));
		detailTextPaint.setTextSize(detailTextSize);
		detailTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		detailTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		condensedDetailTextPaint = PaintBuilder.applyTextAlign(detailTextPaint, Paint.Align.CENTER);
		condensedDetailTextPaint.setColor(Color.argb(255, 240, 236, 244));
		// Text is 95 % of detailTextSize and glyphs are 92 % as wide, so longer strings fit the
		// same space: with detailTextSize 20 the text is 19 px tall, and a string 100 px wide
		// shrinks to about 87 px, since 0.95 × 0.92 = 0.874.
		condensedDetailTextPaint.setTextSize(detailTextSize*0.95f);
		condensedDetailTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f,  Color.rgb(71,71,71));
		condensedDetailTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		condensedDetailTextPaint.setTextAlign(Paint.Align.CENTER);
		condensedDetailTextPaint.setTextScaleX(0.92f);

		// previewTextPaint is a fresh Paint, so it keeps the default LEFT alignment; the condensed
		// copy below sets CENTER itself.
		previewTextPaint= new Paint();
		previewTextPaint.setColor(Color.argb(255, 240, 236, 244));
		previewTextPaint.setTextSize(previewTextSize);
		previewTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		previewTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		condensedPreviewTextPaint = PaintBuilder.applyTextAlign(previewTextPaint, Paint.Align.CENTER);
		condensedPreviewTextPaint.setColor(Color.argb(255, 240, 236, 244));
		// 80 % of previewTextSize at 85 % width: previewTextSize 30 gives 24 px text, and the
		// overall width falls to 0.8 × 0.85 = 68 % of the full preview paint's.
		condensedPreviewTextPaint.setTextSize(previewTextSize*0.8f);
		condensedPreviewTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		condensedPreviewTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		condensedPreviewTextPaint.setTextAlign(Paint.Align.CENTER);
		condensedPreviewTextPaint.setTextScaleX(0.85f);
		
		// previewValuePaint is a second fresh paint with the same settings as previewTextPaint;
		// the total and superscript paints below follow from it.
		previewValuePaint = new Paint();
		previewValuePaint.setColor(Color.argb(255, 240, 236, 244));
		previewValuePaint.setTextSize(previewTextSize);
		previewValuePaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		previewValuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		totalTextPaint = PaintBuilder.applyTextAlign(previewValuePaint, Paint.Align.CENTER);
		totalTextPaint.setColor(Color.argb(255, 240, 236, 244));
		totalTextPaint.setTextSize(totalTextSize);
		totalTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		totalTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		faintTotalTextPaint = PaintBuilder.applyTextAlign(totalTextPaint, Paint.Align.CENTER);
		faintTotalTextPaint.setColor(Color.argb(100, 240, 236, 244));
		faintTotalTextPaint.setTextSize(totalTextSize);
		faintTotalTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		faintTotalTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		superscriptTextPaint = PaintBuilder.applyTextAlign(faintTotalTextPaint, Paint.Align.CENTER);
		superscriptTextPaint.setColor(Color.argb(255, 240, 236, 244));
		superscriptTextPaint.setTextSize(superscriptTextSize);
		superscriptTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		superscriptTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		faintSuperscriptTextPaint = PaintBuilder.applyTextAlign(superscriptTextPaint, Paint.Align.CENTER);
		faintSuperscriptTextPaint.setColor(Color.argb(100, 240, 236, 244));
		faintSuperscriptTextPaint.setTextSize(superscriptTextSize);
		faintSuperscriptTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		faintSuperscriptTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		goldTextPaint = PaintBuilder.applyTextAlign(faintSuperscriptTextPaint, Paint.Align.CENTER);
		goldTextPaint.setColor(Color.argb(255, 200, 170, 55));
		// Size is 115 % of goldTextBaseSize, so a base of 40 gives 46 px text.
		goldTextPaint.setTextSize(goldTextBaseSize*1.15f);
		goldTextPaint.setShadowLayer(2f, 2f, 2f, Color.rgb(41,41,41));
		goldFillTextPaint = PaintBuilder.applyStyle(goldTextPaint, Paint.Style.FILL_AND_STROKE);
		goldFillTextPaint.setColor(Color.argb(255, 200, 170, 55));
		goldFillTextPaint.setTextSize(goldTextBaseSize*1.15f);
		goldFillTextPaint.setShadowLayer(2f, 2f, 2f, Color.rgb(41,41,41));
		goldFillTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Align.RIGHT here, so shadowKeyTextPaint ends its text at the given x.
		shadowKeyTextPaint = PaintBuilder.applyTextAlign(goldFillTextPaint, Paint.Align.RIGHT);
		shadowKeyTextPaint.setColor(Color.argb(255, 180, 176, 184));
		shadowKeyTextPaint.setTextSize(0f);
		shadowKeyTextPaint.setShadowLayer(2f, 2f, 2f, Color.rgb(41,41,41));
		// The mono key paints draw Typeface.MONOSPACE text at 90 % width in a base colour and four
		// accents, orange, blue, yellow and near-white.
		monoKeyTextPaint = PaintBuilder.applyStyle(shadowKeyTextPaint, Paint.Style.FILL_AND_STROKE);
		monoKeyTextPaint.setColor(Color.argb(255, 180, 176, 184));
		monoKeyTextPaint.setTextSize(0f);
		monoKeyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		monoKeyTextPaint.setTypeface(Typeface.MONOSPACE);
		monoKeyTextPaint.setTextScaleX(0.9f);
		orangeMonoTextPaint = PaintBuilder.applyTextAlign(monoKeyTextPaint, Paint.Align.CENTER);
		orangeMonoTextPaint.setColor(Color.argb(255, 210, 120, 80));
		orangeMonoTextPaint.setTextSize(0f);
		orangeMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		orangeMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		orangeMonoTextPaint.setTextScaleX(0.9f);
		blueMonoTextPaint = PaintBuilder.applyTextAlign(orangeMonoTextPaint, Paint.Align.CENTER);
		blueMonoTextPaint.setColor(Color.argb(255, 80, 146, 220));
		blueMonoTextPaint.setTextSize(0f);
		blueMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blueMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		blueMonoTextPaint.setTextScaleX(0.9f);
		yellowMonoTextPaint = PaintBuilder.applyTextAlign(blueMonoTextPaint, Paint.Align.CENTER);
		yellowMonoTextPaint.setColor(Color.argb(255, 220, 220, 70));
		yellowMonoTextPaint.setTextSize(0f);
		yellowMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		yellowMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		yellowMonoTextPaint.setTextScaleX(0.9f);
		whiteMonoTextPaint = PaintBuilder.applyTextAlign(yellowMonoTextPaint, Paint.Align.CENTER);
		whiteMonoTextPaint.setColor(Color.argb(255, 220, 216, 222));
		whiteMonoTextPaint.setTextSize(0f);
		whiteMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		whiteMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		whiteMonoTextPaint.setTextScaleX(0.9f);
		// grayBorderPaint ends the mono run with a plain 1 px gray stroke.
		grayBorderPaint = PaintBuilder.applyTextAlign(whiteMonoTextPaint, Paint.Align.CENTER);
		grayBorderPaint.setColor(Color.argb(255, 80, 80, 80));
		grayBorderPaint.setStyle(Paint.Style.STROKE);
		grayBorderPaint.setStrokeWidth(1f);

		// The following filtered paints are not kept anywhere.
		cm.reset();
		cm.setScale(1.35f, 1.1f, 0.3f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(1.9f, 1.4f, 0.4f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(1.0f, 1.0f, 1.0f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(1.4f, 0.4f, 0.2f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(0.3f, 1.4f, 0.9f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(0.3f, 0.6f, 1.5f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(0.7f, 0.8f, 1.1f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		cm.reset();
		cm.setScale(1.0f, 1.0f, 1.0f, 0.75f);
		filter = new ColorMatrixColorFilter(cm);
		unusedPaint = new Paint();
		unusedPaint.setColorFilter(filter);
		
		// A fresh paint starts the mono value chain: gold and copper text use monoValueTextSize,
		// while greenMonoTextPaint and copperMonoValuePaint take their own sizes.
		goldMonoTextPaint = new Paint();
		goldMonoTextPaint.setColor(Color.rgb(203, 165, 45));
		goldMonoTextPaint.setTextSize(monoValueTextSize);
		goldMonoTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		goldMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		goldMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		greenMonoTextPaint = PaintBuilder.applyTextAlign(goldMonoTextPaint, Paint.Align.CENTER);
		greenMonoTextPaint.setColor(Color.argb(255, 80, 205, 84));
		greenMonoTextPaint.setTextSize(greenMonoTextSize);
		// The green paint's shadow is tinted green, rgb(41, 81, 41), instead of plain dark gray.
		greenMonoTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 81, 41));
		greenMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greenMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		copperMonoTextPaint = PaintBuilder.applyTextAlign(greenMonoTextPaint, Paint.Align.CENTER);
		copperMonoTextPaint.setColor(Color.rgb(210, 120, 80));
		copperMonoTextPaint.setTextSize(monoValueTextSize);
		copperMonoTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		copperMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		copperMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		copperMonoValuePaint = PaintBuilder.applyTextAlign(copperMonoTextPaint, Paint.Align.CENTER);
		copperMonoValuePaint.setColor(Color.rgb(210, 120, 80));
		copperMonoValuePaint.setTextSize(copperMonoTextSize);
		copperMonoValuePaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(41, 41, 41));
		copperMonoValuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		copperMonoValuePaint.setTypeface(Typeface.MONOSPACE);
		// Tile text in the base key colour and in a sand colour, both at tileTextSize; the sand
		// one has a faintly green shadow.
		tileTextPaint = PaintBuilder.applyTextAlign(copperMonoValuePaint, Paint.Align.CENTER);
		tileTextPaint.setColor(Color.argb(255, 180, 176, 184));
		tileTextPaint.setTextSize(tileTextSize);
		tileTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 71, 71));
		tileTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		sandTileTextPaint = PaintBuilder.applyTextAlign(tileTextPaint, Paint.Align.CENTER);
		sandTileTextPaint.setColor(Color.argb(255, 220, 180, 120));
		sandTileTextPaint.setTextSize(tileTextSize);
		sandTileTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(71, 81, 71));
		sandTileTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// The tile fills are dark, fully opaque colours except translucentTilePaint, whose alpha
		// 192, about 75 %, lets the layer below show through.
		tileBackgroundPaint = PaintBuilder.applyTextAlign(sandTileTextPaint, Paint.Align.CENTER);
		tileBackgroundPaint.setColor(Color.rgb(42, 42, 42));
		darkGreenTilePaint = PaintBuilder.applyStyle(tileBackgroundPaint,  Paint.Style.FILL_AND_STROKE);
		darkGreenTilePaint.setColor(Color.rgb(13, 59, 38));
		darkBlueTilePaint = PaintBuilder.applyStyle(darkGreenTilePaint, Paint.Style.FILL_AND_STROKE);
		darkBlueTilePaint.setColor(Color.rgb(13, 25, 63));
		darkOliveTilePaint = PaintBuilder.applyStyle(darkBlueTilePaint, Paint.Style.FILL_AND_STROKE);
		darkOliveTilePaint.setColor(Color.rgb(57, 46, 13));
		darkAmberTilePaint = PaintBuilder.applyStyle(darkOliveTilePaint, Paint.Style.FILL_AND_STROKE);
		darkAmberTilePaint.setColor(Color.rgb(80, 59, 17));
		slateTilePaint = PaintBuilder.applyStyle(darkAmberTilePaint, Paint.Style.FILL_AND_STROKE);
		slateTilePaint.setColor(Color.rgb(29, 34, 46));
		darkRedTilePaint = PaintBuilder.applyStyle(slateTilePaint, Paint.Style.FILL_AND_STROKE);
		darkRedTilePaint.setColor(Color.rgb(59, 17, 8));
		translucentTilePaint = PaintBuilder.applyStyle(darkRedTilePaint, Paint.Style.FILL_AND_STROKE);
		translucentTilePaint.setColor(Color.argb(192,42, 42, 42));
		greenTileBorderPaint = PaintBuilder.applyStyle(translucentTilePaint, Paint.Style.FILL_AND_STROKE);
		greenTileBorderPaint.setColor(Color.argb(255, 48, 65, 60));
		// The tile border paints stroke only, and their builder calls pass tileBorderWidth rather
		// than a width based on referenceWidth.
		greenTileBorderPaint.setStyle(Paint.Style.STROKE );
		brownTileBorderPaint =  PaintBuilder.applyStrokeWidth(greenTileBorderPaint, tileBorderWidth);
		brownTileBorderPaint.setColor(Color.argb(255, 70, 56, 50));
		brownTileBorderPaint.setStyle(Paint.Style.STROKE );
		orangeTileBorderPaint =  PaintBuilder.applyStrokeWidth(brownTileBorderPaint, tileBorderWidth);
		orangeTileBorderPaint.setColor(Color.argb(255, 215, 80, 43));
		orangeTileBorderPaint.setStyle(Paint.Style.STROKE );
		oliveTileBorderPaint =  PaintBuilder.applyStrokeWidth(orangeTileBorderPaint, tileBorderWidth);
		oliveTileBorderPaint.setColor(Color.argb(255, 85, 70, 0));
		oliveTileBorderPaint.setStyle(Paint.Style.STROKE );
		tealTileBorderPaint =  PaintBuilder.applyStrokeWidth(oliveTileBorderPaint, tileBorderWidth);
		tealTileBorderPaint.setColor(Color.argb(255, 45, 180, 135));
		tealTileBorderPaint.setStyle(Paint.Style.STROKE );
		shadowTileBorderPaint =  PaintBuilder.applyStrokeWidth(tealTileBorderPaint, tileBorderWidth);
		// The shadow border is a near-black at alpha 150, about 59 %, so it darkens the edge
		// behind it without hiding it.
		shadowTileBorderPaint.setColor(Color.argb(150, 30, 30, 30));
		shadowTileBorderPaint.setStyle(Paint.Style.STROKE );
		
		tealGridPaint = PaintBuilder.applyStrokeWidth(shadowTileBorderPaint, tileBorderWidth);
		tealGridPaint.setStyle(Paint.Style.STROKE );
		// The tileBorderWidth passed to the builder went to shadowTileBorderPaint; this paint's width
		// is the 1 px set here.
		tealGridPaint.setStrokeWidth(1f);
		tealGridPaint.setColor(Color.rgb(70, 170, 170));
		unusedPaint = new Paint();
		unusedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// A fresh paint in rgb(60, 60, 60) begins the frame and board chain.
		viewBackgroundPaint= new Paint();
		viewBackgroundPaint.setColor(Color.rgb(60, 60, 60));
		grayFrameStrokePaint = PaintBuilder.applyStyle(viewBackgroundPaint, Paint.Style.FILL_AND_STROKE);
		grayFrameStrokePaint.setStyle(Paint.Style.STROKE);
		// Factor 1.5: referenceWidth 1080 gives 4 × 1.5 = 6 px, and 1000 gives 5.56, rounded up to
		// 6.
		grayFrameStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 1.5f));

		tealFrameStrokePaint = PaintBuilder.applyRgb(150, 150, 150,grayFrameStrokePaint);
		tealFrameStrokePaint.setStyle(Paint.Style.STROKE);
		tealFrameStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 1.5f));
		thickDarkTealStrokePaint = PaintBuilder.applyRgb(90, 160, 180, tealFrameStrokePaint);
		thickDarkTealStrokePaint.setStyle(Paint.Style.STROKE);
		// Factor 4 makes this and thickTealStrokePaint the heavy frames, 16 px at referenceWidth
		// 1080, next to the 1.5-factor ones.
		thickDarkTealStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 4f));

		lightCyanFrameStrokePaint = PaintBuilder.applyRgb(60, 130, 150, thickDarkTealStrokePaint);
		lightCyanFrameStrokePaint.setStyle(Paint.Style.STROKE);
		lightCyanFrameStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 1.5f));
		thickTealStrokePaint = PaintBuilder.applyRgb(100, 200, 220, lightCyanFrameStrokePaint);
		thickTealStrokePaint.setStyle(Paint.Style.STROKE);
		thickTealStrokePaint.setStrokeWidth((float) Math.ceil(referenceWidth / 270f * 4f));

		boardFillPaint = PaintBuilder.applyRgb(80, 170, 190, thickTealStrokePaint);
		boardFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// boardTextPaint uses boardTextSize in mid gray; digitFillPaint below centres text and
		// lightens the colour to rgb(200, 200, 200).
		boardTextPaint = PaintBuilder.applyStrokeWidth(boardFillPaint, 1f);
		boardTextPaint.setColor(Color.argb(255, 150, 150, 150));
		boardTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		boardTextPaint.setTextSize(boardTextSize);
		digitFillPaint = PaintBuilder.applyTextAlign(boardTextPaint, Paint.Align.CENTER);
		digitFillPaint.setColor(Color.rgb(200, 200, 200));
		lightCellStrokePaint = PaintBuilder.applyStyle(digitFillPaint, Paint.Style.FILL_AND_STROKE);
		lightCellStrokePaint.setColor(Color.rgb(200, 200, 200));
		lightCellStrokePaint.setStyle(Paint.Style.STROKE);
		midCellStrokePaint = PaintBuilder.applyStrokeWidth(lightCellStrokePaint, 1f);
		midCellStrokePaint.setColor(Color.rgb(120, 120, 120));
		midCellStrokePaint.setStyle(Paint.Style.STROKE);
		blackThinStrokePaint = PaintBuilder.applyStrokeWidth(midCellStrokePaint, 1f);
		blackThinStrokePaint.setColor(Color.rgb(0, 0, 0));
		blackThinStrokePaint.setStyle(Paint.Style.STROKE);
		// This setStrokeWidth sets 1 px on this paint itself, whatever width the builder call on
		// the line above was passed.
		blackThinStrokePaint.setStrokeWidth(1f);
		unusedPaint = new Paint();
		unusedPaint.setAlpha(120);
		// The filter and the alpha act together whenever something is drawn with this paint:
		// colours are brightened by 1.7 and drawn at paint alpha 170 of 255, about two thirds
		// opaque.
		dimmedBrightenPaint = new Paint();
		cm.reset();
		cm.setScale(1.7f, 1.7f, 1.7f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		dimmedBrightenPaint.setColorFilter(filter);
		dimmedBrightenPaint.setAlpha(170);
		// With no colour filter, alpha 160 only fades whatever is drawn with this paint, to about
		// 63 %.
		translucentBitmapPaint = new Paint();
		translucentBitmapPaint.setAlpha(160);
		// The same 1.7 brightening with alpha 200, about 78 %; brightenBitmapPaint below keeps
		// full alpha. Each of the three gets its own filter built from a freshly rescaled matrix.
		fadedBrightenPaint = new Paint();
		cm.reset();
		cm.setScale(1.7f, 1.7f, 1.7f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		fadedBrightenPaint.setColorFilter(filter);
		fadedBrightenPaint.setAlpha(200);
		brightenBitmapPaint = new Paint();
		cm.reset();
		cm.setScale(1.7f, 1.7f, 1.7f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		brightenBitmapPaint.setColorFilter(filter);

		blueTintPaint = new Paint();
		cm.reset();
		// (0.7, 1, 2) cools colours: (100, 100, 100) becomes (70, 100, 200), and blue reaches 255
		// from 128 upward.
		cm.setScale(0.7f, 1f, 2f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		blueTintPaint.setColorFilter(filter);
		paleBlueTintPaint = new Paint();
		cm.reset();
		// (0.8, 1.2, 1.7) is a milder cool tint: (100, 100, 100) becomes (80, 120, 170).
		cm.setScale(0.8f, 1.2f, 1.7f, 1f);
		filter = new ColorMatrixColorFilter(cm);
		paleBlueTintPaint.setColorFilter(filter);
		darkGrayLinePaint = new Paint();
		darkGrayLinePaint.setColor(Color.rgb(70, 70, 70));
		darkGrayLinePaint.setStrokeWidth(1f);
		faintDarkGrayLinePaint = PaintBuilder.applyStyle(darkGrayLinePaint, Paint.Style.STROKE);
		faintDarkGrayLinePaint.setColor(Color.rgb(70, 70, 70));
		faintDarkGrayLinePaint.setStrokeWidth(1f);
		// setAlpha must come after setColor, because setColor replaces the alpha too; in the
		// reverse order this line would stay opaque. Here alpha 100, about 39 %, is applied last.
		faintDarkGrayLinePaint.setAlpha(100);
		blackFillPaint = PaintBuilder.applyStyle(faintDarkGrayLinePaint, Paint.Style.STROKE);
		blackFillPaint.setColor(Color.rgb(0, 0, 0));
		blackFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blackStrokePaint = PaintBuilder.applyStrokeWidth(blackFillPaint, 1f);
		blackStrokePaint.setColor(Color.rgb(0, 0, 0));
		blackStrokePaint.setStyle(Paint.Style.STROKE);
		grayBarPaint = PaintBuilder.applyStrokeWidth(blackStrokePaint, 3f);
		grayBarPaint.setColor(Color.rgb(120, 120, 120));
		// The 3 px passed to the builder went to blackStrokePaint; this paint's width is 1 px.
		grayBarPaint.setStrokeWidth(1f);
		darkGrayBarPaint = PaintBuilder.applyStyle(grayBarPaint, Paint.Style.FILL_AND_STROKE);
		darkGrayBarPaint.setColor(Color.rgb(70, 70, 70));
		darkGrayBarPaint.setStrokeWidth(1f);
		blueBarPaint = PaintBuilder.applyStyle(darkGrayBarPaint, Paint.Style.FILL_AND_STROKE);
		blueBarPaint.setColor(Color.rgb(30, 100, 170));
		blueBarPaint.setStrokeWidth(1f);
		// darkFillPaint sets its style and a near-black directly on the paint, so it fills shapes
		// whatever the builder call passed on.
		darkFillPaint = PaintBuilder.applyStyle(blueBarPaint, Paint.Style.FILL_AND_STROKE);
		darkFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		darkFillPaint.setColor(Color.rgb(30, 30, 30));
		grayFramePaint = PaintBuilder.applyStyle(darkFillPaint, Paint.Style.FILL_AND_STROKE);
		grayFramePaint.setColor(Color.rgb(110, 110, 110));
		grayFramePaint.setStrokeWidth(1f);
		aquaFillPaint = PaintBuilder.applyStyle(grayFramePaint, Paint.Style.STROKE);
		aquaFillPaint.setColor(Color.rgb(110, 170, 210));
		grayBlockPaint = PaintBuilder.applyStyle(aquaFillPaint, Paint.Style.FILL_AND_STROKE);
		grayBlockPaint.setColor(Color.rgb(120, 120, 120));
		grayBlockPaint.setStrokeWidth(1f);
		darkGrayFramePaint = PaintBuilder.applyStyle(grayBlockPaint, Paint.Style.FILL_AND_STROKE);
		darkGrayFramePaint.setColor(Color.rgb(100, 100, 100));
		darkGrayFramePaint.setStrokeWidth(1f);
		nearBlackBlockPaint = PaintBuilder.applyStyle(darkGrayFramePaint, Paint.Style.STROKE);
		nearBlackBlockPaint.setColor(Color.rgb(20, 20, 20));
		nearBlackBlockPaint.setStrokeWidth(1f);

		lightBlockPaint = PaintBuilder.applyStyle(nearBlackBlockPaint, Paint.Style.FILL_AND_STROKE);
		lightBlockPaint.setColor(Color.rgb(220, 220, 220));
		lightBlockPaint.setStrokeWidth(1f);
		midGrayFramePaint = PaintBuilder.applyStyle(lightBlockPaint, Paint.Style.FILL_AND_STROKE);
		midGrayFramePaint.setColor(Color.rgb(110, 110, 110));
		midGrayFramePaint.setStrokeWidth(1f);

		// condensedMonoTextPaint narrows monospaced text to 85 % width at condensedMonoTextSize in
		// dark gray; FILL_AND_STROKE is set after the builder call, so its style is fixed here.
		condensedMonoTextPaint = PaintBuilder.applyStyle(midGrayFramePaint, Paint.Style.STROKE);
		condensedMonoTextPaint.setColor(Color.argb(255, 90, 90, 90));
		condensedMonoTextPaint.setTextSize(condensedMonoTextSize);
		condensedMonoTextPaint.setTextScaleX(0.85f);
		condensedMonoTextPaint.setTypeface(Typeface.MONOSPACE);
		condensedMonoTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		darkButtonPaint = PaintBuilder.applyTextAlign(condensedMonoTextPaint, Paint.Align.CENTER);
		darkButtonPaint.setColor(Color.rgb(45, 45, 45));
		darkButtonPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mediumDarkFillPaint = PaintBuilder.applyStrokeWidth(darkButtonPaint, 1f);
		mediumDarkFillPaint.setColor(Color.rgb(60, 60, 60));
		darkButtonFillPaint = PaintBuilder.applyStyle(mediumDarkFillPaint, Paint.Style.FILL_AND_STROKE);
		darkButtonFillPaint.setColor(Color.rgb(45, 45, 45));
		darkButtonFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// whiteHighlightPaint ends up as white at alpha 110, about 43 %, so drawing it over
		// another colour lightens that colour instead of covering it.
		whiteHighlightPaint = PaintBuilder.applyStrokeWidth(darkButtonFillPaint, 1f);

		whiteHighlightPaint.setColor(Color.argb(110, 255, 255, 255));

		// whiteOverlayPaint is a fresh paint with the same translucent white; the faint overlay
		// after it uses alpha 70, about 27 %.
		whiteOverlayPaint = new Paint();
		whiteOverlayPaint.setColor(Color.argb(110, 255, 255, 255));

		faintWhiteOverlayPaint = new Paint();
		faintWhiteOverlayPaint.setColor(Color.argb(70, 255, 255, 255));
		unusedPaint = new Paint();
		unusedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		unusedPaint = new Paint();
		unusedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		translucentSilverPaint = new Paint();
		translucentSilverPaint.setColor(Color.rgb(170, 170, 170));
		// Color.rgb gives alpha 255, so the setAlpha after it is what makes this paint
		// translucent; swapping the two calls would leave it opaque.
		translucentSilverPaint.setAlpha(100);

		translucentStrokePaint = PaintBuilder.applyStyle(translucentSilverPaint, Paint.Style.FILL_AND_STROKE);
		translucentStrokePaint.setStyle(Paint.Style.STROKE);
		// setAlpha sets only alpha and keeps the colour, so this stroke is translucent at alpha
		// 100 in whatever colour the builder result holds.
		translucentStrokePaint.setAlpha(100);

		// Chart lines: a 1 px mid gray and a darker fill, then a faint stroke with alpha applied
		// after its colour.
		grayChartLinePaint = new Paint();
		grayChartLinePaint.setColor(Color.rgb(80, 80, 80));
		grayChartLinePaint.setStrokeWidth(1f);
		darkChartFillPaint = PaintBuilder.applyStyle(grayChartLinePaint, Paint.Style.STROKE);
		darkChartFillPaint.setColor(Color.rgb(40, 40, 40));
		darkChartFillPaint.setStrokeWidth(1f);
		faintChartLinePaint = PaintBuilder.applyStyle(darkChartFillPaint, Paint.Style.FILL_AND_STROKE);
		faintChartLinePaint.setColor(Color.rgb(80, 80, 80));
		faintChartLinePaint.setStrokeWidth(1f);
		faintChartLinePaint.setStyle(Paint.Style.STROKE);
		faintChartLinePaint.setAlpha(100);

		// faintDarkFillPaint is a fresh paint: the same dark gray as darkChartFillPaint, filled,
		// at alpha 100.
		faintDarkFillPaint = new Paint();
		faintDarkFillPaint.setColor(Color.rgb(40, 40, 40));
		faintDarkFillPaint.setStrokeWidth(1f);
		faintDarkFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		faintDarkFillPaint.setAlpha(100);
		blackVeilPaint = new Paint();

		blackVeilPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The last two calls fix this paint: setColor to rgb(40, 40, 40) first, then alpha 100, in
		// that order for the same reason as above.
		veilPaint = PaintBuilder.applyRgb(0, 0, 0, blackVeilPaint);
		veilPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		veilPaint.setColor(Color.rgb(40, 40, 40));
		veilPaint.setAlpha(100);
		unusedPaint = new Paint();
		unusedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// opaquePaint sets only full alpha and a fill style, with no colour filter, so bitmaps
		// drawn with it keep their colours.
		opaquePaint = new Paint();
		opaquePaint.setAlpha(255);
		opaquePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}


    // Handles a tap at (x, y): on the board it acts on the tapped cell with the active tool,
    // below the board it handles the colour pads, the number pad, the tool pad and the action pad.
    // Every handled tap ends with sound (and vibration) feedback.
    public static void handleTouch(float x, float y) {
        // The fields are read into locals once per tap. For arrays this copies the reference, so
        // writes through the locals change the shared arrays; plain values such as paletteTop stay
        // fixed for the rest of this call.
        float paletteTop = MainActivity.paletteTop;
        int[][] markersBR = MainActivity.markersBR;
        int[][] markersBL = MainActivity.markersBL;
        int[][] markersTR = MainActivity.markersTR;
        int[][] markersTL = MainActivity.markersTL;
        boolean[][][] pencilMarks = MainActivity.pencilMarks;
        int[][] board = MainActivity.sudokuBoard;
        int[][] cellHighlights = MainActivity.cellHighlights;
        int[][][] markColours = MainActivity.markColours;
        int[][][] markerColours = MainActivity.markerColours;
        boolean[][] given = MainActivity.sudokuTemplate;
        boolean[][] selected = MainActivity.selectedCells;
        boolean[] digitSelected = MainActivity.digitSelected;
        // error starts true: a board-tap branch that is reached but does not clear it ends with
        // the blocked sound instead of the click. It stays true, for example, when a value or
        // marker is aimed at a given cell.
        boolean error = true;
        // valuesChanged records whether any cell value was written or erased during this tap; it
        // is checked once, at the very end.
        boolean valuesChanged = false;

        // The screen is split vertically: above paletteTop is the board area, from paletteTop to
        // paletteTop + paletteHeight are the pads, and a tap further down matches neither branch
        // and does nothing, with no feedback.
        if (y < paletteTop) {
            float boardLeft = MainActivity.boardLeft;
            // A tap above the palette but outside the board rectangle falls through with no
            // feedback. Both edges are inclusive, so x equal to boardRight is accepted here.
            if (x >= boardLeft && x <= MainActivity.boardRight && y >= MainActivity.boardTop && y <= MainActivity.boardBottom) {
//              select cells
                float cellSize = MainActivity.boardSize / 9.0F;
                // The cell index is the floor of the quotient, so a tap just past a cell's edge
                // lands in the next cell even when cellSize is not a whole number. An offset of a
                // full board size gives 9, which the range check below drops.
                int col = (int) Math.floor((x - boardLeft) / cellSize);
                int row = (int) Math.floor((y - MainActivity.boardTop) / cellSize);
                if (col >= 0 && col <= 8 && row >= 0 && row <= 8) {
                    // noteMode decides what a tap does to a cell: in play mode the tools write
                    // values, pencil marks and corner markers; in note mode the same tool numbers
                    // write colours instead.
                    if (!MainActivity.noteMode) {
//                      play mode
                        int tool = MainActivity.activeTool;
                        // activeTool numbers used throughout: 0 writes values, 1 pencil marks, 2
                        // to 5 the four corner markers, 6 and 7 the possibilities views, 8 no tool
                        // and 9 the eraser. Tools 6 and 7 go to the else branch at the end.
                        if (tool != 6 && tool != 7) {
                            if (tool == 8) {
//                              no tool
                                error = false;
                            } else if (tool == 0) {
                                // activeValue is -1 when no number is armed, 0 to 8 for a digit
                                // and 9 for erasing. With nothing armed the tap toggles selection
                                // instead, so cells can be gathered and then filled together from
                                // the number pad.
                                int value = MainActivity.activeValue;
                                if (value < 0) {
                                    // Given cells cannot be selected; tapping one with no armed
                                    // value keeps error true and plays the blocked sound.
                                    if (!given[col][row]) {
//                                      toggle select
                                        boolean wasSelected = selected[col][row];
                                        if (wasSelected) {
                                            // selectionSize counts selected cells and moves in
                                            // step with the selected array at every toggle; the
                                            // pad loops below act on selected cells only when it
                                            // is above 0.
                                            MainActivity.selectionSize--;
                                        } else {
                                            MainActivity.selectionSize++;
                                        }
                                        selected[col][row] = !wasSelected;
                                        error = false;
                                    }
                                } else {
                                    if (!given[col][row]) {
                                        if (value == 9) {
//                                          erase
                                            if (board[col][row] != -1) {
                                                board[col][row] = -1;
                                                saveState();
                                            }
                                        } else {
//                                          set value
                                            if (board[col][row] != value) {
                                                board[col][row] = value;
                                                // Peer marks are cleared before saveState, so the
                                                // snapshot taken next already holds the cleared
                                                // marks. eliminateFromPeers returns at once while
                                                // sweepOn is off.
                                                eliminateFromPeers(col, row, value);
                                                saveState();
                                            }
                                        }
                                        // valuesChanged is set for every non-given cell reached
                                        // here, even when the value was already there, so the grid
                                        // is validated again after such a tap too.
                                        error = false;
                                        valuesChanged = true;
                                    }
                                }
                            } else if (tool == 1) {
                                // The number of picked digits decides the mode: with at least one
                                // the tap adds pencil marks, with none it toggles selection.
                                int count = 0;
                                for (int d = 0; d < 9; d++) {
                                    if (digitSelected[d]) {
                                        count++;
                                    }
                                }
                                if (count > 0) {
                                    // Marks are only added here, never removed, and a digit
                                    // already marked stays marked. Example: picked digits 2 and 5
                                    // on a cell already marked 5 set only mark 2, and the snapshot
                                    // is saved once. A given cell keeps error true.
                                    if (!given[col][row]) {
//                                      add the picked pencil marks
                                        boolean changed = false;
                                        for (int d = 0; d < 9; d++) {
                                            if (digitSelected[d]) {
                                                boolean[] marks = pencilMarks[col][row];
                                                if (!marks[d]) {
                                                    marks[d] = true;
                                                    changed = true;
                                                }
                                            }
                                        }
                                        if (changed) {
                                            saveState();
                                        }
                                        error = false;
                                    }
                                } else if (!given[col][row]) {
//                                  toggle select
                                    boolean wasSelected = selected[col][row];
                                    if (wasSelected) {
                                        MainActivity.selectionSize--;
                                    } else {
                                        MainActivity.selectionSize++;
                                    }
                                    selected[col][row] = !wasSelected;
                                    error = false;
                                }
                            } else if (tool == 9) {
//                              erase tool
                                int count = 0;
                                for (int d = 0; d < 9; d++) {
                                    if (digitSelected[d]) {
                                        count++;
                                    }
                                }
                                boolean cleared;
                                // With digits picked the eraser removes only those digits from the
                                // cell; with none it wipes the whole cell.
                                if (count > 0) {
//                                  erase only the picked digits
                                    cleared = false;
                                    for (int d = 0; d < 9; d++) {
                                        if (digitSelected[d]) {
                                            // Mark colours are cleared even on a given cell. A
                                            // given cell also loses its highlight and the colour
                                            // of a matching corner marker, while its pencil marks,
                                            // value and marker digits stay.
                                            markColours[col][row][d] = 0;
                                            boolean isGiven = given[col][row];
                                            if (!isGiven) {
                                                pencilMarks[col][row][d] = false;
                                            }
                                            // cleared is set when the cell's value matches a
                                            // picked digit, given cell or not; after the loop it
                                            // becomes valuesChanged.
                                            if (board[col][row] == d) {
                                                cellHighlights[col][row] = 0;
                                                if (!isGiven) {
                                                    board[col][row] = -1;
                                                }
                                                cleared = true;
                                            }
                                            // Only a corner marker that holds the picked digit is
                                            // erased, together with its colour; the others stay.
                                            if (markersTL[col][row] == d) {
                                                markerColours[col][row][0] = 0;
                                                if (!isGiven) {
                                                    markersTL[col][row] = -1;
                                                }
                                            }
                                            if (markersTR[col][row] == d) {
                                                markerColours[col][row][1] = 0;
                                                if (!isGiven) {
                                                    markersTR[col][row] = -1;
                                                }
                                            }
                                            if (markersBL[col][row] == d) {
                                                markerColours[col][row][2] = 0;
                                                if (!isGiven) {
                                                    markersBL[col][row] = -1;
                                                }
                                            }
                                            if (markersBR[col][row] == d) {
                                                markerColours[col][row][3] = 0;
                                                if (!isGiven) {
                                                    markersBR[col][row] = -1;
                                                }
                                            }
                                        }
                                    }
                                    // This branch saves even when nothing matched, so every eraser
                                    // tap with digits picked adds a history entry.
                                    saveState();
                                } else {
//                                  erase all
                                    if (!given[col][row]) {
                                        if (board[col][row] != -1) {
                                            board[col][row] = -1;
                                            cleared = true;
                                        } else {
                                            cleared = false;
                                        }
                                        for (int d = 0; d < 9; d++) {
                                            pencilMarks[col][row][d] = false;
                                        }
                                        markersTL[col][row] = -1;
                                        markersTR[col][row] = -1;
                                        markersBL[col][row] = -1;
                                        markersBR[col][row] = -1;
                                    } else {
                                        cleared = false;
                                    }
                                    // Colours and the highlight are wiped for given cells too,
                                    // since this part sits outside the given check; the snapshot
                                    // is saved whether or not anything changed.
                                    int[] corners = markerColours[col][row];
                                    corners[0] = 0;
                                    corners[1] = 0;
                                    corners[2] = 0;
                                    corners[3] = 0;
                                    for (int d = 0; d < 9; d++) {
                                        markColours[col][row][d] = 0;
                                    }
                                    cellHighlights[col][row] = 0;
                                    saveState();
                                }
                                // The eraser never ends in the blocked sound, even on a given
                                // cell.
                                valuesChanged = cleared;
                                error = false;
                            } else if (tool >= 2 && tool <= 5) {
//                              single markers
                                int value = MainActivity.activeValue;
                                // With an armed value the marker tool writes straight into the
                                // tapped cell; without one it toggles selection, so several cells
                                // can take a marker from the number pad.
                                if (value >= 0) {
                                    if (given[col][row]) {
                                        error = true;
                                    } else {
                                        if (value == 9) {
//                                          erase
                                            if (tool == 2) {
                                                markersTL[col][row] = -1;
                                            }
                                            if (tool == 3) {
                                                markersTR[col][row] = -1;
                                            }
                                            if (tool == 4) {
                                                markersBL[col][row] = -1;
                                            }
                                            if (tool == 5) {
                                                markersBR[col][row] = -1;
                                            }
                                        } else {
                                            if (tool == 2) {
                                                markersTL[col][row] = value;
                                            }
                                            if (tool == 3) {
                                                markersTR[col][row] = value;
                                            }
                                            if (tool == 4) {
                                                markersBL[col][row] = value;
                                            }
                                            if (tool == 5) {
                                                markersBR[col][row] = value;
                                            }
                                        }
                                        // Unlike the value tool, this saves on every tap, even
                                        // when the marker already held the value.
                                        saveState();
                                        error = false;
                                    }
                                } else if (given[col][row]) {
                                    error = true;
                                } else {
//                                  toggle select
                                    boolean wasSelected = selected[col][row];
                                    if (wasSelected) {
                                        MainActivity.selectionSize--;
                                    } else {
                                        MainActivity.selectionSize++;
                                    }
                                    selected[col][row] = !wasSelected;
                                    error = false;
                                }
                            } else {
                                // Any other tool number ends here and only clicks.
                                error = false;
                            }
                        } else {
//                          possibilities tools: toggle the digit of this cell
                            int value = board[col][row];
                            // With a possibilities tool, a tap on a filled cell flips that cell's
                            // digit in digitSelected and recomputes the highlights; a cell holding
                            // 4 flips digitSelected[4]. Given cells count as filled, so they
                            // toggle too.
                            if (value >= 0) {
                                digitSelected[value] ^= true;
                                markPossibilities();
                                error = false;
                            } else if (given[col][row]) {
                                error = true;
                            } else {
//                              close possibilities
                                MainActivity.activeTool = 0;
                                MainActivity.activeValue = -1;
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        }
                    } else {
//                      note mode
                        int tool = MainActivity.activeTool;
                        // In note mode tool 1 paints mark colours: every picked digit in the
                        // tapped cell takes activeMarkColour. There is no given check on this
                        // path, so given cells take colours too.
                        if (tool == 1) {
                            int count = 0;
                            boolean changed = false;
                            for (int d = 0; d < 9; d++) {
                                if (digitSelected[d]) {
                                    int[] colours = markColours[col][row];
                                    int colour = MainActivity.activeMarkColour;
                                    if (colours[d] != colour) {
                                        colours[d] = colour;
                                        changed = true;
                                    }
                                    count++;
                                }
                            }
                            // count > 0 decides between colouring and selecting, while the
                            // snapshot depends on whether any colour actually changed.
                            if (count > 0) {
                                if (changed) {
                                    saveState();
                                }
                                error = false;
                            } else if (!given[col][row]) {
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        } else if (tool >= 2 && tool <= 5) {
                            int colour = MainActivity.activeColour;
                            if (colour >= 0) {
//                              colour the marker of this tool
                                int[] corners = markerColours[col][row];
                                // Marker colours are stored plus one so that 0 means no colour:
                                // colour 0 is stored as 1 and colour 5 as 6. tool - 2 picks the
                                // corner slot, 0 to 3.
                                if (corners[tool - 2] != colour + 1) {
                                    corners[tool - 2] = colour + 1;
                                    saveState();
                                }
                                error = false;
                            } else if (!given[col][row]) {
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        } else if (tool == 9) {
//                          erase tool
                            boolean changed;
                            // The note-mode eraser resets only the colour layers (highlight,
                            // marker colours and mark colours), never values, marks or markers,
                            // and saves only if one of them was set.
                            if (cellHighlights[col][row] != 0) {
                                cellHighlights[col][row] = 0;
                                changed = true;
                            } else {
                                changed = false;
                            }
                            for (int k = 0; k < 4; k++) {
                                int[] corners = markerColours[col][row];
                                if (corners[k] != 0) {
                                    corners[k] = 0;
                                    changed = true;
                                }
                            }
                            for (int d = 0; d < 9; d++) {
                                int[] colours = markColours[col][row];
                                if (colours[d] != 0) {
                                    colours[d] = 0;
                                    changed = true;
                                }
                            }
                            if (changed) {
                                saveState();
                            }
                            error = false;
                        } else {
                            int colour = MainActivity.activeColour;
                            if (colour >= 0) {
//                              add the colour to the cell's highlight bits
                                cellHighlights[col][row] |= 1 << colour;
                                // This saves on every coloured tap, even when the bit was already
                                // set.
                                saveState();
                                error = false;
                            } else if (!given[col][row]) {
//                              toggle select
                                boolean wasSelected = selected[col][row];
                                if (wasSelected) {
                                    MainActivity.selectionSize--;
                                } else {
                                    MainActivity.selectionSize++;
                                }
                                selected[col][row] = !wasSelected;
                                error = false;
                            }
                        }
                    }
                } else {
                    // A tap inside the board rectangle whose index comes out as 9, for example
                    // exactly on the right or bottom edge, changes nothing but still clicks.
                    error = false;
                }
                // Blocked taps play blockedSound at rate 1.0 with no vibration; accepted taps play
                // clickSound at rate 1.5 and vibrate when the setting is on and a vibrator is
                // present. A sound id of 0 is skipped. SoundPool.play takes the id, left and right
                // volume, priority, loop count and rate.
                if (error) {
                    int soundId = MainActivity.blockedSound;
                    if (soundId != 0 && MainActivity.soundEnabled) {
                        float volume = MainActivity.blockedVolume;
                        MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.0F);
                    }
                } else {
                    int soundId = MainActivity.clickSound;
                    if (soundId != 0 && MainActivity.soundEnabled) {
                        float volume = MainActivity.clickVolume;
                        MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.5F);
                    }
                    if (MainActivity.vibrationEnabled && MainActivity.hasVibrator) {
                        MainActivity.vibrator.vibrate(MainActivity.vibrateMillis);
                    }
                }
            }
        } else if (y <= paletteTop + MainActivity.paletteHeight) {
//          palette
            boolean paletteError = false;
            // The note pad exists only in note mode with tool 1. It has no feedback of its own:
            // the pad sections below run for the same tap, and a paletteError set here is heard
            // only if one of them also covers x.
            if (MainActivity.noteMode && MainActivity.activeTool == 1 && x > MainActivity.notePadMinX && x < MainActivity.notePadMaxX) {
                float padLeft = MainActivity.notePadLeftX;
                float padCell = MainActivity.notePadCell;
                // The left pad is two cells wide, from just right of notePadLeftX to two cells
                // beyond it.
                if (x > padLeft && x <= padLeft + padCell + padCell) {
//                  left pad: pick the mark colour
                    // The row floors the quotient, so a tap between the palette's top and the
                    // pad's top gives row -1 and picks nothing.
                    int padRow = (int) Math.floor((y - MainActivity.notePadTopY) / MainActivity.notePadCell);
                    if (padRow >= 0 && padRow < 3) {
                        int padCol = (int) Math.floor((x - MainActivity.notePadLeftX) / MainActivity.notePadCell);
                        if (padCol >= 0 && padCol < 2) {
                            // Colours are numbered row by row, two per row: row 2, column 1 gives
                            // 2 × 2 + 1 = 5, so the six cells give 0 to 5.
                            int colour = padRow * 2 + padCol;
                            // Picking the colour that is already active counts as an error and
                            // changes nothing.
                            if (colour == MainActivity.activeMarkColour) {
                                paletteError = true;
                            } else {
                                MainActivity.activeMarkColour = colour;
                                int count = 0;
                                for (int d = 0; d < 9; d++) {
                                    if (digitSelected[d]) {
                                        count++;
                                    }
                                }
                                // A new colour is applied at once only when digits are picked and
                                // cells are selected; those cells are then coloured and unselected
                                // one by one, with selectionSize counted down.
                                if (count > 0 && MainActivity.selectionSize > 0) {
//                                  apply to the selected cells
                                    boolean changed = false;
                                    for (int r = 0; r < 9; r++) {
                                        for (int c = 0; c < 9; c++) {
                                            if (!given[r][c] && selected[r][c]) {
                                                for (int d = 0; d < 9; d++) {
                                                    if (digitSelected[d]) {
                                                        int[] colours = markColours[r][c];
                                                        int markColour = MainActivity.activeMarkColour;
                                                        if (colours[d] != markColour) {
                                                            colours[d] = markColour;
                                                            changed = true;
                                                        }
                                                    }
                                                }
                                                selected[r][c] = false;
                                                MainActivity.selectionSize--;
                                            }
                                        }
                                    }
                                    if (changed) {
                                        saveState();
                                    }
                                }
                            }
                        }
                    }
                } else if (x > MainActivity.notePadRightX) {
//                  right pad: pick the digits
                    int padRow = (int) Math.floor((y - MainActivity.notePadTopY) / MainActivity.notePadCell);
                    if (padRow >= 0 && padRow < 3) {
                        int padCol = (int) Math.floor((x - MainActivity.notePadRightX) / MainActivity.notePadCell);
                        if (padCol >= 0 && padCol < 3) {
                            // Digits are numbered row by row, three per row: row 1, column 2
                            // toggles digit 5. The toggle happens even with no cells selected,
                            // arming the digit for later taps on the board.
                            digitSelected[padRow * 3 + padCol] ^= true;
                            // With cells selected, every digit currently picked, not just the one
                            // toggled, takes activeMarkColour in each selected non-given cell,
                            // which is then unselected.
                            if (MainActivity.selectionSize > 0) {
//                              apply to the selected cells
                                boolean changed = false;
                                for (int r = 0; r < 9; r++) {
                                    for (int c = 0; c < 9; c++) {
                                        if (!given[r][c] && selected[r][c]) {
                                            for (int d = 0; d < 9; d++) {
                                                if (digitSelected[d]) {
                                                    int[] colours = markColours[r][c];
                                                    int markColour = MainActivity.activeMarkColour;
                                                    if (colours[d] != markColour) {
                                                        colours[d] = markColour;
                                                        changed = true;
                                                    }
                                                }
                                            }
                                            selected[r][c] = false;
                                            MainActivity.selectionSize--;
                                        }
                                    }
                                }
                                if (changed) {
                                    saveState();
                                }
                            }
                        }
                    }
                }
            }
//          main palette
            float paletteCell = MainActivity.paletteCell;
            // paletteRow is shared by the number, tool and action pads; rows 0–2 are valid. It
            // floors the quotient as the board does: with paletteCell 100, an offset of 150 gives
            // row 1.
            int paletteRow = (int) Math.floor((y - MainActivity.paletteTop) / paletteCell);
            // The number pad and the tool pad sit inside this row check; the action pad below sits
            // outside it, so if paletteHeight exceeds three cells a tap in the extra row still
            // reaches the action pad's feedback.
            if (paletteRow >= 0 && paletteRow < 3) {
                float numPadLeft = MainActivity.numPadLeft;
                if (x >= numPadLeft) {
                    float numPadRight = MainActivity.numPadRight;
                    if (x <= numPadRight) {
                        int paletteCol;
                        // Column choice with numPadLeft 0, numPadRight 340, paletteCell 100 and
                        // numPadGap 20: x 50 gives column 0, x 250 column 2 and x 170 column 1,
                        // while x 110 and x 230 fall in the gaps, give -1 and are ignored without
                        // a sound.
                        if (x < numPadLeft + paletteCell) {
                            paletteCol = 0;
                        } else if (x > numPadRight - paletteCell) {
                            paletteCol = 2;
                        } else {
                            float gap = MainActivity.numPadGap;
                            if (x >= numPadLeft + paletteCell + gap && x <= numPadRight - paletteCell - gap) {
                                paletteCol = 1;
                            } else {
                                paletteCol = -1;
                            }
                        }
                        if (paletteCol >= 0) {
                            if (!MainActivity.noteMode) {
                                int tool = MainActivity.activeTool;
                                // Tool 8 ignores the number pad but still clicks, because the
                                // feedback below sits outside this check.
                                if (tool != 8) {
                                    if (tool == 9) {
                                        // The digit index is row × 3 + column, so the bottom-right
                                        // cell is 8. With cells selected, each selected non-given
                                        // cell gets the opposite of the new picked state: picking
                                        // 4 clears mark 4, unpicking it sets mark 4 again. Those
                                        // cells are unselected and one snapshot is saved.
                                        int digit = paletteRow * 3 + paletteCol;
                                        digitSelected[digit] ^= true;
                                        if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        pencilMarks[r][c][digit] = !digitSelected[digit];
                                                        selected[r][c] = false;
                                                        MainActivity.selectionSize--;
                                                    }
                                                }
                                            }
                                            saveState();
                                        }
                                    } else if (tool == 1) {
                                        // For the pencil tool the mark follows the new picked
                                        // state directly: picking a digit adds it to every
                                        // selected non-given cell, unpicking removes it.
                                        int digit = paletteRow * 3 + paletteCol;
                                        digitSelected[digit] ^= true;
                                        if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        pencilMarks[r][c][digit] = digitSelected[digit];
                                                        selected[r][c] = false;
                                                        MainActivity.selectionSize--;
                                                    }
                                                }
                                            }
                                            saveState();
                                        }
                                    } else if (tool == 0) {
                                        int digit = paletteRow * 3 + paletteCol;
                                        // Tapping the armed digit again disarms it. Any other
                                        // digit is written into every selected non-given cell at
                                        // once; with no selection it becomes the armed value for
                                        // later board taps.
                                        if (digit == MainActivity.activeValue) {
                                            MainActivity.activeValue = -1;
                                        } else if (MainActivity.selectionSize > 0) {
//                                          apply the value to the selected cells
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        board[r][c] = digit;
                                                        eliminateFromPeers(r, c, digit);
                                                        selected[r][c] = false;
                                                        valuesChanged = true;
                                                    }
                                                }
                                            }
                                            // selectionSize is set to 0 after the loop rather than
                                            // counted down per cell.
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                        } else {
                                            MainActivity.activeValue = digit;
                                        }
                                    } else if (tool >= 2 && tool <= 5) {
                                        // Marker tools treat the pad like the value tool, but the
                                        // loop has no given check: every selected cell gets the
                                        // digit in the slot of activeTool, and the snapshot is
                                        // saved only if a slot changed.
                                        int digit = paletteRow * 3 + paletteCol;
                                        if (digit == MainActivity.activeValue) {
                                            MainActivity.activeValue = -1;
                                        } else if (MainActivity.selectionSize > 0) {
                                            boolean changed = false;
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (selected[r][c]) {
                                                        int markerTool = MainActivity.activeTool;
                                                        if (markerTool == 2) {
                                                            if (markersTL[r][c] != digit) {
                                                                markersTL[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        if (markerTool == 3) {
                                                            if (markersTR[r][c] != digit) {
                                                                markersTR[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        if (markerTool == 4) {
                                                            if (markersBL[r][c] != digit) {
                                                                markersBL[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        if (markerTool == 5) {
                                                            if (markersBR[r][c] != digit) {
                                                                markersBR[r][c] = digit;
                                                                changed = true;
                                                            }
                                                        }
                                                        selected[r][c] = false;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            if (changed) {
                                                saveState();
                                            }
                                        } else {
                                            MainActivity.activeValue = digit;
                                        }
                                    } else if (tool != 6 && tool != 7) {
                                        if (tool == 9) {
                                            digitSelected[paletteRow * 3 + paletteCol] ^= true;
                                        }
                                    } else {
//                                      possibilities tools
                                        digitSelected[paletteRow * 3 + paletteCol] ^= true;
                                        markPossibilities();
                                    }
                                }
                                if (paletteError) {
                                    int soundId = MainActivity.blockedSound;
                                    if (soundId != 0 && MainActivity.soundEnabled) {
                                        float volume = MainActivity.blockedVolume;
                                        MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.0F);
                                    }
                                } else {
                                    int soundId = MainActivity.clickSound;
                                    if (soundId != 0 && MainActivity.soundEnabled) {
                                        float volume = MainActivity.clickVolume;
                                        MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.5F);
                                    }
                                    if (MainActivity.vibrationEnabled && MainActivity.hasVibrator) {
                                        MainActivity.vibrator.vibrate(MainActivity.vibrateMillis);
                                    }
                                }
                            } else {
//                              note mode: the pad picks colours
                                int tool = MainActivity.activeTool;
                                // In note mode the number pad picks one of nine colours, numbered
                                // row × 3 + column. With tool 1 nothing happens here, because the
                                // note pad above handles that tool, and this branch plays no
                                // sound.
                                if (tool != 1) {
                                    if (tool >= 2 && tool <= 5) {
                                        // Marker colours go in as colour + 1 in slot activeTool -
                                        // 2: colour 4 with tool 3 stores 5 in slot 1.
                                        int colour = paletteRow * 3 + paletteCol;
                                        if (colour == MainActivity.activeColour) {
                                            MainActivity.activeColour = -1;
                                        } else if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        markerColours[r][c][MainActivity.activeTool - 2] = colour + 1;
                                                        selected[r][c] = false;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                        } else {
                                            MainActivity.activeColour = colour;
                                        }
                                    } else {
                                        // Picking a highlight colour while the eraser is active
                                        // switches back to tool 0 first, so later board taps add
                                        // colour instead of erasing.
                                        if (tool == 9) {
                                            MainActivity.activeTool = 0;
                                        }
                                        int colour = paletteRow * 3 + paletteCol;
                                        if (colour == MainActivity.activeColour) {
                                            MainActivity.activeColour = -1;
                                        } else if (MainActivity.selectionSize > 0) {
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (!given[r][c] && selected[r][c]) {
                                                        // Highlight bits are ORed in, so colours add up:
                                                        // with colour 2, a cell holding 1 becomes 5.
                                                        cellHighlights[r][c] |= 1 << colour;
                                                        selected[r][c] = false;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                        } else {
                                            MainActivity.activeColour = colour;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
//              tool pad
                float toolPadLeft = MainActivity.toolPadLeft;
                if (x >= toolPadLeft) {
                    float toolPadRight = MainActivity.toolPadRight;
                    if (x <= toolPadRight) {
                        float cell = MainActivity.paletteCell;
                        int paletteCol;
                        // The tool pad has two columns one cell wide; a tap between them gives -1
                        // and neither action nor feedback.
                        if (x < toolPadLeft + cell) {
                            paletteCol = 0;
                        } else if (x > toolPadRight - cell) {
                            paletteCol = 1;
                        } else {
                            paletteCol = -1;
                        }
                        if (paletteCol >= 0) {
                            if (paletteCol == 1) {
                                if (paletteRow == 0) {
                                    int tool = MainActivity.activeTool;
                                    // Opening tool 6 leaves note mode. Flags, picked digits and
                                    // validation are reset only when coming from outside the
                                    // possibilities views; switching over from tool 7 keeps the
                                    // picked digits.
                                    if (tool != 6) {
                                        MainActivity.noteMode = false;
                                        if (tool != 7) {
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            loadCurrentAndValidate();
                                        }
                                        MainActivity.activeTool = 6;
                                        // activeTool is set before markPossibilities runs, because
                                        // that method reads it to decide whether row, column and
                                        // box are highlighted as well.
                                        markPossibilities();
                                    } else {
//                                      close possibilities
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeValue = -1;
                                        MainActivity.activeTool = 0;
                                    }
                                }
                                if (paletteRow == 1) {
                                    int tool = MainActivity.activeTool;
                                    if (tool != 7) {
                                        MainActivity.noteMode = false;
                                        if (tool != 6) {
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            loadCurrentAndValidate();
                                        }
                                        MainActivity.activeTool = 7;
                                        markPossibilities();
                                    } else {
//                                      close possibilities
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeValue = -1;
                                        MainActivity.activeTool = 0;
                                    }
                                }
                                if (paletteRow == 2) {
                                    // Leaving note mode disarms the value and unpicks all digits.
                                    // Entering it clears the armed colour and, from a
                                    // possibilities view, also drops back to tool 0, so board taps
                                    // colour cells.
                                    if (MainActivity.noteMode) {
                                        MainActivity.noteMode = false;
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeValue = -1;
                                    } else {
                                        MainActivity.activeColour = -1;
                                        MainActivity.noteMode = true;
                                        int tool = MainActivity.activeTool;
                                        if (tool == 6 || tool == 7) {
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            MainActivity.activeValue = -1;
                                            MainActivity.activeTool = 0;
                                        }
                                    }
                                }
                            }
                            // Column 0 holds undo, assist A and the check-status switch; each can
                            // set paletteError, which picks the blocked sound below.
                            if (paletteCol == 0) {
                                if (paletteRow == 0) {
                                    // Undo runs only while historyCount is above 1; otherwise the
                                    // error sound plays.
                                    if (MainActivity.historyCount > 1) {
                                        resetFlags();
                                        // resetFlags runs before undo restores the previous
                                        // snapshot and validates it.
                                        undo();
                                    } else {
                                        paletteError = true;
                                    }
                                }
                                if (paletteRow == 1) {
                                    // Assist A can be toggled only when sweepMode is 2.
                                    // Switching it on runs eliminateSolved and saves; switching it
                                    // off leaves the board as it is.
                                    if (MainActivity.sweepMode == 2) {
                                        if (MainActivity.sweepOn) {
                                            MainActivity.sweepOn = false;
                                        } else {
                                            MainActivity.sweepOn = true;
                                            eliminateSolved();
                                            saveState();
                                        }
                                    } else {
                                        paletteError = true;
                                    }
                                }
                                if (paletteRow == 2) {
                                    // The check-status switch works only while checkStatusMode is
                                    // 2; in any other mode the tap gives the blocked sound.
                                    if (MainActivity.checkStatusMode == 2) {
                                        if (MainActivity.showCheckStatus) {
                                            MainActivity.showCheckStatus = false;
                                        } else {
                                            MainActivity.showCheckStatus = true;
                                        }
                                    } else {
                                        paletteError = true;
                                    }
                                }
                            }
                            if (paletteError) {
                                int soundId = MainActivity.blockedSound;
                                if (soundId != 0 && MainActivity.soundEnabled) {
                                    float volume = MainActivity.blockedVolume;
                                    MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.0F);
                                }
                            } else {
                                int soundId = MainActivity.clickSound;
                                if (soundId != 0 && MainActivity.soundEnabled) {
                                    float volume = MainActivity.clickVolume;
                                    MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.5F);
                                }
                                if (MainActivity.vibrationEnabled && MainActivity.hasVibrator) {
                                    MainActivity.vibrator.vibrate(MainActivity.vibrateMillis);
                                }
                            }
                        }
                    }
                }
            }
//          action pad
            float actionPadLeft = MainActivity.actionPadLeft;
            // The action pad uses paletteRow as computed, without the 0..2 check; a row of 3 or
            // more matches none of its buttons but still gives the click.
            if (x >= actionPadLeft) {
                float actionPadRight = MainActivity.actionPadRight;
                if (x <= actionPadRight) {
                    float cell = MainActivity.paletteCell;
                    int paletteCol;
                    if (x < actionPadLeft + cell) {
                        paletteCol = 0;
                    } else if (x > actionPadRight - cell) {
                        paletteCol = 1;
                    } else {
                        paletteCol = -1;
                    }
                    if (paletteCol >= 0) {
                        if (paletteRow == 0) {
                            if (paletteCol == 0) {
                                // Row 0, column 0 is the erase button. In note mode, with cells
                                // selected it wipes their colours and starts the erased notice
                                // with the current time; with none selected it arms the eraser.
                                if (MainActivity.noteMode) {
                                    if (MainActivity.activeTool == 9) {
                                        if (MainActivity.selectionSize > 0) {
//                                          erase the colours of the selected cells
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    // No given check here: every selected cell loses its
                                                    // colours, though board taps never select a given
                                                    // cell.
                                                    if (selected[r][c]) {
                                                        selected[r][c] = false;
                                                        int[] corners = markerColours[r][c];
                                                        corners[0] = 0;
                                                        corners[1] = 0;
                                                        corners[2] = 0;
                                                        corners[3] = 0;
                                                        for (int d = 0; d < 9; d++) {
                                                            markColours[r][c][d] = 0;
                                                        }
                                                        cellHighlights[r][c] = 0;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                            MainActivity.showErased = true;
                                            // showErased is paired with the time of the wipe in
                                            // wall-clock milliseconds from
                                            // System.currentTimeMillis.
                                            MainActivity.erasedAtMillis = System.currentTimeMillis();
                                        } else {
                                            MainActivity.activeColour = -1;
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            MainActivity.activeTool = 9;
                                        }
                                    } else if (MainActivity.selectionSize > 0) {
//                                      erase the colours of the selected cells
                                        for (int r = 0; r < 9; r++) {
                                            for (int c = 0; c < 9; c++) {
                                                if (selected[r][c]) {
                                                    selected[r][c] = false;
                                                    int[] corners = markerColours[r][c];
                                                    corners[0] = 0;
                                                    corners[1] = 0;
                                                    corners[2] = 0;
                                                    corners[3] = 0;
                                                    for (int d = 0; d < 9; d++) {
                                                        markColours[r][c][d] = 0;
                                                    }
                                                    cellHighlights[r][c] = 0;
                                                }
                                            }
                                        }
                                        MainActivity.selectionSize = 0;
                                        saveState();
                                        MainActivity.showErased = true;
                                        MainActivity.erasedAtMillis = System.currentTimeMillis();
                                    } else {
                                        MainActivity.activeColour = -1;
                                        resetFlags();
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeTool = 9;
                                    }
                                } else {
                                    int tool = MainActivity.activeTool;
                                    // In play mode the button arms the eraser from a possibilities
                                    // view, disarms it when it is already active, and otherwise
                                    // wipes everything in the selected cells, or arms the eraser
                                    // when none are selected.
                                    if (tool != 6 && tool != 7) {
                                        if (tool == 9) {
                                            MainActivity.activeValue = -1;
                                            MainActivity.activeTool = 0;
                                        } else if (MainActivity.selectionSize > 0) {
//                                          erase everything in the selected cells
                                            for (int r = 0; r < 9; r++) {
                                                for (int c = 0; c < 9; c++) {
                                                    if (selected[r][c]) {
                                                        // Only a cell whose value was set counts towards
                                                        // valuesChanged, so clearing empty cells does not
                                                        // start revalidation.
                                                        if (board[r][c] != -1) {
                                                            board[r][c] = -1;
                                                            valuesChanged = true;
                                                        }
                                                        selected[r][c] = false;
                                                        for (int d = 0; d < 9; d++) {
                                                            pencilMarks[r][c][d] = false;
                                                        }
                                                        markersTL[r][c] = -1;
                                                        markersTR[r][c] = -1;
                                                        markersBL[r][c] = -1;
                                                        markersBR[r][c] = -1;
                                                        int[] corners = markerColours[r][c];
                                                        corners[0] = 0;
                                                        corners[1] = 0;
                                                        corners[2] = 0;
                                                        corners[3] = 0;
                                                        for (int d = 0; d < 9; d++) {
                                                            markColours[r][c][d] = 0;
                                                        }
                                                        cellHighlights[r][c] = 0;
                                                    }
                                                }
                                            }
                                            MainActivity.selectionSize = 0;
                                            saveState();
                                            MainActivity.showErased = true;
                                            MainActivity.erasedAtMillis = System.currentTimeMillis();
                                        } else {
                                            resetFlags();
                                            for (int k = 0; k < 9; k++) {
                                                digitSelected[k] = false;
                                            }
                                            MainActivity.activeTool = 9;
                                        }
                                    } else {
                                        resetFlags();
                                        for (int k = 0; k < 9; k++) {
                                            digitSelected[k] = false;
                                        }
                                        MainActivity.activeTool = 9;
                                    }
                                }
                            }
                            if (paletteCol == 1) {
                                // Column 1 of row 0 toggles the pencil tool; opening it unpicks
                                // all digits so no earlier pick is applied to the next cell.
                                if (MainActivity.activeTool == 1) {
//                                  close pencil mark tool
                                    MainActivity.activeTool = 0;
                                    MainActivity.activeValue = -1;
                                } else {
                                    for (int k = 0; k < 9; k++) {
                                        digitSelected[k] = false;
                                    }
                                    MainActivity.activeTool = 1;
                                }
                            }
                        }
                        // Rows 1 and 2 toggle the four marker tools: row 1 gives tools 2 and 3,
                        // row 2 tools 4 and 5, and tapping the active one returns to tool 0.
                        // noteMode is left as it is.
                        if (paletteRow == 1) {
                            if (paletteCol == 0) {
                                if (MainActivity.activeTool == 2) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 2;
                                }
                            }
                            if (paletteCol == 1) {
                                if (MainActivity.activeTool == 3) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 3;
                                }
                            }
                        }
                        if (paletteRow == 2) {
                            if (paletteCol == 0) {
                                if (MainActivity.activeTool == 4) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 4;
                                }
                            }
                            if (paletteCol == 1) {
                                if (MainActivity.activeTool == 5) {
                                    MainActivity.activeTool = 0;
                                } else {
                                    MainActivity.activeTool = 5;
                                }
                            }
                        }
                        if (paletteError) {
                            int soundId = MainActivity.blockedSound;
                            if (soundId != 0 && MainActivity.soundEnabled) {
                                float volume = MainActivity.blockedVolume;
                                MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.0F);
                            }
                        } else {
                            int soundId = MainActivity.clickSound;
                            if (soundId != 0 && MainActivity.soundEnabled) {
                                float volume = MainActivity.clickVolume;
                                MainActivity.soundPool.play(soundId, volume, volume, 0, 0, 1.5F);
                            }
                            if (MainActivity.vibrationEnabled && MainActivity.hasVibrator) {
                                MainActivity.vibrator.vibrate(MainActivity.vibrateMillis);
                            }
                        }
                    }
                }
            }
        }
        // Any value change drops the stored solution and checks the grid again for the message
        // line. This runs once, after every section has handled the tap.
        if (valuesChanged) {
            clearSolution();
            loadCurrentAndValidate();
        }
    }


    // Copies backupGrid into workGrid, validates it and stores the result.
    public static boolean loadAndValidate() {
        int c;
        int r;

        // All 81 cells of workGrid are overwritten before validation, so validateBoard sees only
        // backupGrid's values.
        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = backupGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
        // The loop body returns on its first pass, so validateBoard is called exactly once and the
        // update clause never runs. checkMessage is copied after the call, so backupMessage holds
        // whatever it contains once validateBoard has run.
        for (boolean valid = validateBoard(); true; valid = validateBoard()) {
            backupMessage = checkMessage;
            backupValid = valid;
            return valid;
        }
    }

    // Copies currentGrid into workGrid, counts the filled cells, validates it
    // and stores the result.
    public static void loadCurrentAndValidate() {
        int c;
        int count;
        int r;

        // count ends as the number of cells at 0 or more, while empty cells hold -1: with 30 given
        // cells and 5 entries, currentFilledCount becomes 35.
        count = 0;
        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                workGrid[r][c] = currentGrid[r][c];
                if (workGrid[r][c] >= 0) {
                    count = (count + 1);
                }
                c = (c + 1);
            }
            r = (r + 1);
        }
        // As in loadAndValidate, validateBoard runs once; message, validity and count are stored
        // together, so all three describe the same grid.
        for (boolean valid = validateBoard(); true; valid = validateBoard()) {
            currentMessage = checkMessage;
            currentValid = valid;
            currentFilledCount = count;
            return;
        }
    }

    // Sets every cell of solvedGrid to -1.
    public static void clearSolution() {
        int c;
        int r;

        // -1 is the empty value used throughout, so afterwards every cell of solvedGrid reads as
        // empty.
        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                solvedGrid[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    // ---------------------------------------------------------
    // SUDOKU BOARD CONTROL
    // ---------------------------------------------------------
    public static void resetCandidates() {
        // Zeroes, for every cell, the four entries of cellCounts, the nine of digitStates and
        // candidateMask; these are the three fields saveState packs into its second and third
        // history words.
        int c;
        int r;
        int s;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                s = 0;
                while (s < 4) {
                    cellCounts[r][c][s] = 0;
                    s = (s + 1);
                }
                s = 0;
                while (s < 9) {
                    digitStates[r][c][s] = 0;
                    s = (s + 1);
                }
                candidateMask[r][c] = 0;
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    // Copies puzzleGrid into backupGrid.
    public static void copyPuzzleToBackup() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                backupGrid[r][c] = puzzleGrid[r][c];
                c = (c + 1);
            }
            r = (r + 1);
        }
    }

    // Loads puzzleGrid as the current grid, clears all marks and history,
    // and records the first history entry.
    public static void loadPuzzle() {
        int c;
        int f;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                currentGrid[r][c] = puzzleGrid[r][c];
                candidateMask[r][c] = -1;
                // A cell counts as given exactly when its loaded value is 0 or more, so empty
                // cells stay editable.
                if (currentGrid[r][c] >= 0) {
                    givenCells[r][c] = true;
                } else {
                    givenCells[r][c] = false;
                }
                f = 0;
                while (f < 9) {
                    digitMarks[r][c][f] = false;
                    f = (f + 1);
                }
                // -1 empties each of the four marks; saveState stores -1 as 15.
                firstMark[r][c] = -1;
                secondMark[r][c] = -1;
                thirdMark[r][c] = -1;
                fourthMark[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
        // resetCandidates then sets candidateMask to 0, replacing the -1 written in the loop, so
        // the order of these two steps decides the final mask.
        resetCandidates();
        resetFlags();
        // History restarts: historyCount and historyIndex go to 0, then saveState stores the
        // loaded grid in slot 0, leaving count 1 and index 1. That first entry is why the undo
        // button needs historyCount above 1.
        historyCount = 0;
        historyIndex = 0;
        saveState();
        stateLoaded = true;
    }

    /**
     * Same steps as loadPuzzle, but the grid and its given cells come from backupGrid.
     */
    public static void loadSecondPuzzle() {
        int c;
        int f;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                currentGrid[r][c] = backupGrid[r][c];
                candidateMask[r][c] = -1;
                if (currentGrid[r][c] >= 0) {
                    givenCells[r][c] = true;
                } else {
                    givenCells[r][c] = false;
                }
                f = 0;
                while (f < 9) {
                    digitMarks[r][c][f] = false;
                    f = (f + 1);
                }
                firstMark[r][c] = -1;
                secondMark[r][c] = -1;
                thirdMark[r][c] = -1;
                fourthMark[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
        resetCandidates();
        resetFlags();
        historyCount = 0;
        historyIndex = 0;
        saveState();
        stateLoaded = true;
    }

    /**
     * Same steps as loadPuzzle with solutionGrid as the source, so every cell of solutionGrid that
     * holds 0 or more becomes a given cell.
     */
    public static void loadThirdPuzzle() {
        int c;
        int f;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                currentGrid[r][c] = solutionGrid[r][c];
                candidateMask[r][c] = -1;
                if (currentGrid[r][c] >= 0) {
                    givenCells[r][c] = true;
                } else {
                    givenCells[r][c] = false;
                }
                f = 0;
                while (f < 9) {
                    digitMarks[r][c][f] = false;
                    f = (f + 1);
                }
                firstMark[r][c] = -1;
                secondMark[r][c] = -1;
                thirdMark[r][c] = -1;
                fourthMark[r][c] = -1;
                c = (c + 1);
            }
            r = (r + 1);
        }
        resetCandidates();
        resetFlags();
        historyCount = 0;
        historyIndex = 0;
        saveState();
        stateLoaded = true;
    }

    // Packs the state of every cell into the history arrays at historyIndex,
    // then advances the ring buffer of 100 entries.
    public static void saveState() {
        int digit;
        int c;
        int slot;
        int packed;
        int packedCounts;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                packed = 0;

                // Marks are shifted in from digit 8 down to digit 0, one bit each, with a shift
                // after every digit including the last. That trailing shift plus the << 3 below
                // make a 4-bit field, so digit d ends at bit 20 + d once the five values are
                // added.
                digit = 8;
                while (digit >= 0) {
                    if (true == digitMarks[r][c][digit]) {
                        packed = (packed + 1);
                    }
                    packed = (packed << 1);
                    digit = (digit - 1);
                }
                // Each of the five values takes 4 bits, and empty is stored as 15, which no digit
                // 0..8 equals. Layout: current value bits 0–3, firstMark 4–7, secondMark 8–11,
                // thirdMark 12–15, fourthMark 16–19, marks 20–28. Example: value 4, four empty
                // marks and only digit 2 marked give 0x4FFFF4.
                packed = (packed << 3);
                if (fourthMark[r][c] >= 0) {
                    packed = (packed + (fourthMark[r][c] & 0xf));
                } else {
                    packed = (packed + 15);
                }
                packed = (packed << 4);
                if (thirdMark[r][c] >= 0) {
                    packed = (packed + (thirdMark[r][c] & 0xf));
                } else {
                    packed = (packed + 15);
                }
                packed = (packed << 4);
                if (secondMark[r][c] >= 0) {
                    packed = (packed + (secondMark[r][c] & 0xf));
                } else {
                    packed = (packed + 15);
                }
                packed = (packed << 4);
                if (firstMark[r][c] >= 0) {
                    packed = (packed + (firstMark[r][c] & 0xf));
                } else {
                    packed = (packed + 15);
                }
                packed = (packed << 4);
                if (currentGrid[r][c] >= 0) {
                    packed = (packed + (currentGrid[r][c] & 0xf));
                } else {
                    packed = (packed + 15);
                }
                // historyIndex is the slot written now; it advances only after all 81 cells are
                // stored.
                historyCells[r][c][historyIndex] = packed;
                packedCounts = 0;

                // The four counts go in from slot 3 down, 4 bits each, then everything shifts left
                // 5 more; with the shift inside the loop that puts slot 0 at bits 9–12 through
                // slot 3 at bits 21–24, leaving bits 0–8 for the mask.
                slot = 3;
                while (slot >= 0) {
                    packedCounts = (packedCounts + (cellCounts[r][c][slot] & 0xf));
                    packedCounts = (packedCounts << 4);
                    slot = (slot - 1);
                }
                packedCounts = (packedCounts << 5);
                // Only the low 9 bits of candidateMask are kept, one per digit, and a mask of -1
                // is stored as 0x1FF. Example: slot 0 count 1, other counts 0 and mask 0x1FF pack
                // to 0x3FF.
                packedCounts = (packedCounts + (candidateMask[r][c] & 0x1ff));
                historyCounts[r][c][historyIndex] = packedCounts;
                packed = 0;

                // Nine 3-bit states, digit 8 first, with a shift only between digits, so digit 0
                // ends at bits 0–2 and digit 8 at bits 24–26; each state is masked to 0..7.
                digit = 8;
                while (digit >= 0) {
                    packed = (packed + (digitStates[r][c][digit] & 0x7));
                    if (digit > 0) {
                        packed = (packed << 3);
                    }
                    digit = (digit - 1);
                }
                historyDigits[r][c][historyIndex] = packed;
                c = (c + 1);
            }
            r = (r + 1);
        }
        // historyCount stops at 100 while historyIndex wraps from 99 to 0, so the 101st save
        // overwrites slot 0, the oldest entry.
        if (historyCount < 100) {
            historyCount = (historyCount + 1);
        }
        historyIndex = (historyIndex + 1);
        if (historyIndex > 99) {
            historyIndex = 0;
        }
    }

    /**
     * Restores the snapshot before the newest. Each cell's three packed words are read from
     * restoreIndex and split with the field layout saveState packs: values and marks from the
     * first, four 4-bit counts and a 9-bit mask from the second, nine 3-bit states from the third.
     */
    public static void undo() {
        if (historyCount > 0) {
            // historyIndex is the next free slot in a 100-slot ring, so the newest snapshot sits at
            // historyIndex - 1 and the one to restore at historyIndex - 2. Both wrap: with historyIndex 0, the
            // restore slot is 98 and the source slot is 99.
            int restoreIndex = (historyIndex - 2) < 0 ? (historyIndex + 100) - 2 : historyIndex - 2;
            int sourceIndex = (historyIndex - 1) < 0 ? (historyIndex + 100) - 1 : historyIndex - 1;
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    int packedCell = undoBoards[row][col][restoreIndex];

                    // Digits
                    int digit0 = packedCell & 0xF;
                    int digit1 = (packedCell & 0xF0) >> 4;
                    int digit2 = (packedCell & 0xF00) >> 8;
                    int digit3 = (packedCell & 0xF000) >> 12;
                    int digit4 = (packedCell & 0xF0000) >> 16;
                    // 15 in a 4-bit field means empty and is turned back into -1; any other value
                    // 0..14 is kept as is.
                    playDigits[row][col] = (digit0 == 15) ? -1 : digit0;
                    gridDigits1[row][col] = (digit1 == 15) ? -1 : digit1;
                    gridDigits2[row][col] = (digit2 == 15) ? -1 : digit2;
                    gridDigits3[row][col] = (digit3 == 15) ? -1 : digit3;
                    gridDigits4[row][col] = (digit4 == 15) ? -1 : digit4;

                    // Pencil Marks
                    int pencilMarks = (packedCell & 0x1FF00000) >> 20;
                    boolean[] marks = noteMarks[row][col];
                    marks[0] = (pencilMarks & 0x1) > 0;
                    marks[1] = (pencilMarks & 0x2) > 0;
                    marks[2] = (pencilMarks & 0x4) > 0;
                    marks[3] = (pencilMarks & 0x8) > 0;
                    marks[4] = (pencilMarks & 0x10) > 0;
                    marks[5] = (pencilMarks & 0x20) > 0;
                    marks[6] = (pencilMarks & 0x40) > 0;
                    marks[7] = (pencilMarks & 0x80) > 0;
                    marks[8] = (pencilMarks & 0x100) > 0;

                    // Second packed word: four 4-bit values above a 9-bit mask
                    int packedCounts = freqCountsOriginal[row][col][restoreIndex];
                    // Shifting right by 9 drops the mask and brings the first count to bits 0–3;
                    // each following mask picks the next 4-bit count.
                    int counts = packedCounts >> 9;
                    txdNoteMarks[row][col][0] = counts & 0xF;
                    txdNoteMarks[row][col][1] = (counts & 0xF0) >> 4;
                    txdNoteMarks[row][col][2] = (counts & 0xF00) >> 8;
                    txdNoteMarks[row][col][3] = (counts & 0xF000) >> 12;
                    possibleDigits[row][col] = packedCounts & 0x1FF;

                    // Third packed word: nine 3-bit values
                    int packedStates = possibleDigitMixups[row][col][restoreIndex];
                    // States come out lowest first: j = 0 reads bits 0–2, then the word shifts
                    // right by 3 for the next digit.
                    for (int j = 0; j < 9; j++) {
                        gridDigits[row][col][j] = packedStates & 0x7;
                        packedStates >>= 3;
                    }
                }
            }
            // historyIndex moves back to the newest slot, so the next saveState overwrites the
            // undone snapshot. Example: after a load and one move (count 2, index 2), undo
            // restores slot 0 and leaves count 1, index 1.
            historyCount--;
            historyIndex = sourceIndex;
            // Validation runs on the restored values so the message, validity and filled count
            // match them.
            loadCurrentAndValidate();
        }
    }

    // Elimină cifra digit din marcajele de pe linia row, coloana col și caseta celulei (row, col),
    // apoi golește toate marcajele celulei însăși.
    public static void eliminateFromPeers(int row, int col, int digit) {
        // digit indexes the nine digit marks, so only 0..8 are accepted. -1 also means an empty mark
        // slot, so it must never be matched as a digit.
        if (digit < 0 || digit > 8 || !MainActivity.sweepOn) {
            return;  // cifră nevalidă sau marcajele nu sunt active
        }

        // Each pass b clears position b of the row and of the column. The cell (row, col) is its own
        // peer, so its own digit marks are cleared too.
        for (int b = 0; b < 9; b++) {
            // Linia celulei
            if (MainActivity.markSlot0[row][b] == digit) {
                // -1 marks an empty slot. Each slot that held the digit is emptied and, while
                // trackMarkFlags is on, its flag is zeroed with it, so no flag is left behind for
                // a removed mark.
                MainActivity.markSlot0[row][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[row][b][0] = 0;
                }
            }
            if (MainActivity.markSlot1[row][b] == digit) {
                MainActivity.markSlot1[row][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[row][b][1] = 0;
                }
            }
            if (MainActivity.markSlot2[row][b] == digit) {
                MainActivity.markSlot2[row][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[row][b][2] = 0;
                }
            }
            if (MainActivity.markSlot3[row][b] == digit) {
                MainActivity.markSlot3[row][b] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[row][b][3] = 0;
                }
            }
            if (MainActivity.digitMarks[row][b][digit]) {
                MainActivity.digitMarks[row][b][digit] = false;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.digitMarkFlags[row][b][digit] = 0;
                }
            }

            // Coloana celulei
            if (MainActivity.markSlot0[b][col] == digit) {
                // The column pass repeats the row pass with the index order swapped, [b][col]
                // instead of [row][b].
                MainActivity.markSlot0[b][col] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][col][0] = 0;
                }
            }
            if (MainActivity.markSlot1[b][col] == digit) {
                MainActivity.markSlot1[b][col] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][col][1] = 0;
                }
            }
            if (MainActivity.markSlot2[b][col] == digit) {
                MainActivity.markSlot2[b][col] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][col][2] = 0;
                }
            }
            if (MainActivity.markSlot3[b][col] == digit) {
                MainActivity.markSlot3[b][col] = -1;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.markSlotFlags[b][col][3] = 0;
                }
            }
            if (MainActivity.digitMarks[b][col][digit]) {
                MainActivity.digitMarks[b][col][digit] = false;
                if (MainActivity.trackMarkFlags) {
                    MainActivity.digitMarkFlags[b][col][digit] = 0;
                }
            }

            // Caseta celulei
            int boxRow = (row < 3 ? 0 : (row < 6 ? 3 : 6));
            // The box origin is the lower multiple of 3. For example, row = 4 and col = 7 give rows
            // 3..5 and columns 6..8. The box is rescanned on every pass b, and clearing twice
            // changes nothing.
            int boxCol = (col < 3 ? 0 : (col < 6 ? 3 : 6));
            for (int t = boxRow; t < boxRow + 3; t++) {
                for (int x = boxCol; x < boxCol + 3; x++) {
                    // Each box cell gets the same four-slot and digit-mark check as the row and
                    // column cells.
                    if (MainActivity.markSlot0[t][x] == digit) {
                        MainActivity.markSlot0[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][0] = 0;
                        }
                    }
                    if (MainActivity.markSlot1[t][x] == digit) {
                        MainActivity.markSlot1[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][1] = 0;
                        }
                    }
                    if (MainActivity.markSlot2[t][x] == digit) {
                        MainActivity.markSlot2[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][2] = 0;
                        }
                    }
                    if (MainActivity.markSlot3[t][x] == digit) {
                        MainActivity.markSlot3[t][x] = -1;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.markSlotFlags[t][x][3] = 0;
                        }
                    }
                    if (MainActivity.digitMarks[t][x][digit]) {
                        MainActivity.digitMarks[t][x][digit] = false;
                        if (MainActivity.trackMarkFlags) {
                            MainActivity.digitMarkFlags[t][x][digit] = 0;
                        }
                    }
                }
            }
        }

        // Celula rezolvată nu mai păstrează niciun marcaj.
        MainActivity.markSlot0[row][col] = -1;
        MainActivity.markSlot1[row][col] = -1;
        MainActivity.markSlot2[row][col] = -1;
        MainActivity.markSlot3[row][col] = -1;
        for (int t = 0; t < 9; t++) {
            MainActivity.digitMarks[row][col][t] = false;
        }
        // cellMarkFlags is cleared only here, for the cell itself; peer cells keep theirs.
        if (MainActivity.trackMarkFlags) {
            MainActivity.cellMarkFlags[row][col] = 0;
            for (int t = 0; t < 4; t++) {
                MainActivity.markSlotFlags[row][col][t] = 0;
            }
            for (int t = 0; t < 9; t++) {
                MainActivity.digitMarkFlags[row][col][t] = 0;
            }
        }
    }

    // Aplică eliminateFromPeers pentru fiecare celulă rezolvată.
    public static void eliminateSolved() {
        // All 81 cells are visited, first index outer, and each solved cell triggers a full sweep.
        // Because sweeps only clear marks, the visiting order does not change the result.
        for (int c = 0; c < 9; c++) {
            for (int row = 0; row < 9; row++) {
                // A negative value means the cell is unsolved. Otherwise it is the digit 0..8
                // passed on as digit.
                int v = MainActivity.solvedDigits[c][row];
                if (v >= 0) {
                    // The first index of solvedDigits is passed as the first index of the mark
                    // arrays. While sweepOn is off, every call returns at once.
                    eliminateFromPeers(c, row, v);
                }
            }
        }
    }

    // Evidențiază (2) celulele rezolvate cu una dintre cifrele selectate; în modul 7 evidențiază
    // și (1) linia, coloana și caseta acestora.
    public static void markPossibilities() {
        clearSolution();

        for (int c = 0; c < 9; c++) {
            for (int row = 0; row < 9; row++) {
                for (int v = 0; v < 9; v++) {
                    // A cell gets 2 when its solved digit is picked in highlightedDigits.
                    // cellHighlight is not reset in this method, so earlier values stay unless
                    // overwritten.
                    if (MainActivity.highlightedDigits[v] && MainActivity.solvedDigits[c][row] == v) {
                        MainActivity.cellHighlight[c][row] = 2;
                        // With tool 7 the cell's row, column and box also get 1, except cells
                        // already at 2. A cell set to 1 can still rise to 2 when its own digit is
                        // reached, but a 2 never falls back. Example: with 3 picked and a 3 at (4,
                        // 7), every cell with first index 4, every cell with second index 7, and
                        // the box of first indices 3–5 and second 6–8 are marked.
                        if (MainActivity.activeTool == 7) {
                            //linie
                            for (int y = 0; y < 9; y++) {
                                if (MainActivity.cellHighlight[c][y] != 2) {
                                    MainActivity.cellHighlight[c][y] = 1;
                                }
                            }
                            //column
                            for (int x = 0; x < 9; x++) {
                                if (MainActivity.cellHighlight[x][row] != 2) {
                                    MainActivity.cellHighlight[x][row] = 1;
                                }
                            }
                            //square
                            int SX = (c < 3 ? 0 : (c < 6 ? 3 : 6));
                            int SY = (row < 3 ? 0 : (row < 6 ? 3 : 6));
                            for (int x = SX; x < SX + 3; x++) {
                                for (int y = SY; y < SY + 3; y++) {
                                    if (MainActivity.cellHighlight[x][y] != 2) {
                                        MainActivity.cellHighlight[x][y] = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
