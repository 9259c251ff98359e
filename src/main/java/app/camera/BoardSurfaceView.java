/*
 * Draws every screen of the app on a background thread, onto a SurfaceView whose pixel format is
 * transparent. Each pass of the loop spaces frames with short sleeps, locks the surface canvas and
 * stores it in the static MainActivity.canvas. It then draws the body of the current appState,
 * followed by the shared toolbar, the mode label and the navigation icons, and posts the frame.
 * Almost all layout, paints, bitmaps and UI flags are read from MainActivity. Some are static and
 * some belong to the owner instance, and the loop writes some of them back: it clears the press
 * flags once their flash time has passed, and it sets lastFrameTime. Drawing for the solve, create
 * and play states, and parts of the capture and edit screens, is handed to BoardRenderer.
 */
package app.camera;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.sudokusolver.MainActivity;

/**
 * A surface view that renders frames on its own thread. Whoever owns it sets running and runs it
 * on a Thread. The run loop keeps going until running is cleared.
 */
public final class BoardSurfaceView extends SurfaceView implements Runnable{

	public Thread thread = null;
    /**
     * Field initialisers run after super() returns and before the constructor body, so holder is
     * already set when the constructor calls setFormat on it.
     */
    public final SurfaceHolder holder = getHolder();
    public final MainActivity activity;
    /**
     * Volatile, so a write from another thread is seen by the loop on its next check. Clearing it
     * ends run() after the frame in progress.
     */
    public volatile boolean running=false;

    /**
     * mainActivity is passed to SurfaceView as the view's Context. owner is the instance whose
     * fields (bitmaps, icon positions, press times, lastFrameTime) the loop reads and writes.
     */
    public BoardSurfaceView(MainActivity owner, MainActivity mainActivity) {
		super(mainActivity);
		activity = owner;
		// A transparent format lets the capture screen clear pixels to alpha 0, so whatever lies
		// beneath the surface shows through the cleared areas.
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	@Override
	public void run() {
		long startTime;
		while(running) {
			// While the surface is not valid, the loop retries at once without sleeping, until the
			// surface becomes valid or running is cleared.
			if (!holder.getSurface().isValid()) continue;
			startTime = System.currentTimeMillis();
			// In states 4 and 5, frames are spaced by solveSpeed: 1 gives 40 ms, 2 gives 80 ms,
			// and any other value gives 20 ms.
			if (MainActivity.appState == 5 || MainActivity.appState == 4)  {
				int sleepTime=20;
				if (MainActivity.solveSpeed == 1)
					sleepTime = 40;
				if (MainActivity.solveSpeed == 2)
					sleepTime = 80;

				// lastFrameTime is the start of the previous drawn frame. For example, with
				// solveSpeed 1 and elapsed 15, the thread sleeps 25 ms, so frames begin at least
				// 40 ms apart. A negative elapsed value (clock moved back) or one of sleepTime or
				// more skips the sleep.
				int elapsed = (int) (startTime - activity.lastFrameTime);
				if (elapsed >= 0 && elapsed < sleepTime) {
					try {
						Thread.sleep(sleepTime - elapsed);
					} catch (InterruptedException e) {
					}
					// startTime is refreshed after the sleep, so the lastFrameTime stored at the
					// end of the frame marks when drawing actually began.
					startTime = System.currentTimeMillis();
				}
			}
			else {
				// lastFrameTime holds an earlier startTime, so this difference is normally zero or
				// negative and the branch sleeps 10 ms on nearly every pass in the other states.
				if (activity.lastFrameTime - startTime < 10)  {
					try {Thread.sleep(10);} catch (InterruptedException e) {}
					startTime = System.currentTimeMillis();
				}
			}
			// The locked canvas is stored in the shared static field before anything is drawn.
			// When drawing is disabled or no canvas is returned, nothing was locked, so the pass
			// skips the unlock and also leaves lastFrameTime unchanged.
			if (!activity.drawingEnabled || (MainActivity.canvas = holder.lockCanvas()) == null) {
				continue;
			}

			// appState is read once here, and this snapshot decides which body, label and tip are
			// drawn in this frame.
			int state = MainActivity.appState;
			// State 2 clears to fully transparent pixels, while every other state paints an opaque
			// black background over the whole canvas.
			if (state == 2)
				MainActivity.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			else
				MainActivity.canvas.drawRGB(0,0,0);

			if (state == 2) {
				int captureStage = MainActivity.captureStage;
				// Covers the strip from the top of the screen down to one pixel above headerTop
				// with the panel paint.
				MainActivity.canvas.drawRect(0, 0, MainActivity.screenWidth, MainActivity.headerTop - 1,
						MainActivity.panelPaint);
				// For every stage except 6, a status and an empty guide grid are drawn over the
				// capture area. Stage 6 shows the captured grid with its digits and the action
				// buttons instead.
				if (captureStage != 6) {
					BoardRenderer.drawStatus(captureStage);
					// 9x9 guide grid: thin cell lines first, then block and border lines
					float left = MainActivity.captureLeft;
					float block = MainActivity.gridBlockSize;
					// gridBlockSize is the side of one 3x3 block, so the grid spans three blocks
					// and step is one cell, a third of a block.
					float right = left + block + block + block;
					float top = MainActivity.captureTop;
					float bottom = top + block + block + block;
					float step = (right - left) / 9.0f;
					float x = left;
					float y = top;
					// The thin lines skip every third index, which are the block edges. With left
					// 0 and block 300, step is 100 and thin lines fall at 100, 200, 400, 500, 700
					// and 800. After the loop, x and y have reached right and bottom.
					for (int i = 0; i < 9; i++) {
						if (i % 3 != 0) {
							MainActivity.canvas.drawLine(x, top, x, bottom, MainActivity.thinLinePaint);
							MainActivity.canvas.drawLine(left, y, right, y, MainActivity.thinLinePaint);
						}
						x += step;
						y += step;
					}
					// Walks back from right and bottom by one block per step: 900, 600, 300, 0 in
					// the example. The two outer edges (i 0 and 3) use the border paint and the
					// inner block edges use the block paint. Each position is then stroked again
					// with the block paint.
					for (int i = 0; i < 4; i++) {
						if (i != 0 && i != 3) {
							MainActivity.canvas.drawLine(x, top, x, bottom, MainActivity.blockLinePaint);
							MainActivity.canvas.drawLine(left, y, right, y, MainActivity.blockLinePaint);
						} else {
							MainActivity.canvas.drawLine(x, top, x, bottom, MainActivity.borderLinePaint);
							MainActivity.canvas.drawLine(left, y, right, y, MainActivity.borderLinePaint);
						}
						MainActivity.canvas.drawLine(x, top, x, bottom, MainActivity.blockLinePaint);
						MainActivity.canvas.drawLine(left, y, right, y, MainActivity.blockLinePaint);
						float blockStep = 3.0f * step;
						x -= blockStep;
						y -= blockStep;
					}
				} else {
					// Stage 6 draws the captured area's background, grid lines and the digits of
					// board 2 at captureCellSize.
					BoardRenderer.drawStatus(captureStage);
					MainActivity.canvas.drawRect(MainActivity.captureLeft, MainActivity.captureTop,
							MainActivity.captureRight, MainActivity.captureBottom, MainActivity.captureAreaPaint);
					BoardRenderer.drawGridLines(MainActivity.captureLeft, MainActivity.captureTop,
							MainActivity.captureRight, MainActivity.captureBottom);
					BoardRenderer.drawDigits(2, MainActivity.captureLeft, MainActivity.captureTop,
							MainActivity.captureCellSize);
					// The button row is hidden while the shutter press flash is showing, which
					// lasts up to 350 ms after the press.
					if (!MainActivity.shutterPressed) {
						// Each button is built from three bitmap draws that share buttonMatrix.
						// Calling reset before each draw keeps one piece's transform from carrying
						// into the next. The first piece is the left end cap, scaled and moved to
						// the button's x.
						MainActivity.buttonMatrix.reset();
						MainActivity.buttonMatrix.postScale(MainActivity.editButtonScale, MainActivity.editButtonScale);
						MainActivity.buttonMatrix.postTranslate(MainActivity.editButtonX, MainActivity.editButtonY);
						MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
						MainActivity.buttonMatrix.reset();
						// A negative x scale mirrors the end cap about its left edge, so after the
						// translate to x plus width it reaches leftward and forms the right end.
						MainActivity.buttonMatrix.postScale(-MainActivity.editButtonScale, MainActivity.editButtonScale);
						MainActivity.buttonMatrix.postTranslate(MainActivity.editButtonX + MainActivity.editButtonWidth,
								MainActivity.editButtonY);
						MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
						MainActivity.buttonMatrix.reset();
						// The middle piece is stretched horizontally by the factor width minus
						// endWidth, keeps the vertical scale of the ends, and is placed at x plus
						// middleX.
						MainActivity.buttonMatrix.postScale(MainActivity.editButtonWidth - MainActivity.editButtonEndWidth,
								MainActivity.editButtonScale);
						MainActivity.buttonMatrix.postTranslate(MainActivity.editButtonX + MainActivity.editButtonMiddleX,
								MainActivity.editButtonY);
						MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix, null);

						MainActivity.canvas.drawText("Edit", MainActivity.editLabelX, MainActivity.editLabelY,
								MainActivity.editLabelPaint);

						// Solve and Play are drawn with a null paint when the capture is solvable.
						// Otherwise the disabled paint is used on all three pieces and a disabled
						// label paint on the text.
						if (MainActivity.captureSolvable) {
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.solveButtonScale, MainActivity.solveButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.solveButtonX, MainActivity.solveButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(-MainActivity.solveButtonScale, MainActivity.solveButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.solveButtonX + MainActivity.solveButtonWidth,
									MainActivity.solveButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.solveButtonWidth - MainActivity.solveButtonEndWidth,
									MainActivity.solveButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.solveButtonX + MainActivity.solveButtonMiddleX,
									MainActivity.solveButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix, null);

							MainActivity.canvas.drawText("Solve", MainActivity.solveLabelX, MainActivity.solveLabelY,
									MainActivity.solveLabelPaint);
						} else {
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.solveButtonScale, MainActivity.solveButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.solveButtonX, MainActivity.solveButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
									MainActivity.disabledButtonPaint);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(-MainActivity.solveButtonScale, MainActivity.solveButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.solveButtonX + MainActivity.solveButtonWidth,
									MainActivity.solveButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
									MainActivity.disabledButtonPaint);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.solveButtonWidth - MainActivity.solveButtonEndWidth,
									MainActivity.solveButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.solveButtonX + MainActivity.solveButtonMiddleX,
									MainActivity.solveButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix,
									MainActivity.disabledButtonPaint);

							MainActivity.canvas.drawText("Solve", MainActivity.solveLabelX, MainActivity.solveLabelY,
									MainActivity.solveLabelDisabledPaint);
						}
						// Play follows the same solvable test as Solve, so the two buttons always
						// show the same enabled look.
						if (MainActivity.captureSolvable) {
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.playButtonScale, MainActivity.playButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.playButtonX, MainActivity.playButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(-MainActivity.playButtonScale, MainActivity.playButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.playButtonX + MainActivity.playButtonWidth,
									MainActivity.playButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.playButtonWidth - MainActivity.playButtonEndWidth,
									MainActivity.playButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.playButtonX + MainActivity.playButtonMiddleX,
									MainActivity.playButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix, null);

							MainActivity.canvas.drawText("Play", MainActivity.playLabelX, MainActivity.playLabelY,
									MainActivity.playLabelPaint);
						} else {
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.playButtonScale, MainActivity.playButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.playButtonX, MainActivity.playButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
									MainActivity.disabledButtonPaint);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(-MainActivity.playButtonScale, MainActivity.playButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.playButtonX + MainActivity.playButtonWidth,
									MainActivity.playButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
									MainActivity.disabledButtonPaint);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.playButtonWidth - MainActivity.playButtonEndWidth,
									MainActivity.playButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.playButtonX + MainActivity.playButtonMiddleX,
									MainActivity.playButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix,
									MainActivity.disabledButtonPaint);

							MainActivity.canvas.drawText("Play", MainActivity.playLabelX, MainActivity.playLabelY,
									MainActivity.playLabelDisabledPaint);
						}

						// A pressed Start over button is drawn with the pressed paint, and the
						// render loop itself ends the flash once the time has run out.
						if (MainActivity.startOverPressed) {
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.startOverButtonScale,
									MainActivity.startOverButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.startOverButtonX,
									MainActivity.startOverButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
									MainActivity.pressedButtonPaint);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(-MainActivity.startOverButtonScale,
									MainActivity.startOverButtonScale);
							MainActivity.buttonMatrix.postTranslate(
									MainActivity.startOverButtonX + MainActivity.startOverButtonWidth,
									MainActivity.startOverButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
									MainActivity.pressedButtonPaint);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(
									MainActivity.startOverButtonWidth - MainActivity.startOverButtonEndWidth,
									MainActivity.startOverButtonScale);
							MainActivity.buttonMatrix.postTranslate(
									MainActivity.startOverButtonX + MainActivity.startOverButtonMiddleX,
									MainActivity.startOverButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix,
									MainActivity.pressedButtonPaint);

							MainActivity.canvas.drawText("Start over", MainActivity.startOverLabelX,
									MainActivity.startOverLabelY, MainActivity.startOverLabelPressedPaint);

							// The flag is cleared only after this frame has drawn the pressed
							// look. The frame after that, roughly 350 ms past the press, draws the
							// normal button.
							if ((System.currentTimeMillis() - MainActivity.startOverPressTime) > 350)
								MainActivity.startOverPressed = false;
						} else if (captureStage == 6) {
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(MainActivity.startOverButtonScale,
									MainActivity.startOverButtonScale);
							MainActivity.buttonMatrix.postTranslate(MainActivity.startOverButtonX,
									MainActivity.startOverButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(-MainActivity.startOverButtonScale,
									MainActivity.startOverButtonScale);
							MainActivity.buttonMatrix.postTranslate(
									MainActivity.startOverButtonX + MainActivity.startOverButtonWidth,
									MainActivity.startOverButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
							MainActivity.buttonMatrix.reset();
							MainActivity.buttonMatrix.postScale(
									MainActivity.startOverButtonWidth - MainActivity.startOverButtonEndWidth,
									MainActivity.startOverButtonScale);
							MainActivity.buttonMatrix.postTranslate(
									MainActivity.startOverButtonX + MainActivity.startOverButtonMiddleX,
									MainActivity.startOverButtonY);
							MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix, null);

							MainActivity.canvas.drawText("Start over", MainActivity.startOverLabelX,
									MainActivity.startOverLabelY, MainActivity.startOverLabelPaint);
						}
					}
				}
				// The first else pairs with the inner if: the torch is drawn on or off only when
				// it is both supported and ready. In every other case it is drawn with the
				// disabled paint.
				if (activity.torchSupported && activity.torchReady)
					if (activity.torchOn)
						MainActivity.canvas.drawBitmap(activity.torchBitmap, activity.torchX, activity.torchY,
								MainActivity.torchOnPaint);
					else
						MainActivity.canvas.drawBitmap(activity.torchBitmap, activity.torchX, activity.torchY,
								null);
				else
					MainActivity.canvas.drawBitmap(activity.torchBitmap, activity.torchX, activity.torchY,
							MainActivity.torchDisabledPaint);
				// The shutter flashes its pressed paint for 350 ms and then returns to normal. In
				// stage 6, when not pressed, it is not drawn at all, and it is also not drawn
				// while shutterEnabled is false.
				if (MainActivity.shutterPressed) {
					MainActivity.canvas.drawBitmap(activity.shutterBitmap, activity.shutterX, activity.shutterY,
							MainActivity.shutterPressedPaint);
					if ((System.currentTimeMillis() - activity.shutterPressTime) > 350)
						MainActivity.shutterPressed = false;
				} else if (MainActivity.captureStage != 6 && MainActivity.shutterEnabled) {
					MainActivity.canvas.drawBitmap(activity.shutterBitmap, activity.shutterX, activity.shutterY,
							MainActivity.shutterPaint);
				}
			}
			// The edit screen draws, in order: the background below the toolbar, the grid, the
			// Play and Solve buttons, the titles, the two keypad rows and an optional message.
			if (state == 3) {
				MainActivity.canvas.drawRect(0, MainActivity.toolbarTop+MainActivity.toolbarHeight,
						MainActivity.screenWidth, MainActivity.screenHeight,
						MainActivity.editBackgroundPaint);
				// An invalid grid always gets the invalid paint, whatever the dark mode setting. A
				// valid grid uses the alternate background in dark mode and the valid paint
				// otherwise.
				MainActivity.canvas.drawRect(MainActivity.editLeft, MainActivity.editTop, MainActivity.editRight,
						MainActivity.editBottom,
						!MainActivity.editGridValid ? MainActivity.invalidGridPaint
								: MainActivity.darkMode ? MainActivity.gridBackgroundAltPaint : MainActivity.validGridPaint);
				// Shading goes first so the grid lines and the digits of board 3 are drawn on top
				// of it.
				BoardRenderer.drawCellShading(3, MainActivity.editLeft, MainActivity.editTop, MainActivity.editCellSize);
				BoardRenderer.drawGridLines(MainActivity.editLeft, MainActivity.editTop, MainActivity.editRight,
						MainActivity.editBottom);
				BoardRenderer.drawDigits(3, MainActivity.editLeft, MainActivity.editTop, MainActivity.editCellSize);
				// Play and Solve on the edit screen are both enabled only when editGridComplete is
				// set. Otherwise both are drawn with the disabled paints.
				if (MainActivity.editGridComplete) {
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editPlayButtonScale, MainActivity.editPlayButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editPlayButtonX, MainActivity.editPlayButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(-MainActivity.editPlayButtonScale, MainActivity.editPlayButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editPlayButtonX + MainActivity.editPlayButtonWidth,
							MainActivity.editPlayButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editPlayButtonWidth - MainActivity.editPlayButtonEndWidth,
							MainActivity.editPlayButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editPlayButtonX + MainActivity.editPlayButtonMiddleX,
							MainActivity.editPlayButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix, null);

					MainActivity.canvas.drawText("Play", MainActivity.editPlayLabelX, MainActivity.editPlayLabelY,
							MainActivity.editPlayLabelPaint);
				}
				else {
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editPlayButtonScale, MainActivity.editPlayButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editPlayButtonX, MainActivity.editPlayButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
							MainActivity.disabledButtonPaint);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(-MainActivity.editPlayButtonScale, MainActivity.editPlayButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editPlayButtonX + MainActivity.editPlayButtonWidth,
							MainActivity.editPlayButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
							MainActivity.disabledButtonPaint);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editPlayButtonWidth - MainActivity.editPlayButtonEndWidth,
							MainActivity.editPlayButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editPlayButtonX + MainActivity.editPlayButtonMiddleX,
							MainActivity.editPlayButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix,
							MainActivity.disabledButtonPaint);

					MainActivity.canvas.drawText("Play", MainActivity.editPlayLabelX, MainActivity.editPlayLabelY,
							MainActivity.editPlayLabelDisabledPaint);
				}
				if (MainActivity.editGridComplete) {
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editSolveButtonScale, MainActivity.editSolveButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editSolveButtonX, MainActivity.editSolveButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(-MainActivity.editSolveButtonScale, MainActivity.editSolveButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editSolveButtonX + MainActivity.editSolveButtonWidth,
							MainActivity.editSolveButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix, null);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editSolveButtonWidth - MainActivity.editSolveButtonEndWidth,
							MainActivity.editSolveButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editSolveButtonX + MainActivity.editSolveButtonMiddleX,
							MainActivity.editSolveButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix, null);

					MainActivity.canvas.drawText("Solve", MainActivity.editSolveLabelX, MainActivity.editSolveLabelY,
							MainActivity.editSolveLabelPaint);
				}
				else {
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editSolveButtonScale, MainActivity.editSolveButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editSolveButtonX, MainActivity.editSolveButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
							MainActivity.disabledButtonPaint);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(-MainActivity.editSolveButtonScale, MainActivity.editSolveButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editSolveButtonX + MainActivity.editSolveButtonWidth,
							MainActivity.editSolveButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonEndBitmap, MainActivity.buttonMatrix,
							MainActivity.disabledButtonPaint);
					MainActivity.buttonMatrix.reset();
					MainActivity.buttonMatrix.postScale(MainActivity.editSolveButtonWidth - MainActivity.editSolveButtonEndWidth,
							MainActivity.editSolveButtonScale);
					MainActivity.buttonMatrix.postTranslate(MainActivity.editSolveButtonX + MainActivity.editSolveButtonMiddleX,
							MainActivity.editSolveButtonY);
					MainActivity.canvas.drawBitmap(MainActivity.buttonMiddleBitmap, MainActivity.buttonMatrix,
							MainActivity.disabledButtonPaint);

					MainActivity.canvas.drawText("Solve", MainActivity.editSolveLabelX, MainActivity.editSolveLabelY,
							MainActivity.editSolveLabelDisabledPaint);
				}
				// The title and hint are drawn after the grid and buttons, so they sit on top of
				// anything beneath them.
				MainActivity.canvas.drawText("Edit Grid", MainActivity.editTitleX, MainActivity.editTitleY,
						MainActivity.editTitlePaint);
				MainActivity.canvas.drawText("Copy a valid Sudoku", MainActivity.editHintX,
						MainActivity.editHintY, MainActivity.editHintPaint);

				// Digit keys 1-9 in one row; the clear key and the action key sit in the row below
				float l = MainActivity.keypadLeft;
				float keySize = MainActivity.keySize;
				// Each key cell is keySize square. The face is inset 15% on every side and the
				// selection glow 8%. For example, with keySize 100 the face spans 15 to 85 and the
				// glow spans 8 to 92, leaving a 7 px halo around the face.
				float keyInset = 0.15f * keySize;
				float glowInset = 0.08f * keySize;
				float keyEnd = 0.85f * keySize;
				float glowEnd = keySize * 0.92f;
				for (int i = 0; i < 9; i++) {
					// Key index i (0 to 8) is the digit i+1, and selectedKey uses the same
					// numbering. The glow's vertical position comes from selectedKeyTop, not from
					// keypadTop.
					if (i == MainActivity.selectedKey)
						MainActivity.canvas.drawRect(l + glowInset, MainActivity.selectedKeyTop + glowInset,
								l + glowEnd, MainActivity.selectedKeyTop + glowEnd, MainActivity.keyHighlightPaint);
					// The same rectangle is filled first and then outlined, so the border always
					// stays visible over the fill.
					MainActivity.canvas.drawRect(l + keyInset, MainActivity.keypadTop + keyInset, l + keyEnd,
							MainActivity.keypadTop + keyEnd, MainActivity.keyFillPaint);
					MainActivity.canvas.drawRect(l + keyInset, MainActivity.keypadTop + keyInset, l + keyEnd,
							MainActivity.keypadTop + keyEnd, MainActivity.keyBorderPaint);

					MainActivity.canvas.drawText("" + (i + 1), l + MainActivity.keyLabelOffsetX,
							MainActivity.keyLabelY, MainActivity.keyLabelPaint);
					l += MainActivity.keySize;
				}
				// The second row starts one key below the first, at the left edge. The clear key
				// takes column 0 and the action key column 1.
				float t = MainActivity.keypadTop + MainActivity.keySize;
				l = MainActivity.keypadLeft;
				// selectedKey 9 stands for the clear key. It is highlighted when selected or
				// during a press flash, and its icon is then drawn with the pressed paint.
				if (MainActivity.selectedKey != 9 && !MainActivity.clearKeyPressed) {
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyFillPaint);
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyBorderPaint);
					MainActivity.canvas.drawBitmap(MainActivity.clearKeyBitmap, MainActivity.clearIconOffsetX + l,
							MainActivity.clearIconOffsetY + t, null);
				} else {
					if (MainActivity.clearKeyPressed) {
						// The flag is cleared once clearKeyFlashDuration has passed, but this
						// frame still draws the highlight. A selected clear key keeps its
						// highlight after the flash ends.
						if ((System.currentTimeMillis() - MainActivity.clearKeyPressTime) > MainActivity.clearKeyFlashDuration)
							MainActivity.clearKeyPressed = false;
					}
					MainActivity.canvas.drawRect(l + glowInset, t + glowInset, l + glowEnd, t + glowEnd,
							MainActivity.clearKeyHighlightPaint);
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyFillPaint);
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyBorderPaint);
					MainActivity.canvas.drawBitmap(MainActivity.clearKeyBitmap, MainActivity.clearIconOffsetX + l,
							MainActivity.clearIconOffsetY + t, MainActivity.clearKeyPressedPaint);
				}
				// Moves one key width to the right, to the action key's column.
				l += MainActivity.keySize;

				// The action key stays highlighted for 1200 ms after actionKeyPressTime, and the
				// flag is cleared by this loop.
				if (MainActivity.actionKeyPressed) {
					MainActivity.canvas.drawRect(l + glowInset, t + glowInset, l + glowEnd, t + glowEnd,
							MainActivity.keyHighlightPaint);

					if (System.currentTimeMillis() - MainActivity.actionKeyPressTime > 1200)
						MainActivity.actionKeyPressed = false;
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyFillPaint);
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyBorderPaint);
					// Unlike the clear key icon, the action key bitmap is drawn at the cell's own
					// origin with no offset.
					MainActivity.canvas.drawBitmap(MainActivity.actionKeyBitmap, l, t, MainActivity.actionKeyPressedPaint);
				} else {
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyFillPaint);
					MainActivity.canvas.drawRect(l + keyInset, t + keyInset, l + keyEnd, t + keyEnd,
							MainActivity.keyBorderPaint);
					MainActivity.canvas.drawBitmap(MainActivity.actionKeyBitmap, l, t, MainActivity.actionKeyPaint);
				}
				// The edit message is drawn last on this screen, so it overlays the keypad when
				// the two overlap.
				if (!MainActivity.editMessageHidden) {
					MainActivity.canvas.drawText(MainActivity.editMessage, MainActivity.editMessageX,
							MainActivity.editMessageY, MainActivity.editMessagePaint);
				}
			}
			// Drawing for states 4, 5 and 6 is handed entirely to BoardRenderer. States outside 1
			// to 6 get only the background and the chrome below.
			if (state == 4) {
				BoardRenderer.drawSolveScreen();
			}
			if (state == 5) {
				BoardRenderer.drawCreateScreen();
			}
			if (state == 6) {
				BoardRenderer.drawPlayScreen();
			}

			// Toolbar background and shadow
			MainActivity.canvas.drawRect(0, MainActivity.headerTop, MainActivity.headerWidth,
					MainActivity.toolbarTop+MainActivity.toolbarHeight, MainActivity.headerPaint);
			// Outside the info state, a 7 px panel strip is laid just below the toolbar, before
			// the shadow is drawn over it.
			if (state != 1)
				MainActivity.canvas.drawRect(0, MainActivity.toolbarTop+MainActivity.toolbarHeight,
						MainActivity.headerWidth, MainActivity.toolbarTop+MainActivity.toolbarHeight + 7,
						MainActivity.panelPaint);

			// The shadow is eight one-pixel lines fading out: alpha 255, 223, 191 and so on down
			// to 31. This changes the shared shadowPaint, which is left at alpha 31 until the next
			// frame sets it again.
			float sy = MainActivity.toolbarTop+MainActivity.toolbarHeight;
			int alpha = 255;
			for(int i = 0; i < 8; i++) {
				MainActivity.shadowPaint.setAlpha(alpha);
				MainActivity.canvas.drawLine(0, sy, MainActivity.headerWidth, sy, MainActivity.shadowPaint);
				sy++;
				alpha -= 32;
			}
			// The brand and title text are drawn after the toolbar and shadow, so they sit on top
			// of them.
			MainActivity.canvas.drawText("Example Apps", MainActivity.brandX, MainActivity.brandY,
					MainActivity.smallTextPaint);
			MainActivity.canvas.drawText("Sudoku Solver", MainActivity.titleX, MainActivity.titleY,
					MainActivity.titlePaint);

			// Draw App state label
			if (state == 1)
				MainActivity.canvas.drawText("INFO", MainActivity.modeLabelX, MainActivity.modeLabelY,
						MainActivity.modeLabelPaint);
			else if (state == 2)
				MainActivity.canvas.drawText("CAPTURE", MainActivity.modeLabelX, MainActivity.modeLabelY,
						MainActivity.modeLabelPaint);
			else if (state == 3)
				MainActivity.canvas.drawText("EDIT", MainActivity.modeLabelX, MainActivity.modeLabelY,
						MainActivity.modeLabelPaint);
			else if (state == 4)
				MainActivity.canvas.drawText("SOLVE", MainActivity.modeLabelX, MainActivity.modeLabelY,
						MainActivity.modeLabelPaint);
			else if (state == 5)
				MainActivity.canvas.drawText("CREATE", MainActivity.modeLabelX, MainActivity.modeLabelY,
						MainActivity.modeLabelPaint);
			else if (state == 6)
				MainActivity.canvas.drawText("PLAY", MainActivity.modeLabelX, MainActivity.modeLabelY,
						MainActivity.modeLabelPaint);

			// The menu icon shows the selected paint for 800 ms after menuPressTime, and this loop
			// then clears menuPressed.
			if (activity.menuPressed) {
				MainActivity.canvas.drawBitmap(activity.menuBitmap, 0, activity.menuY,
						MainActivity.selectedIconPaint);
				if ((System.currentTimeMillis() - activity.menuPressTime) > 800)
					activity.menuPressed = false;
			} else
				MainActivity.canvas.drawBitmap(activity.menuBitmap, 0, activity.menuY, null);
			// The icon checks read appState again instead of the snapshot. If the state changes
			// mid-frame, the highlighted icon can differ from the body drawn above.
			if (MainActivity.appState == 1)
				MainActivity.canvas.drawBitmap(activity.infoBitmap, activity.infoX, activity.infoY,
						MainActivity.selectedIconPaint);
			else
				MainActivity.canvas.drawBitmap(activity.infoBitmap, activity.infoX, activity.infoY, null);
			// The camera icon is only drawn as usable when a camera is available and permission is
			// granted. Otherwise it uses the disabled paint, even in state 2.
			if (activity.cameraAvailable && activity.cameraPermitted) {
				if (MainActivity.appState == 2)
					MainActivity.canvas.drawBitmap(activity.cameraBitmap, activity.cameraX, activity.cameraY,
							MainActivity.selectedIconPaint);
				else
					MainActivity.canvas.drawBitmap(activity.cameraBitmap, activity.cameraX, activity.cameraY, null);
			} else
				MainActivity.canvas.drawBitmap(activity.cameraBitmap, activity.cameraX, activity.cameraY,
						MainActivity.cameraDisabledPaint);
			if (MainActivity.appState == 3)
				MainActivity.canvas.drawBitmap(activity.editBitmap, activity.editIconX, activity.editIconY,
						MainActivity.selectedIconPaint);
			else
				MainActivity.canvas.drawBitmap(activity.editBitmap, activity.editIconX, activity.editIconY, null);
			if (MainActivity.appState == 4)
				MainActivity.canvas.drawBitmap(activity.solveBitmap, activity.solveIconX, activity.solveIconY,
						MainActivity.selectedIconPaint);
			else
				MainActivity.canvas.drawBitmap(activity.solveBitmap, activity.solveIconX, activity.solveIconY, null);
			if (MainActivity.appState == 5)
				MainActivity.canvas.drawBitmap(activity.createBitmap, activity.createIconX, activity.createIconY,
						MainActivity.selectedIconPaint);
			else
				MainActivity.canvas.drawBitmap(activity.createBitmap, activity.createIconX, activity.createIconY, null);
			if (MainActivity.appState == 6)
				MainActivity.canvas.drawBitmap(activity.playBitmap, activity.playIconX, activity.playIconY,
						MainActivity.selectedIconPaint);
			else
				MainActivity.canvas.drawBitmap(activity.playBitmap, activity.playIconX, activity.playIconY,
						null);
			//************************************************* Tips ***************************
			if (MainActivity.showTips && activity.cameraAvailable && state == 1) {
				// The tip shows only on the info screen with a camera available. It repaints the
				// header area and then draws a box spanning 28% to 91% of the panel width and 10%
				// to 100% of the header height.
				MainActivity.canvas.drawRect(0, MainActivity.headerTop, MainActivity.headerWidth,
						MainActivity.toolbarTop, MainActivity.headerPaint);
				MainActivity.canvas.drawRect(0+MainActivity.headerPanelWidth*.28f,
						MainActivity.headerTop+MainActivity.headerHeight*.1f, MainActivity.headerPanelWidth*.91f,
						MainActivity.headerTop+MainActivity.headerHeight*1f, MainActivity.tipPaint);
				// U+25BC is a downward triangle drawn just inside the toolbar, pointing down from
				// the tip box.
				MainActivity.canvas.drawText("\u25BC", MainActivity.screenWidth*.335f,
						MainActivity.toolbarTop + MainActivity.toolbarHeight*.2f, MainActivity.tipPaint);
				MainActivity.canvas.drawText("Tap Camera to Enter Capture Mode", MainActivity.screenWidth*.3f,
						MainActivity.headerTop+MainActivity.headerHeight*.8f, MainActivity.smallTextPaint);
			}
			//**************************** END Tips ********************************************
			activity.lastFrameTime = startTime;
			// lastFrameTime has just been set to this frame's start, which the next pass uses for
			// pacing. If posting throws IllegalStateException, the frame is dropped and the loop
			// goes on to check running and the surface again.
			try {
				holder.unlockCanvasAndPost(MainActivity.canvas);
			} catch (IllegalStateException ise) {
			}
		}
	}
}
