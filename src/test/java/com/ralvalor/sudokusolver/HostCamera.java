package com.ralvalor.sudokusolver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part under Robolectric: the camera device. One back camera, registered with the
 * camera service, looks at a picture. While a capture session repeats a request, ten times a
 * second it shows the picture on the request's preview surface and posts a frame to the request's
 * image reader, whose images give the frame as YUV_420_888 planes: the picture as a sensor turned
 * by SENSOR_ORIENTATION sees it, like a phone held upright.
 */
public final class HostCamera {

    static final int SENSOR_ORIENTATION = 90;
    /** What the lens sees, upright; no frames while null. */
    static volatile Bitmap picture;
    /** The picture's views and frames made so far, by size, for the picture they were made of. */
    private static final Map<String, Object> made = new HashMap<>();
    private static Bitmap madeOf;

    private HostCamera() {
    }

    /** Registers the camera, the user granting the app its use, looking at picture. */
    static void install(Bitmap picture) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics c = Shadow.extract(characteristics);
        c.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        c.set(CameraCharacteristics.SENSOR_ORIENTATION, SENSOR_ORIENTATION);
        c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[] {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)})
            sizes.addOutputSize(size).addOutputSize(ImageFormat.YUV_420_888, size);
        c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        ShadowCameraManager manager = Shadow.extract(app.getSystemService(CameraManager.class));
        manager.addCamera("0", characteristics);
        HostCamera.picture = picture;
    }

    /** The middle of the picture with the proportions of w x h, scaled to w x h. */
    static synchronized Bitmap view(int w, int h) {
        Bitmap seen = picture;
        if (seen != madeOf) {
            made.clear();
            madeOf = seen;
        }
        return (Bitmap) made.computeIfAbsent("view " + w + "x" + h, key -> {
            float scale = Math.max((float) w / seen.getWidth(), (float) h / seen.getHeight());
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate((w - seen.getWidth() * scale) / 2, (h - seen.getHeight() * scale) / 2);
            new Canvas(out).drawBitmap(seen, m, null);
            return out;
        });
    }

    /**
     * The Y, U and V planes (U and V at half size each way) of a w x h frame: the w x h view turned
     * back by the sensor's orientation, in BT.601 video range with coefficients in 256ths.
     */
    static synchronized byte[][] frame(int w, int h) {
        Bitmap upright = view(h, w);
        return (byte[][]) made.computeIfAbsent("frame " + w + "x" + h, key -> {
            Matrix turn = new Matrix();
            turn.setRotate(-SENSOR_ORIENTATION);
            Bitmap turned = Bitmap.createBitmap(upright, 0, 0, h, w, turn, false);
            int[] argb = new int[w * h];
            turned.getPixels(argb, 0, w, 0, 0, w, h);
            byte[][] yuv = {new byte[w * h], new byte[w * h / 4], new byte[w * h / 4]};
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    int p = argb[j * w + i], r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                    yuv[0][j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if (j % 2 == 0 && i % 2 == 0) {
                        yuv[1][j / 2 * w / 2 + i / 2] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        yuv[2][j / 2 * w / 2 + i / 2] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            return yuv;
        });
    }

    /** One frame to each target: the picture drawn on a view's surface, else a post to a reader. */
    static void expose(Collection<Surface> targets) {
        if (picture == null)
            return;
        for (Surface target : targets) {
            HostSurface.Holder holder = HostSurface.holderOf(target);
            if (holder == null) {
                target.unlockCanvasAndPost(target.lockCanvas(null));
                continue;
            }
            RectF bounds = holder.bounds();
            Canvas canvas = holder.lockCanvas();
            canvas.drawBitmap(view((int) bounds.width(), (int) bounds.height()), null, bounds, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /** The camera: a session asked for without a handler calls back on the caller's looper. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** The capture session: a repeating request makes frames until the next request or close. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        private Thread frames;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                Handler handler) {
            stop();
            Collection<Surface> targets = request.getTargets();
            frames = new Thread(() -> {
                try {
                    while (true) {
                        expose(targets);
                        Thread.sleep(100);
                    }
                } catch (InterruptedException | IllegalStateException e) {
                    // closed: the session, or the reader under it
                }
            }, "host camera");
            frames.setDaemon(true);
            frames.start();
            return 1;
        }

        @Implementation
        @Override
        protected void close() {
            stop();
            super.close();
        }

        private void stop() {
            if (frames != null)
                frames.interrupt();
        }
    }

    /**
     * The image reader as Robolectric fakes it without native graphics, also under native
     * graphics: a frame is a post to its surface, and its images are Frames. Every reader is kept
     * from the finalizer, which could close it while a later test runs with the native reader,
     * whose close then reaches native code this reader never set up.
     */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        private static final List<ImageReader> kept = new ArrayList<>();
        @RealObject
        private ImageReader reader;

        @Implementation
        @Override
        protected Surface nativeGetSurface() {
            synchronized (kept) {
                kept.add(reader);
            }
            return super.nativeGetSurface();
        }
    }

    /** A reader's image: the planes of the frame at the image's size. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Frame extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            int w = getWidth();
            byte[][] yuv = frame(w, getHeight());
            return new Image.Plane[] {plane(yuv[0], w), plane(yuv[1], w / 2), plane(yuv[2], w / 2)};
        }

        private static Image.Plane plane(byte[] bytes, int rowStride) {
            return new Image.Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(bytes);
                }
            };
        }
    }
}
