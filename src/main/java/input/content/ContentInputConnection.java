/*
 * Wraps an InputConnection so that content an input method commits is first offered to an
 * InputContentCommitter, and is passed to the wrapped connection only when the committer does not
 * take it.
 */
package input.content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import common.TypedHolder;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final InputContentCommitter handler;


    public ContentInputConnection(InputConnection target, InputContentCommitter handler) {
        // Passing false makes the wrapper non-mutable, so its target cannot be replaced after
        // construction.
        super(target, false);
        this.handler = handler;
    }

    @Override
    public final boolean commitContent(final InputContentInfo inputContentInfo, int flags, final Bundle opts) {
        // Below API 25, or when the info is null, the committer receives null instead of a
        // TypedHolder wrapping an InputContentInfoImpl.
        final TypedHolder content = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? new TypedHolder(new InputContentInfoImpl(inputContentInfo), 6) : null;
        // A true result from the committer ends the commit here, and the wrapped connection never
        // sees the content.
        if (handler.handleCommit(content, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
