// Stand-in for the text-recognition library's detection job: the Callable that turns one input frame into recognised text.
// Here Debian's tesseract-ocr (the tesseract command, with its English data) does the reading.
package recognition;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import frames.BitmapFrame;
import ocr.RecognizedBlock;
import ocr.RecognizedLine;
import ocr.RecognizedText;
import ocr.RecognizedWord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class FrameTask implements Callable<Object> {
    public final int kind;
    public final MobileVisionBase detector;
    public final BitmapFrame frame;

    public FrameTask(int kind, MobileVisionBase detector, BitmapFrame frame) {
        this.kind = kind;
        this.detector = detector;
        this.frame = frame;
    }

    /**
     * Runs on the detector's background executor; the value returned becomes the Task result
     * handed to the success listener. The frame goes to tesseract as a gray image whose grid
     * lines, the pixel rows and columns more than half dark, are painted white first: tesseract
     * reads almost nothing of a grid with its lines, and each stroke is made a pixel thicker:
     * tesseract drops or misreads thin digits that stand in adjacent cells. Each word of its tsv
     * output (page segmentation 6, one block of text) becomes a word of the result with its text
     * and box in the bitmap's pixels, in a line and a block as tesseract numbered them.
     */
    @Override
    public Object call() throws Exception {
        File image = File.createTempFile("frame", ".pgm");
        try {
            writeWithoutLines(frame.bitmap, image);
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "-", "--psm", "6", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract exited with " + tesseract.exitValue());
            }
            return words(tsv);
        } finally {
            image.delete();
        }
    }

    /**
     * Writes the bitmap as a gray PGM image with its line rows and columns white, each pixel the
     * darkest of itself and its eight neighbours. A pixel counts as dark when it is nearer the
     * darkest gray than a quarter of the way from the lightest.
     */
    private static void writeWithoutLines(Bitmap bitmap, File file) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] gray = new int[w * h];
        bitmap.getPixels(gray, 0, w, 0, 0, w, h);
        int light = 0, dark = 255;
        for (int i = 0; i < gray.length; i++) {
            int p = gray[i];
            gray[i] = ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3;
            light = Math.max(light, gray[i]);
            dark = Math.min(dark, gray[i]);
        }
        int limit = light - (light - dark) / 4;
        boolean[] lineRow = new boolean[h], lineColumn = new boolean[w];
        int[] rowCount = new int[h], columnCount = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (gray[y * w + x] < limit) {
                    rowCount[y]++;
                    columnCount[x]++;
                }
            }
        }
        for (int y = 0; y < h; y++)
            lineRow[y] = 2 * rowCount[y] > w;
        for (int x = 0; x < w; x++)
            lineColumn[x] = 2 * columnCount[x] > h;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(("P5\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int darkest = 255;
                    for (int v = Math.max(y - 1, 0); v <= Math.min(y + 1, h - 1); v++)
                        for (int u = Math.max(x - 1, 0); u <= Math.min(x + 1, w - 1); u++)
                            if (!lineRow[v] && !lineColumn[u])
                                darkest = Math.min(darkest, gray[v * w + u]);
                    out.write(darkest);
                }
            }
        }
    }

    /**
     * The words of tesseract's tsv output (level 5 rows: level, page, block, paragraph, line,
     * word, left, top, width, height, confidence, text) as blocks of lines of words.
     */
    private static RecognizedText words(String tsv) {
        RecognizedText text = new RecognizedText();
        RecognizedBlock block = null;
        RecognizedLine line = null;
        String blockNumber = null, lineNumber = null;
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t");
            if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty())
                continue;
            if (!f[2].equals(blockNumber)) {
                block = new RecognizedBlock();
                text.blocks.add(block);
                blockNumber = f[2];
                lineNumber = null;
            }
            if (!(f[3] + "." + f[4]).equals(lineNumber)) {
                line = new RecognizedLine();
                block.lines.add(line);
                lineNumber = f[3] + "." + f[4];
            }
            int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
            int right = left + Integer.parseInt(f[8]), bottom = top + Integer.parseInt(f[9]);
            RecognizedWord word = new RecognizedWord();
            word.text = f[11].trim();
            word.language = "en";
            word.bounds = new Rect(left, top, right, bottom);
            word.corners = new Point[] {new Point(left, top), new Point(right, top), new Point(right, bottom),
                    new Point(left, bottom)};
            line.words.add(word);
        }
        return text;
    }
}
