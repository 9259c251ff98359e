package receive;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content an editor receives; the clip and its source are given before these calls.
 */
public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ReceivedContent build();
}
