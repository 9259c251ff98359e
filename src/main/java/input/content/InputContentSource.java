/*
 * Describes committed content: its URIs, its description, a read-permission request and the
 * underlying info object.
 */
package input.content;

import android.content.ClipDescription;

public interface InputContentSource {
    android.net.Uri getContentUri();

    ClipDescription getDescription();

    android.net.Uri getLinkUri();

    Object getInfo();

    void requestPermission();
}
