// Stand-in for the text-recognition library's text block (a list of lines).
package ocr;

import java.util.ArrayList;
import java.util.List;

public class RecognizedBlock {
    public final List<RecognizedLine> lines = new ArrayList<>();
}
