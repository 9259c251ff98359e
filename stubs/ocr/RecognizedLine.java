// Stand-in for the text-recognition library's text line (a list of words).
package ocr;

import java.util.ArrayList;
import java.util.List;

public class RecognizedLine {
    public final List<RecognizedWord> words = new ArrayList<>();
}
