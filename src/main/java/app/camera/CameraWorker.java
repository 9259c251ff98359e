/*
 * Runs one of several tasks for the main activity, picked by the mode given at construction. Mode
 * 0 is a long-running camera loop: while the activity's running flag stays set, it opens the
 * camera when the capture screen is shown and sizes and centers the preview. It then rotates each
 * delivered frame and cuts the sudoku grid out of it into a shared static bitmap. Mode 1 applies
 * the computed preview layout on the UI thread, and mode 0 posts a new worker in that mode for
 * this. Mode 2 checks ad consent and schedules further checks through the activity's handler, mode
 * 4 attaches the ad view, and any other mode decodes and scales the interface bitmaps. All state
 * these tasks use lives in fields of the activity and static fields of its class, shared between
 * the threads that run them.
 */
package app.camera;

import app.web.ConfigBuilder;
import app.web.ConsentInfo;

import ads.ConsentManager;

import adconfig.ConsentConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.DisplayMetrics;
import android.util.Size;
import android.widget.RelativeLayout;

import com.ralvalor.sudokusolver.MainActivity;
import com.ralvalor.sudokusolver.R;

import java.util.ArrayList;

/**
 * A new instance is made for each task, as mode 0 does when it posts mode 1, because the only
 * state an instance holds is its two final fields.
 */
public final class CameraWorker implements Runnable {

    // fields
    public final MainActivity activity;
    /**
     * Selects the branch in run: 0 is the camera loop, 1 the preview layout, 2 the consent check,
     * 3 does nothing, 4 attaches the ad view, and every other value loads bitmaps.
     */
    public final int mode;

    // constructor
    public CameraWorker(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                // Set before the loop so the loop body runs at least once. The loop ends once
                // another thread clears this flag.
                activity.cameraThreadRunning = true;

                while (activity.cameraThreadRunning) {
                    // While the camera is closed, each pass may try to open it, then sleeps 20 ms
                    // and starts over. Frame handling below therefore runs only with an open
                    // camera.
                    if (!activity.cameraOpened) {
                        // An open is tried only when the camera is not paused, the preview surface
                        // exists, no open is already under way and appState is 2. Within this
                        // method, cameraOpening is cleared again only on the failure paths.
                        if (!activity.cameraPaused && activity.surfaceCreated && !activity.cameraOpening && MainActivity.appState == 2) {
                            // Attempts are spaced more than one second apart. lastOpenAttempt is
                            // stamped after each pass through here, whether or not the camera was
                            // available.
                            if (System.currentTimeMillis() - activity.lastOpenAttempt > 1000) {
                                if (activity.cameraAvailable) {
                                    activity.cameraOpening = true;

                                    try {
                                        // The stream configuration map lists the output sizes a
                                        // SurfaceTexture preview can use. A failure to read the
                                        // characteristics ends this attempt in the outer catch,
                                        // which clears cameraOpening.
                                        StreamConfigurationMap configurationMap = activity.cameraManager
                                                .getCameraCharacteristics(activity.cameraId)
                                                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                                        // Degrees from sensor to display; a front camera negates
                                        // the sensor angle. Example: back sensor 90 with display 0
                                        // gives 90; front sensor 270 with display 90 gives -360,
                                        // which the loop below raises to 0.
                                        activity.imageRotation = activity.sensorOrientation - activity.displayRotation;

                                        if (activity.frontCamera) {
                                            activity.imageRotation = -activity.sensorOrientation - activity.displayRotation;
                                        }
                                        // Adds whole turns until the angle is not negative, e.g.
                                        // sensor 0 minus display 90 gives -90, which becomes 270.
                                        while (activity.imageRotation < 0) {
                                            activity.imageRotation += 360;
                                        }

                                        // The result is true only when imageRotation is 90 or 270.
                                        // When true, the sensor sizes below are compared with width
                                        // and height swapped.
                                        MainActivity.previewRotated = (activity.imageRotation == 90) || (activity.imageRotation == 270);

                                        // Screen size is cast to int so it can match the integer
                                        // sensor sizes exactly. targetRatio is height over width;
                                        // for a 1080x2340 screen it is 2.1667.
                                        int screenW = (int) MainActivity.screenWidth,
                                            screenH = (int) MainActivity.screenHeight;
                                        final float targetRatio = (float) screenH / screenW;
                                        float ratioDiff;

                                        int w,
                                            takenIndex = 0;

                                        // Indices of the sizes tied for the closest aspect ratio,
                                        // and their heights; at most 100 ties are kept.
                                        int takeAt[] = new int[100],
                                            takeHeight[] = new int[100];

                                        int x,
                                            h,
                                            delta,
                                            exact = 0,
                                            takeCount = 0;

                                        // Starts at 100, so the first size whose ratio differs by
                                        // less than that becomes the first candidate.
                                        float bestRatioDiff = 100.0f;

                                        Size sizes[] = configurationMap.getOutputSizes(SurfaceTexture.class);
                                        // Fallback size kept when the camera reports no sizes at
                                        // all.
                                        activity.previewSize = new Size(320, 240);

                                        // pick the exact screen size, else the sizes closest in aspect ratio and then in height
                                        if ((sizes != null) && (sizes.length > 0)) {
                                            // Once an exact match is found, exact stays 1 and
                                            // every later size is skipped.
                                            for (x = 0; x < sizes.length; ++x) {
                                                if (exact == 0) {
                                                    // Sizes come in sensor orientation. When the image
                                                    // is turned 90 or 270 degrees, width and height are
                                                    // swapped so they compare in screen orientation.
                                                    if (!MainActivity.previewRotated) {
                                                        w = sizes[x].getWidth();
                                                        h = sizes[x].getHeight();
                                                    } else {
                                                        w = sizes[x].getHeight();
                                                        h = sizes[x].getWidth();
                                                    }

                                                    float sizeRatio = h;
                                                    sizeRatio /= w;

                                                    if ((w == screenW) && (h == screenH)) {
                                                        takenIndex = x;
                                                        exact = 1;
                                                    } else {
                                                        // A strictly smaller difference restarts the
                                                        // candidate list with this size, and an equal one
                                                        // appends to it. Example: target 2.1667 and size
                                                        // 1920x1080 rotated to 1080 wide and 1920 high give
                                                        // ratio 1.7778 and difference 0.3889.
                                                        ratioDiff = Math.abs(targetRatio - sizeRatio);
                                                        if (ratioDiff < bestRatioDiff) {
                                                            takeAt[0] = x;
                                                            takeHeight[0] = h;
                                                            takeCount = 1;
                                                            bestRatioDiff = ratioDiff;
                                                        } else if ((ratioDiff == bestRatioDiff) && (takeCount < takeAt.length)) {
                                                            takeAt[takeCount] = x;
                                                            takeHeight[takeCount] = h;
                                                            ++takeCount;
                                                        }
                                                    }
                                                }
                                            }

                                            // Among sizes with an equally close ratio, this takes
                                            // the one whose height is nearest the screen height.
                                            // Example: screen height 2340 with candidate heights
                                            // 1920 and 2560 gives deltas 420 and 220, so 2560
                                            // wins. On equal deltas the earlier index stays,
                                            // because only a strictly smaller delta replaces it.
                                            if (exact == 0) {
                                                int bestDelta = Math.abs(screenH - takeHeight[0]);
                                                takenIndex = takeAt[0];
                                                for (h = 1; h < takeCount; ++h) {
                                                    delta = Math.abs(screenH - takeHeight[h]);
                                                    if (delta < bestDelta) {
                                                        bestDelta = delta;
                                                        takenIndex = takeAt[h];
                                                    }
                                                }
                                            }

                                            // Fetches the size list again and indexes it with
                                            // takenIndex, which counts positions in the list read
                                            // by the first call.
                                            activity.previewSize = configurationMap.getOutputSizes( SurfaceTexture.class)[takenIndex];
                                        }

                                        if (activity.previewSize == null) {
                                            activity.cameraOpening = false;
                                        } else {
                                            // The chosen size in screen orientation, swapped the
                                            // same way as the candidates.
                                            w = activity.previewSize.getWidth();
                                            h = activity.previewSize.getHeight();

                                            if (MainActivity.previewRotated) {
                                                w = activity.previewSize.getHeight();
                                                h = activity.previewSize.getWidth();
                                            }

                                            // Fits the preview so it covers the whole view. If the
                                            // preview is taller in proportion, its width matches
                                            // the view and the extra height is split above and
                                            // below; otherwise its height matches and the extra
                                            // width is split left and right. Example: view
                                            // 1080x1920 (ratio 1.778) and preview ratio 2.0 give
                                            // width 1080, height 2160 and top viewTop - 120.
                                            float ratio = ((float)h / (float)w);
                                            final float viewRatio = ((activity.viewHeight / activity.viewWidth));

                                            if (ratio > viewRatio) {
                                                activity.previewWidth = activity.viewWidth;
                                                activity.previewHeight = activity.previewWidth * ratio;

                                                activity.previewLeft = 0.0f;
                                                activity.previewTop = activity.viewTop - (activity.previewHeight - activity.viewHeight) * 0.5f;
                                                activity.previewBottom = activity.previewTop + activity.previewHeight;
                                            } else {
                                                activity.previewHeight = activity.viewHeight;
                                                activity.previewWidth = activity.viewHeight / ratio;

                                                activity.previewLeft = 0.0f - (activity.previewWidth - activity.viewWidth) * 0.5f;
                                                activity.previewTop = activity.viewTop;
                                                // In this branch previewHeight equals viewHeight, so
                                                // this is the same bottom that previewTop plus
                                                // previewHeight would give.
                                                activity.previewBottom = activity.previewTop + activity.viewHeight;
                                            }

                                            // shrink the preview when it runs past the screen margins or the view's sides
                                            boolean zoomEnable = false;
                                            // ratio is reused as the shrink factor. It stays 0
                                            // when no shrink applies and is then not read.
                                            ratio = 0.0f;

                                            // A 32-pixel margin is kept at the top and bottom of
                                            // the screen. border takes the larger overflow, and
                                            // the factor maps the usable height plus twice that
                                            // overflow back onto the usable height. Example:
                                            // screen height 2000, top 0 and bottom 1900 give
                                            // border 32 and ratio 1936 / 2000 = 0.968.
                                            if ((activity.previewTop < 32) || (activity.previewBottom > (MainActivity.screenHeight - 32.0f))) {
                                                float border = 32.0f - activity.previewTop,
                                                        bottomOverflow = (activity.previewBottom - (MainActivity.screenHeight - 32.0f));
                                                if (bottomOverflow > border) {
                                                    border = bottomOverflow;
                                                }
                                                ratio = 1.0f / ((((MainActivity.screenHeight - 64.0f) + border * 2.0f) / (MainActivity.screenHeight - 64.0f)));
                                                zoomEnable = true;
                                            } else if (activity.previewLeft < 0) {
                                                ratio = 1.0f / ((((0.0f - activity.previewLeft) * 2.0f + activity.viewWidth) / activity.viewWidth));
                                                zoomEnable = true;
                                            }

                                            if (zoomEnable) {
                                                // Scales about the preview's center. The center x,
                                                // held in left, and center y are saved first, and
                                                // the new size is then laid out around them.
                                                float left = activity.previewLeft + activity.previewWidth * 0.5f,
                                                        centerY = activity.previewTop + (activity.previewHeight * 0.5f);

                                                activity.previewWidth = activity.previewWidth * ratio;
                                                activity.previewHeight = activity.previewHeight * ratio;
                                                left -= activity.previewWidth * 0.5f;

                                                activity.previewLeft = left;
                                                activity.previewTop = centerY - activity.previewHeight * 0.5f;
                                                activity.previewBottom = activity.previewHeight * 0.5f + centerY;

                                                // The overlay shrinks by the same factor about the
                                                // view's center, horizontally and vertically.
                                                float frameCenter = activity.viewHeight * 0.5f + activity.viewTop;

                                                activity.overlayWidth = activity.viewWidth * ratio;
                                                activity.overlayHeight = activity.viewHeight * ratio;

                                                activity.overlayTop = frameCenter - activity.overlayHeight * 0.5f;
                                                activity.overlayLeft = activity.viewWidth * 0.5f + 0.0f - activity.overlayWidth * 0.5f;
                                            } else {
                                                // Without a shrink the overlay covers the view
                                                // exactly.
                                                activity.overlayTop = activity.viewTop;
                                                activity.overlayLeft = 0.0f;

                                                activity.overlayHeight = activity.viewHeight;
                                                activity.overlayWidth = activity.viewWidth;
                                            }

                                            // The output is prepared and the mode 1 layout is
                                            // posted before openCamera. The 20 ms sleep gives the
                                            // UI thread a short window to apply that layout first.
                                            activity.prepareCameraOutput();
                                            activity.runOnUiThread(new CameraWorker(activity, 1));

                                            try {
                                                Thread.sleep(20);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // The result of the open arrives through
                                                // cameraStateCallback on cameraHandler. Each failure
                                                // caught here clears cameraOpening so a later pass
                                                // may try again.
                                                activity.cameraManager.openCamera( activity.cameraId, activity.cameraStateCallback, activity.cameraHandler);
                                            } catch (CameraAccessException e) {
                                                e.printStackTrace();
                                                activity.cameraOpening = false;
                                            } catch (SecurityException e) {
                                                e.printStackTrace();
                                                activity.cameraOpening = false;
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                                activity.cameraOpening = false;
                                            }
                                        }
                                    } catch (CameraAccessException e) {
                                        e.printStackTrace();
                                        activity.cameraOpening = false;
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                        activity.cameraOpening = false;
                                    }
                                }
                                // Stamped after every pass that got past the one-second check, so
                                // the next try waits at least a second.
                                activity.lastOpenAttempt = System.currentTimeMillis();
                            }
                        }

                        try {
                            // Polls every 20 ms while the camera is closed.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Leaving the capture screen closes the camera; the loop above opens it
                    // again on return.
                    if (MainActivity.appState != 2) {
                        activity.closeCamera();
                        continue;
                    }

                    // frameAvailable is set outside this loop when a frame is waiting in pixels.
                    // This block uses that frame and clears the flags at its end.
                    if (activity.frameAvailable) {
                        if (activity.cameraThreadRunning) {
                            // rotate counts down in 90-degree steps, so 270 makes three
                            // rotatePixels calls. The back camera passes true as the last argument
                            // and the front camera passes false.
                            int rotate = activity.imageRotation;

                            // These start from the frame size that YuvFrameListener left in
                            // cropWidth and cropHeight, before the rotation steps use them; the
                            // grid crop below reuses those two fields once they are read.
                            activity.imageWidth = MainActivity.cropWidth;
                            activity.imageHeight = MainActivity.cropHeight;
                            if (rotate > 0) {
                                if (!activity.frontCamera) {
                                    while (rotate > 0) {
                                        activity.rotatePixels(activity.imageWidth, activity.imageHeight, true);
                                        rotate -= 90;
                                    }
                                } else {
                                    while (rotate > 0) {
                                        activity.rotatePixels(activity.imageWidth, activity.imageHeight, false);
                                        rotate -= 90;
                                    }
                                }
                            }

                            // While gridCaptureLocked is set, frames are still rotated and
                            // released, but the last crop is left in place.
                            if (!MainActivity.gridCaptureLocked) {
                                if (activity.frameAvailable) {
                                    // cropInProgress is set for the span in which the frame
                                    // bitmap, the crop sizes and croppedGridBitmap are rewritten.
                                    MainActivity.cropInProgress = true;

                                    activity.frameBitmap = Bitmap.createBitmap( activity.imageWidth, activity.imageHeight, Bitmap.Config.ARGB_8888);
                                    activity.frameBitmap.setPixels(activity.pixels, 0, activity.imageWidth, 0, 0, activity.imageWidth, activity.imageHeight);

                                    // cut the grid, with a third of a cell as margin, out of the frame
                                    float marginWidth = MainActivity.gridCellWidth / 3.0f;
                                    float marginHeight = MainActivity.gridCellHeight / 3.0f;

                                    // Example: frame width 1000, gridColumnX[0] 0.1,
                                    // gridColumnX[8] 0.8 and cell width 0.09 give left (0.1 -
                                    // 0.03) * 1000 = 70 and right (0.8 + 0.09) * 1000 = 890.
                                    int left = (int) ((MainActivity.gridColumnX[0] - marginWidth) * activity.imageWidth);
                                    int top = (int) (((MainActivity.gridRowY[0] - marginHeight) * activity.imageHeight));
                                    int right = (int) (((MainActivity.gridColumnX[8] + marginWidth * 3.0f) * activity.imageWidth));
                                    int bottom = (int) (((MainActivity.gridRowY[8] + marginHeight * 3.0f) * activity.imageHeight));
                                    MainActivity.cropWidth = (right - left) + 1;
                                    MainActivity.cropHeight = (bottom - top) + 1;
                                    // A crop is made only when both sides exceed one pixel and
                                    // left and top are not negative. Otherwise croppedGridBitmap
                                    // and croppedGridReady keep their previous values.
                                    if ((MainActivity.cropWidth > 1.0f) && (MainActivity.cropHeight > 1.0f)) {
                                        if ((left >= 0) && (top >= 0)) {
                                            MainActivity.croppedGridBitmap = Bitmap.createBitmap( activity.frameBitmap, left, top, right - left, bottom - top);
                                            // Marks a new grid image as available. It is not
                                            // cleared in this method.
                                            MainActivity.croppedGridReady = true;
                                        }
                                    }

                                    MainActivity.cropInProgress = false;
                                }
                            }
                        }

                        // Both flags are cleared even when no crop was made, which frees the slot
                        // for the next frame.
                        activity.frameProcessing = false;
                        activity.frameAvailable = false;
                    }

                    // A pending update is applied on this thread only once the views are ready.
                    // Until then it stays pending for a later pass.
                    if (activity.updatePending && activity.viewsReady) {
                        activity.applyUpdate();
                        activity.updatePending = false;
                    }

                    try {
                        // Pause of 2 ms between passes while the camera is open.
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

            case 1: {
                // Runs on the UI thread. It places the preview surface at the computed size and
                // offsets, where a negative margin pushes the overflow outside the view. It then
                // sets the surface buffer to the chosen camera size in sensor orientation.
                activity.previewLayoutParams = new RelativeLayout.LayoutParams((int) activity.previewWidth, (int) activity.previewHeight);
                activity.previewLayoutParams.leftMargin = (int) activity.previewLeft;
                activity.previewLayoutParams.topMargin = (int) activity.previewTop;
                activity.previewSurface.setLayoutParams( activity.previewLayoutParams);
                activity.previewSurface.getHolder().setFixedSize( activity.previewSize.getWidth(), activity.previewSize.getHeight());

                break;
            }

            case 2: {
                // The first run requests a consent update and checks again after 2.5 s through
                // consentCheckRunnable. Later runs either set up ads, or read the status and check
                // again after 250 ms.
                if (MainActivity.firstConsentCheck) {
                    MainActivity.firstConsentCheck = false;

                    activity.requestConsentUpdate();
                    activity.handler.postDelayed(activity.consentCheckRunnable, 2500);

                } else if (activity.consentInformation.canRequestAds()) {
                    MainActivity.canRequestAds = true;

                    ConsentInfo consentInfo = activity.consentInformation;
                    boolean consentInfoUpdated;
                    synchronized (consentInfo.lock) {
                        consentInfoUpdated = consentInfo.consentInfoUpdated;
                    }

                    // The stored consent status is read only once the updated flag, read under the
                    // info's lock, is set; until then 0 is used.
                    MainActivity.consentStatus = consentInfoUpdated ? consentInfo.storage.preferences.getInt("consent_status", 0) : 0;

                    // copy the current ad request configuration and restrict it to "G" rated content
                    ConsentConfig currentConfig = ConsentManager.getInstance().requestConfig;
                    ConfigBuilder builder = new ConfigBuilder(1, false);
                    builder.setChildDirectedTag(currentConfig.childDirectedTag);
                    builder.setUnderAgeTag(currentConfig.underAgeTag);
                    // The builder's list is cleared and refilled from the current config, so a
                    // null list there leaves it empty.
                    ArrayList testDeviceIds = (ArrayList) builder.testDeviceIds;
                    testDeviceIds.clear();
                    ArrayList currentDeviceIds = currentConfig.testDeviceIds;
                    if (currentDeviceIds != null) {
                        testDeviceIds.addAll(currentDeviceIds);
                    }
                    builder.setMaxAdContentRating("G");
                    // The second setChildDirectedTag call replaces the tag copied from the current
                    // config with 1.
                    builder.setChildDirectedTag(1);
                    // The new config is built from the builder's fields and swapped in under the
                    // manager's lock.
                    ConsentConfig newConfig = new ConsentConfig(builder.childDirectedTag, builder.maxAdContentRating, (ArrayList) builder.testDeviceIds, builder.underAgeTag);
                    ConsentManager consentManager = ConsentManager.getInstance();
                    synchronized (consentManager.lock) {
                        consentManager.requestConfig = newConfig;
                    }

                    // Ads are marked configured and ad setup is posted 20 ms later.
                    MainActivity.adsConfigured = true;
                    activity.handler.postDelayed(activity.adSetupRunnable, 20);

                } else {
                    ConsentInfo consentInfo = activity.consentInformation;
                    boolean consentInfoUpdated;
                    synchronized (consentInfo.lock) {
                        consentInfoUpdated = consentInfo.consentInfoUpdated;
                    }

                    MainActivity.consentStatus = consentInfoUpdated ? consentInfo.storage.preferences.getInt("consent_status", 0) : 0;

                    activity.handler.postDelayed(activity.consentCheckRunnable, 250);
                }
                break;
            }

            case 3: {
                // nothing to do in this mode
                break;
            }

            case 4: {
                // Ads are handled only while the activity is neither paused nor stopped. If
                // initializeAds sets adsInitialized, the view can be attached in the same run.
                if (!activity.activityPaused && !activity.activityStopped) {
                    if (!MainActivity.adsInitialized) {
                        activity.initializeAds();
                    }
                    if (MainActivity.adsInitialized) {
                        // The ad view is added to its container at most once, guarded by
                        // adViewAttached, and only when it exists.
                        if (MainActivity.adViewAttached) {
                        } else if (MainActivity.adView == null) {
                        } else {
                            MainActivity.adContainer.addView(MainActivity.adView); MainActivity.adViewAttached = true;
                        }
                    }
                }
                break;
            }

            default: {
                // These options reach only the decodes that pass them; title and logo use default
                // decoding. With inScaled false the resource keeps its own pixel size until the
                // explicit scale to the target size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inSampleSize = 1;
                options.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;

                activity.titleBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.title), (int) activity.titleWidth, (int) activity.titleHeight, true);
                activity.logoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo), (int) activity.logoWidth, (int) activity.logoHeight, true);
                activity.firstButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_first, options), (int) activity.firstButtonWidth, (int) activity.firstButtonHeight, true);
                activity.secondButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_previous, options), (int) activity.secondButtonWidth, (int) activity.secondButtonHeight, true);
                activity.thirdButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_next, options), (int) activity.thirdButtonWidth, (int) activity.thirdButtonHeight, true);
                activity.fourthButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_playing, options), (int) activity.fourthButtonWidth, (int) activity.fourthButtonHeight, true);
                activity.fifthButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_skip, options), (int) activity.fifthButtonWidth, (int) activity.fifthButtonHeight, true);
                MainActivity.menuBarBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu_bar, options), (int) MainActivity.menuBarWidth, (int) MainActivity.menuBarHeight, true);
                // The menu bar end piece is scaled to one pixel wide at menu bar height.
                MainActivity.menuBarEndBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu_bar_end, options), 1, (int) MainActivity.menuBarHeight, true);
                MainActivity.firstIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_first, options), (int) MainActivity.iconSize, (int) MainActivity.iconSize, true);
                MainActivity.secondIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_second, options), (int) MainActivity.iconSize, (int) MainActivity.iconSize, true);
                MainActivity.thirdIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_third, options), (int) MainActivity.iconSize, (int) MainActivity.iconSize, true);
                MainActivity.fourthIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_fourth, options), (int) MainActivity.iconSize, (int) MainActivity.iconSize, true);
                MainActivity.fifthIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_fifth, options), (int) MainActivity.iconSize, (int) MainActivity.iconSize, true);
                MainActivity.sixthIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_sixth, options), (int) MainActivity.iconSize, (int) MainActivity.iconSize, true);
                MainActivity.largeIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_large, options), (int) MainActivity.largeIconSize, (int) MainActivity.largeIconSize, true);
                activity.seventhButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_corner, options), (int) activity.seventhButtonWidth, (int) activity.seventhButtonHeight, true);
                activity.sixthButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_last, options), (int) activity.sixthButtonWidth, (int) activity.sixthButtonHeight, true);
                MainActivity.badgeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.badge, options), (int) MainActivity.badgeSize, (int) MainActivity.badgeSize, true);
                MainActivity.infoSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.small_info, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);
                MainActivity.cameraSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.small_camera, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);
                MainActivity.editSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.small_edit, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);
                MainActivity.menuSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu_icon, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);
                // The menu_icon resource is decoded a second time here, at menuIconSize instead of
                // smallIconSize.
                MainActivity.menuIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu_icon, options), (int) MainActivity.menuIconSize, (int) MainActivity.menuIconSize, true);
                MainActivity.solveSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.small_solve, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);
                MainActivity.createSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.small_create, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);
                MainActivity.playSmallIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.small_play, options), (int) MainActivity.smallIconSize, (int) MainActivity.smallIconSize, true);

                // Set only after every bitmap above has been assigned.
                activity.bitmapsLoaded = true;
            }
        }
    }
}
