/*
 * Saves and restores the app's settings and its whole 9x9 puzzle state in Android
 * SharedPreferences. packGrids packs each cell's eight digit grids, nine digit flags, four note
 * values, digit mask, nine digit states and marked flag into four ints per cell, held in the
 * shared static packed arrays. saveState packs and writes all of these plus the settings.
 * loadState first writes any missing key from the current in-memory values, then reads every key
 * back and unpacks the four ints into the grid arrays. Both entry points run packGrids before
 * handling cell keys, because the packed arrays are the only route between the grids and storage.
 */
package com.ralvalor.sudokusolver;

import android.content.SharedPreferences;

/**
 * Every member is static, so it works on the static state it shares with MainActivity rather than
 * on an instance.
 */
public abstract class GridPersistence extends MainActivity
{
    /**
     * Layout per cell: bits 0-3 first digit, 4-7 second, 8-11 third, 12-15 fourth, 16-19 fifth,
     * and 20-28 digit flags 0-8. A field holding 15 means empty and reads back as -1.
     */
    public static final int[][] packedValues = new int[9][9];
    /**
     * Layout per cell: bits 0-8 digit mask, 9-12 note 0, 13-16 note 1, 17-20 note 2, and 21-24
     * note 3.
     */
    public  static final int[][] packedNotes = new int[9][9];
    /**
     * Layout per cell: three bits per digit state, with state k at bits 3k to 3k+2, so state 8
     * ends at bit 26.
     */
    public  static final int[][] packedStates = new int[9][9];
    /**
     * Layout per cell: bits 0-3 sixth digit, 4-7 seventh, 8-11 eighth, and bit 12 the marked flag.
     */
    public  static final int[][] packedMarks = new int[9][9];

    // ***************************************************************************************
    // PACKGRID method
    //
    // Packs the cell data of all grids into the four packed arrays above.
    // ***************************************************************************************
    public static void packGrids() {

        // Loops through columns puttting cell contents into different packed bit arrays.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // First build packedValues[][] from the digit flags and the five digit grids.
                int packed = 0;
                // Each pass shifts after adding, so flag 8 ends at bit 9, flag 0 at bit 1, and bit
                // 0 stays clear.
                for (int k= 8; k>=0; k--) {
                    if (cellDigitFlags[i][j][k]) packed = packed + 1;
                    packed = packed<<1;
                }
                // This shift of three plus four shifts of four moves flag 0 from bit 1 to bit 20,
                // while the digit fields fill bits 0-19. A negative digit is stored as 15. Any
                // other digit keeps only its low four bits, so a digit of 15 itself would read
                // back as empty.
                packed<<=3; packed = packed + (((fifthDigitGrid[i][j] >= 0) ? (fifthDigitGrid[i][j] & 15) : 15));
                packed<<=4; packed = packed + (((fourthDigitGrid[i][j] >= 0) ? (fourthDigitGrid[i][j] & 15) : 15));
                packed<<=4; packed = packed + (((thirdDigitGrid[i][j] >= 0) ? (thirdDigitGrid[i][j] & 15) : 15));
                packed<<=4; packed = packed + (((secondDigitGrid[i][j] >= 0) ? (secondDigitGrid[i][j] & 15) : 15));
                // Example: with first digit 5, the other four empty and no flags set, the result
                // is 15<<16 | 15<<12 | 15<<8 | 15<<4 | 5 = 1048565.
                packed<<=4; packed = packed + (((firstDigitGrid[i][j] >= 0) ? (firstDigitGrid[i][j] & 15) : 15));

                packedValues[i][j] = packed;

                // Then build packedNotes[][] element from the note values and digit mask.
                packed = 0;
                // Addition binds tighter than shift, so each step is (packed + note) << 4. Note 0
                // lands at bits 4-7 with bits 0-3 clear, and the shift of five that follows moves
                // it to bits 9-12.
                for (int k= 3; k>=0; k--) packed = packed + (cellNoteValues[i][j][k] & 15) <<4;
                // Only the low nine bits of the mask are kept, so they cannot overlap the notes
                // above them.
                packed<<=5; packed = packed + (cellDigitMask[i][j] & 511);

                packedNotes[i][j] = packed;

                // Now pack nine 3bit fields into 27bit value.
                packed = 0;
                // The eight steps for states 8 down to 1 leave state 1 at bits 3-5 and bits 0-2
                // clear for state 0.
                for (int k= 8; k>0; k--) packed = (packed + (cellDigitStates[i][j][k] & 7))<<3;
                packed = packed + (cellDigitStates[i][j][0] & 7);

                packedStates[i][j] = packed;

                // Leave the rest in a packed array of integer.
                // A skipped grid is stored as empty (15), keeping what is packed before it.
                packed = 0;packed = packed + (((cellMarked[i][j])? 1 : 0)<<4);
                // The marked bit, placed at bit 4 here, ends at bit 12 after the two shifts of
                // four.
                if (skipEighthDigitGrid) packed = packed + 15; else packed = packed + (((eighthDigitGrid[i][j] >= 0) ? (eighthDigitGrid[i][j] & 15) : 15));
                packed<<=4;
                if (skipSeventhDigitGrid) packed = packed + 15; else packed = packed + (((seventhDigitGrid[i][j] >= 0) ? (seventhDigitGrid[i][j] & 15) : 15));
                packed<<=4; packed = packed + (((sixthDigitGrid[i][j] >= 0) ? (sixthDigitGrid[i][j] & 15) : 15));
                packedMarks[i][j] = packed;
            }
        }
    }


    // ***************************************************************************************
    // LOAD STATE method
    //
    // Loads the switches and grids from Preferences database.
    // ***************************************************************************************
    public static void loadState() {

        // This relies on the shared preferences object being set before the call, or the first use
        // throws.
        SharedPreferences.Editor editor = preferences.edit();

        // Any key not yet stored is written with the current in-memory value. On a first run this
        // stores the defaults, and later runs leave stored values alone.
        if (!preferences.contains("MainMode")) editor.putInt("MainMode",limitLevel);
        if (!preferences.contains("soundOn")) editor.putBoolean("soundOn",soundEnabled);
        if (!preferences.contains("NotYetChangedModes")) editor.putBoolean("NotYetChangedModes",notYetChangedModes);
        if (!preferences.contains("vibrateOn")) editor.putBoolean("vibrateOn",vibrationEnabled);
        if (!preferences.contains("stayAwake")) editor.putBoolean("stayAwake",keepScreenOn);
        if (!preferences.contains("PLAY_Sweep_On")) editor.putBoolean("PLAY_Sweep_On",sweepOn);
        if (!preferences.contains("PLAY_Show_Check_Status")) editor.putBoolean("PLAY_Show_Check_Status",showCheckStatus);
        if (!preferences.contains("PLAY_Sweep_Mode")) editor.putInt("PLAY_Sweep_Mode",sweepMode);
        if (!preferences.contains("PLAY_Check_Mode")) editor.putInt("PLAY_Check_Mode",checkStatusMode);
        if (!preferences.contains("SpeedSetting")) editor.putInt("SpeedSetting",solveSpeed);
        if (!preferences.contains("SCRAMBLE_Level")) editor.putInt("SCRAMBLE_Level",difficulty);
        if (!preferences.contains("Dark")) editor.putBoolean("Dark",darkMode);
        if (!preferences.contains("defaultSolve")) editor.putBoolean("defaultSolve",defaultSolve);
        if (!preferences.contains("SudokuSolveStartGrid_set")) editor.putBoolean("SudokuSolveStartGrid_set",workGridLoaded);
        if (!preferences.contains("SudokuPlayGrid_set")) editor.putBoolean("SudokuPlayGrid_set",stateLoaded);

        // The solve order and method arrays must hold at least 18 entries.
        for (int ri=0; ri<18; ri++) {
            if (!preferences.contains("Solve_Order" + ri)) editor.putInt("Solve_Order" + ri, solveOrder[ri]);
            if (!preferences.contains("Solve_UseMethod" + ri)) editor.putBoolean("Solve_UseMethod" + ri, solveUseMethod[ri]);
        }

        // Pack the data in memory - uses global grid and calculated cell attribute data.
        packGrids();

        // The packed arrays must already hold the current grids here, because they supply the
        // defaults for any missing cell key.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // Keys join the row and column indices, for example i=3, j=4 gives "CData13,4".
                if (!preferences.contains( "CData1" + i + "," + j)) editor.putInt("CData1" + i + "," + j, packedValues[i][j]);
                if (!preferences.contains( "CData2" + i + "," + j)) editor.putInt("CData2" + i + "," + j, packedNotes[i][j]);
                if (!preferences.contains( "CData3" + i + "," + j)) editor.putInt("CData3" + i + "," + j, packedStates[i][j]);
                if (!preferences.contains( "CData4" + i + "," + j)) editor.putInt("CData4" + i + "," + j, packedMarks[i][j]);
            }
        }

        // The commit runs before the reads, so every key below now exists and the getter defaults
        // are never used.
        editor.commit();

        // Read the values from the database.
        limitLevel = preferences.getInt("MainMode",limitLevel);
        soundEnabled = preferences.getBoolean("soundOn",soundEnabled);
        notYetChangedModes = preferences.getBoolean("NotYetChangedModes",notYetChangedModes);
        vibrationEnabled = preferences.getBoolean("vibrateOn",vibrationEnabled);
        keepScreenOn = preferences.getBoolean("stayAwake",keepScreenOn);
        sweepOn = preferences.getBoolean("PLAY_Sweep_On",sweepOn);
        showCheckStatus = preferences.getBoolean("PLAY_Show_Check_Status",showCheckStatus);
        sweepMode = preferences.getInt("PLAY_Sweep_Mode",sweepMode);
        checkStatusMode = preferences.getInt("PLAY_Check_Mode",checkStatusMode);
        solveSpeed = preferences.getInt("SpeedSetting",solveSpeed);
        difficulty = preferences.getInt("SCRAMBLE_Level",difficulty);
        darkMode = preferences.getBoolean("Dark",darkMode);
        defaultSolve = preferences.getBoolean("defaultSolve",defaultSolve);
        workGridLoaded =  preferences.getBoolean("SudokuSolveStartGrid_set",workGridLoaded);
        stateLoaded =  preferences.getBoolean("SudokuPlayGrid_set",stateLoaded);

        // The stored order and method flags replace the in-memory arrays entry by entry.
        for (int ri=0; ri<18; ri++) {
            solveOrder[ri] = preferences.getInt("Solve_Order" + ri, solveOrder[ri]);
            solveUseMethod[ri] = preferences.getBoolean("Solve_UseMethod" + ri, solveUseMethod[ri]);
        }

        for (int i=0; i<9; i++) {
            for (int j=0; j<9; j++) {
                // After this loop the packed arrays hold stored data, not the current grids, until
                // the next packGrids call.
                packedValues[i][j] = preferences.getInt( "CData1" + i + "," + j, packedValues[i][j]);
                packedNotes[i][j] = preferences.getInt( "CData2" + i + "," + j, packedNotes[i][j]);
                packedStates[i][j] = preferences.getInt( "CData3" + i + "," + j, packedStates[i][j]);
                packedMarks[i][j] = preferences.getInt( "CData4" + i + "," + j, packedMarks[i][j]);
            }
        }

// -------------------------------------------------------------------------------------
// UNPACK THE DATABASE CONTENT
// ------------------------------------------------------------------------------------

            for (int i=0; i<9; i++) {
            for (int j=0; j<9; j++) {
                // Each field is isolated with a mask and shifted down, reversing the layout
                // written by packGrids.
                int packed = packedValues[i][j];
                int first =  (packed & 15);
                int second =  ((packed & 240)>> 4);
                int third =  ((packed & 3840)>> 8);
                int fourth =  ((packed & 61440)>> 12);
                int fifth =  ((packed & 983040)>> 16);
                // The mask selects bits 20-28, so after the shift bit k of bits is digit flag k.
                int bits =  ((packed & 535822336) >>20);

                // The empty marker 15 becomes -1 again, matching how packGrids stored negative
                // digits.
                firstDigitGrid[i][j]  = (first == 15? -1 : first);
                secondDigitGrid[i][j]  = (second == 15? -1 : second);
                thirdDigitGrid[i][j]  = (third == 15? -1 : third);
                fourthDigitGrid[i][j]  = (fourth == 15? -1 : fourth);
                fifthDigitGrid[i][j]  = (fifth == 15? -1 : fifth);

                // Each flag is rewritten, not just set, so flags cleared before saving load as
                // false.
                if ((bits & 1)>0) cellDigitFlags[i][j][0] = true; else cellDigitFlags[i][j][0] = false;
                if ((bits & 2)>0) cellDigitFlags[i][j][1] = true; else cellDigitFlags[i][j][1] = false;
                if ((bits & 4)>0) cellDigitFlags[i][j][2] = true; else cellDigitFlags[i][j][2] = false;
                if ((bits & 8)>0) cellDigitFlags[i][j][3] = true; else cellDigitFlags[i][j][3] = false;
                if ((bits & 16)>0) cellDigitFlags[i][j][4] = true; else cellDigitFlags[i][j][4] = false;
                if ((bits & 32)>0) cellDigitFlags[i][j][5] = true; else cellDigitFlags[i][j][5] = false;
                if ((bits & 64)>0) cellDigitFlags[i][j][6] = true; else cellDigitFlags[i][j][6] = false;
                if ((bits & 128)>0) cellDigitFlags[i][j][7] = true; else cellDigitFlags[i][j][7] = false;
                if ((bits & 256)>0) cellDigitFlags[i][j][8] = true; else cellDigitFlags[i][j][8] = false;

                // Shifting right by nine drops the digit mask, leaving note 0 in the low four bits
                // of bits.
                packed = packedNotes[i][j];bits = packed>>9;

                cellNoteValues[i][j][0] = ( bits & 15);
                cellNoteValues[i][j][1] = ((bits & 240)>> 4);
                cellNoteValues[i][j][2] = ((bits & 3840)>> 8);
                cellNoteValues[i][j][3] = ((bits & 61440)>> 12);

                // The mask is read from the unshifted value, since it occupies bits 0-8.
                cellDigitMask[i][j] = (packed & 511);

                bits = packedStates[i][j];
                // Reading three bits and then shifting takes states in the order 0 to 8, the
                // reverse of the packing loop.
                for (int k=0;k<9; k++) {
                    cellDigitStates[i][j][k] = ( bits & 7);
                    bits >>= 3;
                }

                // packed is reused here to hold the sixth digit from bits 0-3.
                packed = packedMarks[i][j];bits = packed;
                    packed =  (bits & 15);
                    int seventh =  ((bits & 240)>> 4);
                    int eighth =  ((bits & 3840)>>8);
                    // Only bit 0 of markBits is used, and it comes from bit 12 of the packed
                    // value.
                    int markBits =  ((bits & 61440)>>12);

                    seventhDigitGrid[i][j]    = (seventh == 15? -1 : seventh);
                    eighthDigitGrid[i][j]    = (eighth == 15? -1 : eighth);
                    cellMarked[i][j]    = ((markBits & 1)>0);
                    // A sixth digit stored as 15 also reads back as -1.
                    sixthDigitGrid[i][j]    = (packed == 15? (-1) : packed);
            }}
    }


    // ***************************************************************************************
    // SAVE STATE method
    //
    // Saves the switches and grids to Preferences database.
    // ***************************************************************************************
    public static void saveState() {

            // Unlike loadState, every key is written unconditionally, overwriting what was stored.
            SharedPreferences.Editor editor = preferences.edit();

            // ---------------------------------------------------------------------------------------
            editor.putInt("MainMode",limitLevel);
            editor.putBoolean("soundOn",soundEnabled);
            editor.putBoolean("NotYetChangedModes",notYetChangedModes);
            editor.putBoolean("vibrateOn",vibrationEnabled);
            editor.putBoolean("stayAwake",keepScreenOn);
            editor.putBoolean("PLAY_Sweep_On",sweepOn);
            editor.putBoolean("PLAY_Show_Check_Status",showCheckStatus);
            editor.putInt("PLAY_Sweep_Mode",sweepMode);
            editor.putInt("PLAY_Check_Mode",checkStatusMode);
            editor.putInt("SpeedSetting",solveSpeed);
            editor.putInt("SCRAMBLE_Level",difficulty);
            editor.putBoolean("Dark",darkMode);
            editor.putBoolean("defaultSolve",defaultSolve);
            editor.putBoolean("SudokuSolveStartGrid_set",workGridLoaded);
            editor.putBoolean("SudokuPlayGrid_set",stateLoaded);

        // The 18 order and method entries use the same keys that loadState reads.
        for (int ri=0; ri<18; ri++) {
            editor.putInt("Solve_Order"+ri, solveOrder[ri]);
            editor.putBoolean("Solve_UseMethod" + ri, solveUseMethod[ri]);
        }


        // Packing must happen before the cell keys are written, or stale packed values from an
        // earlier call would be saved.
        packGrids();

        // ---------------------------------------------------------------------------------------
        for (int i=0; i<9; i++) {
            for (int j=0; j<9; j++) {
                editor.putInt( "CData1" + i + "," + j, packedValues[i][j]);
                editor.putInt( "CData2" + i + "," + j, packedNotes[i][j]);
                editor.putInt( "CData3" + i + "," + j, packedStates[i][j]);
                editor.putInt( "CData4" + i + "," + j, packedMarks[i][j]);
            }   }

            // commit writes synchronously, so the data is in storage before saveState returns.
            editor.commit();

    }

}
