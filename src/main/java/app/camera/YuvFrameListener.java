/*
 * Turns camera frames into an ARGB image of a region of the frame, which the camera thread then
 * uses. For each frame, the three YUV planes are copied into one byte array. An even-aligned crop
 * is derived from the view-to-screen ratio and the touch offset, then fitted inside the frame. The
 * output is halved until both sides are 1200 or less, while reads step further through the source.
 * Each 2x2 output block is converted from four luma samples and one shared chroma pair, with
 * optional mirroring. Output goes to activity.pixels, which must hold at least cropWidth x
 * cropHeight entries.
 */
package app.camera;

import android.media.Image;
import android.media.ImageReader;

import com.ralvalor.sudokusolver.MainActivity;

// ===========================================================
// Frame conversion and processing
// ===========================================================

public final class YuvFrameListener implements ImageReader.OnImageAvailableListener {
    /**
     * The crop fields, touch and view sizes, pixels and the handshake flags are all shared with
     * the activity through this reference.
     */
    public final MainActivity activity;
    public YuvFrameListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Converts a frame into activity.pixels, its size into cropWidth x cropHeight. Frames are
     * skipped while frameProcessing is set: the camera thread clears it when it is done with the
     * last one.
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        // A set frameProcessing means the previous result has not been used yet, so this frame is
        // left in the reader.
        if (activity.frameProcessing) { return; }

        Image image = null;
        // acquireLatestImage drops older queued frames, so only the newest is converted; a failure
        // or no image leaves nothing to do.
        try { image = reader.acquireLatestImage(); } catch (Exception ignored) {}
        if (image == null) { return; }

        int width = 1;
        int height = 1;
        boolean sizeOk = true;
        try { width = image.getWidth(); height = image.getHeight(); } catch (IllegalStateException e) { sizeOk = false; }
        // A frame with no size cannot be cropped and is skipped.
        if (!sizeOk || width < 1 || height < 1) { return; }

        boolean planesOk = true;
        int yRowStride = 1;
        int uvRowStride = 1;
        int uvPixelStride = 1;
        int ySize = 0;
        int uSize = 0;
        byte[] yuv = null;

        try {
            // YUV_420_888 always has three planes, in the order Y, U, V.
            Image.Plane yPlane = image.getPlanes()[0];
            Image.Plane uPlane = image.getPlanes()[1];
            Image.Plane vPlane = image.getPlanes()[2];

            // remaining() is taken before the bulk get, which moves each buffer's position to its
            // end.
            ySize = yPlane.getBuffer().remaining();
            uSize = uPlane.getBuffer().remaining();
            int vSize = vPlane.getBuffer().remaining();
            // The U part of the copy starts at ySize and the V part at ySize + uSize; the offsets
            // below depend on this layout.
            yuv = new byte[ySize + uSize + vSize];
            yPlane.getBuffer().get(yuv, 0, ySize);
            uPlane.getBuffer().get(yuv, ySize, uSize);
            vPlane.getBuffer().get(yuv, ySize + uSize, vSize);
            // Strides are read from the planes instead of assumed, since rows may be padded and
            // chroma may be interleaved (pixel stride 2) or planar (1).
            yRowStride = yPlane.getRowStride();
            uvRowStride = uPlane.getRowStride();
            // The V plane is assumed to share the U plane's strides.
            uvPixelStride = uPlane.getPixelStride();
        } catch (Exception e) { planesOk = false; }

        // The image is closed on this path so the reader does not run out of its three buffers.
        if (!planesOk) {
            image.close();
            return;
        }

        // Calculate the crop region
        if (MainActivity.portrait) {
            // In portrait the screen axes are crossed with the frame's: the view width scales the
            // frame height, and touch X drives cropY. In landscape they match. Each value is
            // rounded down to even, so an intermediate 811 becomes floor(405.5) * 2 = 810. This
            // keeps the crop aligned with the 2x2 chroma grid.
            activity.cropHeight = (int)(Math.floor((int)(activity.viewWidth / activity.screenWidth * height) / 2.0f) * 2.0);
            if (activity.cropHeight > height) { activity.cropHeight = height; }
            activity.cropWidth = (int)(Math.floor((int)(activity.viewHeight / activity.screenHeight * width) / 2.0f) * 2.0);
            if (activity.cropWidth > width) { activity.cropWidth = width; }
            // The crop origin follows the touch offset within the view, scaled to crop pixels; a
            // negative offset is clamped to 0.
            activity.cropX = (int)(Math.floor((int)((activity.touchY - activity.touchOriginY) / activity.viewHeight * activity.cropWidth) / 2.0f) * 2.0);
            if (activity.cropX < 0) { activity.cropX = 0; }
            // The width shrinks by 2, keeping it even, until the region ends inside the frame.
            while (activity.cropX + activity.cropWidth > width) { activity.cropWidth -= 2; }
            activity.cropY = (int)(Math.floor((int)((activity.touchX - activity.touchOriginX) / activity.viewWidth * activity.cropHeight) / 2.0f) * 2.0);
            if (activity.cropY < 0) { activity.cropY = 0; }
            while (activity.cropY + activity.cropHeight > height) { activity.cropHeight -= 2; }
        }
        else {
            // In landscape, view height matches frame height and touch X drives cropX.
            activity.cropHeight = (int)(Math.floor((int)(activity.viewHeight / activity.screenHeight * height) / 2.0f) * 2.0);
            if (activity.cropHeight > height) { activity.cropHeight = height; }
            activity.cropWidth = (int)(Math.floor((int)(activity.viewWidth / activity.screenWidth * width) / 2.0f) * 2.0);
            if (activity.cropWidth > width) { activity.cropWidth = width; }
            activity.cropX = (int)(Math.floor((int)((activity.touchX - activity.touchOriginX) / activity.viewWidth * activity.cropWidth) / 2.0f) * 2.0);
            if (activity.cropX < 0) { activity.cropX = 0; }
            while (activity.cropX + activity.cropWidth > width) { activity.cropWidth -= 2; }
            activity.cropY = (int)(Math.floor((int)((activity.touchY - activity.touchOriginY) / activity.viewHeight * activity.cropHeight) / 2.0f) * 2.0);
            if (activity.cropY < 0) { activity.cropY = 0; }
            while (activity.cropY + activity.cropHeight > height) { activity.cropHeight -= 2; }
        }

        // Offsets of the crop origin in the Y, U and V parts of the copied buffer
        int uvOffset = (activity.cropY / 2) * uvRowStride + (activity.cropX / 2) * uvPixelStride;
        // Chroma is sampled once per 2x2 luma block, so the crop origin halves in each axis in the
        // chroma planes; cropX and cropY are even, so this is exact.
        int uBufIdx = ySize + uvOffset;
        int vBufIdx = uvOffset + ySize + uSize;
        // The luma origin is at row cropY and column cropX, with rows yRowStride bytes apart.
        int yBufIdx = activity.cropY * yRowStride + activity.cropX;

        // Downsample for big crop regions
        int pixelsPerXY = 1;
        // For example, a 3000 x 2000 crop gives 1500 x 1000, then 750 x 500, with pixelsPerXY 4. A
        // 2400 x 1800 crop stops at 1200 x 900 with pixelsPerXY 2, since 1200 is not above the
        // limit. The origins above were computed before this loop, so they still point into the
        // full-resolution frame.
        while (activity.cropWidth > 1200 || activity.cropHeight > 1200) {
            activity.cropWidth /= 2;
            activity.cropWidth = (int)Math.floor(activity.cropWidth / 2.0d) * 2;
            activity.cropHeight /= 2;
            activity.cropHeight = (int)Math.floor(activity.cropHeight / 2.0d) * 2;
            // pixelsPerXY is how many source pixels one output pixel spans along each axis.
            pixelsPerXY *= 2;
        }

        // YUV to RGB conversion
        boolean mirror = activity.mirror;
        int pixelIdx = 0;
        // fbIdx starts at the last output row; the portrait mirror writes upward from there.
        int fbIdx = activity.cropHeight * activity.cropWidth - activity.cropWidth;
        // After any downsampling, j and i only count output pixels in steps of 2; the source
        // positions advance on their own, through yOrigin, uIdx and vIdx.
        for (int j = activity.cropY; j < activity.cropY + activity.cropHeight; j += 2) {
            int yOrigin = yBufIdx;
            // up is the U value and vp is the V value.
            int uIdx = uBufIdx;
            int vIdx = vBufIdx;
            // Each pass writes one 2x2 output block: two pixels in this row and two in the next.
            for (int i = activity.cropX; i < activity.cropX + activity.cropWidth; i += 2) {
                // Chroma bytes 0..127 (unsigned 0..127) map to -128..-1, and bytes -128..-1
                // (unsigned 128..255) map to 0..127.
                int up = yuv[uIdx] < 0 ? yuv[uIdx] + 128 : yuv[uIdx] - 128;
                // Both chroma values are read once and shared by the block's four luma samples.
                int vp = yuv[vIdx] < 0 ? yuv[vIdx] + 128 : yuv[vIdx] - 128;
                // Luma bytes that are negative get 256 added, so -1 gives 255.
                int yVal = yuv[yOrigin] < 0 ? yuv[yOrigin] + 256 : yuv[yOrigin];
                // These are the BT.601 limited-range YUV to RGB formulas in fixed point, scaled by
                // 1024, with 512 added to round before the shift. For example, Y 235 with neutral
                // chroma gives (1192 * 219 + 512) >> 10 = 255, white, and Y 16 gives 0, black.
                int red = (1192 * (yVal - 16) + 1634 * vp + 512) >> 10;
                int green = (1192 * (yVal - 16) - 400 * up - 833 * vp + 512) >> 10;
                int blue = (1192 * (yVal - 16) + 2066 * up + 512) >> 10;
                // The results are clamped to 0..255 so each fits its 8-bit field in the packed
                // ARGB value, whose alpha is always 0xFF.
                if (red < 0) { red = 0; } if (red > 255) { red = 255; }
                if (green < 0) { green = 0; } if (green > 255) { green = 255; }
                if (blue < 0) { blue = 0; } if (blue > 255) { blue = 255; }
                if (mirror) {
                    if (MainActivity.portrait)
                        activity.pixels[fbIdx + pixelIdx] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    else {
                        // The block's column is pixelIdx % w; its mirror is w - 1 minus that,
                        // in the same row.
                        int w = activity.cropWidth;
                        // With w 8 and pixelIdx 10 (row 1, column 2), the offset is 8 - 1 - 4 = 3,
                        // so the pixel goes to index 13, column 5.
                        int mirrorOffset = w - 1 - 2 * (pixelIdx % w);
                        activity.pixels[pixelIdx + mirrorOffset] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    }
                } else {
                    activity.pixels[pixelIdx] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                }

                // The second luma sample is pixelsPerXY bytes to the right, the source step that
                // one output column spans.
                yVal = yuv[yOrigin + pixelsPerXY] < 0 ? yuv[yOrigin + pixelsPerXY] + 256 : yuv[yOrigin + pixelsPerXY];
                red = (1192 * (yVal - 16) + 1634 * vp + 512) >> 10;
                green = (1192 * (yVal - 16) - 400 * up - 833 * vp + 512) >> 10;
                blue = (1192 * (yVal - 16) + 2066 * up + 512) >> 10;
                if (red < 0) { red = 0; } if (red > 255) { red = 255; }
                if (green < 0) { green = 0; } if (green > 255) { green = 255; }
                if (blue < 0) { blue = 0; } if (blue > 255) { blue = 255; }
                if (mirror) {
                    if (MainActivity.portrait)
                        activity.pixels[fbIdx + 1 + pixelIdx] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    else {
                        int w = activity.cropWidth;
                        int mirrorOffset = w - 1 - 2 * ((pixelIdx + 1) % w);
                        activity.pixels[pixelIdx + 1 + mirrorOffset] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    }
                } else {
                    activity.pixels[pixelIdx + 1] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                }

                // The lower-left sample is pixelsPerXY source rows below and goes to the next
                // output row.
                yVal = yuv[yOrigin + pixelsPerXY * yRowStride] < 0 ? yuv[yOrigin + pixelsPerXY * yRowStride] + 256 : yuv[yOrigin + pixelsPerXY * yRowStride];
                red = (1192 * (yVal - 16) + 1634 * vp + 512) >> 10;
                green = (1192 * (yVal - 16) - 400 * up - 833 * vp + 512) >> 10;
                blue = (1192 * (yVal - 16) + 2066 * up + 512) >> 10;
                if (red < 0) { red = 0; } if (red > 255) { red = 255; }
                if (green < 0) { green = 0; } if (green > 255) { green = 255; }
                if (blue < 0) { blue = 0; } if (blue > 255) { blue = 255; }
                if (mirror) {
                    if (MainActivity.portrait)
                        activity.pixels[fbIdx - activity.cropWidth + pixelIdx] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    else {
                        int w = activity.cropWidth;
                        int mirrorOffset = w - 1 - 2 * (pixelIdx % w);
                        activity.pixels[pixelIdx + activity.cropWidth + mirrorOffset] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    }
                } else {
                    activity.pixels[pixelIdx + activity.cropWidth] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                }

                // The lower-right sample is pixelsPerXY rows down and pixelsPerXY columns across.
                yVal = yuv[yOrigin + pixelsPerXY * yRowStride + pixelsPerXY] < 0 ? yuv[yOrigin + pixelsPerXY * yRowStride + pixelsPerXY] + 256 : yuv[yOrigin + pixelsPerXY * yRowStride + pixelsPerXY];
                red = (1192 * (yVal - 16) + 1634 * vp + 512) >> 10;
                green = (1192 * (yVal - 16) - 400 * up - 833 * vp + 512) >> 10;
                blue = (1192 * (yVal - 16) + 2066 * up + 512) >> 10;
                if (red < 0) { red = 0; } if (red > 255) { red = 255; }
                if (green < 0) { green = 0; } if (green > 255) { green = 255; }
                if (blue < 0) { blue = 0; } if (blue > 255) { blue = 255; }
                if (mirror) {
                    if (MainActivity.portrait)
                        activity.pixels[fbIdx - activity.cropWidth + 1 + pixelIdx] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    else {
                        int w = activity.cropWidth;
                        int mirrorOffset = w - 1 - 2 * ((pixelIdx + 1) % w);
                        activity.pixels[pixelIdx + 1 + activity.cropWidth + mirrorOffset] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                    }
                } else {
                    activity.pixels[pixelIdx + activity.cropWidth + 1] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                }
                // One block spans 2 * pixelsPerXY luma columns and pixelsPerXY chroma samples, so
                // the read positions advance by those amounts.
                for (int pixelsPerXYCounter = 0; pixelsPerXYCounter < pixelsPerXY; pixelsPerXYCounter++) {
                    yOrigin += 2;
                    vIdx += uvPixelStride;
                    uIdx += uvPixelStride;
                }
                pixelIdx += 2;
            }
            // The row pair spans 2 * pixelsPerXY luma rows and pixelsPerXY chroma rows; this moves
            // the row origins by those amounts.
            for (int pixelsPerXYCounter = 0; pixelsPerXYCounter < pixelsPerXY; pixelsPerXYCounter++) {
                yBufIdx += 2 * yRowStride;
                vBufIdx += uvRowStride;
                uBufIdx += uvRowStride;
            }
            // This skips the second output row, which the block writes already filled.
            pixelIdx += activity.cropWidth;
            // fbIdx + pixelIdx moves back two rows per row pair: +2w, -4w. With mirroring in
            // portrait, the first source rows land in the last two output rows, so the image is
            // flipped vertically.
            fbIdx -= 4 * activity.cropWidth;
        }

        // The pixel data was copied into yuv and converted, so the image can go back to the reader
        // before the flags are set.
        image.close();
        // These flags are set only after the whole frame is in pixels, frameProcessing first so
        // that the camera thread, which clears both after using the frame, never leaves it set.
        activity.frameProcessing = true;
        activity.frameAvailable = true;
    }
}
