package receive;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * Content offered to an editor: the clip, where it came from (2: an input method), the web link
 * it stands for if any, and extras.
 */
public class ReceivedContent {
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    public ReceivedContent(ClipData clip, int source, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.linkUri = linkUri;
        this.extras = extras;
    }
}
