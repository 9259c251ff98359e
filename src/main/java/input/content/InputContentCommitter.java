/*
 * Turns content committed by an input method into a ReceivedContent and dispatches it to the
 * target EditorView. handleCommit first grants read access when the input method asks for it, then
 * builds a ClipData from the content's description and URI. It uses a TypedHolder builder on API
 * 31 and later and a LegacyContentBuilder before that. The link URI and extras are added before
 * the content is dispatched, and a null result from the dispatch counts as handled.
 */
package input.content;

import receive.ContentBuilder;
import receive.ContentDispatch;
import receive.LegacyContentBuilder;
import receive.ReceivedContent;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.inputmethod.InputConnection;

import widget.EditorView;

import common.TypedHolder;

public final class InputContentCommitter {
    /**
     * Held as Object but cast to EditorView in handleCommit, so it must be an EditorView when a
     * commit arrives.
     */
    public final Object target;

    public InputContentCommitter(Object target) {
        this.target = target;
    }

    /**
     * The content argument's value is cast to InputContentSource at every use, so it is expected
     * to hold one.
     */
    public boolean handleCommit(TypedHolder content, int flags, Bundle opts) {
        int sdkInt = Build.VERSION.SDK_INT;
        // the IME asked for read permission on the content URI
        if (sdkInt >= 25 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentSource) content.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Returning false when the permission request fails lets the calling connection
                // fall back to its default commit handling.
                return false;
            }
            // The platform info object is passed on in the extras so that receivers can reach it
            // through the extra key.
            Parcelable parcelable = (Parcelable) ((InputContentSource) content.value).getInfo();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The caller's bundle is copied so that adding the info extra does not change the
                // Bundle the input method passed in.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(((InputContentSource) content.value).getDescription(), new ClipData.Item(((InputContentSource) content.value).getContentUri()));
        ContentBuilder builder;
        if (sdkInt >= 31) {
            builder = new TypedHolder(clipData, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(((InputContentSource) content.value).getLinkUri());
        builder.setExtras(opts);
        ReceivedContent receivedContent = builder.build();
        // Returns true only when the dispatch gives back null, which handleCommit treats as the
        // target having taken the content.
        return ContentDispatch.dispatch((EditorView) this.target, receivedContent) == null;
    }
}
