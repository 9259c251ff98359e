package common;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import receive.ContentBuilder;
import receive.ReceivedContent;

/**
 * A value tagged with a kind. Kind 6 holds an input method's content (an
 * input.content.InputContentSource). Used as a ContentBuilder, value is the ClipData to build from
 * and kind is its source (2: an input method).
 */
public class TypedHolder implements ContentBuilder {
    public final Object value;
    public final int kind;
    public Uri linkUri;
    public Bundle extras;

    public TypedHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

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
        return new ReceivedContent((ClipData) value, kind, linkUri, extras);
    }
}
