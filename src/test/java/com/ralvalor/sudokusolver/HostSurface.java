package com.ralvalor.sudokusolver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part under Robolectric: a SurfaceView whose holder has a valid Surface and hands out
 * a Canvas on a Bitmap, so the render loop can draw. The last posted frame is kept for reading.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {

    static int width = 720, height = 1280;
    static Bitmap lastFrame;

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** A copy of the last frame that a render loop posted, or null before the first. */
    public static synchronized Bitmap frame() {
        return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    static final class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Bitmap bitmap;

        @Override
        public Canvas lockCanvas() {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (HostSurface.class) {
                lastFrame = bitmap;
            }
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }
    }
}
