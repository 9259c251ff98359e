/*
 * Taps PLAY's board and pads at coordinates built from the layout fields MainActivity publishes,
 * then checks the static play state, the SoundPool sounds and the pixels of the last frame. Setup
 * clears the static tools, enters the puzzle in EDIT and hands it to PLAY, then clears the played
 * sounds so that sound checks see only the test's own taps. The helpers cell, num and pad turn a
 * board cell or pad button into a tap point. pencil and write wrap cell taps between picking and
 * releasing a digit.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** PLAY, on SolveScreenTest's puzzle handed over by EDIT's Play button; digits are 0-based. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class PlayTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The tools are static and outlive an activity: start each test from a fresh PLAY.
        MainActivity.activeTool = MainActivity.activeMarkColour = 0;
        // -1 means no digit and no colour is picked.
        MainActivity.activeValue = MainActivity.activeColour = -1;
        MainActivity.noteMode = false;
        Arrays.fill(MainActivity.digitSelected, false);
        Start.tapIcon(activity, 3);
        SolveScreenTest.enter(SolveScreenTest.PUZZLE);
        // This taps the middle of EDIT's Play button, which must move the app to PLAY, state 6.
        Start.tap(activity, MainActivity.editPlayButtonX + MainActivity.editPlayButtonWidth / 2,
                MainActivity.editPlayButtonY + MainActivity.menuBarHeight / 2);
        assertEquals(6, MainActivity.appState);
        // The taps made during setup may have played sounds, so those are dropped here.
        shadowOf(MainActivity.soundPool).clearPlayed();
    }

    @After
    public void stop() {
        controller.pause();
    }

    private void cell(int c, int r) {
        // Each cell is a ninth of the board, and the tap goes to its centre. For example, c = 2
        // lands at boardLeft + 2.5 * s.
        float s = MainActivity.boardSize / 9;
        Start.tap(activity, MainActivity.boardLeft + s * (c + .5f), MainActivity.boardTop + s * (r + .5f));
    }

    /** The number pad's key for digit d (0-8). */
    private void num(int d) {
        // Keys sit in rows of three. The column is d % 3, with a pitch of one cell plus numPadGap,
        // and the row is d / 3, with a pitch of one cell. For example, d = 5 is column 2, row 1: x
        // = numPadLeft + 2 * (s + gap) + s / 2 and y = paletteTop + 1.5 * s.
        float s = MainActivity.paletteCell;
        Start.tap(activity, MainActivity.numPadLeft + d % 3 * (s + MainActivity.numPadGap) + s / 2,
                MainActivity.paletteTop + (d / 3 + .5f) * s);
    }

    /** A two-column pad's button: the tool pad or the action pad. */
    private void pad(float left, float right, int col, int row) {
        float s = MainActivity.paletteCell;
        // Column 0 is measured from the pad's left edge and column 1 from its right edge, so the
        // gap between them does not enter.
        Start.tap(activity, col == 0 ? left + s / 2 : right - s / 2, MainActivity.paletteTop + (row + .5f) * s);
    }

    private void tool(int col, int row) {
        pad(MainActivity.toolPadLeft, MainActivity.toolPadRight, col, row);
    }

    private void action(int col, int row) {
        pad(MainActivity.actionPadLeft, MainActivity.actionPadRight, col, row);
    }

    private void undo() {
        // The tool pad's top-left button is undo.
        tool(0, 0);
    }

    /** The pixels of a cell in the frame the render loop drew last. */
    private static int[] drawn(int c, int r) throws InterruptedException {
        // The cell side is truncated to whole pixels, and getPixels copies an s-by-s square at the
        // cell's top-left with a row stride of s.
        int s = (int) (MainActivity.boardSize / 9), at[] = new int[s * s];
        Start.frame().getPixels(at, 0, s, (int) MainActivity.boardLeft + c * s, (int) MainActivity.boardTop + r * s, s, s);
        return at;
    }

    private static boolean played(int sound) {
        return shadowOf(MainActivity.soundPool).wasResourcePlayed(sound);
    }

    private void pencil(int d, int... cells) {
        // Action (1,0) is tapped before and after, around the digit pick. The cell taps in between
        // come as column, row pairs.
        action(1, 0);
        num(d);
        for (int i = 0; i < cells.length; i += 2)
            cell(cells[i], cells[i + 1]);
        num(d);
        action(1, 0);
    }

    private void write(int d, int c, int r) {
        num(d);
        cell(c, r);
        // Picking d a second time ends the pick, so that later taps do not carry the digit.
        num(d);
    }

    @Test
    public void aDigitWrittenIntoACellShows() throws Exception {
        int[] empty = drawn(0, 0);
        write(4, 0, 0);
        assertEquals(4, MainActivity.playDigits[0][0]);
        assertFalse(Arrays.equals(empty, drawn(0, 0)));
    }

    @Test
    public void aGivenCellRefusesADigitWithTheErrorSound() {
        // Cell (1,0) is a given whose 0-based 8 is the digit 9. Writing there must leave it
        // unchanged and play the blocked sound.
        write(4, 1, 0);
        assertEquals(8, MainActivity.currentGrid[1][0]);
        assertTrue(played(R.raw.blocked));
    }

    @Test
    public void pencilMarksShow() throws Exception {
        int[] empty = drawn(2, 0);
        pencil(2, 2, 0);
        // The pencil marks are indexed as column, row, digit.
        assertTrue(MainActivity.pencilMarks[2][0][2]);
        assertFalse(Arrays.equals(empty, drawn(2, 0)));
    }

    @Test
    public void aCornerMarkerShows() throws Exception {
        int[] empty = drawn(3, 0);
        // Action (0,1) switches writing over to top-left corner markers.
        action(0, 1);
        write(6, 3, 0);
        assertEquals(6, MainActivity.topLeftDigits[3][0]);
        assertFalse(Arrays.equals(empty, drawn(3, 0)));
    }

    @Test
    public void aColourShows() throws Exception {
        int[] empty = drawn(5, 0);
        // Tool (1,2) is the colour tool. Writing digit 1 sets bit 1 of the cell's mask, which
        // gives 2.
        tool(1, 2);
        write(1, 5, 0);
        assertEquals(1 << 1, MainActivity.cellColourMasks[5][0]);
        assertFalse(Arrays.equals(empty, drawn(5, 0)));
    }

    @Test
    public void undoTakesBackTheLastChange() {
        write(4, 0, 0);
        // The two changes undo in reverse order, the marker first and then the digit.
        action(0, 1);
        write(6, 3, 0);
        undo();
        assertEquals(-1, MainActivity.topLeftDigits[3][0]);
        assertEquals(4, MainActivity.playDigits[0][0]);
        undo();
        assertEquals(-1, MainActivity.playDigits[0][0]);
    }

    @Test
    public void assistARemovesTheWrittenDigitFromItsPeersMarks() {
        // Digit 0 is pencilled into (6,0), which shares row 0 with (2,0), into (2,1) and (0,2),
        // which share its box, and into (8,8), which shares neither.
        pencil(0, 6, 0, 2, 1, 0, 2, 8, 8);
        write(0, 2, 0);
        assertFalse(MainActivity.pencilMarks[6][0][0] || MainActivity.pencilMarks[2][1][0] || MainActivity.pencilMarks[0][2][0]);
        assertTrue(MainActivity.pencilMarks[8][8][0]);
    }

    @Test
    public void possibilitiesHighlightADigitsRowColumnAndBox() {
        // Tool (1,1) highlights possibilities. Tapping the given at (1,0) gives 2 on that cell and
        // on (6,5), 1 on cells sharing its row, column or box, and -1 on (4,4).
        tool(1, 1);
        cell(1, 0);
        int[][] states = MainActivity.cellStates;
        assertArrayEquals(new int[] {2, 2, 1, 1, 1, -1}, new int[] {states[1][0], states[6][5], states[5][0],
                states[1][8], states[0][2], states[4][4]});
    }

    @Test
    public void eraseClearsACell() {
        write(4, 0, 0);
        pencil(2, 0, 0);
        // A second action (0,1) leaves corner-marker mode. Action (0,0) then picks the eraser,
        // which must clear the digit, the marker and the pencil mark at once.
        action(0, 1);
        write(6, 0, 0);
        action(0, 1);
        action(0, 0);
        cell(0, 0);
        assertEquals(-1, MainActivity.currentGrid[0][0]);
        assertEquals(-1, MainActivity.firstMark[0][0]);
        assertFalse(MainActivity.pencilMarks[0][0][2]);
    }

    @Test
    public void givensComeFromThePuzzleAndTapsCannotChangeThem() {
        assertTrue(MainActivity.givenCells[1][0]);
        assertFalse(MainActivity.givenCells[0][0]);
        pencil(2, 1, 0);
        action(0, 1);
        write(6, 1, 0);
        action(0, 1);
        action(0, 0);
        // The same erase on the given at (1,0) must change nothing, and the earlier pencil and
        // marker taps on it were refused as well.
        cell(1, 0);
        assertEquals(8, MainActivity.currentGrid[1][0]);
        assertEquals(-1, MainActivity.firstMark[1][0]);
        assertFalse(MainActivity.pencilMarks[1][0][2]);
        assertTrue(played(R.raw.blocked));
    }

    @Test
    public void undoGoesBackAtMost99ChangesAndNeverPastTheLoad() {
        // With no change made since the load, undo is refused.
        undo();
        assertTrue(played(R.raw.blocked));
        // Writing 120 digits fills the history, which is expected to stop at 100 entries.
        for (int i = 0; i < 120; i++)
            write(i % 9, 0, 0);
        assertEquals(100, MainActivity.historyCount);
        // The last write is i = 119, so 99 undos leave the cell as write i = 20 left it, holding
        // 20 % 9 = 2.
        for (int i = 0; i < 99; i++)
            undo();
        assertEquals(20 % 9, MainActivity.currentGrid[0][0]);
        shadowOf(MainActivity.soundPool).clearPlayed();
        // The history cannot go further back, so this undo is refused and the cell is unchanged.
        undo();
        assertTrue(played(R.raw.blocked));
        assertEquals(20 % 9, MainActivity.currentGrid[0][0]);
    }

    @Test
    public void theAssistsToggleOnlyAtLevel2AndAssistAOnClearsMarksOfWrittenDigits() {
        // At level 1 the sweep (tool 0,1) and check-status (tool 0,2) toggles are refused, and
        // both keep their current settings.
        MainActivity.sweepMode = MainActivity.checkStatusMode = 1;
        tool(0, 1);
        tool(0, 2);
        assertTrue(played(R.raw.blocked));
        assertTrue(MainActivity.sweepOn);
        assertFalse(MainActivity.showCheckStatus);
        MainActivity.sweepMode = MainActivity.checkStatusMode = 2;
        tool(0, 2);
        assertTrue(MainActivity.showCheckStatus);
        // Writing 8 at (0,0) puts a second 9 in row 0 beside the given at (1,0), and check status
        // reports it.
        write(8, 0, 0);
        assertEquals("Too many 9's in 1st row!", MainActivity.currentMessage);
        tool(0, 1);
        assertFalse(MainActivity.sweepOn);
        pencil(0, 6, 0);
        // With sweep off, the written 0 leaves the pencil mark in the same row.
        write(0, 2, 0);
        assertTrue(MainActivity.pencilMarks[6][0][0]);
        // Turning sweep back on clears the marks of digits already written, and the undo that
        // follows shows that this clearing is itself an undoable change.
        tool(0, 1);
        assertFalse(MainActivity.pencilMarks[6][0][0]);
        undo();
        assertTrue(MainActivity.pencilMarks[6][0][0]);
    }

    @Test
    public void erasingAPickedDigitClearsOnlyTheCornerMarkersHoldingIt() {
        action(0, 1);
        write(4, 0, 0);
        action(0, 1);
        // Action (1,1) switches to top-right markers, so (0,0) holds a 4 at top-left and a 6 at
        // top-right.
        action(1, 1);
        write(6, 0, 0);
        action(1, 1);
        action(0, 0);
        // With digit 4 picked, the eraser removes only markers holding a 4.
        num(4);
        cell(0, 0);
        assertEquals(-1, MainActivity.markersTL[0][0]);
        assertEquals(6, MainActivity.markersTR[0][0]);
    }

    @Test
    public void aTapAboveTheNotePadPicksNoColour() {
        tool(1, 2);
        action(1, 0);
        // The tap goes 5 pixels above the note pad's top edge, over its second column, and must
        // pick no colour. The same tap 5 pixels below picks colour 1.
        Start.tap(activity, MainActivity.notePadLeftX + MainActivity.notePadCell * 1.5f, MainActivity.notePadTopY - 5);
        assertEquals(0, MainActivity.activeMarkColour);
        Start.tap(activity, MainActivity.notePadLeftX + MainActivity.notePadCell * 1.5f, MainActivity.notePadTopY + 5);
        assertEquals(1, MainActivity.activeMarkColour);
    }
}
