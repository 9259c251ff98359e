/*
 * Capture callback that overrides nothing, so capture events are ignored.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;

public final class EmptyCaptureCallback extends CameraCaptureSession.CaptureCallback {}
