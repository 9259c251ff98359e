package com.ralvalor.sudokusolver;

/**
 * Grid arithmetic shared by the solvers.
 */
public final class GridUtils {

    private GridUtils() {
    }

    /**
     * Number 0..8 of the 3x3 box holding cell [first][second]. Boxes run along the first index
     * and then down the second: box k covers first indices 3 * (k % 3) .. +2 and second indices
     * 3 * (k / 3) .. +2, so [4][7] is in box 7 and [8][0] in box 2.
     */
    public static int boxIndex(int first, int second) {
        return 3 * (second / 3) + first / 3;
    }
}
