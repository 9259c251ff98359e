package widget;

import android.content.Context;
import android.widget.EditText;

/**
 * An editable text view that rich content from an input method is committed to.
 */
public class EditorView extends EditText {

    public EditorView(Context context) {
        super(context);
    }
}
