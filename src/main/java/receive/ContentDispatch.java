package receive;

import android.os.Build;
import android.view.ContentInfo;

import widget.EditorView;

/**
 * Offers received content to an editor view.
 */
public final class ContentDispatch {

    private ContentDispatch() {
    }

    /**
     * Hands content to view's receive-content listeners (API 31 and later) and returns what they
     * left: null when all of it was consumed. Before API 31 the platform has no such listeners, so
     * nothing is consumed and content comes back.
     */
    public static Object dispatch(EditorView view, ReceivedContent content) {
        if (Build.VERSION.SDK_INT < 31) {
            return content;
        }
        ContentInfo info = new ContentInfo.Builder(content.clip, content.source)
                .setLinkUri(content.linkUri)
                .setExtras(content.extras)
                .build();
        return view.performReceiveContent(info);
    }
}
