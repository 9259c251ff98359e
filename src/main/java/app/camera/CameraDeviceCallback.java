/*
 * Opens the camera pipeline and keeps MainActivity's camera fields in step with the device's
 * state. When the device opens, onOpened stores it and creates a three-buffer YUV_420_888
 * ImageReader at previewSize. It hands that reader's frames to a YuvFrameListener on the
 * background handler and builds a preview request aimed at both the SurfaceView surface and the
 * reader surface. It then asks for a capture session, whose setup CameraSessionCallback finishes.
 * Disconnects, errors and failed setup clear cameraOpening here; on success that flag is cleared
 * later, in CameraSessionCallback.onConfigured.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.view.Gravity;
import android.view.Surface;
import android.widget.Toast;

import com.ralvalor.sudokusolver.MainActivity;

import java.util.ArrayList;
import java.util.List;

// ===========================================================
// Camera state callbacks
// ===========================================================

public final class CameraDeviceCallback extends CameraDevice.StateCallback {
    /**
     * Every callback reads and writes its camera state through this activity's public fields.
     */
    public final MainActivity activity;
    public CameraDeviceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
        cameraDevice.close();
        // Clearing cameraOpening ends the pending open, though the device itself was lost.
        activity.cameraOpening = false;
    }

    // A camera error occurred
    @Override
    public void onError(CameraDevice cameraDevice, int error) {
        cameraDevice.close();
        activity.cameraDevice = null;
        activity.cameraOpening = false;
    }

    @Override
    public void onOpened(CameraDevice cameraDevice) {
        // cameraBusy stays true from here until CameraSessionCallback.onConfigured clears it.
        activity.cameraDevice = cameraDevice;
        activity.cameraBusy = true;
        Surface surface = activity.surfaceView.getHolder().getSurface();
        // With a limit of 3, the reader holds at most three images at once, so the listener must
        // close each image it acquires.
        activity.imageReader = ImageReader.newInstance(activity.previewSize.getWidth(), activity.previewSize.getHeight(),
                ImageFormat.YUV_420_888, 3);
        Surface readerSurface = activity.imageReader.getSurface();
        // A session only accepts requests whose targets were passed as its outputs, so both
        // surfaces added to the request must also be in this list.
        List<Surface> outputs = new ArrayList<Surface>(2);
        outputs.add(surface);
        outputs.add(readerSurface);

        YuvFrameListener frameListener = new YuvFrameListener(activity);

        // The listener is set before the session exists, so it is in place for the first frame,
        // and it runs on the background handler.
        activity.imageReader.setOnImageAvailableListener(frameListener, activity.backgroundHandler);
        try {
            activity.captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            activity.captureRequestBuilder.addTarget(surface);
            activity.captureRequestBuilder.addTarget(readerSurface);

            // A null handler makes the session callbacks run on the calling thread's looper.
            cameraDevice.createCaptureSession(outputs, new CameraSessionCallback(activity), null);
        } catch (CameraAccessException e) {
            // Each failed setup clears cameraOpening, as onConfigured does after success, so the
            // flag does not stay set; cameraBusy keeps the true set above.
            e.printStackTrace();
            activity.cameraOpening = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            activity.cameraOpening = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            activity.cameraOpening = false;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            activity.cameraOpening = false;
            // Any toast still showing is cancelled first, so messages do not queue up.
            if (activity.toast != null) { activity.toast.cancel(); }
            activity.toast = Toast.makeText(activity,
                    "A problem occurred accessing camera.  If it persists, try using the edit mode instead.",
                    Toast.LENGTH_LONG);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            activity.cameraOpening = false;
        }
    }
}
