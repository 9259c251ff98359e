package com.ralvalor.sudokusolver;

import ads.AdBanner;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.camera.BoardSurfaceView;
import app.camera.CameraDeviceCallback;
import app.camera.CameraWorker;
import app.camera.CheckChangeListener;
import app.camera.DialogButtonListener;
import app.camera.DialogChoiceListener;
import app.camera.DialogDismissListener;
import app.camera.EmptyCaptureCallback;
import app.camera.MenuClickListener;
import app.camera.NoOpClickListener;
import app.camera.ResetDialogLauncher;
import app.camera.SettingsApplyListener;
import app.web.ConsentInfo;
import app.web.ConsentWebViewClient;
import app.work.SolverWorker;
import app.work.TaskRunner;
import board.SudokuBoard;
import com.google.android.gms.internal.ads.j0;
import com.google.android.gms.internal.ads.SharedHelpers;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import listeners.UpdateFailureListener;
import listeners.UpdateSuccessListener;
import util.Helpers;

/**
 * The app's one activity. The screens are drawn by BoardSurfaceView's render loop over the camera
 * preview; the static holders (BoardRenderer, the SudokuBoard classes, the solver classes) extend
 * this class to share its static fields.
 */
public class MainActivity extends Activity {

	public static Paint accentTextPaint;
	public static float accentTextSize;
	public static Bitmap actionKeyBitmap;
	public static Paint actionKeyPaint;
	public static boolean actionKeyPressed;
	public static Paint actionKeyPressedPaint;
	public static long actionKeyPressTime;
	public static float actionPadLeft;
	public static float actionPadRight;
	public static int activeColour = -1;  // -1 = no colour picked
	public static Paint activeIconPaint;
	public static int activeMarkColour;
	public static int activeTool;
	public static int activeValue = -1;  // -1 = no digit armed
	public boolean activityPaused;
	public boolean activityStopped;
	public static ViewGroup adContainer;
	public static boolean adsConfigured;
	public Runnable adSetupRunnable;
	public static boolean adsInitialized;
	public static View adView;
	public static boolean adViewAttached;
	public static int altStepCount;
	public static boolean altStepsMode;
	public static boolean altTheme;
	public static Paint amberMarkTextPaint;
	public static int appState;
	public static Paint aquaFillPaint;
	public static Paint aquaPaint;
	public static Bitmap assistIcon;
	public Handler backgroundHandler;
	public static float backgroundOffset;
	public static Paint backgroundPaint;
	public static float backgroundTop;
	public static int[][] backupBoard = new int[9][9];  // 9x9 grid
	public static int[][] backupGrid = backupBoard;  // the kept backup
	public static String backupMessage;
	public static boolean backupValid;
	public static Bitmap badgeBitmap;
	public static float badgeSize;
	public static float bannerHeight;  // the foot of the screen that the banner takes
	public static int baseCount;
	public boolean bitmapsLoaded;
	public static Paint blackFillPaint;
	public static Paint blackishFillPaint;
	public static Paint blackishPanelPaint;
	public static Paint blackMonoTextPaint;
	public static Paint blackStrokePaint;
	public static Paint blackThinStrokePaint;
	public static Paint blackVeilPaint;
	public static int blockedSound;
	public static float blockedVolume;
	public static Paint blockLinePaint;
	public static Paint blueBarPaint;
	public static Paint blueCaptionPaint;
	public static float blueCaptionSize;
	public static Paint blueFillPaint;
	public static Paint blueLinePaint;
	public static Paint blueMarkTextPaint;
	public static Paint blueMonoTextPaint;
	public static Paint blueOutlinePaint;
	public static Paint bluePaint;
	public static Paint blueTintPaint;
	public static int[][] board = new int[9][9];  // 9x9 grid
	public static float boardBottom;
	public static Paint boardFillPaint;
	public static float boardHeight;
	public static float boardLeft;
	public static float boardRight;
	public static float boardSize;
	public static Paint boardTextPaint;
	public static float boardTextSize;
	public static float boardTop;
	public static boolean boardValid;
	public static float boardWidth;
	public static Paint border;
	public static Paint borderColorActive;
	public static Paint borderColorInactive;
	public static Paint borderDark;
	public static Paint borderLinePaint;
	public static float borderWidth;
	public static float bottom;
	public static Paint bottomLeftAltPaint;
	public static int[][] bottomLeftDigits = new int[9][9];
	public static Paint bottomLeftPaint;
	public static Paint bottomRightAltPaint;
	public static int[][] bottomRightDigits = new int[9][9];
	public static Paint bottomRightPaint;
	public static float bottomRowLabelSize;
	public static float bottomRowTextSize;
	public static float bottomRowTextY;
	public static float bottomRowY;
	public static float boxColumnStart;
	public static int[][] boxDigitCount = new int[9][9];
	public static Paint boxLine;
	public static Paint boxLineDark;
	public static int boxLineReductionsCount;
	public static boolean boxLineReductionsEnabled;
	public static float boxRowStart;
	public static float boxSize;
	public static float brandX;
	public static float brandY;
	public static Paint brickLinePaint;
	public static Paint brightBlueTextPaint;
	public static Paint brightButtonCaptionPaint;
	public static Paint brightenBitmapPaint;
	public static Paint brightenPaint;
	public static Paint brightKeyTextPaint;
	public static Paint brightPlainKeyTextPaint;
	public static Paint brightSecondaryKeyTextPaint;
	public static Paint brightSmallKeyTextPaint;
	public static Paint brightTextPaint;
	public static float brightTextSize;
	public static Paint brightUnitTextPaint;
	public static Paint brownLinePaint;
	public static Paint brownTileBorderPaint;
	public int bufferHeight;
	public int bufferWidth;
	public static Paint buttonBorderPaint;
	public static Paint buttonCaptionPaint;
	public static float buttonCaptionSize;
	public static Bitmap buttonEndBitmap;
	public static float buttonGap;
	public static Matrix buttonMatrix = new Matrix();  // shared scratch matrix, only reset()/postScale()/postTranslate() before each draw
	public static Bitmap buttonMiddleBitmap;
	public static Paint buttonPaint;
	public static float buttonRowTop;
	public static float buttonSize;
	public static float buttonsTop;
	public static Paint buttonTextPaint;
	public static float buttonTextSize;
	public boolean cameraAvailable;
	public Bitmap cameraBitmap;
	public boolean cameraBusy;
	public android.hardware.camera2.CameraDevice cameraDevice;
	public static Paint cameraDisabledPaint;
	public Handler cameraHandler;
	public String cameraId;
	public android.hardware.camera2.CameraManager cameraManager;
	public boolean cameraOpened;
	public boolean cameraOpening;
	public boolean cameraPaused;
	public boolean cameraPermitted;
	public android.hardware.camera2.CameraDevice.StateCallback cameraStateCallback;
	public Thread cameraThread;
	public volatile boolean cameraThreadRunning;
	public float cameraX;
	public float cameraY;
	public static float cancelButtonEdgeWidth;
	public static float cancelButtonMiddleOffset;
	public static float cancelButtonScale;
	public static float cancelButtonWidth;
	public static float cancelButtonX;
	public static float cancelButtonY;
	public static boolean cancelHighlighted;
	public static Paint cancelPaint;
	public static Paint cancelPaintHighlighted;
	public static boolean cancelPressed;
	public static boolean cancelRequested;
	public static float cancelTextX;
	public static float cancelTextY;
	public static Paint candidateAltPaint;
	public static int[][] candidateCount = new int[9][9];
	public static Paint candidateDotPaint;
	public static boolean[][][][] candidateHistory = new boolean[9][9][9][Solver.MAX_STEPS];  // [col][row][digit][slot]; same layout as stepCandidates (300 steps)
	public static int[][] candidateMask = new int[9][9];
	public static Paint candidatePaint;
	public static boolean[][][] candidates = new boolean[9][9][9];
	public static float candidateTextHeight;
	public static boolean canRequestAds;
	public static Canvas canvas;
	public static float canvasHeight;
	public static float canvasWidth;
	public static Paint captureAreaPaint;
	public static float captureBottom;
	public android.hardware.camera2.CameraCaptureSession.CaptureCallback captureCallback;
	public static float captureCellSize;
	public static float captureLeft;
	public static String captureMessage = "";
	public android.hardware.camera2.CaptureRequest.Builder captureRequestBuilder;
	public static float captureRight;
	public android.hardware.camera2.CameraCaptureSession captureSession;
	public static boolean captureSolvable;
	public static int captureStage;
	public static float captureTop;
	public static boolean[][][] cellCandidates = new boolean[9][9][9];
	public static int[][] cellColourMasks = candidateMask;
	public static int[][] cellCols = new int[10][Solver.MAX_STEPS];  // [slot][step]: the step keys' first index (keyCols, stepCellX); drawSolveBoard reads slots 0..9
	public static int[][][] cellCounts = new int[9][9][4];  // [col][row][0..3]
	public static boolean[][][] cellDigitFlags = new boolean[9][9][9];
	public static int[][] cellDigitMask = candidateMask;
	public static int[][][] cellDigitStates = new int[9][9][9];
	public static boolean[][] cellFlags = new boolean[9][9];
	public static float cellHeight;
	public static int[][] cellHighlight = new int[9][9];
	public static int[][] cellHighlights = candidateMask;
	public static boolean[][] cellMarked = new boolean[9][9];
	public static int[][] cellMarkFlags = candidateMask;
	public static int[][][] cellNoteValues = cellCounts;
	public static int[][] cellRows = new int[10][Solver.MAX_STEPS];  // [slot][step]: the step keys' second index (keyRows, stepCellY)
	public static float cellSize;
	public static Paint cellStatePaint;
	public static int[][] cellStates = cellHighlight;
	public static Paint cellStateTwoPaint;
	public static int[] cellTypes = new int[Solver.MAX_STEPS];  // one per step
	public static int[][] cellValues = new int[9][9];
	public static float cellWidth;
	public static Paint charcoalFillPaint;
	public static Paint charcoalPaint;
	public CheckBox checkBox0;
	public CheckBox checkBox1;
	public CheckBox checkBox10;
	public CheckBox checkBox11;
	public CheckBox checkBox12;
	public CheckBox checkBox13;
	public CheckBox checkBox14;
	public CheckBox checkBox15;
	public CheckBox checkBox16;
	public CheckBox checkBox17;
	public CheckBox checkBox2;
	public CheckBox checkBox3;
	public CheckBox checkBox4;
	public CheckBox checkBox5;
	public CheckBox checkBox6;
	public CheckBox checkBox7;
	public CheckBox checkBox8;
	public CheckBox checkBox9;
	public static int[][] checkGrid = new int[9][9];
	public static Bitmap checkIcon;
	public static int[] checkIndex = new int[18];  // 18 options rows, index 0..17 (checkBox0..17)
	public static String checkMessage;
	public static boolean[] checkValues = new boolean[18];  // slot = checkIndex[i], 18 items
	public static float clearIconOffsetX;
	public static float clearIconOffsetY;
	public static Bitmap clearKeyBitmap;
	public static long clearKeyFlashDuration = 300;
	public static Paint clearKeyHighlightPaint;
	public static boolean clearKeyPressed;
	public static Paint clearKeyPressedPaint;
	public static long clearKeyPressTime;
	public static int clickSound;
	public static float clickVolume;
	public static int[][] rowDigitCount = new int[9][9];
	public static Paint colour1Paint;
	public static Paint colour2Paint;
	public static Paint colour3Paint;
	public static Paint colour4Paint;
	public static Paint colour5Paint;
	public static Paint colour6Paint;
	public static Paint colour7Paint;
	public static Paint colour8Paint;
	public static Paint colour9Paint;
	public static Bitmap colourIcon;
	public static Paint colourPaint1;
	public static Paint colourPaint2;
	public static Paint colourPaint3;
	public static Paint colourPaint4;
	public static Paint colourPaint5;
	public static Paint colourPaint6;
	public static Paint colourPaint7;
	public static Paint colourPaint8;
	public static Paint colourPaint9;
	public static Paint condensedDetailTextPaint;
	public static Paint condensedMonoTextPaint;
	public static float condensedMonoTextSize;
	public static Paint condensedPreviewTextPaint;
	public static Paint condensedTextPaint;
	public static boolean conflictFound;
	public Runnable consentCheckRunnable;
	public ConsentInfo consentInformation;
	public static int consentStatus;
	public static boolean contradictionChainFound;
	public static int contradictionChainTotal;
	public static Paint coolTintOverlayPaint;
	public static Paint coolTintPaint;
	public static Paint copperMonoTextPaint;
	public static float copperMonoTextSize;
	public static Paint copperMonoValuePaint;
	public static Bitmap cornerButtonBitmap;
	public static float cornerButtonY;
	public static int[][][] cornerColours = cellCounts;
	public static float counterTextSize;
	public static Paint creamFillPaint;
	public Bitmap createBitmap;
	public static boolean createHighlighted;
	public float createIconX;
	public float createIconY;
	public static float createOffset;
	public static int createProgress;
	public static float createScale;
	public static Paint createTextPaint;
	public static float createTextX;
	public static float createTextY;
	public static float createWidth;
	public static float createX;
	public static float createY;
	public static boolean creatingGame;
	public static Paint crimsonFillPaint;
	public static int cropHeight;
	public static boolean cropInProgress;
	public static Bitmap croppedGridBitmap;
	public static boolean croppedGridReady;
	public static int cropWidth;
	public int cropX;
	public int cropY;
	public static Paint crossPaint;
	public static int currentFilledCount;
	public static int[][] currentGrid = new int[9][9];
	public static String currentMessage = "";  // the check of the play grid, shown by Check: none before one is made
	public static int currentStep;
	public static boolean currentValid;
	public static Paint cyanHighlightStrokePaint;
	public static Paint cyanTextPaint;
	public static Paint darkAmberTilePaint;
	public static Paint darkBackgroundPaint;
	public static Paint darkBlueTilePaint;
	public static Paint darkBorderStrokePaint;
	public static Paint darkBrownFillPaint;
	public static Paint darkButtonFillPaint;
	public static Paint darkButtonPaint;
	public static Paint darkCandidatePaint;
	public static Paint darkChartFillPaint;
	public static Paint darkDigitPaint;
	public static Paint darkFillPaint;
	public static Paint darkGivenPaint;
	public static Paint darkGrayBarPaint;
	public static Paint darkGrayFillPaint;
	public static Paint darkGrayFramePaint;
	public static Paint darkGrayLinePaint;
	public static Paint darkGrayTextPaint;
	public static float darkGrayTextSize;
	public static Paint darkGreenTilePaint;
	public static boolean darkMode;
	public static Paint darkOliveButtonTextPaint;
	public static Paint darkOliveSmallTextPaint;
	public static Paint darkOliveTilePaint;
	public static Paint darkPanelPaint;
	public static Paint darkRedTilePaint;
	public static boolean darkTheme;
	public static boolean defaultSolve;
	public static Paint descriptionPaint;
	public static float descriptionRight;
	public static float descriptionX;
	public static float descriptionY;
	public static Paint detailTextPaint;
	public static float detailTextSize;
	public static int difficulty;
	public static int difficultyIndex;
	public static int difficultyLevel;
	public static String[] difficultyLevelNames = {" (Easy)", " (Medium)", " (Hard)"};
	public static float difficultyRating;
	public static Paint editDigitPaint;
	public static Paint solveStartDigitPaint;
	public static Paint createdDigitPaint;
	public static Paint editDigitDarkPaint;
	public static Paint solveStartDigitDarkPaint;
	public static Paint createdDigitDarkPaint;
	public static Paint digitFillPaint;
	public static int[][][] digitMarkFlags = cellDigitStates;
	public static boolean[][][] digitMarks = cellDigitFlags;
	public static Paint playDigitPaint;
	public static Paint captureDigitPaint;
	public static boolean[] digitSelected = new boolean[9];
	public static boolean digitsRecognized;
	public static int[][][] digitStates = cellDigitStates;
	public static float digitTextHeight;
	public static Paint digitTextPaint;
	public static float digitTextSize;
	public static Paint dimmedBrightenPaint;
	public static Paint dimTextPaint;
	public static Paint disabledBorderPaint;
	public static Paint disabledButtonPaint;
	public static Paint disabledPaint;
	public int displayRotation;
	public boolean drawingEnabled;
	public static Paint dustyRoseFillPaint;
	public static Paint editBackgroundPaint;
	public Bitmap editBitmap;
	public static float editBottom;
	public static float editButtonEndWidth;
	public static float editButtonMiddleX;
	public static float editButtonScale;
	public static float editButtonWidth;
	public static float editButtonX;
	public static float editButtonY;
	public static float editCellSize;
	public static boolean editGridComplete;
	public static boolean editGridValid;
	public static Paint editHintPaint;
	public static float editHintX;
	public static float editHintY;
	public float editIconX;
	public float editIconY;
	public static Paint editLabelPaint;
	public static float editLabelX;
	public static float editLabelY;
	public static float editLeft;
	public static String editMessage = "";
	public static boolean editMessageHidden;
	public static Paint editMessagePaint;
	public static float editMessageX;
	public static float editMessageY;
	public static float editPlayButtonEndWidth;
	public static float editPlayButtonMiddleX;
	public static float editPlayButtonScale;
	public static float editPlayButtonWidth;
	public static float editPlayButtonX;
	public static float editPlayButtonY;
	public static Paint editPlayLabelDisabledPaint;
	public static Paint editPlayLabelPaint;
	public static float editPlayLabelX;
	public static float editPlayLabelY;
	public static float editRight;
	public static float editSolveButtonEndWidth;
	public static float editSolveButtonMiddleX;
	public static float editSolveButtonScale;
	public static float editSolveButtonWidth;
	public static float editSolveButtonX;
	public static float editSolveButtonY;
	public static Paint editSolveLabelDisabledPaint;
	public static Paint editSolveLabelPaint;
	public static float editSolveLabelX;
	public static float editSolveLabelY;
	public static Paint editTitlePaint;
	public static float editTitleX;
	public static float editTitleY;
	public static float editTop;
	public static int[][] eighthDigitGrid = new int[9][9];
	public static Paint emptyPaint;
	public static int[][] enteredValues = new int[9][9];
	public static Paint entryTextPaint;
	public static float entryTextSize;
	public static long erasedAtMillis;
	public static Paint evenLinePaint;
	public static int extendedCount;
	public static View extraView;
	public static boolean extraViewAdded;
	public static boolean extraViewReady;
	public static Paint fadedBrightenPaint;
	public static Paint faintChartLinePaint;
	public static Paint faintDarkFillPaint;
	public static Paint faintDarkGrayLinePaint;
	public static Paint faintEntryTextPaint;
	public static Paint faintKeyTextPaint;
	public static Paint faintSuperscriptTextPaint;
	public static Paint faintTextPaint;
	public static float faintTextSize;
	public static Paint faintTotalTextPaint;
	public static Paint faintValueTextPaint;
	public static Paint faintWhiteOverlayPaint;
	public Bitmap fifthButtonBitmap;
	public float fifthButtonHeight;
	public float fifthButtonWidth;
	public static Paint fifthCellPaint;
	public static int[][] fifthDigitGrid = bottomRightDigits;
	public static Bitmap fifthIconBitmap;
	public static Bitmap solveSmallIconBitmap;
	public static boolean[][][] fillCandidates = new boolean[9][9][9];
	public static Paint fillPaint;
	public static boolean findingNumbers;
	public static Paint finishedProgressPaint;
	public static Bitmap firstButtonBitmap;
	public float firstButtonHeight;
	public static boolean firstButtonPressed;
	public static long firstButtonPressTime;
	public float firstButtonWidth;
	public static float firstButtonX;
	public static Paint firstCellPaint;
	public static boolean firstConsentCheck = true;  // first consent run requests an update, later runs poll
	public boolean firstDialogShowing;
	public static int[][] firstDigitGrid = currentGrid;
	public static Bitmap firstIconBitmap;
	public static int[][] firstMark = new int[9][9];
	public static Paint firstMarkerPaint;
	public static Bitmap infoSmallIconBitmap;
	public static int sweepMode;
	public static boolean sweepOn;
	public static long flashDuration;  // only compared with a long time difference
	public static Bitmap flashIcon;
	public static Paint focusPaint;
	public static float footerTextSize;
	public Bitmap fourthButtonBitmap;
	public float fourthButtonHeight;
	public float fourthButtonWidth;
	public static Paint fourthCellPaint;
	public static int[][] fourthDigitGrid = bottomLeftDigits;
	public static Bitmap fourthIconBitmap;
	public static int[][] fourthMark = bottomRightDigits;
	public static Paint fourthPaint;
	public static Bitmap menuSmallIconBitmap;
	public volatile boolean frameAvailable;
	public Bitmap frameBitmap;
	public volatile boolean frameProcessing;
	public static int[][][] freqCountsOriginal = new int[9][9][100];  // 9x9 x 100-slot undo ring
	public boolean frontCamera;
	public static boolean generatedSolved;
	public static boolean[][] givenCells = new boolean[9][9];  // 9x9 grid
	public static int[][] givenGrid = new int[9][9];
	public static boolean givenGridSet;
	public static Paint glowPaint;
	public static Paint goldFillPaint;
	public static Paint goldFillTextPaint;
	public static Paint goldHintTextPaint;
	public static Paint goldMonoTextPaint;
	public static float goldTextBaseSize;
	public static Paint goldTextPaint;
	public static boolean gotStuck;
	public static Paint grayBarPaint;
	public static Paint grayBlockPaint;
	public static Paint grayBorderPaint;
	public static Paint grayChartLinePaint;
	public static Paint grayFooterPaint;
	public static Paint grayFramePaint;
	public static Paint grayFrameStrokePaint;
	public static Paint grayLinePaint;
	public static Paint grayMonoTextPaint;
	public static Paint grayOutlinePaint;
	public static Paint grayStrokePaint;
	public static Paint grayTextPaint;
	public static float grayTextSize;
	public static Paint grayThickLinePaint;
	public static Paint greenFillPaint;
	public static Paint greenLinePaint;
	public static Paint greenMarkTextPaint;
	public static Paint greenMonoTextPaint;
	public static float greenMonoTextSize;
	public static Paint greenOutlinePaint;
	public static Paint greenStrokePaint;
	public static Paint greenTileBorderPaint;
	public static int[][] grid = new int[9][9];  // 9x9 grid
	public static Paint gridBackgroundAltPaint;
	public static Paint gridBackgroundPaint;
	public static float gridBlockSize;
	public static float gridBottom;
	public static boolean gridCaptureLocked;
	public static float gridCellHeight;
	public static float gridCellWidth;
	public static float[] gridColumnX = new float[9];  // indices 0 and 8 read by CameraWorker, one entry per grid line/cell
	public static int[][][] gridDigits = cellDigitStates;
	public static int[][] playDigits = currentGrid;
	public static int[][] gridDigits1 = firstMark;
	public static int[][] gridDigits2 = new int[9][9];  // 9x9 grid
	public static int[][] gridDigits3 = bottomLeftDigits;
	public static int[][] gridDigits4 = bottomRightDigits;
	public static int[][] captureDigits = new int[9][9];  // 9x9 grid
	public static int[][] editDigits = new int[9][9];  // 9x9 grid
	public static int[][] solveStartDigits = eighthDigitGrid;  // SOLVE's grid (drawDigits case 4): the grid it starts from
	public static int[][] createdDigits = givenGrid;  // the created puzzle, shown in CREATE
	public static int[][] createScreenGrid = createdDigits;  // the created puzzle, copied in CREATE
	public static int[][][] solveStepGrids = new int[9][9][Solver.MAX_STEPS];  // 9x9 x step, third index clamped to 0..299
	public static int[][][] gridHistory = solveStepGrids;  // the grid after each solving step
	public static float gridLeft;
	public static Paint gridLine;
	public static Paint gridLineDark;
	public static float gridRight;
	public static float[] gridRowY = new float[9];  // indices 0 and 8 read by CameraWorker, one entry per grid line/cell
	public static int[][] playScreenGrid = playDigits;  // the play grid, copied in PLAY
	public static float gridSize;
	public static String gridText;
	public static int[][] editScreenGrid = editDigits;  // the edit grid, copied in EDIT
	public static float gridTop;
	public static int[][] captureScreenGrid = captureDigits;  // the captured grid, copied in CAPTURE
	public Handler handler;
	public static boolean hasVibrator;
	public static float headerHeight;
	public static Paint headerPaint;
	public static float headerPanelWidth;
	public static float headerTop;
	public static float headerWidth;
	public static Paint headingTextPaint;
	public static float headingTextSize;
	public ScrollView helpScrollView;
	public WebView helpWebView;
	public static int hiddenPairsCount;
	public static boolean hiddenPairsEnabled;
	public static int hiddenQuadsCount;
	public static boolean hiddenQuadsEnabled;
	public static int hiddenSinglesCount;
	public static boolean hiddenSinglesEnabled;
	public static int hiddenTriplesCount;
	public static boolean hiddenTriplesEnabled;
	public static boolean highlightBorder;
	public static boolean[] highlightedDigits = digitSelected;
	public static Paint highlightPaint;
	public static long highlightStartTime;
	public static int highlightValue;
	public static String hintText;
	public static float hintTextSize;
	public static int[][][] history = new int[9][9][Solver.MAX_STEPS];  // 9x9 x step; the board dialog takes SOLVE's step from stepValues
	public static int[][][] historyCells = new int[9][9][100];  // ring of 100 entries
	public static int historyCount;
	public static int[][][] historyCounts = freqCountsOriginal;  // the undo ring: saveState writes it, undo reads it
	public static int[][][] historyDigits = new int[9][9][100];  // ring of 100 entries
	public static int historyIndex;
	public static float layoutWidth;
	public static float iconInset;
	public static float iconOffset;
	public static Paint iconPaint;
	public static float iconScale;
	public static float iconSize;
	public static float iconTrim;
	public static float iconWidth;
	public static float iconX;
	public static float iconY;
	public int imageHeight;
	public android.media.ImageReader imageReader;
	public int imageRotation;
	public int imageWidth;
	public static Paint inactiveIconPaint;
	public Bitmap infoBitmap;
	public TextView infoText;
	public static float infoTextSize;
	public float infoX;
	public float infoY;
	public static boolean initFlag;
	public static Paint invalidGridPaint;
	public static int jellyfishCount;
	public static boolean jellyfishEnabled;
	public static boolean keepScreenOn;
	public static Paint keyBorderPaint;
	public static int[][] keyRows = cellRows;
	public static Paint keyFillPaint;
	public static Paint keyHighlightPaint;
	public static float keyLabelOffsetX;
	public static Paint keyLabelPaint;
	public static float keyLabelY;
	public static float keypadLeft;
	public static float keypadTop;
	public static int[][] keyCols = cellCols;
	public static float keySize;
	public static Paint keyTextPaint;
	public static float keyTextSize;
	public static Paint labelTextPaint;
	public static float labelTextSize;
	public static Bitmap largeIconBitmap;
	public static float largeIconSize;
	public static Bitmap lastButtonBitmap;
	public static boolean lastButtonPressed;
	public static long lastButtonPressTime;
	public static float lastButtonX;
	public long lastFrameTime;
	public long lastOpenAttempt;
	public static long lastStepTime;
	public static float left;
	public static float leftBound;
	public static Paint leftHintTextPaint;
	public static Paint leftInfoTextPaint;
	public static Paint leftNoteTextPaint;
	public static Paint leftSilverTextPaint;
	public static float leftSilverTextSize;
	public static Paint lightBackgroundPaint;
	public static Paint lightBlockPaint;
	public static Paint lightBlueMarkTextPaint;
	public static Paint lightBorderStrokePaint;
	public static Paint lightCandidatePaint;
	public static Paint lightCellStrokePaint;
	public static Paint lightCyanFrameStrokePaint;
	public static Paint lightDigitPaint;
	public static Paint lightFooterPaint;
	public static Paint lightGivenPaint;
	public static Paint lightGrayFillPaint;
	public static Paint lightGrayStrokePaint;
	public static Paint lightGreenMarkTextPaint;
	public static Paint lightTextPaint;
	public static float lightTextSize;
	public static Paint lightValueTextPaint;
	public static float lightValueTextSize;
	public static int limit;
	public static int limitLevel;
	public static Paint linePaint;
	public Bitmap logoBitmap;
	public float logoHeight;
	public float logoWidth;
	public static float lowerSliderCenterX;
	public static float lowerSliderHeight;
	public static float lowerSliderRadius;
	public static float lowerSliderScale;
	public static float lowerSliderTextY;
	public static float lowerSliderWidth;
	public static float lowerSliderX;
	public static float lowerSliderY;
	public static float boardSide;
	public static Paint magentaMarkTextPaint;
	public View mainView;
	public static boolean mainViewAdded;
	public static boolean mainViewBuilt;
	public static int[][][] markColours = cellDigitStates;
	public static int[][] markRows = new int[321][Solver.MAX_STEPS];  // [mark][step]: up to 4*chainLength+1 marks per step (chainLength<=80) x 300 steps
	public static int[][] markDigits = new int[321][Solver.MAX_STEPS];  // same shape as markRows
	public static Paint markedCellOverlayPaint;
	public static Paint markedCellPaint;
	public static boolean[][] markedCells = new boolean[9][9];
	public static int[][][] markerColours = cellCounts;
	public static int[][] markerColumns = new int[321][Solver.MAX_STEPS];  // [marker][step]; marker bound 321 = 4*80+1 (chains < 80 links)
	public static int[] markerCounts = new int[Solver.MAX_STEPS];  // per step (drawMarkers(step) from outlineStepCells): 300 steps
	public static int[][] markerDigits = markDigits;
	public static float markerHeight;
	public static int[][] markerRows = markRows;
	public static int[][] markersBL = bottomLeftDigits;
	public static int[][] markersBR = bottomRightDigits;
	public static int[][] markersTL = firstMark;
	public static int[][] markersTR = gridDigits2;
	public static float markerWidth;
	public static Bitmap markIcon;
	public static Paint markPaint;
	public static int[][] markCols = markerColumns;
	public static int[][] markSlot0 = firstMark;
	public static int[][] markSlot1 = gridDigits2;
	public static int[][] markSlot2 = bottomLeftDigits;
	public static int[][] markSlot3 = bottomRightDigits;
	public static int[][][] markSlotFlags = cellCounts;
	public static float markTextSize;
	public static int[][] markTypes = new int[321][Solver.MAX_STEPS];  // same shape as markRows
	public static Paint mediumDarkFillPaint;
	public static Paint mediumGrayPaint;
	public static Bitmap menuBarBitmap;
	public static Bitmap menuBarEndBitmap;
	public static float menuBarHeight;
	public static float menuBarWidth;
	public Bitmap menuBitmap;
	public static Bitmap menuIconBitmap;
	public static float menuIconSize;
	public boolean menuPressed;
	public long menuPressTime;
	public float menuY;
	public static Paint messagePaint;
	public static float messageX;
	public static float messageY;
	public static Paint midBorderStrokePaint;
	public static Paint midCellStrokePaint;
	public static Paint midGrayFillPaint;
	public static Paint midGrayFramePaint;
	public boolean mirror;
	public static com.google.mlkit.vision.common.internal.MobileVisionBase mlkitTextRecognizer;
	public static int mode;
	public static int modeAtScan;
	public static boolean modeFlag;
	public static Paint modeLabelPaint;
	public static float modeLabelX;
	public static float modeLabelY;
	public static float modesLeft;
	public static Paint monoKeyTextPaint;
	public static float monoTextSize;
	public static float monoValueTextSize;
	public boolean moreAppsEnabled;
	public static int moveCount;
	public static int nakedPairsCount;
	public static boolean nakedPairsEnabled;
	public static int nakedQuadsCount;
	public static boolean nakedQuadsEnabled;
	public static int nakedTriplesCount;
	public static boolean nakedTriplesEnabled;
	public static Paint navyLinePaint;
	public static Paint nearBlackBlockPaint;
	public static Paint nearBlackPaint;
	public static Paint newGamePaint;
	public static Paint newGamePaintHighlighted;
	public static float newGameTextX;
	public static float newGameTextY;
	public static Bitmap nextButtonBitmap;
	public static boolean nextButtonPressed;
	public static long nextButtonPressTime;
	public static float nextButtonX;
	public static boolean[][][] noteMarks = cellDigitFlags;
	public static boolean noteMode;
	public static float notePadCell;
	public static float notePadLeftX;
	public static float notePadMaxX;
	public static float notePadMinX;
	public static float notePadRightX;
	public static float notePadTopY;
	public static float noteTextSize;
	public static boolean notYetChangedModes = true;  // until the first screen change: start-up dialogs and tips
	public static float numberLabelOffsetX;
	public static float numberLabelOffsetY;
	public static Paint numberLabelPaint;
	public static float numberPadLeft;
	public static float numPadGap;
	public static float numPadLeft;
	public static float numPadRight;
	public static Paint oddLinePaint;
	public static int[][] offsetIndices = markDigits;
	public static Paint offWhitePaint;
	public static Paint oliveCounterTextPaint;
	public static Paint oliveSmallTextPaint;
	public static Paint oliveTextPaint;
	public static float oliveTextSize;
	public static Paint oliveTileBorderPaint;
	public static int onOffChainsCount;
	public static boolean onOffChainsEnabled;
	public static Paint opaquePaint;
	public static Paint optionTextPaint;
	public static float optionTextSize;
	public static Paint orangeMarkTextPaint;
	public static Paint orangeMonoTextPaint;
	public static Paint orangeTileBorderPaint;
	public static float originX;
	public static float originY;
	public static boolean overlayAllowed;
	public static boolean overlayAttached;
	public float overlayHeight;
	public float overlayLeft;
	public static ViewGroup overlayParent;
	public float overlayTop;
	public View overlayView;
	public float overlayWidth;
	public static Paint paleBluePaint;
	public static Paint paleBlueTintPaint;
	public static Paint paleOliveButtonTextPaint;
	public static float paletteCell;
	public static float paletteHeight;
	public static float paletteTop;
	public static float firstRowY;
	public static Paint panelCaptionPaint;
	public static float panelCaptionSize;
	public static Paint panelFillPaint;
	public static Paint panelPaint;
	public static Paint peachFillPaint;
	public static boolean[][][] pencilMarks = cellDigitFlags;
	public static Bitmap pickIcon;
	public static Paint pinkFillPaint;
	public static Paint pinkMarkTextPaint;
	public int[] pixels = new int[1200 * 1200];  // the frame: YuvFrameListener writes its crop, halved until both sides <= 1200, as cropWidth*cropHeight ARGB; CameraWorker turns it and reads imageWidth*imageHeight
	public static Paint plainBluePaint;
	public static Paint plainKeyTextPaint;
	public Bitmap playBitmap;
	public static float playButtonEndWidth;
	public static float playButtonMiddleX;
	public static float playButtonScale;
	public static float playButtonWidth;
	public static float playButtonX;
	public static float playButtonY;
	public static boolean playGridSet;
	public static Bitmap playIcon;
	public float playIconX;
	public float playIconY;
	public static Bitmap playingButtonBitmap;
	public static boolean playingButtonPressed;
	public static long playingButtonPressTime;
	public static Paint playLabelDisabledPaint;
	public static Paint playLabelPaint;
	public static float playLabelX;
	public static float playLabelY;
	public static float playTextX;
	public static float playTextY;
	public static float playWidth;
	public static float playX;
	public static float playY;
	public static int pointingPairsCount;
	public static boolean pointingPairsEnabled;
	public static int pointingTriplesCount;
	public static boolean pointingTriplesEnabled;
	public static boolean portrait;
	public static int[][][] possibleDigitMixups = historyDigits;  // the undo ring: saveState writes it, undo reads it
	public static int[][] possibleDigits = candidateMask;
	public static boolean possibleIssuesA;
	public static boolean possibleIssuesB;
	public static float boardLeftEdge;
	public static android.content.SharedPreferences preferences;
	public static Paint pressedButtonPaint;
	public static Paint pressedButtonTextPaint;
	public static Paint pressedPaint;
	public float previewBottom;
	public float previewHeight;
	public android.widget.RelativeLayout.LayoutParams previewLayoutParams;
	public float previewLeft;
	public boolean previewPaused;
	public static boolean previewRotated;
	public android.util.Size previewSize;
	public SurfaceView previewSurface;
	public static Paint previewTextPaint;
	public static float previewTextSize;
	public float previewTop;
	public static Paint previewValuePaint;
	public float previewWidth;
	public static Bitmap previousButtonBitmap;
	public static boolean previousButtonPressed;
	public static long previousButtonPressTime;
	public static float previousButtonX;
	public static boolean primarySelection;
	public static Paint primarySelectionPaint;
	public static Paint progressBackPaint;
	public static float progressBarHalfHeight;
	public static float progressBarLeft;
	public static float progressBarRight;
	public static float progressBarWidth;
	public static float progressBarY;
	public static Paint purpleFillPaint;
	public static int[][] puzzleGrid = board;  // the board that the board dialog edits and loadPuzzle plays
	public static boolean puzzleSolved;
	public static Paint quarterAlphaPaint;
	public static float R_in;
	public static float R_out;
	public static int ratedDifficulty;
	public static boolean ratingAvailable;
	public static Paint ratingPaint;
	public static float ratingTextX;
	public static float ratingTextY;
	public static float layoutUnit;
	public static Paint redLinePaint;
	public static Paint redOutlinePaint;
	public static Paint redStrokePaint;
	public static int referenceWidth;  // screen width in px
	public boolean repeatingActive;
	public static Paint resultTextPaint;
	public static float resultTextX;
	public static float resultTextY;
	public static float right;
	public static Paint rightGrayTextPaint;
	public static float rightGrayTextSize;
	public static Paint rightSilverTextPaint;
	public static float rightSilverTextSize;
	public static ViewGroup rootLayout;
	public static int[][] colDigitCount = new int[9][9];
	public static int[][] rowValues = enteredValues;  // the puzzle SOLVE shows before a solve, then solves
	public static Paint royalBluePaint;
	public static Paint rustStrokePaint;
	public static Paint sandTileTextPaint;
	public static boolean[][][] savedCandidates = new boolean[9][9][9];
	public static int[][] savedGrid = solveStartDigits;  // the grid SOLVE starts from, which its Solve button restores
	public static int[][] scannedGrid = captureDigits;  // the captured grid, as recognition writes it
	public static int[][] scrambleGrid = rowValues;
	public static float screenHeight;
	public static float screenWidth;
	public static Paint secondaryKeyTextPaint;
	public static Paint secondarySelectionPaint;
	public static float secondaryTextSize;
	public Bitmap secondButtonBitmap;
	public float secondButtonHeight;
	public float secondButtonWidth;
	public static Paint secondCellPaint;
	public boolean secondDialogShowing;
	public static int[][] secondDigitGrid = firstMark;
	public static Bitmap secondIconBitmap;
	public static int[][] secondMark = gridDigits2;
	public static Paint secondMarkerPaint;
	public static Bitmap cameraSmallIconBitmap;
	public static int checkStatusMode;
	public static boolean showCheckStatus;
	public static int[] segmentCounts = markerCounts;
	public static boolean[][] selectedCells = cellFlags;
	public static int selectedCol;
	public static Paint selectedIconPaint;
	public static int selectedKey;
	public static float selectedKeyTop;
	public static boolean[] selectedNumbers = digitSelected;
	public static int selectedRow;
	public static int selectionSize;
	public static Paint selectionStrokePaint;
	public int sensorOrientation;
	public Bitmap seventhButtonBitmap;
	public float seventhButtonHeight;
	public float seventhButtonWidth;
	public static int[][] seventhDigitGrid = editDigits;  // the edit grid, saved in CData4
	public static Bitmap playSmallIconBitmap;
	public static Paint shadePaint;
	public static Paint shadowedGrayTextPaint;
	public static float shadowedGrayTextSize;
	public static Paint shadowKeyTextPaint;
	public static Paint shadowPaint;
	public static Paint shadowTileBorderPaint;
	public static boolean showDifficulty;
	public static boolean showErased;
	public static boolean showHints;
	public boolean showingHelpTopic;
	public static boolean showTips;
	public Bitmap shutterBitmap;
	public static boolean shutterEnabled;
	public static Paint shutterPaint;
	public static boolean shutterPressed;
	public static Paint shutterPressedPaint;
	public long shutterPressTime;
	public float shutterX;
	public float shutterY;
	public static float sideButtonCenterX;
	public static float sideButtonTextY;
	public static float sideButtonWidth;
	public static float sideButtonX;
	public static Bitmap sideIcon;
	public static Paint silverTextPaint;
	public static Paint singleCellPaint;
	public Bitmap sixthButtonBitmap;
	public float sixthButtonHeight;
	public float sixthButtonWidth;
	public static int[][] sixthDigitGrid = captureDigits;  // the captured grid, saved in CData4
	public static Bitmap sixthIconBitmap;
	public static Bitmap createSmallIconBitmap;
	public static Bitmap skipButtonBitmap;
	public static boolean skipButtonPressed;
	public static long skipButtonPressTime;
	public static float skipButtonX;
	public static boolean skipEighthDigitGrid;
	public static boolean skipSeventhDigitGrid;
	public static Paint skyBlueTitlePaint;
	public static Paint slateBlueTextPaint;
	public static Paint slateTilePaint;
	public static float sliderCenterX;
	public static boolean sliderDragged;
	public static float sliderHeight;
	public static float sliderLeft;
	public static float sliderRadius;
	public static float sliderRange;
	public static float sliderRight;
	public static float sliderScale;
	public static int sliderStep;
	public static float sliderTextSize;
	public static float sliderTextY;
	public static float sliderTouchMargin;
	public static float sliderValue;
	public static float sliderWidth;
	public static float sliderX;
	public static float sliderY;
	public static float smallButtonSize;
	public static float smallButtonsLeft;
	public static float smallButtonsTop;
	public static float smallIconSize;
	public static Paint smallKeyTextPaint;
	public static float smallKeyTextSize;
	public static float smallLabelOffsetX;
	public static float smallLabelOffsetY;
	public static Paint smallLabelPaint;
	public static float smallLabelTextSize;
	public static Paint smallSilverTextPaint;
	public static float smallSilverTextSize;
	public static Paint smallTextPaint;
	public static int[][] solutionBoard = new int[9][9];  // 9x9 grid
	public static int[][] solutionGrid = solutionBoard;  // the solution
	public static boolean solveAfterScan;
	public Bitmap solveBitmap;
	public static String solveBreakdownHtml;
	public static String solveBreakdownText;
	public static float solveButtonEdgeWidth;
	public static float solveButtonEndWidth;
	public static float solveButtonHeight;
	public static float solveButtonMiddleOffset;
	public static float solveButtonMiddleX;
	public static float solveButtonScale;
	public static float solveButtonWidth;
	public static float solveButtonX;
	public static float solveButtonY;
	public static boolean solved;
	public static int[][] solvedDigits = currentGrid;
	public static int[][] solvedGrid = cellHighlight;
	public float solveIconX;
	public float solveIconY;
	public static Paint solveLabelDisabledPaint;
	public static Paint solveLabelPaint;
	public static float solveLabelX;
	public static float solveLabelY;
	public static int[] solveOrder = checkIndex;  // the options dialog's solving order and on/off choices
	public static int solveProgress;
	public static float solveProgressBarRight;
	public static float solveProgressBarWidth;
	public static float solveProgressBarY;
	public static int solveProgressMax;
	public static Paint solveProgressPaint;
	public static String solverDetail;  // copied to validationDetail
	public static boolean solveRequested;
	public static int solverIterations;
	public static boolean solverRunning;
	public static String solverStatus;  // copied to validationStatus
	public static int solveSpeed;
	public static boolean solveStartGridSet;
	public static int solveStepNumber;
	public static float solveTextShift;
	public static float solveTextX;
	public static float solveTextY;
	public static boolean[] solveUseMethod = checkValues;  // the options dialog's solving order and on/off choices
	public static boolean solving;
	public static Paint solvingTextPaint;
	public static boolean soundEnabled;
	public static SoundPool soundPool;
	public static float startOverButtonEndWidth;
	public static float startOverButtonMiddleX;
	public static float startOverButtonScale;
	public static float startOverButtonWidth;
	public static float startOverButtonX;
	public static float startOverButtonY;
	public static Paint startOverLabelPaint;
	public static Paint startOverLabelPressedPaint;
	public static float startOverLabelX;
	public static float startOverLabelY;
	public static boolean startOverPressed;
	public static long startOverPressTime;
	public static boolean stateLoaded;
	public static Paint statusDarkTextPaint;
	public static Paint statusGrayTextPaint;
	public static Paint statusLightTextPaint;
	public static Paint statusMidTextPaint;
	public static Paint statusSilverTextPaint;
	public static float statusTextSize;
	public static Paint steelBluePaint;
	public static boolean[][][][] stepCandidates = candidateHistory;
	public static Paint stepCellPaint;
	public static int[][] stepCellX = cellCols;
	public static int[][] stepCellY = cellRows;
	public static int[] stepChainLength = new int[Solver.MAX_STEPS];  // one per step, 300 steps
	public static int stepCount;
	public static long stepDelay = 500;  // ms, compared with currentTimeMillis difference
	public static String[] stepDescriptions = new String[Solver.MAX_STEPS];  // 300 steps
	public static boolean stepDetails;
	public static int[] stepDisplayMode = cellTypes;
	public static boolean stepHighlight;
	public static int stepIndex;
	public static Paint stepLabelPaint;
	public static String[] stepLevelNames = difficultyLevelNames;
	public static int[] stepMarkCount = markerCounts;
	public static Paint stepNumberPaint;
	public static boolean stepPlayback;
	public static Paint stepProgressPaint;
	public static String stepsFirst;
	public static String stepsLast;
	public static String stepsSecond;
	public static String stepsThird;
	public static Paint stepSubTextPaint;
	public static float stepSubTextX;
	public static float stepSubTextY;
	public static int[] stepTechnique = new int[Solver.MAX_STEPS];  // 300 steps
	public static Paint stepTextPaint;
	public static float stepTextShift;
	public static float stepTextX;
	public static float stepTextY;
	public static int[] stepTypes = cellTypes;
	public static int[][][] stepValues = solveStepGrids;  // the grid after each solving step, copied in SOLVE
	public static float stopButtonHeight;
	public static float stopButtonWidth;
	public static float stopButtonX;
	public static float stopButtonY;
	public static boolean storedFirstFlag;
	public static boolean storedSecondFlag;
	public static boolean storedStateFlag;
	public static boolean storedThirdFlag;
	public static Paint strongBrightenPaint;
	public static int[][] styleCodes = markTypes;
	public static float subCellOffsetX;
	public static float subCellOffsetY;
	public static float subCellSize;
	public static float subCellSpacing;
	public static int[][][] subCellValues = cellDigitStates;
	public static int[][] sudokuBoard = currentGrid;
	public static boolean sudokuCaptured;
	public static boolean[][] sudokuTemplate = givenCells;
	public TextView summaryText;
	public static Paint superscriptTextPaint;
	public static float superscriptTextSize;
	public boolean surfaceCreated;
	public SurfaceView surfaceView;
	public static Paint swatchBorderPaint;
	public static int swordfishCount;
	public static boolean swordfishEnabled;
	public static Paint tealFrameStrokePaint;
	public static Paint tealGridPaint;
	public static Paint tealTileBorderPaint;
	public static float playTextSize;
	public static float captureTextSize;
	public static float editTextSize;
	public static float solveStartTextSize;
	public static float createdTextSize;
	public static Paint thickDarkTealStrokePaint;
	public static Paint thickSelectionStrokePaint;
	public static Paint thickTealStrokePaint;
	public static Paint thinLinePaint;
	public static Paint thinRedLinePaint;
	public static Paint thinSelectionStrokePaint;
	public Bitmap thirdButtonBitmap;
	public float thirdButtonHeight;
	public float thirdButtonWidth;
	public static Paint thirdCellPaint;
	public static int[][] thirdDigitGrid = gridDigits2;
	public static Bitmap thirdIconBitmap;
	public static int[][] thirdMark = bottomLeftDigits;
	public static Paint thirdMarkerPaint;
	public static Paint thirdPaint;
	public static Bitmap editSmallIconBitmap;
	public static float threeLineY1;
	public static float threeLineY2;
	public static float threeLineY3;
	public static Paint tileBackgroundPaint;
	public static float tileBorderWidth;
	public static Paint tileTextPaint;
	public static float tileTextSize;
	public static Paint tipPaint;
	public Bitmap titleBitmap;
	public float titleHeight;
	public static Paint titlePaint;
	public static float titleTextSize;
	public float titleWidth;
	public static float titleX;
	public static float titleY;
	public android.widget.Toast toast;
	public static float toolbarHeight;
	public static float toolbarTop;
	public static float toolPadLeft;
	public static float toolPadRight;
	public static float toolsLeft;
	public static float top;
	public static float topBound;
	public static float topInset;
	public static Paint topLeftAltPaint;
	public static int[][] topLeftDigits = firstMark;
	public static Paint topLeftPaint;
	public static Paint topRightAltPaint;
	public static int[][] topRightDigits = gridDigits2;
	public static Paint topRightPaint;
	public static float topRowHeight;
	public static float topRowLabelSize;
	public static float topRowTextSize;
	public static float topRowTextY;
	public Bitmap torchBitmap;
	public static Paint torchDisabledPaint;
	public boolean torchOn;
	public static Paint torchOnPaint;
	public boolean torchReady;
	public boolean torchSupported;
	public float torchX;
	public float torchY;
	public static Paint totalTextPaint;
	public static float totalTextSize;
	public float touchOriginX;
	public float touchOriginY;
	public float touchX;
	public float touchY;
	public static boolean trackMarkFlags;
	public static Matrix transformMatrix;
	public static Paint translucentBeigeFillPaint;
	public static Paint translucentBitmapPaint;
	public static Paint translucentBlackishPaint;
	public static Paint translucentBlueLinePaint;
	public static Paint translucentBluePaint;
	public static Paint translucentBrownFillPaint;
	public static Paint translucentGrayLinePaint;
	public static Paint translucentGrayPaint;
	public static Paint translucentRoyalBluePaint;
	public static Paint translucentSilverPaint;
	public static Paint translucentStrokePaint;
	public static Paint translucentTealLinePaint;
	public static Paint translucentTilePaint;
	public static Paint translucentWhitePaint;
	public static Paint translucentYellowStrokePaint;
	public static float twoLineY1;
	public static float twoLineY2;
	public static int[][][] txdNoteMarks = cellCounts;
	public static int[][][] undoBoards = historyCells;  // the undo ring: saveState writes it, undo reads it
	public static Bitmap undoIcon;
	public static int undoCount;  // the board dialog reads stepCount and currentStep
	public static int undoIndex;
	public static Paint unitTextPaint;
	public static float unitTextSize;
	public boolean updatePending;
	public static boolean useExtended;
	public static boolean validateRequested;
	public static String validationDetail;  // must match solverDetail
	public static boolean validationPassed;
	public static String validationStatus;  // must match solverStatus
	public static Paint validGridPaint;
	public static Paint valueTextPaint;
	public static float valueTextSize;
	public static Paint veilPaint;
	public static long vibrateMillis;
	public static boolean vibrationEnabled;
	public static Vibrator vibrator;
	public static Paint viewBackgroundPaint;
	public float viewHeight;
	public static int viewMode;
	public boolean viewsReady;
	public float viewTop;
	public float viewWidth;
	public static Paint whiteHighlightPaint;
	public static Paint whiteMonoTextPaint;
	public static Paint whiteOutlinePaint;
	public static Paint whiteOverlayPaint;
	public static Paint whitePanelPaint;
	public static Rect[] wordBounds = new Rect[100];  // at most 100 recognised words kept
	public static Point[] wordCorners0 = new Point[100];  // at most 100 recognised words kept
	public static Point[] wordCorners1 = new Point[100];  // at most 100 recognised words kept
	public static Point[] wordCorners2 = new Point[100];  // at most 100 recognised words kept
	public static Point[] wordCorners3 = new Point[100];  // at most 100 recognised words kept
	public static int wordCount;
	public static String[] wordLanguages = new String[100];  // at most 100 recognised words kept
	public static String[] wordTexts = new String[100];  // at most 100 recognised words kept
	public static int[][] workGrid = rowValues;  // the grid the solver works on
	public static boolean workGridLoaded;
	public static int[][] workingGrid = workGrid;
	public static float layoutHeight;
	public static boolean xChainFound;
	public static int xChainsCount;
	public static boolean xChainsEnabled;
	public static int xChainTotal;
	public static int[][] xIndices = markerColumns;
	public static int xWingsCount;
	public static boolean xWingsEnabled;
	public static boolean xyChainFound;
	public static int xyChainsCount;
	public static boolean xyChainsEnabled;
	public static int xyChainTotal;
	public static boolean xyzWingFound;
	public static int xyzWingsCount;
	public static boolean xyzWingsEnabled;
	public static int xyzWingTotal;
	public static Paint yellowFillPaint;
	public static Paint yellowMonoTextPaint;
	public static Paint yellowOutlinePaint;
	public static Paint yellowStrokePaint;
	public static int[][] yIndices = markRows;
	public static int yWingsCount;
	public static boolean yWingsEnabled;

	/** The render view drawn on top of the camera preview. */
	public app.camera.BoardSurfaceView boardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		clearData();
		resetSettings();
		preferences = getSharedPreferences("sudoku", MODE_PRIVATE);
		GridPersistence.loadState();
		if (workGridLoaded)
			ui.SudokuBoard.restoreSnapshot();
		limit = limitLevel == 0 ? 100 : limitLevel == 2 ? 5000 : 1000;
		if (keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		checkEditGrid();
		buildMainView();
		showTips = notYetChangedModes;
		layoutScreen();
		layoutBoards();
		app.camera.SudokuBoard.initPaints();
		joinPaints();
		joinBoardPaints();
		new CameraWorker(this, 5).run();
		joinBitmaps();
		joinBoardBitmaps();

		// A new root layout holds none of the views added to an earlier one.
		rootLayout = new RelativeLayout(this);
		extraViewReady = extraViewAdded = mainViewAdded = false;
		previewSurface = new SurfaceView(this);
		surfaceView = previewSurface;
		rootLayout.addView(previewSurface);
		boardView = new BoardSurfaceView(this, this);
		boardView.setZOrderMediaOverlay(true);
		rootLayout.addView(boardView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		buildHelpView();
		setContentView(rootLayout);
		showScreen(1);
		prepareExtraView();
		if (notYetChangedModes) {
			showStartupDialogs();
		} else {
			rootLayout.addView(extraView);
			extraViewAdded = true;
		}

		handler = new Handler(Looper.getMainLooper());
		consentInformation = new ConsentInfo();
		// A new activity updates its own consent information first, and kind 4 makes its own banner.
		firstConsentCheck = true;
		adsInitialized = adViewAttached = false;
		consentCheckRunnable = new CameraWorker(this, 2);
		adSetupRunnable = new CameraWorker(this, 4);
		handler.post(consentCheckRunnable);
		setupCamera();

		soundPool = new SoundPool.Builder().setMaxStreams(2).build();
		clickSound = soundPool.load(this, R.raw.click, 1);
		blockedSound = soundPool.load(this, R.raw.blocked, 1);
		clickVolume = blockedVolume = 1f;
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		hasVibrator = vibrator != null && vibrator.hasVibrator();
		vibrateMillis = 20;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityPaused = false;
		drawingEnabled = true;
		new Thread(new SolverWorker(1)).start();
		boardView.running = true;
		boardView.thread = new Thread(boardView);
		boardView.thread.start();
		startCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityPaused = true;
		solverRunning = false;
		GridPersistence.saveState();
		boardView.running = false;
		try {
			boardView.thread.join();
		} catch (InterruptedException e) {
		}
		stopCamera();
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityStopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityStopped = true;
	}

	/** Hands a touch to the toolbar or to the current screen's handler. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		float x = event.getX(), y = event.getY();
		if (y >= toolbarTop && y < toolbarTop + toolbarHeight) {
			toolbarTouch(x);
			return true;
		}
		if (appState == 2)
			captureTouch(x, y);
		else if (appState == 3)
			editTouch(x, y);
		else if (appState == 5)
			createTouch(x, y);
		else if (appState == 4)
			ui.SudokuBoard.handleTouch(x, y);
		else if (appState == 6)
			app.camera.SudokuBoard.handleTouch(x, y);
		return true;
	}

	/**
	 * A tap on the EDIT screen: a key selects a digit or the clear key, a cell takes the selected
	 * digit or is emptied, the action key empties the whole grid, and Play and Solve take a
	 * complete grid on to their screens.
	 */
	void editTouch(float x, float y) {
		long now = System.currentTimeMillis();
		float secondRow = keypadTop + keySize;
		if (x >= editLeft && x < editRight && y >= editTop && y < editBottom) {
			int c = (int) ((x - editLeft) * 9 / (editRight - editLeft));
			int r = (int) ((y - editTop) * 9 / (editBottom - editTop));
			editDigits[c][r] = selectedKey == 9 ? -1 : selectedKey;
			checkEditGrid();
		} else if (y >= keypadTop && y < secondRow && x >= keypadLeft && x < keypadLeft + 9 * keySize) {
			selectedKey = (int) ((x - keypadLeft) / keySize);
		} else if (y >= secondRow && y < secondRow + keySize && x >= keypadLeft && x < keypadLeft + keySize) {
			selectedKey = 9;
			clearKeyPressed = true;
			clearKeyPressTime = now;
		} else if (y >= secondRow && y < secondRow + keySize && x >= keypadLeft + keySize && x < keypadLeft + 2 * keySize) {
			actionKeyPressed = true;
			actionKeyPressTime = now;
			for (int[] column : editDigits)
				java.util.Arrays.fill(column, -1);
			checkEditGrid();
		} else if (editGridComplete && y >= editPlayButtonY && y < editPlayButtonY + menuBarHeight
				&& x >= editPlayButtonX && x < editPlayButtonX + editPlayButtonWidth) {
			takePuzzle(editDigits, 6);
		} else if (editGridComplete && y >= editSolveButtonY && y < editSolveButtonY + menuBarHeight
				&& x >= editSolveButtonX && x < editSolveButtonX + editSolveButtonWidth) {
			takePuzzle(editDigits, 4);
		} else {
			return;
		}
		if (soundEnabled)
			soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1f);
		if (hasVibrator && vibrationEnabled)
			vibrator.vibrate(vibrateMillis);
	}

	/**
	 * A tap on the CREATE screen: Create New Sudoku asks the solver thread for a puzzle of the
	 * settings' difficulty, Cancel Create stops it, and Play takes the created puzzle to PLAY.
	 */
	void createTouch(float x, float y) {
		float height = menuBarHeight * createScale;
		if (y < createY || y >= createY + height)
			return;
		if (creatingGame) {
			if (x >= iconX && x < iconX + iconWidth)
				cancelRequested = true;
		} else if (x >= createX && x < createX + createWidth) {
			createHighlighted = true;
			highlightStartTime = System.currentTimeMillis();
			showDifficulty = false;
			creatingGame = true;
		} else if (givenGridSet && x >= playX && x < playX + playWidth) {
			takePuzzle(givenGrid, 6);
		} else {
			return;
		}
		if (soundEnabled)
			soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1f);
	}

	/**
	 * Takes a puzzle on to PLAY (6), where its digits are the givens, or to SOLVE (4), where it is
	 * the grid that the Solve button solves, as the board's load and restore methods do. Its
	 * solution is kept for the menu's and the board dialog's solution actions.
	 */
	void takePuzzle(int[][] puzzle, int state) {
		for (int c = 0; c < 9; c++)
			System.arraycopy(puzzle[c], 0, puzzleGrid[c], 0, 9);
		Solver.solveInto(puzzleGrid, solutionGrid);
		if (state == 6) {
			app.camera.SudokuBoard.loadPuzzle();
			app.camera.SudokuBoard.loadCurrentAndValidate();
		} else {
			SudokuBoard.restorePuzzle();
			stepCount = 0;
		}
		showScreen(state);
	}

	/**
	 * Checks the edit grid with validateBoard: its message shows on the message line, the
	 * backdrop shows validity, and a valid grid of at least 17 digits, the fewest a Sudoku with
	 * one solution can have, is complete.
	 */
	static void checkEditGrid() {
		int filled = 0;
		for (int c = 0; c < 9; c++) {
			for (int r = 0; r < 9; r++) {
				workGrid[c][r] = editDigits[c][r];
				if (editDigits[c][r] >= 0)
					filled++;
			}
		}
		editGridValid = validateBoard();
		editMessage = checkMessage;
		editMessageHidden = editGridValid;
		editGridComplete = editGridValid && filled >= 17;
	}

	/**
	 * A tap on the CAPTURE screen. While aiming, the shutter takes the grid cut from the current
	 * frame to recognition and shows the captured grid; on the captured grid Edit opens it in EDIT,
	 * Solve and Play take it to their screens when it is valid, and Start over goes back to aiming.
	 * The torch switches whenever the camera can take the request.
	 */
	void captureTouch(float x, float y) {
		float shutterSize = toolbarHeight * 1.2f;
		// The captured grid's buttons are drawn in stage 6 once the shutter flash is over.
		boolean buttons = captureStage == 6 && !shutterPressed;
		boolean edit = buttons && inside(x, y, editButtonX, editButtonY, editButtonWidth);
		boolean solve = buttons && captureSolvable && inside(x, y, solveButtonX, solveButtonY, solveButtonWidth);
		boolean play = buttons && captureSolvable && inside(x, y, playButtonX, playButtonY, playButtonWidth);
		CameraCaptureSession session = captureSession;
		if (torchSupported && torchReady && session != null && x >= torchX && x < torchX + smallIconSize
				&& y >= torchY && y < torchY + smallIconSize) {
			torchOn = !torchOn;
			captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
					torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
			try {
				session.setRepeatingRequest(captureRequestBuilder.build(), captureCallback, backgroundHandler);
			} catch (CameraAccessException | IllegalStateException e) {
				// The session closed meanwhile; the next one starts with the torch as now set.
			}
		} else if (captureStage != 6 && shutterEnabled && croppedGridReady && x >= shutterX
				&& x < shutterX + shutterSize && y >= shutterY && y < shutterY + shutterSize) {
			shutterPressed = true;
			shutterPressTime = System.currentTimeMillis();
			gridCaptureLocked = true;
			// DigitGridBuilder reads a cell as a tenth of these, in pixels of the cut grid; they come
			// from the turned frame it was cut from, as the camera thread may be turning the next.
			boardWidth = 10 * gridCellWidth * frameBitmap.getWidth();
			boardHeight = 10 * gridCellHeight * frameBitmap.getHeight();
			sudokuCaptured = true;
			captureStage = 6;
			camera.SudokuBoard.processCapture();
		} else if (buttons && inside(x, y, startOverButtonX, startOverButtonY, startOverButtonWidth)) {
			startAiming();
		} else if (edit || solve || play) {
			for (int c = 0; c < 9; c++)
				System.arraycopy(captureDigits[c], 0, editDigits[c], 0, 9);
			checkEditGrid();
			if (edit)
				showScreen(3);
			else
				takePuzzle(captureDigits, solve ? 4 : 6);
		} else {
			return;
		}
		if (soundEnabled)
			soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, 1f);
		if (hasVibrator && vibrationEnabled)
			vibrator.vibrate(vibrateMillis);
	}

	/** Back to aiming: the camera thread cuts the grid from each frame again for the shutter. */
	static void startAiming() {
		gridCaptureLocked = false;
		sudokuCaptured = false;
		captureStage = 5;
	}

	/** Whether (x, y) falls on a button of the given width, one bar high, at (left, top). */
	static boolean inside(float x, float y, float left, float top, float width) {
		return x >= left && x < left + width && y >= top && y < top + menuBarHeight;
	}

	/**
	 * A tap on the toolbar: the first slot is the menu, the other six switch to their state. The
	 * camera state is reached only when a camera is available and permitted, as its icon shows.
	 */
	void toolbarTouch(float x) {
		int slot = (int) (x / (screenWidth / 7f));
		if (slot == 0) {
			menuPressed = true;
			menuPressTime = System.currentTimeMillis();
			openMenu();
		} else if (slot != 2 || (cameraAvailable && cameraPermitted)) {
			showScreen(slot);
			notYetChangedModes = showTips = false;
		}
	}

	/**
	 * The two dialogs of a first start: what the screens do, and how the camera is used, whose OK
	 * is enabled by its check box. Once both are gone the banner container is added, once.
	 */
	void showStartupDialogs() {
		AlertDialog first = new AlertDialog.Builder(this).setTitle("Sudoku Solver")
				.setMessage("Capture a printed Sudoku with the camera, or enter one in Edit. Solve shows the "
						+ "solution step by step with the techniques it takes, Create makes a new puzzle, "
						+ "and Play lets you solve it yourself.")
				.setPositiveButton("OK", null).create();
		first.setOnDismissListener(new DialogDismissListener(this, 0));
		CheckBox understood = new CheckBox(this);
		understood.setText("I understand");
		AlertDialog second = new AlertDialog.Builder(this).setTitle("Camera")
				.setMessage("The camera is used only to read the digits of a puzzle; no picture is kept.")
				.setView(understood).setPositiveButton("OK", null).create();
		second.setOnDismissListener(new DialogDismissListener(this, 1));
		firstDialogShowing = secondDialogShowing = true;
		second.show();
		first.show();
		Button ok = second.getButton(AlertDialog.BUTTON_POSITIVE);
		ok.setEnabled(false);
		understood.setOnCheckedChangeListener(new CheckChangeListener(ok, 0));
	}

	/** The menu behind the toolbar's menu icon: a list whose items open what the listeners serve. */
	void openMenu() {
		String[] items = {"Copy grid", "Copy steps", "Solving methods", "Board", "Play the puzzle",
				"Play the backup", "Play the solution", "Settings"};
		new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
			if (which < 3)
				new MenuClickListener(this, which == 1 ? 2 : which == 2 ? 1 : 0).onClick(boardView);
			else if (which == 3)
				openBoardDialog();
			else if (which == 7)
				openSettings();
			else
				new AlertDialog.Builder(this).setMessage(items[which] + "?")
						.setPositiveButton("Yes", (choice, button) -> {
							// The load goes on to PLAY, which must hide the help view.
							new DialogChoiceListener(2 * (which - 4)).onClick(choice, button);
							showScreen(appState);
						})
						.setNegativeButton("Cancel", new DialogChoiceListener(2 * (which - 4) + 1)).show();
		}).show();
	}

	/**
	 * The settings dialog, its controls showing the current settings: OK applies and saves them,
	 * Reset asks whether to reset them (and clear the saved boards).
	 */
	void openSettings() {
		View view = LayoutInflater.from(this).inflate(R.layout.settings_dialog, null);
		CheckBox sound = view.findViewById(R.id.sound_box), vibration = view.findViewById(R.id.vibration_box);
		CheckBox awake = view.findViewById(R.id.keep_screen_on_box);
		sound.setChecked(soundEnabled);
		vibration.setChecked(vibrationEnabled);
		awake.setChecked(keepScreenOn);
		awake.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
		int[] ids = {R.id.dark_on, R.id.dark_off, R.id.default_solve_on, R.id.default_solve_off, R.id.limit_low,
				R.id.limit_medium, R.id.limit_high, R.id.difficulty_easy, R.id.difficulty_any, R.id.difficulty_hard, R.id.difficulty_medium,
				R.id.assist_a_off, R.id.assist_a_on, R.id.assist_a_choice, R.id.assist_b_off, R.id.assist_b_on,
				R.id.assist_b_choice};
		RadioButton[] r = new RadioButton[ids.length];
		for (int i = 0; i < ids.length; i++)
			r[i] = view.findViewById(ids[i]);
		r[darkMode ? 0 : 1].setChecked(true);
		r[defaultSolve ? 2 : 3].setChecked(true);
		r[4 + limitLevel].setChecked(true);
		r[difficulty == 0 ? 7 : 11 - difficulty].setChecked(true);
		r[11 + sweepMode].setChecked(true);
		r[14 + checkStatusMode].setChecked(true);
		summaryText = view.findViewById(R.id.summary_text);
		summaryText.setText(buildSummary());
		view.findViewById(R.id.reset_button).setOnClickListener(new ResetDialogLauncher(this, r[0], r[1], sound,
				vibration, awake, r[16], r[13], r[4], r[5], r[6], r[7], r[8], r[9], r[10]));
		new AlertDialog.Builder(this).setView(view).setPositiveButton("OK", new SettingsApplyListener(sound,
				vibration, awake, r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13],
				r[14], r[15], r[16])).show();
	}

	/** The board dialog: one button for each thing DialogButtonListener does to the board. */
	void openBoardDialog() {
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(buttons).create();
		String[] labels = {"Keep a backup", "Take the SOLVE step", "Restore the backup", "Show the solution",
				"Back to the original puzzle", "Clear"};
		for (int mode = 0; mode < labels.length; mode++) {
			Button button = new Button(this);
			button.setText(labels[mode]);
			button.setOnClickListener(new DialogButtonListener(dialog, mode));
			buttons.addView(button);
		}
		dialog.show();
	}

	/**
	 * Sets the header and toolbar geometry and the sizes that initPaints and the bitmap loader read,
	 * from the screen size. The toolbar is one row of seven equal slots: menu, then the six states.
	 */
	void layoutScreen() {
		referenceWidth = (int) screenWidth;
		float w = screenWidth;
		headerTop = 0;
		headerWidth = w;
		headerPanelWidth = w;
		headerHeight = w * .12f;
		bannerHeight = w * .12f;
		toolbarTop = headerTop + headerHeight;
		toolbarHeight = w / 7f;
		float slot = w / 7f;
		menuIconSize = smallIconSize = slot * .8f;
		float inset = (slot - smallIconSize) / 2f;
		float toolbarIconY = toolbarTop + inset;
		menuY = toolbarIconY;
		infoX = slot + inset;
		cameraX = 2 * slot + inset;
		editIconX = 3 * slot + inset;
		solveIconX = 4 * slot + inset;
		createIconX = 5 * slot + inset;
		playIconX = 6 * slot + inset;
		infoY = cameraY = editIconY = solveIconY = createIconY = playIconY = toolbarIconY;
		brandX = w * .03f;
		brandY = headerTop + headerHeight * .35f;
		titleX = w * .03f;
		titleY = headerTop + headerHeight * .85f;
		modeLabelX = w * .97f;
		modeLabelY = headerTop + headerHeight * .85f;
		titleTextSize = headerHeight * .45f;
		smallSilverTextSize = headerHeight * .22f;
		rightSilverTextSize = headerHeight * .3f;
		titleWidth = w * .6f;
		titleHeight = headerHeight * .6f;
		logoWidth = logoHeight = headerHeight;
		firstButtonWidth = firstButtonHeight = secondButtonWidth = secondButtonHeight = slot;
		thirdButtonWidth = thirdButtonHeight = fourthButtonWidth = fourthButtonHeight = slot;
		fifthButtonWidth = fifthButtonHeight = sixthButtonWidth = sixthButtonHeight = slot;
		seventhButtonWidth = seventhButtonHeight = slot * .6f;
		menuBarHeight = w * .12f;
		// Whole pixels, as the loaded cap is wide, so no column stays empty beside a button's middle.
		menuBarWidth = (int) (menuBarHeight / 2f);
		iconSize = w / 9f;
		largeIconSize = w / 5f;
		badgeSize = w / 20f;

		// CAPTURE: the aiming grid, the captured grid in the same place, the shutter and the torch
		// below it, and the Edit, Solve and Play buttons with Start over under them.
		float contentTop = toolbarTop + toolbarHeight + 8;
		float side = w * .9f;
		// The aiming grid stays a third of a cell inside the preview, which CameraWorker may
		// inset by up to 32 * w / screenHeight px at the sides: CameraWorker cuts that margin
		// around the grid out of each frame, and only when the frame holds it.
		float aim = w * .86f;
		gridLeft = captureLeft = w * .07f;
		gridTop = captureTop = contentTop + screenHeight * .06f;
		gridBlockSize = aim / 3f;
		captureRight = captureLeft + aim;
		captureBottom = captureTop + aim;
		captureCellSize = aim;
		messageX = w / 2f;
		messageY = contentTop + screenHeight * .035f;
		float shutterSize = toolbarHeight * 1.2f;
		shutterX = (w - shutterSize) / 2f;
		shutterY = captureBottom + screenHeight * .03f;
		torchX = w * .8f;
		float buttonWidth = w * .27f, gap = (w - 3 * buttonWidth) / 4f;
		editButtonX = gap;
		solveButtonX = 2 * gap + buttonWidth;
		playButtonX = 3 * gap + 2 * buttonWidth;
		editButtonY = solveButtonY = playButtonY = captureBottom + screenHeight * .03f;
		startOverButtonX = (w - buttonWidth) / 2f;
		startOverButtonY = editButtonY + menuBarHeight * 1.3f;
		// The torch sits on the Start over row, clear of Play, since it shows in every stage.
		torchY = startOverButtonY + (menuBarHeight - smallIconSize) / 2f;
		editButtonWidth = solveButtonWidth = playButtonWidth = startOverButtonWidth = buttonWidth;

		// EDIT: title and hint, the grid, the 1-9 keypad with the clear and action keys in the
		// row below, Play and Solve beside them, and the message line.
		editTitleX = editHintX = w / 2f;
		editTitleY = contentTop + screenHeight * .04f;
		editHintY = contentTop + screenHeight * .07f;
		editLeft = w * .05f;
		editTop = contentTop + screenHeight * .09f;
		editRight = editLeft + side;
		editBottom = editTop + side;
		editCellSize = side;
		keySize = w / 9f;
		keypadLeft = 0;
		keypadTop = selectedKeyTop = editBottom + screenHeight * .015f;
		keyLabelOffsetX = keySize / 2f;
		keyLabelY = keypadTop + keySize * .62f;
		clearIconOffsetX = clearIconOffsetY = keySize * .15f;
		editPlayButtonX = keypadLeft + keySize * 2.5f;
		editSolveButtonX = editPlayButtonX + buttonWidth + gap;
		editPlayButtonY = editSolveButtonY = keypadTop + keySize * 1.1f;
		editPlayButtonWidth = editSolveButtonWidth = buttonWidth;
		editMessageX = w * .05f;
		editMessageY = keypadTop + keySize * 2.5f;

		// Each button is a cap, the mirrored cap and a stretched one-pixel middle; the bitmaps
		// are loaded at the button height, so they are drawn unscaled.
		editButtonScale = solveButtonScale = playButtonScale = startOverButtonScale = 1f;
		editPlayButtonScale = editSolveButtonScale = 1f;
		editButtonMiddleX = solveButtonMiddleX = playButtonMiddleX = startOverButtonMiddleX = menuBarWidth;
		editPlayButtonMiddleX = editSolveButtonMiddleX = menuBarWidth;
		editButtonEndWidth = solveButtonEndWidth = playButtonEndWidth = startOverButtonEndWidth = 2 * menuBarWidth;
		editPlayButtonEndWidth = editSolveButtonEndWidth = 2 * menuBarWidth;
		float labelY = menuBarHeight * .64f;
		editLabelX = editButtonX + buttonWidth / 2f;
		solveLabelX = solveButtonX + buttonWidth / 2f;
		playLabelX = playButtonX + buttonWidth / 2f;
		startOverLabelX = startOverButtonX + buttonWidth / 2f;
		editPlayLabelX = editPlayButtonX + buttonWidth / 2f;
		editSolveLabelX = editSolveButtonX + buttonWidth / 2f;
		editLabelY = solveLabelY = playLabelY = editButtonY + labelY;
		startOverLabelY = startOverButtonY + labelY;
		editPlayLabelY = editSolveLabelY = editPlayButtonY + labelY;
		buttonCaptionSize = entryTextSize = menuBarHeight * .45f;
		headingTextSize = screenHeight * .03f;
		lightTextSize = screenHeight * .02f;
		keyTextSize = keySize * .5f;
		hintTextSize = screenHeight * .02f;
		captureTextSize = editTextSize = previewTextSize = digitTextSize = valueTextSize = side / 9f * .7f;
	}

	/** Gives the names that the INFO frame's drawing reads the paints that initPaints built. */
	static void joinPaints() {
		headerPaint = panelFillPaint;
		shadowPaint = new Paint(blackFillPaint);
		smallTextPaint = smallSilverTextPaint;
		titlePaint = skyBlueTitlePaint;
		modeLabelPaint = rightSilverTextPaint;
		selectedIconPaint = glowPaint;
		cameraDisabledPaint = quarterAlphaPaint;
		tipPaint = translucentBluePaint;
		// CAPTURE
		thinLinePaint = tealGridPaint;
		blockLinePaint = greenStrokePaint;
		borderLinePaint = greenOutlinePaint;
		captureAreaPaint = darkBackgroundPaint;
		disabledButtonPaint = quarterAlphaPaint;
		pressedButtonPaint = brightenPaint;
		editLabelPaint = solveLabelPaint = playLabelPaint = startOverLabelPaint = brightButtonCaptionPaint;
		editPlayLabelPaint = editSolveLabelPaint = brightButtonCaptionPaint;
		solveLabelDisabledPaint = playLabelDisabledPaint = faintEntryTextPaint;
		editPlayLabelDisabledPaint = editSolveLabelDisabledPaint = faintEntryTextPaint;
		startOverLabelPressedPaint = buttonCaptionPaint;
		torchOnPaint = glowPaint;
		torchDisabledPaint = quarterAlphaPaint;
		shutterPaint = opaquePaint;
		shutterPressedPaint = brightenPaint;
		// EDIT
		editBackgroundPaint = darkBackgroundPaint;
		validGridPaint = offWhitePaint;
		invalidGridPaint = pinkFillPaint;
		editTitlePaint = headingTextPaint;
		editHintPaint = lightTextPaint;
		keyHighlightPaint = goldFillPaint;
		clearKeyHighlightPaint = crimsonFillPaint;
		keyFillPaint = mediumDarkFillPaint;
		keyBorderPaint = midBorderStrokePaint;
		keyLabelPaint = keyTextPaint;
		clearKeyPressedPaint = actionKeyPressedPaint = brightenPaint;
		actionKeyPaint = opaquePaint;
		editMessagePaint = goldHintTextPaint;
		// Grid lines, shared by EDIT, CAPTURE and the board screens
		gridLine = midCellStrokePaint;
		boxLine = boxLineDark = midBorderStrokePaint;
		border = borderDark = blackStrokePaint;
		gridLineDark = darkGrayLinePaint;
		// Digits of the captured grid (light on the dark capture area) and of the edit grid
		captureDigitPaint = previewTextPaint;
		editDigitPaint = digitTextPaint;
		editDigitDarkPaint = valueTextPaint;
	}

	/**
	 * Lays out the SOLVE, CREATE and PLAY screens from the screen size: the board through
	 * computeLayout, the step bar in its top row, and the buttons, pads and texts around the board.
	 * It also sets the text sizes that initPaints gives these screens' paints, so it runs after
	 * layoutScreen, whose toolbar and Solve button it reads, and before initPaints.
	 */
	static void layoutBoards() {
		// The banner keeps the foot of the screen.
		float w = screenWidth, h = screenHeight - bannerHeight;
		// The screens start under the toolbar's separator strip and shadow (7 + 8 px).
		float contentTop = toolbarTop + toolbarHeight + 15;

		// PLAY pad at the bottom: three rows of buttons in seven columns, the 3x3 number pad, two
		// tool columns and two mode columns, with a margin around and between the groups.
		buttonSize = w * .12f;
		buttonGap = w * .01f;
		float margin = (w - 7 * buttonSize - 4 * buttonGap) / 4f;
		buttonsTop = h - 3 * buttonSize - margin;
		numberPadLeft = margin;
		toolsLeft = numberPadLeft + 3 * buttonSize + 2 * buttonGap + margin;
		modesLeft = toolsLeft + 2 * buttonSize + buttonGap + margin;
		numberLabelOffsetX = buttonSize / 2f;
		numberLabelOffsetY = buttonSize / 2f + keyTextSize * .35f;
		// In colour mode with candidate input the number pad gives way to a 2x3 marker pad and a
		// 3x3 digit pad 2.2 small buttons to its right, together as wide as the number pad.
		smallButtonSize = (3 * buttonSize + 2 * buttonGap) / 5.2f;
		smallButtonsLeft = numberPadLeft;
		smallButtonsTop = buttonsTop + 1.5f * (buttonSize - smallButtonSize);
		smallKeyTextSize = smallButtonSize * .4f;
		smallLabelOffsetX = smallButtonSize / 2f;
		smallLabelOffsetY = smallButtonSize / 2f + smallKeyTextSize * .35f;
		iconSize = largeIconSize = buttonSize * .56f;
		iconInset = (buttonSize - iconSize) / 2f;
		// The same places for the PLAY touch handler.
		paletteTop = buttonsTop;
		paletteCell = buttonSize;
		paletteHeight = 3 * buttonSize;
		numPadLeft = numberPadLeft;
		numPadGap = buttonGap;
		numPadRight = numberPadLeft + 3 * buttonSize + 2 * buttonGap;
		toolPadLeft = toolsLeft;
		toolPadRight = toolsLeft + 2 * buttonSize + buttonGap;
		actionPadLeft = modesLeft;
		actionPadRight = modesLeft + 2 * buttonSize + buttonGap;
		notePadLeftX = notePadMinX = smallButtonsLeft;
		notePadTopY = smallButtonsTop;
		notePadCell = smallButtonSize;
		notePadRightX = smallButtonsLeft + 2.2f * smallButtonSize;
		notePadMaxX = notePadRightX + 3 * smallButtonSize;

		// The board: computeLayout puts its top row 1.2 units under topInset and keeps 1.6 units
		// free under the board's space, which here ends a message line above the pad.
		layoutUnit = w / 12f;
		topInset = contentTop - 1.2f * layoutUnit;
		layoutWidth = w;
		layoutHeight = buttonsTop - .8f * layoutUnit + 1.6f * layoutUnit;
		app.camera.BoardRenderer.computeLayout();
		gridLeft = boardLeft = originX = left = boardLeftEdge;
		gridTop = originY = top = boardTop;
		gridSize = boardSize = borderWidth = boardSide;
		gridRight = right = boardRight;
		gridBottom = bottom = boardBottom;
		cellSize = gridSize / 9f;
		// A candidate's box is a third of a cell; the minimum searches of the chain arrows start
		// past the board's far edges.
		cellWidth = cellHeight = markerWidth = markerHeight = boxSize = cellSize / 3f;
		boxColumnStart = boxRowStart = 0;
		leftBound = gridRight;
		topBound = gridBottom;
		subCellSpacing = cellSize / 3f;
		subCellSize = subCellSpacing * .6f;
		subCellOffsetX = subCellOffsetY = (subCellSpacing - subCellSize) / 2f;
		backgroundTop = toolbarTop + toolbarHeight;
		backgroundOffset = 0;
		canvasWidth = w;
		canvasHeight = h;

		// Text sizes for the board paints: digits, candidates and the four corner digits.
		float digit = cellSize * .6f, candidate = cellSize * .28f;
		playTextSize = solveStartTextSize = createdTextSize = digitTextHeight = digit;
		condensedMonoTextSize = blueCaptionSize = tileTextSize = detailTextSize = optionTextSize = digit;
		statusTextSize = lightValueTextSize = candidateTextHeight = candidate;
		markTextSize = cellSize * .3f;
		accentTextSize = w * .042f;
		infoTextSize = grayTextSize = secondaryTextSize = w * .036f;
		goldTextBaseSize = infoTextSize / 1.15f;
		noteTextSize = leftSilverTextSize = w * .032f;
		oliveTextSize = w * .03f;

		// SOLVE: the step bar is computeLayout's top-row slider, and the touch handler takes the
		// bar's middle line as sliderY.
		sliderLeft = progressBarLeft = sliderX;
		sliderRight = progressBarRight = solveProgressBarRight = sliderX + sliderWidth;
		progressBarWidth = solveProgressBarWidth = sliderWidth;
		progressBarY = solveProgressBarY = sliderY;
		progressBarHalfHeight = sliderRadius * .3f;
		sliderTouchMargin = sliderRadius;
		stepTextX = stepSubTextX = sliderX;
		stepTextY = stepSubTextY = sliderY + sliderRadius + infoTextSize * .35f;
		stepTextShift = solveTextShift = 0;
		// Under the board: the step description on up to three lines beside the corner button,
		// the result line, and the five step buttons in the bottom row, each buttonSize square
		// as the touch handler tests them.
		float line = noteTextSize * 1.3f, corner = buttonSize * .6f;
		descriptionX = margin;
		descriptionRight = w - margin - corner;
		descriptionY = twoLineY1 = threeLineY1 = gridBottom + line;
		twoLineY2 = threeLineY2 = threeLineY1 + line;
		threeLineY3 = threeLineY2 + line;
		cornerButtonY = descriptionY - noteTextSize;
		resultTextX = w / 2f;
		resultTextY = threeLineY3 + 1.5f * line;
		buttonRowTop = h - buttonSize - margin;
		float step = buttonSize * 1.3f;
		firstButtonX = (w - 4 * step - buttonSize) / 2f;
		previousButtonX = firstButtonX + step;
		nextButtonX = previousButtonX + step;
		skipButtonX = nextButtonX + step;
		lastButtonX = skipButtonX + step;
		// The Solve button is CAPTURE's, in the same place; Cancel Solve takes its row, wider for
		// its label, and the touch handler's stop button is the same. Its middle starts at the
		// loaded cap's whole-pixel width, so no column stays empty between the pieces.
		float cap = (int) menuBarWidth;
		solveButtonEdgeWidth = solveButtonEndWidth;
		solveButtonMiddleOffset = solveButtonMiddleX;
		solveButtonHeight = menuBarHeight * solveButtonScale;
		solveTextX = solveLabelX;
		solveTextY = solveLabelY;
		cancelButtonWidth = stopButtonWidth = w * .45f;
		cancelButtonX = stopButtonX = (w - cancelButtonWidth) / 2f;
		cancelButtonY = stopButtonY = solveButtonY;
		stopButtonHeight = solveButtonHeight;
		cancelButtonScale = solveButtonScale;
		cancelButtonEdgeWidth = 2 * cap;
		cancelButtonMiddleOffset = cap;
		cancelTextX = w / 2f;
		cancelTextY = solveLabelY;

		// CREATE: the progress line under the board, Cancel Create where Cancel Solve is, and
		// otherwise Create New Sudoku and Play side by side in that row, with the rating line.
		createTextX = margin;
		createTextY = ratingTextY = gridBottom + 1.5f * line;
		ratingTextX = w / 2f;
		iconX = cancelButtonX;
		iconY = cancelButtonY;
		iconWidth = cancelButtonWidth;
		iconScale = cancelButtonScale;
		iconOffset = cancelButtonMiddleOffset;
		float gap = w * .06f;
		createX = gap;
		createY = playY = cancelButtonY;
		createWidth = w * .55f;
		playX = createX + createWidth + gap;
		playWidth = w - gap - playX;
		createScale = solveButtonScale;
		iconTrim = 2 * cap;
		createOffset = cap;
		newGameTextX = createX + createWidth / 2f;
		playTextX = playX + playWidth / 2f;
		newGameTextY = playTextY = solveLabelY;
	}

	/**
	 * Gives the names that the SOLVE, CREATE and PLAY drawers read the paints that initPaints
	 * built: light boards with dark digits on the dark screen, the alternative (dark) theme's
	 * boards with light ones.
	 */
	static void joinBoardPaints() {
		backgroundPaint = darkPanelPaint;
		gridBackgroundPaint = lightBackgroundPaint = whitePanelPaint;
		gridBackgroundAltPaint = darkBackgroundPaint;
		candidatePaint = lightCandidatePaint = statusGrayTextPaint;
		candidateAltPaint = darkCandidatePaint = lightValueTextPaint;
		playDigitPaint = lightGivenPaint = condensedMonoTextPaint;
		lightDigitPaint = blueCaptionPaint;
		darkGivenPaint = tileTextPaint;
		darkDigitPaint = sandTileTextPaint;
		// Corner digits and their layer buttons, one colour per corner.
		topLeftPaint = blueMarkTextPaint;
		topRightPaint = magentaMarkTextPaint;
		bottomLeftPaint = greenMarkTextPaint;
		bottomRightPaint = orangeMarkTextPaint;
		topLeftAltPaint = lightBlueMarkTextPaint;
		topRightAltPaint = pinkMarkTextPaint;
		bottomLeftAltPaint = lightGreenMarkTextPaint;
		bottomRightAltPaint = amberMarkTextPaint;
		// The nine cell colours, the same on the board and on the pad's swatches.
		colourPaint1 = colour1Paint = yellowFillPaint;
		colourPaint2 = colour2Paint = greenFillPaint;
		colourPaint3 = colour3Paint = pinkFillPaint;
		colourPaint4 = colour4Paint = blueFillPaint;
		colourPaint5 = colour5Paint = peachFillPaint;
		colourPaint6 = colour6Paint = goldFillPaint;
		colourPaint7 = colour7Paint = purpleFillPaint;
		colourPaint8 = colour8Paint = crimsonFillPaint;
		colourPaint9 = colour9Paint = creamFillPaint;
		swatchBorderPaint = lightCellStrokePaint;
		// The five marker colours of the cells' sub-squares.
		firstCellPaint = bluePaint;
		secondCellPaint = darkBrownFillPaint;
		thirdCellPaint = dustyRoseFillPaint;
		fourthCellPaint = royalBluePaint;
		fifthCellPaint = nearBlackPaint;
		// Cell states, selections and the marked cells under the digits.
		cellStatePaint = shadePaint = lightBlockPaint;
		cellStateTwoPaint = focusPaint = paleBluePaint;
		primarySelectionPaint = aquaFillPaint;
		secondarySelectionPaint = translucentSilverPaint;
		markedCellOverlayPaint = veilPaint;
		markedCellPaint = translucentBeigeFillPaint;
		singleCellPaint = goldFillPaint;
		// PLAY pad: faces like the EDIT keys, a translucent ring for what is selected.
		messagePaint = accentTextPaint;
		highlightPaint = translucentBluePaint;
		buttonPaint = mediumDarkFillPaint;
		buttonBorderPaint = midBorderStrokePaint;
		disabledBorderPaint = darkBorderStrokePaint;
		disabledPaint = quarterAlphaPaint;
		activeIconPaint = glowPaint;
		inactiveIconPaint = translucentBitmapPaint;
		numberLabelPaint = keyTextPaint;
		smallLabelPaint = smallKeyTextPaint;
		candidateDotPaint = offWhitePaint;
		// SOLVE: the step bar, its texts, the buttons and the step's marks on the board.
		progressBackPaint = darkGrayBarPaint;
		solveProgressPaint = grayBarPaint;
		stepProgressPaint = blueBarPaint;
		finishedProgressPaint = aquaFillPaint;
		stepTextPaint = createTextPaint = leftInfoTextPaint;
		stepNumberPaint = solvingTextPaint = cyanTextPaint;
		stepSubTextPaint = leftSilverTextPaint;
		stepLabelPaint = goldTextPaint;
		descriptionPaint = leftNoteTextPaint;
		resultTextPaint = oliveTextPaint;
		buttonTextPaint = cancelPaint = newGamePaint = brightButtonCaptionPaint;
		pressedButtonTextPaint = cancelPaintHighlighted = newGamePaintHighlighted = buttonCaptionPaint;
		pressedPaint = iconPaint = brightenPaint;
		stepCellPaint = selectionStrokePaint;
		fillPaint = translucentRoyalBluePaint;
		linePaint = thinSelectionStrokePaint;
		emptyPaint = thinRedLinePaint;
		crossPaint = greenStrokePaint;
		thirdPaint = navyLinePaint;
		fourthPaint = brickLinePaint;
		markPaint = redStrokePaint;
		evenLinePaint = secondMarkerPaint = greenLinePaint;
		oddLinePaint = blueLinePaint;
		firstMarkerPaint = redLinePaint;
		thirdMarkerPaint = blueOutlinePaint;
		// CREATE
		ratingPaint = silverTextPaint;
		borderColorActive = thickTealStrokePaint;
		borderColorInactive = grayStrokePaint;
		solveStartDigitPaint = createdDigitPaint = detailTextPaint;
		solveStartDigitDarkPaint = createdDigitDarkPaint = optionTextPaint;
	}

	/**
	 * Gives the names that the SOLVE, CREATE and PLAY drawers read the bitmaps that the loader
	 * loaded. The step buttons are scaled to buttonSize, the square that the SOLVE touch handler
	 * tests, and the corner button beside the description to 0.6 of it.
	 */
	void joinBoardBitmaps() {
		int side = (int) buttonSize, corner = (int) (buttonSize * .6f);
		firstButtonBitmap = Bitmap.createScaledBitmap(firstButtonBitmap, side, side, true);
		previousButtonBitmap = Bitmap.createScaledBitmap(secondButtonBitmap, side, side, true);
		nextButtonBitmap = Bitmap.createScaledBitmap(thirdButtonBitmap, side, side, true);
		playingButtonBitmap = Bitmap.createScaledBitmap(fourthButtonBitmap, side, side, true);
		skipButtonBitmap = Bitmap.createScaledBitmap(fifthButtonBitmap, side, side, true);
		lastButtonBitmap = Bitmap.createScaledBitmap(sixthButtonBitmap, side, side, true);
		cornerButtonBitmap = Bitmap.createScaledBitmap(seventhButtonBitmap, corner, corner, true);
		// CREATE's buttons are built like the others from the cap and the one-pixel middle.
		playIcon = menuBarBitmap;
		sideIcon = menuBarEndBitmap;
		transformMatrix = buttonMatrix;
		// PLAY's tool icons.
		undoIcon = firstIconBitmap;
		assistIcon = secondIconBitmap;
		checkIcon = thirdIconBitmap;
		markIcon = fourthIconBitmap;
		pickIcon = fifthIconBitmap;
		colourIcon = sixthIconBitmap;
		flashIcon = largeIconBitmap;
	}

	/** Gives the toolbar the icons that the bitmap loader loaded. */
	void joinBitmaps() {
		menuBitmap = menuIconBitmap;
		infoBitmap = infoSmallIconBitmap;
		cameraBitmap = cameraSmallIconBitmap;
		editBitmap = editSmallIconBitmap;
		solveBitmap = solveSmallIconBitmap;
		createBitmap = createSmallIconBitmap;
		playBitmap = playSmallIconBitmap;
		buttonEndBitmap = menuBarBitmap;
		buttonMiddleBitmap = menuBarEndBitmap;
		clearKeyBitmap = loadBitmap(R.drawable.clear_key, keySize * .7f);
		actionKeyBitmap = loadBitmap(R.drawable.action_key, keySize);
		torchBitmap = loadBitmap(R.drawable.torch, smallIconSize);
		shutterBitmap = loadBitmap(R.drawable.shutter, toolbarHeight * 1.2f);
	}

	/** A square bitmap of the given side from a drawable that the loader does not load. */
	Bitmap loadBitmap(int id, float side) {
		return Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), id),
				(int) side, (int) side, true);
	}

    // ---------------------------------------------------------
    // SUDOKU RULE VALIDATION
    // ---------------------------------------------------------
    // Checks workGrid for the same digit more than once in a column, a row or
    // a 3x3 box. On the first kind of violation found it sets checkMessage and
    // returns false; otherwise it returns true.
    public static boolean validateBoard() {
        int countV;
        int valueToCheck;
        boolean valid;
        int startRow;
        int startCol;

        checkMessage = "";
        valid = true;
        // The outer loop stops after the first column with a duplicate, but every digit in that
        // column is still checked. checkMessage therefore names the highest duplicated digit in
        // that column.
        for (int c = 0; valid && c < 9; ++c) {
            // Only values 0 to 8 are counted, so empty cells (negative) never count as duplicates.
            for (valueToCheck = 0; valueToCheck < 9; ++valueToCheck) {
                countV = 0;
                for (int r = 0; r < 9; ++r) {
                    if (workGrid[c][r] == valueToCheck) {
                        countV = (countV + 1);
                    }
                }
                if (countV > 1) {
                    StringBuilder builder = new StringBuilder("Too many ");
                    checkMessage = builder
                            .append(toOrdinal(Helpers.appendCountText(valueToCheck, 1, builder, "'s in ", c, 1)))
                            .append(" column!").toString();
                    valid = false;
                }
            }
        }
        if (valid) {
            // Rows are only checked when no column failed, so at most one kind of violation is
            // reported.
            for (int c = 0; valid && c < 9; ++c) {
                for (valueToCheck = 0; valueToCheck < 9; ++valueToCheck) {
                    countV = 0;
                    for (int r = 0; r < 9; ++r) {
                        if (workGrid[r][c] == valueToCheck) {
                            countV = (countV + 1);
                        }
                    }
                    if (countV > 1) {
                        StringBuilder builder = new StringBuilder("Too many ");
                        checkMessage = builder
                                .append(toOrdinal(Helpers.appendCountText(valueToCheck, 1, builder, "'s in ", c, 1)))
                                .append(" row!").toString();
                        valid = false;
                    }
                }
            }
            if (valid) {
                startRow = 0;
                startCol = 0;
                // Box b starts at startCol = 3 * (b % 3) and startRow = 3 * (b / 3). For example,
                // b = 4 gives (3, 3) and b = 7 gives (3, 6).
                for (int b = 0; valid && b < 9; ++b) {
                    for (int v = 0; v < 9; ++v) {
                        countV = 0;
                        for (int bc = 0; bc < 3; ++bc) {
                            for (int br = 0; br < 3; ++br) {
                                if (workGrid[(startCol + bc)][(startRow + br)] == v) {
                                    countV = (countV + 1);
                                }
                            }
                        }
                        if (countV > 1) {
                            StringBuilder builder = new StringBuilder("Too many ");
                            String boxName;
                            switch (Helpers.appendCountText(v, 1, builder, "'s in ", b, 1)) {
                                case 1:
                                    boxName = "top left 3x3 box";
                                    break;
                                case 2:
                                    boxName = "top middle 3x3 box";
                                    break;
                                case 3:
                                    boxName = "top right 3x3 box";
                                    break;
                                case 4:
                                    boxName = "left middle 3x3 box";
                                    break;
                                case 5:
                                    boxName = "center 3x3 box";
                                    break;
                                case 6:
                                    boxName = "right middle 3x3 box";
                                    break;
                                case 7:
                                    boxName = "lower left 3x3 box";
                                    break;
                                case 8:
                                    boxName = "lower middle 3x3 box";
                                    break;
                                case 9:
                                    boxName = "lower right 3x3 box";
                                    break;
                                default:
                                    boxName = "";
                                    break;
                            }
                            checkMessage = SharedHelpers.appendBoth(builder, boxName, "!");
                            valid = false;
                        }
                    }
                    // Boxes advance down the first index, moving along the
                    // second index after every third box.
                    if (b + 1 == 3 || b + 1 == 6) {
                        // This must run before startCol wraps, so the next box begins the next
                        // band of three.
                        startRow = (startRow + 3);
                    }
                    startCol = (startCol + 3);
                    if (startCol > 8) {
                        startCol = 0;
                    }
                }
            }
        }
        return valid;
    }

    public static void resetFlags() {
        int c;
        int r;

        r = 0;
        while (r < 9) {
            c = 0;
            while (c < 9) {
                cellFlags[r][c] = false;
                c = (c + 1);
            }
            r = (r + 1);
        }
        // selectionSize is reset together with the flags, so the two stay in step.
        selectionSize = 0;
    }

	/** The solving methods in their default order: the rows of the options dialog. */
	public static final String[] METHOD_NAMES = {"Naked Pairs", "Pointing Pairs", "Pointing Triples",
			"Box Line Reductions", "Naked Triples", "Naked Quads", "Hidden Singles", "Hidden Pairs",
			"Hidden Triples", "Hidden Quads", "Y-Wings", "X-Wings", "XYZ-Wings", "Swordfish", "Jellyfish",
			"On/Off Chains", "X-Chains", "XY-Chains"};

	/** Moves the method at row n of the options dialog one row up. */
	public static void moveMethodUp(MainActivity activity, int n) {
		if (n < 1 || n > 17)
			return;
		int item = checkIndex[n];
		checkIndex[n] = checkIndex[n - 1];
		checkIndex[n - 1] = item;
	}

	/** Moves the method at row n of the options dialog one row down. */
	public static void moveMethodDown(MainActivity activity, int n) {
		if (n < 0 || n > 16)
			return;
		int item = checkIndex[n];
		checkIndex[n] = checkIndex[n + 1];
		checkIndex[n + 1] = item;
	}

	/** Puts the solving methods back in their default order, each switched on. */
	public static void resetMethodOrder() {
		for (int i = 0; i < 18; i++) {
			checkIndex[i] = i;
			checkValues[i] = true;
		}
	}

	/** Shows each row's method name and on/off state in the options dialog's check boxes. */
	public static void refreshUi(MainActivity activity) {
		CheckBox[] boxes = {activity.checkBox0, activity.checkBox1, activity.checkBox2, activity.checkBox3,
				activity.checkBox4, activity.checkBox5, activity.checkBox6, activity.checkBox7, activity.checkBox8,
				activity.checkBox9, activity.checkBox10, activity.checkBox11, activity.checkBox12, activity.checkBox13,
				activity.checkBox14, activity.checkBox15, activity.checkBox16, activity.checkBox17};
		for (int i = 0; i < 18; i++) {
			if (boxes[i] == null)
				continue;
			boxes[i].setText(METHOD_NAMES[checkIndex[i]]);
			boxes[i].setChecked(checkValues[checkIndex[i]]);
		}
	}

	/** The solver's grid as text, a row a line, "." for an empty cell. */
	public static CharSequence formatGrid() {
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++)
				text.append(rowValues[c][r] >= 0 ? String.valueOf(rowValues[c][r] + 1) : ".");
			text.append('\n');
		}
		return text;
	}

	/** One line a setting, as the settings dialog sets them. */
	public static CharSequence buildSummary() {
		return "Sound " + (soundEnabled ? "on" : "off") + ", vibration " + (vibrationEnabled ? "on" : "off")
				+ ", keep screen on " + (keepScreenOn ? "on" : "off") + "\nSolve limit " + limit + ", create difficulty "
				+ (difficulty == 3 ? "any" : difficultyLevelNames[difficulty].trim());
	}

	/** Puts the settings and the solving methods back to their defaults. */
	public static void resetSettings() {
		soundEnabled = true;
		vibrationEnabled = true;
		keepScreenOn = true;
		darkMode = false;
		defaultSolve = true;
		limitLevel = 1;
		limit = 1000;
		difficulty = 0;
		sweepMode = checkStatusMode = 2;
		sweepOn = true;
		showCheckStatus = false;
		resetMethodOrder();
	}

	/** Empties the stored puzzles, the grids the screens show and the undo history. */
	public static void clearData() {
		for (int c = 0; c < 9; c++) {
			for (int r = 0; r < 9; r++) {
				puzzleGrid[c][r] = -1;
				backupGrid[c][r] = -1;
				currentGrid[c][r] = -1;
				solutionGrid[c][r] = -1;
				rowValues[c][r] = -1;
				playDigits[c][r] = captureDigits[c][r] = editDigits[c][r] = solveStartDigits[c][r] = createdDigits[c][r] = -1;
				firstMark[c][r] = gridDigits2[c][r] = bottomLeftDigits[c][r] = bottomRightDigits[c][r] = -1;
				cellHighlight[c][r] = -1;
				givenCells[c][r] = false;
			}
		}
		historyCount = 0;
		historyIndex = 0;
	}

	/**
	 * Finds the camera (a back one if there is one) and what the camera thread reads of it, and
	 * whether the CAMERA permission is held, asking for it if not; listens for the preview
	 * surface; makes the camera callbacks and the text recogniser. The preview may fill the whole
	 * view, since the screens are drawn over it.
	 */
	void setupCamera() {
		cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
		boolean back = false;
		try {
			for (String id : cameraManager.getCameraIdList()) {
				CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
				Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
				if (cameraId != null && (back || facing == null || facing != CameraCharacteristics.LENS_FACING_BACK))
					continue;
				cameraId = id;
				back = facing != null && facing == CameraCharacteristics.LENS_FACING_BACK;
				frontCamera = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
				Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
				sensorOrientation = orientation == null ? 0 : orientation;
				torchSupported = Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
			}
		} catch (CameraAccessException e) {
			cameraId = null;
		}
		cameraAvailable = cameraId != null;
		cameraPermitted = checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
		if (cameraAvailable && !cameraPermitted && Build.VERSION.SDK_INT >= 23)
			requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
		displayRotation = 90 * getWindowManager().getDefaultDisplay().getRotation();
		viewWidth = screenWidth;
		viewHeight = screenHeight;
		viewTop = 0;
		previewSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceCreated = true;
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// CameraWorker sizes the surface itself.
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceCreated = false;
			}
		});
		cameraStateCallback = new CameraDeviceCallback(this);
		captureCallback = new EmptyCaptureCallback();
		mlkitTextRecognizer = new MobileVisionBase();
		startAiming();
		shutterEnabled = true;
	}

	/** The answer to the CAMERA permission request: the camera icon works once it is granted. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1)
			cameraPermitted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Starts the threads whose handlers take the camera callbacks and the frames, and the camera
	 * thread, which opens the camera while the screen is CAPTURE.
	 */
	void startCamera() {
		HandlerThread callbacks = new HandlerThread("camera callbacks");
		callbacks.start();
		cameraHandler = new Handler(callbacks.getLooper());
		HandlerThread frames = new HandlerThread("camera frames");
		frames.start();
		backgroundHandler = new Handler(frames.getLooper());
		cameraThreadRunning = true;
		cameraThread = new Thread(new CameraWorker(this, 0));
		cameraThread.start();
	}

	/** Ends the camera thread, closes the camera and ends the handler threads. */
	void stopCamera() {
		try {
			// The camera thread sets the flag as it starts, so it is cleared until the thread ends.
			while (cameraThread.isAlive()) {
				cameraThreadRunning = false;
				cameraThread.join(50);
			}
		} catch (InterruptedException e) {
		}
		closeCamera();
		cameraHandler.getLooper().quitSafely();
		backgroundHandler.getLooper().quitSafely();
	}

	/**
	 * Closes the capture session, the camera and the frame reader. The camera thread calls this
	 * when the screen leaves CAPTURE, and opens them again on return.
	 */
	public void closeCamera() {
		cameraOpened = torchReady = false;
		if (captureSession != null)
			captureSession.close();
		if (cameraDevice != null)
			cameraDevice.close();
		if (imageReader != null)
			imageReader.close();
		captureSession = null;
		cameraDevice = null;
		imageReader = null;
	}

	/**
	 * The aiming grid's column and row edges and its cell size as fractions of the frame, which
	 * the preview shows at previewLeft, previewTop, previewWidth x previewHeight: CameraWorker cuts
	 * the grid out of each frame by them.
	 */
	void aimGrid() {
		float cell = gridBlockSize / 3f;
		for (int i = 0; i < 9; i++) {
			gridColumnX[i] = (captureLeft + i * cell - previewLeft) / previewWidth;
			gridRowY[i] = (captureTop + i * cell - previewTop) / previewHeight;
		}
		gridCellWidth = cell / previewWidth;
		gridCellHeight = cell / previewHeight;
	}

	/**
	 * Sizes the frame buffer for the chosen preview size, clears the frame flags and places the
	 * aiming grid in the frame, before the camera is opened.
	 */
	public void prepareCameraOutput() {
		bufferWidth = previewSize.getWidth();
		bufferHeight = previewSize.getHeight();
		if (pixels == null || pixels.length < bufferWidth * bufferHeight)
			pixels = new int[bufferWidth * bufferHeight];
		portrait = screenHeight > screenWidth;
		mirror = frontCamera;
		frameAvailable = frameProcessing = false;
		aimGrid();
	}

	/**
	 * Turns the w x h frame in pixels by 90 degrees, clockwise or not, and swaps imageWidth
	 * and imageHeight to match.
	 */
	public void rotatePixels(int w, int h, boolean clockwise) {
		int[] turned = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (clockwise)
					turned[x * h + (h - 1 - y)] = pixels[y * w + x];
				else
					turned[(w - 1 - x) * h + y] = pixels[y * w + x];
			}
		}
		System.arraycopy(turned, 0, pixels, 0, w * h);
		imageWidth = h;
		imageHeight = w;
	}

	/** Applies the deferred preview layout on the UI thread. */
	public void applyUpdate() {
		runOnUiThread(new CameraWorker(this, 1));
	}

	/**
	 * Runs the consent update as the consent service's task (TaskRunner kind 1) on its background
	 * executor: it stores the statuses in the preferences that consentInformation reads, and the
	 * success listener marks the information updated. A failure leaves ads off.
	 */
	public void requestConsentUpdate() {
		app.web.ConsentManager manager = new app.web.ConsentManager(getApplication(), handler);
		consentInformation.storage.preferences = manager.store.prefs;
		UpdateSuccessListener updated = () -> {
			synchronized (consentInformation.lock) {
				consentInformation.consentInfoUpdated = true;
			}
		};
		UpdateFailureListener failed = error -> android.util.Log.w("Consent", error.getMessage());
		manager.executors.background.execute(new TaskRunner(manager, this, new j0(), updated, failed, 1));
	}

	/** Creates the banner of the stand-in ad service. */
	public void initializeAds() {
		adView = new AdBanner(this);
		adsInitialized = true;
	}

	/** Builds the container at the foot of the screen that holds the banner once the start-up dialogs are gone. */
	public void prepareExtraView() {
		adContainer = new LinearLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) bannerHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.setLayoutParams(params);
		// Taps on the banner area stop there instead of reaching the screen below it.
		adContainer.setOnClickListener(new NoOpClickListener());
		extraView = adContainer;
		extraViewReady = true;
	}

	/** Builds the information panel that shows infoText. */
	public void buildMainView() {
		infoText = new TextView(this);
		LinearLayout panel = new LinearLayout(this);
		panel.addView(infoText);
		mainView = panel;
		mainViewBuilt = true;
	}

	/**
	 * The INFO screen's help pages: a WebView in a scroll view below the toolbar and its shadow,
	 * whose kwl: links the help client serves. It is the overlay that a puzzle loaded from a help
	 * link takes away; showScreen attaches it.
	 */
	void buildHelpView() {
		helpWebView = new WebView(this);
		helpWebView.setWebViewClient(new ConsentWebViewClient(this, 1));
		helpWebView.loadUrl("file:///android_asset/sudoku_contents.html");
		showingHelpTopic = false;
		helpScrollView = new ScrollView(this);
		helpScrollView.addView(helpWebView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = (int) (toolbarTop + toolbarHeight) + 8;
		helpScrollView.setLayoutParams(params);
		overlayView = helpScrollView;
		overlayParent = rootLayout;
		overlayAllowed = true;
		overlayAttached = false;
	}

	/**
	 * Switches to a state from the UI thread. The render loop draws only the toolbar in INFO, so
	 * the help view is shown there and hidden in the other states; it is attached again when a
	 * puzzle loaded from a help link took it away.
	 */
	void showScreen(int state) {
		appState = state;
		if (state == 1 && overlayAllowed && !overlayAttached) {
			// Just above the board view, so a banner added later stays on top of it.
			overlayParent.addView(overlayView, overlayParent.indexOfChild(boardView) + 1);
			overlayAttached = true;
		}
		helpScrollView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
	}

	/** Takes a puzzle that a help page's data= link put into grid on to the EDIT screen. */
	public void onGridLoaded() {
		for (int c = 0; c < 9; c++)
			System.arraycopy(grid[c], 0, editDigits[c], 0, 9);
		checkEditGrid();
		showScreen(3);
	}

	/** 1st, 2nd, 3rd, 4th ... for n. */
	public static String toOrdinal(int n) {
		if (n % 100 >= 11 && n % 100 <= 13)
			return n + "th";
		switch (n % 10) {
			case 1:
				return n + "st";
			case 2:
				return n + "nd";
			case 3:
				return n + "rd";
			default:
				return n + "th";
		}
	}
}
