/*
 * Gathers a clip, its source, link and extras in fields, then build copies their current values
 * into a ReceivedContent.
 */
package receive;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * A ContentBuilder whose clip and source are set as fields.
 */
public class LegacyContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ReceivedContent build() {
        // Fields never set reach ReceivedContent as null, and source as 0.
        return new ReceivedContent(clip, source, linkUri, extras);
    }
}
