package input.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import common.TypedHolder;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import widget.EditorView;

@RunWith(RobolectricTestRunner.class)
public class ContentInputConnectionTest {

    // An input method's image reaches the editor, the platform info in its extras.
    @Test
    public void committedContentReachesTheEditor() {
        EditorView editor = new EditorView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record the payload, since lambdas can only capture
        // effectively final locals.
        ContentInfo[] received = new ContentInfo[1];
        editor.setOnReceiveContentListener(new String[] {"image/*"}, (view, payload) -> {
            received[0] = payload;
            // Returning null tells the editor the listener consumed the whole payload, which is
            // why commitContent is expected to return true.
            return null;
        });
        ContentInputConnection connection = new ContentInputConnection(editor.onCreateInputConnection(new EditorInfo()), new InputContentCommitter(editor));
        Uri image = Uri.parse("content://keyboard/1.png");
        // The third argument is the link URI, which comes back through getLinkUri on the received
        // payload.
        InputContentInfo info = new InputContentInfo(image, new ClipDescription("sticker", new String[] {"image/png"}), Uri.parse("https://example.com/1"));
        assertTrue(connection.commitContent(info, android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null));
        assertEquals(image, received[0].getClip().getItemAt(0).getUri());
        assertEquals("https://example.com/1", received[0].getLinkUri().toString());
        // assertSame proves the very InputContentInfo object is carried in the extras under the
        // androidx key, not a copy.
        assertSame(info, received[0].getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
    }

    // Content the editor does not take goes back to the wrapped connection.
    @Test
    public void contentTheEditorRefusesIsNotConsumed() {
        EditorView editor = new EditorView(RuntimeEnvironment.getApplication());
        // Returning the payload unchanged means the listener consumed none of it.
        editor.setOnReceiveContentListener(new String[] {"image/*"}, (view, payload) -> payload);
        InputContentInfo info = new InputContentInfo(Uri.parse("content://keyboard/2.gif"), new ClipDescription("gif", new String[] {"image/gif"}));
        // handleCommit is called on the committer directly, without a connection, with the
        // platform info wrapped in InputContentInfoImpl inside a TypedHolder.
        assertFalse(new InputContentCommitter(editor).handleCommit(new TypedHolder(new InputContentInfoImpl(info), 6), 0, null));
    }
}
