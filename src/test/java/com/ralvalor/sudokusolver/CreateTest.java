/*
 * Drives the create screen, reached through toolbar icon 5 in start(), by tapping its buttons at
 * coordinates that MainActivity keeps in static fields. create() sets the difficulty, taps the
 * create button and polls creatingGame until the background run clears it, then returns the
 * created digits as a string. One test makes two puzzles and plays the second one; the other
 * cancels a run while the solver thread is held back.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class CreateTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Start.tapIcon(activity, 5);
    }

    @After
    public void stop() {
        controller.pause();
    }

    /**
     * Taps the horizontal middle of a button 10 px below createY, so the play and icon buttons are
     * taken to lie on the create button's row.
     */
    private void tap(float x, float width) {
        Start.tap(activity, x + width / 2, MainActivity.createY + 10);
    }

    private String create(int difficulty) throws InterruptedException {
        MainActivity.difficulty = difficulty;
        tap(MainActivity.createX, MainActivity.createWidth);
        assertTrue(MainActivity.creatingGame);
        // Up to 1200 polls of 50 ms, one minute in all.
        for (int i = 0; i < 1200 && MainActivity.creatingGame; i++)
            Thread.sleep(50);
        assertFalse(MainActivity.creatingGame);
        // deepToString turns the nested grid into a string that assertNotEquals can compare.
        return Arrays.deepToString(MainActivity.createdDigits);
    }

    @Test
    public void twoCreatedPuzzlesDifferFitTheirDifficultyAndPlay() throws Exception {
        assertEquals(5, MainActivity.appState);
        String easy = create(0);
        String medium = create(1);
        assertNotEquals(easy, medium);
        assertTrue(MainActivity.ratedDifficulty >= 1);
        assertTrue(MainActivity.showDifficulty);
        tap(MainActivity.playX, MainActivity.playWidth);
        assertEquals(6, MainActivity.appState);
        // After play every current cell equals the given one, and givenCells marks exactly the
        // cells whose value is 0 or more; negative values are empty.
        for (int c = 0; c < 9; c++)
            for (int r = 0; r < 9; r++) {
                assertEquals(MainActivity.givenGrid[c][r], MainActivity.currentGrid[c][r]);
                assertEquals(MainActivity.givenGrid[c][r] >= 0, MainActivity.givenCells[c][r]);
            }
    }

    @Test
    public void cancelCreateStopsTheRun() throws Exception {
        // The solver thread is held back while both taps land, so the run cannot end first.
        MainActivity.solverRunning = false;
        Thread.sleep(100);
        MainActivity.givenGridSet = false;
        MainActivity.difficulty = 2;
        tap(MainActivity.createX, MainActivity.createWidth);
        tap(MainActivity.iconX, MainActivity.iconWidth);
        // Both flags are set because no solver run has got past the hold yet.
        assertTrue(MainActivity.creatingGame && MainActivity.cancelRequested);
        // A fresh SolverWorker lets the held-back run go ahead, and it sees the cancel.
        new Thread(new app.work.SolverWorker(1)).start();
        for (int i = 0; i < 200 && MainActivity.creatingGame; i++)
            Thread.sleep(50);
        // The cancelled run ends within 200 polls of 50 ms, clears both flags and sets no given
        // grid.
        assertFalse(MainActivity.creatingGame);
        assertFalse(MainActivity.cancelRequested);
        assertFalse(MainActivity.givenGridSet);
    }
}
