/*
 * Builds a solve breakdown report into two shared static strings, one plain text and one HTML,
 * from state inherited from MainActivity. The report holds a difficulty line when showDifficulty
 * is set, then one count line for each technique whose enabled flag is on, in a fixed order.
 * Callers read solveBreakdownText or solveBreakdownHtml after buildSolveBreakdown returns. The
 * class also holds a table of 24 float weights.
 */
package com.ralvalor.sudokusolver;

public abstract class SolverBase extends MainActivity {
    /**
     * Entries are addressed by position, so inserting a value shifts the index of every later
     * weight; index 0 holds 0.0.
     */
    public static final float[] DIFFICULTY_WEIGHTS = {
            0.0f, 1.0f, 1.0f, 1.5f, 1.5f,
            2.5f, 2.2f, 2.2f, 3.0f, 4.0f,
            3.0f, 5.0f, 5.0f, 5.0f, 6.0f,
            7.0f, 8.0f, 8.0f, 12.0f, 2.0f,
            3.0f, 5.0f, 2.0f, 1.0f
    };
    public static void buildSolveBreakdown() {
        // Both strings are rebuilt from scratch on each call, so repeated calls never pile up text
        // from an earlier report.
        solveBreakdownText = "";
        solveBreakdownText += "\n\n Solve Breakdown...";
        solveBreakdownHtml = "<br>Solve Breakdown...<br><br>";
        if (showDifficulty) {
            // The rating is joined directly onto the level name with no separator. difficultyIndex
            // must be a valid index into difficultyLevelNames, or the lookup throws.
            solveBreakdownText += "\n\nDifficulty rating = " + difficultyRating + difficultyLevelNames[difficultyIndex] + "\n\n";
            solveBreakdownHtml += "<p>Difficulty rating = " + difficultyRating + difficultyLevelNames[difficultyIndex] + "<br><br>";
        }
        // Each block adds the same label to both strings: text lines end in a newline and HTML
        // lines start with a p tag. For example, 3 naked pairs gives " Naked Pairs = 3" plus a
        // newline in the text and "<p> Naked Pairs = 3" in the HTML.
        if (nakedPairsEnabled) {
            solveBreakdownText += " Naked Pairs = " + nakedPairsCount + "\n";
            solveBreakdownHtml += "<p> Naked Pairs = " + nakedPairsCount;
        }
        if (pointingPairsEnabled) {
            solveBreakdownText += " Pointing Pairs = " + pointingPairsCount + "\n";
            solveBreakdownHtml += "<p> Pointing Pairs = " + pointingPairsCount;
        }
        if (pointingTriplesEnabled) {
            solveBreakdownText += " Pointing Triples = " + pointingTriplesCount + "\n";
            solveBreakdownHtml += "<p> Pointing Triples = " + pointingTriplesCount;
        }
        if (boxLineReductionsEnabled) {
            solveBreakdownText += " Box Line Reductions = " + boxLineReductionsCount + "\n";
            solveBreakdownHtml += "<p> Box Line Reductions = " + boxLineReductionsCount;
        }
        if (nakedTriplesEnabled) {
            solveBreakdownText += " Naked Triples = " + nakedTriplesCount + "\n";
            solveBreakdownHtml += "<p> Naked Triples = " + nakedTriplesCount;
        }
        if (nakedQuadsEnabled) {
            solveBreakdownText += " Naked Quads = " + nakedQuadsCount + "\n";
            solveBreakdownHtml += "<p> Naked Quads = " + nakedQuadsCount;
        }
        if (hiddenSinglesEnabled) {
            solveBreakdownText += " Hidden Singles = " + hiddenSinglesCount + "\n";
            solveBreakdownHtml += "<p> Hidden Singles = " + hiddenSinglesCount;
        }
        if (hiddenPairsEnabled) {
            solveBreakdownText += " Hidden Pairs = " + hiddenPairsCount + "\n";
            solveBreakdownHtml += "<p> Hidden Pairs = " + hiddenPairsCount;
        }
        if (hiddenTriplesEnabled) {
            solveBreakdownText += " Hidden Triples = " + hiddenTriplesCount + "\n";
            solveBreakdownHtml += "<p> Hidden Triples = " + hiddenTriplesCount;
        }
        if (hiddenQuadsEnabled) {
            solveBreakdownText += " Hidden Quads = " + hiddenQuadsCount + "\n";
            solveBreakdownHtml += "<p> Hidden Quads = " + hiddenQuadsCount;
        }
        // A disabled technique is left out entirely rather than shown with a zero count, so the
        // report's length depends on which flags are set.
        if (yWingsEnabled) {
            solveBreakdownText += " Y-Wings = " + yWingsCount + "\n";
            solveBreakdownHtml += "<p> Y-Wings = " + yWingsCount;
        }
        if (xWingsEnabled) {
            solveBreakdownText += " X-Wings = " + xWingsCount + "\n";
            solveBreakdownHtml += "<p> X-Wings = " + xWingsCount;
        }
        if (xyzWingsEnabled) {
            solveBreakdownText += " XYZ-Wings = " + xyzWingsCount + "\n";
            solveBreakdownHtml += "<p> XYZ-Wings = " + xyzWingsCount;
        }
        if (swordfishEnabled) {
            solveBreakdownText += " Swordfish = " + swordfishCount + "\n";
            solveBreakdownHtml += "<p> Swordfish = " + swordfishCount;
        }
        if (jellyfishEnabled) {
            solveBreakdownText += " Jellyfish = " + jellyfishCount + "\n";
            solveBreakdownHtml += "<p> Jellyfish = " + jellyfishCount;
        }
        if (onOffChainsEnabled) {
            solveBreakdownText += " On/Off Chains = " + onOffChainsCount + "\n";
            solveBreakdownHtml += "<p> On/Off Chains = " + onOffChainsCount;
        }
        if (xChainsEnabled) {
            solveBreakdownText += " X-Chains = " + xChainsCount + "\n";
            solveBreakdownHtml += "<p> X-Chains = " + xChainsCount;
        }
        // XY-Chains is the last entry; a new technique appears in the report only if it is
        // appended to both strings here.
        if (xyChainsEnabled) {
            solveBreakdownText += " XY-Chains = " + xyChainsCount + "\n";
            solveBreakdownHtml += "<p> XY-Chains = " + xyChainsCount;
        }
    }
}
