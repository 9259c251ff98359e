/*
 * Adapts the platform InputContentInfo to InputContentSource by holding one instance and
 * forwarding each interface method to it.
 */
package input.content;

import android.content.ClipDescription;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements InputContentSource {
    public final InputContentInfo info;

    /**
     * The argument is cast straight to InputContentInfo, so passing any other type throws
     * ClassCastException.
     */
    public InputContentInfoImpl(Object inputContentInfo) {
        info = (InputContentInfo) inputContentInfo;
    }

    /**
     * Builds a new platform info from a content URI, its description and an optional link URI.
     */
    public InputContentInfoImpl(android.net.Uri contentUri,ClipDescription description,android.net.Uri linkUri
    ) {
        this.info = new InputContentInfo(
                contentUri,
                description,
                linkUri
        );
    }

    @Override
    public android.net.Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public android.content.ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public android.net.Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }

    @Override
    public Object getInfo() {
        // Returns the wrapped platform object, which handleCommit casts to Parcelable to store it
        // in the extras.
        return info;
    }

}
