/*
 * Finishes camera setup once the capture session exists. On success it stores the session, marks
 * the camera opened and the torch ready, and clears cameraBusy. It puts auto control mode and the
 * flash mode chosen by torchOn into the shared request builder. It then starts the repeating
 * preview request unless the preview is paused. The builder must already target both surfaces, as
 * set in CameraDeviceCallback.onOpened.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;

import com.ralvalor.sudokusolver.MainActivity;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final MainActivity activity;
    public CameraSessionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // cameraOpening, set while an open is in progress, ends here on the success path.
        activity.cameraOpening = false;
        activity.captureSession = cameraCaptureSession;
        // The camera thread now takes frames, and the torch can be switched.
        activity.cameraOpened = activity.torchReady = true;
        activity.cameraBusy = false;
        // These settings go into the builder before build(), so the repeating request carries
        // them; the torch follows torchOn each time a session is configured.
        activity.captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        if (activity.torchOn) { activity.captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH); }
        else { activity.captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF); }
        try {
            // While paused, no repeating request is started and repeatingActive keeps whatever
            // value it had.
            if (!activity.previewPaused) {
                // Each capture result goes to captureCallback on the background handler.
                activity.captureSession.setRepeatingRequest(activity.captureRequestBuilder.build(), activity.captureCallback, activity.backgroundHandler);
                activity.repeatingActive = true;
            }
        } catch (CameraAccessException e) {
            // Any failure to start the repeat marks it as inactive.
            e.printStackTrace();
            activity.repeatingActive = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            activity.repeatingActive = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            activity.repeatingActive = false;
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        // Only cameraOpening is cleared; cameraBusy keeps the true set in onOpened, and
        // cameraOpened is not set.
        activity.cameraOpening = false;
    }
}
