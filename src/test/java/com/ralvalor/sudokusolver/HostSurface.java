package com.ralvalor.sudokusolver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part under Robolectric: a SurfaceView whose holder has a valid Surface and hands out
 * a Canvas on a Bitmap, so the render loop can draw. Each holder keeps its last posted frame; the
 * screen is those frames stacked in the order the views were made (the camera preview first,
 * the render view over it).
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {

    static int width = 720, height = 1280;
    static final List<Holder> holders = new CopyOnWriteArrayList<>();

    @RealObject
    SurfaceView view;
    private final Holder holder = new Holder(this);

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** What the screen shows: every holder's last frame stacked, or null before the first. */
    public static synchronized Bitmap frame() {
        Bitmap screen = null;
        for (Holder h : holders) {
            if (h.posted == null)
                continue;
            if (screen == null)
                screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(screen).drawBitmap(h.posted, 0, 0, null);
        }
        return screen;
    }

    /** The holder whose Surface this is, or null for a surface no view made. */
    static Holder holderOf(Surface surface) {
        for (Holder h : holders)
            if (h.surface == surface)
                return h;
        return null;
    }

    @Resetter
    public static void reset() {
        holders.clear();
    }

    static final class Holder extends FakeSurfaceHolder {
        private final HostSurface owner;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Bitmap bitmap, posted;

        Holder(HostSurface owner) {
            this.owner = owner;
            holders.add(this);
        }

        /** The surface exists from the start, so a new callback hears of it at once. */
        @Override
        public void addCallback(Callback callback) {
            super.addCallback(callback);
            callback.surfaceCreated(this);
        }

        /** Where the view's layout parameters place it: the whole screen unless they size it. */
        RectF bounds() {
            ViewGroup.LayoutParams p = owner.view.getLayoutParams();
            if (p instanceof ViewGroup.MarginLayoutParams && p.width > 0 && p.height > 0) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) p;
                return new RectF(m.leftMargin, m.topMargin, m.leftMargin + p.width, m.topMargin + p.height);
            }
            return new RectF(0, 0, width, height);
        }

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
                posted = bitmap;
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
