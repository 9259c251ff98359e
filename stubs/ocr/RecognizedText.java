// Stand-in for the text-recognition library's recognised-text result (a list of text blocks).
package ocr;

import java.util.ArrayList;
import java.util.List;

public class RecognizedText {
    public final List<RecognizedBlock> blocks = new ArrayList<>();
}
