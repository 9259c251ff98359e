package com.ralvalor.sudokusolver;

import java.util.Random;

public abstract class PuzzleGrid extends MainActivity {

    /**
     * Snapshot of scrambleGrid used by saveGrid and restoreGrid. Before the first saveGrid it
     * holds all zeros.
     */
    public static final int[][] scrambleSnapshot = new int[9][9] ;


    // ***************************************************************************************
    // removeCells method
    //
    // Clears the given number of randomly chosen filled cells of the scramble grid.
    // ***************************************************************************************
    public static void removeCells(int cellCount) {

        int col, row;
        Random random   = new Random();

        // i advances only when a filled cell (>= 0) is cleared, so exactly cellCount distinct
        // cells are removed. The loop never ends if cellCount exceeds the number of filled cells,
        // and zero or a negative value clears nothing.
        for (int i=0; i<cellCount;) {

            col = random.nextInt(9);
            row =  random.nextInt(9);

            // If not already removed cell.
            if (scrambleGrid[col][row] >=0) {
                scrambleGrid[col][row]=-1;
                i++;
            }
        }
    }


    /**
     * Overwrites every cell of scrambleGrid with the last snapshot.
     */
    public static void restoreGrid() {
        for (int i=0; i<9; i++)
            for (int j=0; j<9; j++)
                scrambleGrid [i][j] = scrambleSnapshot[i][j];
    }

    public static void saveGrid() {
        for (int i=0; i<9; i++)
            for (int j=0; j<9; j++)
                scrambleSnapshot[i][j] = scrambleGrid [i][j];

    }


}
