/*
 * Builds the Sudoku board from text recognition results, and also acts as a callback object for
 * several services, with create() building a different object depending on kind. onResult does the
 * main work. It copies up to 100 recognised words into MainActivity's static arrays and finds the
 * cell under each single character, or under each character of a short word, from the centre of
 * its box. It writes the digits into scannedGrid and workGrid, then copies the whole grid,
 * validates it and updates the scan flags. All board state lives in MainActivity statics, so
 * onResult depends on boardWidth and boardHeight being set when it runs.
 */
package sudoku.scan;

import web.Config;
import web.ConfigChecks;
import web.ConfigHolder;
import web.DefaultConfigs;
import web.ValueSupplier;

import view.ElementMapper;
import view.RawElement;

import app.camera.BoardRenderer;

import dynamic.ModulePolicy;
import dynamic.ModuleSelection;
import dynamic.ModuleVersions;

import events.EventHandler;

import features.FeatureRegistry;

import mlcore.ExecutorPicker;
import mlcore.SharedContext;

import models.ModelRegistry;

import ocr.RecognizedBlock;
import ocr.RecognizedLine;
import ocr.RecognizedSymbol;
import ocr.RecognizedText;
import ocr.RecognizedWord;

import recognizer.RecognizerPool;
import recognizer.RecognizerProvider;

import services.ServiceContainer;
import services.ServiceFactory;

import signals.SignalReceiver;

import tasks.ResultListener;

import timing.TimeSource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import com.ralvalor.sudokusolver.MainActivity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class DigitGridBuilder implements ModulePolicy,ElementMapper, ValueSupplier, ServiceFactory, TimeSource, SignalReceiver, EventHandler, ResultListener {
    public static DigitGridBuilder INSTANCE;
    /**
     * Chooses what create() builds: 4 gives a RecognizerProvider, 13 gives a ModelRegistry, and
     * any other value gives a FeatureRegistry after the logger setup.
     */
    public final int kind;
    public DigitGridBuilder(int kind) {
        this.kind = kind;
    }


    @Override
    public Object supply() {
        // Verifies the standard default config before wrapping it, so a new ConfigHolder is
        // returned only once ConfigChecks.verify has returned normally.
        Config config = DefaultConfigs.standard;
        ConfigChecks.verify(config);
        return new ConfigHolder(config);
    }


    @Override
    public void onEvent(int type, Serializable data) {
    }


    @Override
    public void onReset() {
    }


    /**
     * GET_SIGNATURES asks the package manager to fill in the signatures field, and an unknown
     * package name throws NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager packageManager, String name) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
    }


    @Override
    public long elapsedTime() {
        // Uses the boot-relative clock, which keeps counting during deep sleep and is not moved by
        // changes to the wall clock.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public Object create(ServiceContainer container) {
        switch (kind) {
            case 4: {
                // The pool and the executor picker are looked up in the container and handed to
                // the new provider.
                RecognizerPool pool = (RecognizerPool) container.get(RecognizerPool.class);
                ExecutorPicker picker = (ExecutorPicker) container.get(ExecutorPicker.class);
                return new RecognizerProvider(pool, picker);
            }
            case 13: {
                SharedContext sharedContext = (SharedContext) container.get(SharedContext.class);
                return new ModelRegistry(0);
            }
            default: {
                SharedContext sharedContext = (SharedContext) container.get(SharedContext.class);
                // The inner lock on EventLoggers.class is the same monitor, which Java locks allow
                // a thread to take again, so the nested block cannot deadlock against itself.
                synchronized (EventLoggers.class) {
                    // both required logger options are always set here
                    byte setFlags = (byte) (1 | 2);
                    if (setFlags != 3) {
                        StringBuilder builder = new StringBuilder();
                        if ((setFlags & 1) == 0) {
                            builder.append(" enableFirelog");
                        }
                        if ((setFlags & 2) == 0) {
                            builder.append(" firelogEventType");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                    }
                    LoggerOptions options = new LoggerOptions();
                    synchronized (EventLoggers.class) {
                        // The shared logger factory is created once, under the class lock, and
                        // reused on every later call.
                        if (EventLoggers.factory == null) {
                            EventLoggers.factory = new LoggerFactory(0);
                        }
                        EventLogger logger = (EventLogger) EventLoggers.factory.newLogger(options);
                    }
                }
                return new FeatureRegistry(0);
            }
        }
    }

    @Override
    public ModuleSelection select(Context appContext, String moduleId, ModuleVersions versions) {
        ModuleSelection selection = new ModuleSelection();
        int localVersion = versions.getLocalVersion(appContext, moduleId);
        selection.localVersion = localVersion;
        if (localVersion != 0) {
            selection.choice = -1;
        } else {
            // The remote version is looked up only when no local version exists, and choice
            // becomes 1 only if that version is nonzero. When both versions are 0, choice keeps
            // whatever value ModuleSelection starts with.
            int remoteVersion = versions.getRemoteVersion(appContext, moduleId, true);
            selection.remoteVersion = remoteVersion;
            if (remoteVersion != 0) {
                selection.choice = 1;
            }
        }
        return selection;
    }


    @Override
    public Object map(Object raw) {
        RawElement element = (RawElement) raw;
        // Copies the raw element's text, bounds and corner points into a RecognizedSymbol.
        return new RecognizedSymbol(element.text, element.bounds, element.cornerPoints, "");
    }

    /**
     * Runs once per finished recognition pass, and every result overwrites the word arrays and the
     * grid cells it finds digits for.
     */
    @Override
    public void onResult(Object result) {
        RecognizedText input = (RecognizedText) result;
        int count = 0;
        // The read-only view is only iterated here, and it also keeps this loop from changing the
        // result's block list.
        List blocks = Collections.unmodifiableList(input.blocks);
        for (final RecognizedBlock block : (List<RecognizedBlock>) blocks) {
            List lines;
            // The lock covers only the read of the lines reference, and the list is walked after
            // the lock is released. The same holds for words below.
            synchronized (block) {
                lines = block.lines;
            }
            for (final RecognizedLine line : (List<RecognizedLine>) lines) {
                List words;
                synchronized (line) {
                    words = line.words;
                }
                // keep at most 100 recognised words
                for (final RecognizedWord word : (List<RecognizedWord>) words) {
                    // Words past the hundredth are still visited but dropped, so wordCount never
                    // exceeds 100.
                    if (count < 100) {
                        String text = word.text;
                        if (text == null) {
                            // A null text is stored as an empty string, which the later checks
                            // skip because its length is neither 1 nor greater than 1.
                            text = "";
                        }
                        MainActivity.wordTexts[count] = text;

                        MainActivity.wordLanguages[count] = word.language;
                        MainActivity.wordBounds[count] = word.bounds;
                        // Four corner points are read for every kept word, so each word must carry
                        // at least four corners.
                        MainActivity.wordCorners0[count] = word.corners[0];
                        MainActivity.wordCorners1[count] = word.corners[1];
                        MainActivity.wordCorners2[count] = word.corners[2];
                        MainActivity.wordCorners3[count] = word.corners[3];
                        count++;
                    }
                }
            }
        }
        // Only the first wordCount entries are read below, so stale entries from an earlier scan
        // beyond that count are ignored.
        MainActivity.wordCount = count;
        // a cell is a tenth of the scanned area; cell centres are offset by half a cell
        float cellWidth = MainActivity.boardWidth / 10.0f;
        float cellHeight = MainActivity.boardHeight / 10.0f;
        for (int i = 0; i < MainActivity.wordCount; i++) {
            if (MainActivity.wordTexts[i] != null && MainActivity.wordTexts[i].length() == 1) {
                // digit index 0..8, look-alike characters accepted
                int digit = -1;
                if (MainActivity.wordTexts[i].equals("1")) {
                    digit = 0;
                }
                if (MainActivity.wordTexts[i].equals("|")) {
                    digit = 0;
                }
                if (MainActivity.wordTexts[i].equals("I")) {
                    digit = 0;
                }
                if (MainActivity.wordTexts[i].equals("2")) {
                    digit = 1;
                }
                if (MainActivity.wordTexts[i].equals("Z")) {
                    digit = 1;
                }
                if (MainActivity.wordTexts[i].equals("3")) {
                    digit = 2;
                }
                if (MainActivity.wordTexts[i].equals("4")) {
                    digit = 3;
                }
                if (MainActivity.wordTexts[i].equals("5")) {
                    digit = 4;
                }
                if (MainActivity.wordTexts[i].equals("S")) {
                    digit = 4;
                }
                if (MainActivity.wordTexts[i].equals("6")) {
                    digit = 5;
                }
                if (MainActivity.wordTexts[i].equals("7")) {
                    digit = 6;
                }
                if (MainActivity.wordTexts[i].equals("8")) {
                    digit = 7;
                }
                if (MainActivity.wordTexts[i].equals("9")) {
                    digit = 8;
                }
                // A single character is accepted only if its box is between 0.05 and 1.5 cell
                // widths wide. With cellWidth 90, a width of 4 or of 136 is rejected.
                boolean widthOk = !((float) (MainActivity.wordBounds[i].right - MainActivity.wordBounds[i].left) > 1.5f * cellWidth);
                if ((float) (MainActivity.wordBounds[i].right - MainActivity.wordBounds[i].left) < 0.05f * cellWidth) {
                    widthOk = false;
                }
                // Its height must also be between 0.2 and 1.5 cell heights. With cellHeight 90,
                // the accepted heights run from 18 to 135.
                boolean heightOk = (float) (MainActivity.wordBounds[i].bottom - MainActivity.wordBounds[i].top) <= 1.5f * cellHeight;
                if ((float) (MainActivity.wordBounds[i].bottom - MainActivity.wordBounds[i].top) < 0.2f * cellHeight) {
                    heightOk = false;
                }
                if (widthOk && heightOk && digit >= 0) {
                    float centerX = MainActivity.wordBounds[i].exactCenterX();
                    float centerY = MainActivity.wordBounds[i].exactCenterY();
                    // Subtracting half a cell before flooring maps centres from 0.5 to 9.5 cells
                    // onto columns 0 to 8. With cellWidth 90, a centre at 200 gives floor(155 /
                    // 90) = 1, and a centre at 40 gives -1, which the range check rejects.
                    int column = (int) Math.floor((centerX - 0.5f * cellWidth) / cellWidth);
                    int row = (int) Math.floor((centerY - 0.5f * cellHeight) / cellHeight);
                    // Centres outside the 9 by 9 area are dropped, and a later word that lands in
                    // the same cell overwrites the earlier digit.
                    if (column >= 0 && column < 9 && row >= 0 && row < 9) {
                        MainActivity.scannedGrid[column][row] = digit;
                        MainActivity.workGrid[column][row] = MainActivity.scannedGrid[column][row];
                    }
                }
            } else if (MainActivity.wordTexts[i] != null && MainActivity.wordTexts[i].length() > 1) {
                int length = MainActivity.wordTexts[i].length();
                // Only words of 2 to 9 characters are split, and longer texts add nothing to the
                // grid.
                if (length < 10) {
                    // split the word box evenly, one character per slot
                    float centerY = MainActivity.wordBounds[i].exactCenterY();
                    // halfWidth is half of one character slot. For a box from 100 to 280 holding
                    // "123", each slot is 60 wide, halfWidth is 30, and the slot centres fall at
                    // 130, 190 and 250.
                    float halfWidth = ((((float) MainActivity.wordBounds[i].right) - ((float) MainActivity.wordBounds[i].left)) / length) / 2.0f;
                    float x = ((float) MainActivity.wordBounds[i].left) + halfWidth;
                    // Multi-character words have a looser height limit of 1.6 cell heights, with
                    // no lower bound and no width check.
                    if ((float) (MainActivity.wordBounds[i].bottom - MainActivity.wordBounds[i].top) <= 1.6f * cellHeight) {
                        for (int pos = 0; pos < length; pos++) {
                            int digit = -1;
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("1")) {
                                digit = 0;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("|")) {
                                digit = 0;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("I")) {
                                digit = 0;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("2")) {
                                digit = 1;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("Z")) {
                                digit = 1;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("3")) {
                                digit = 2;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("4")) {
                                digit = 3;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("5")) {
                                digit = 4;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("S")) {
                                digit = 4;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("6")) {
                                digit = 5;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("7")) {
                                digit = 6;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("8")) {
                                digit = 7;
                            }
                            if (MainActivity.wordTexts[i].substring(pos, pos + 1).equals("9")) {
                                digit = 8;
                            }
                            if (digit >= 0) {
                                // The same half-cell offset as for single characters turns each
                                // slot centre into a column, while the row comes from the centre
                                // of the whole word.
                                int column = (int) Math.floor((x - 0.5f * cellWidth) / cellWidth);
                                int row = (int) Math.floor((centerY - 0.5f * cellHeight) / cellHeight);
                                if (column >= 0 && column < 9 && row >= 0 && row < 9) {
                                    MainActivity.scannedGrid[column][row] = digit;
                                    MainActivity.workGrid[column][row] = MainActivity.scannedGrid[column][row];
                                }
                            }
                            // The slot advances even for a character that is not a digit, so
                            // spaces and other symbols keep the following characters aligned with
                            // their cells.
                            x += 2.0f * halfWidth;
                        }
                    }
                }
            }
        }
        // Both grids are indexed by column first, then row, for all 81 cells.
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 9; row++) {
                // Every cell of the grid that validateBoard checks is copied from scannedGrid,
                // which processCapture empties before each scan.
                MainActivity.workGrid[column][row] = MainActivity.scannedGrid[column][row];
            }
        }
        // The validation result says whether the captured grid may be solved and played;
        // modeAtScan records the mode in effect when the scan finished.
        boolean boardValid = BoardRenderer.validateBoard();
        // The mode is captured together with the solvable flag, so both describe the same finished
        // scan.
        MainActivity.modeAtScan = MainActivity.mode;
        MainActivity.captureSolvable = boardValid;
        // solveAfterScan is set only for a valid board while appState is 2 and captureStage is 6.
        // In every other case it keeps its previous value.
        if (boardValid && MainActivity.appState == 2 && MainActivity.captureStage == 6) {
            MainActivity.solveAfterScan = true;
        }
        // findingNumbers is cleared last, after the grid and all flags are updated.
        MainActivity.findingNumbers = false;
    }
}
