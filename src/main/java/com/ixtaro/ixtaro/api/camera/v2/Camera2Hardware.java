package com.ixtaro.ixtaro.api.camera.v2;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Size;

/**
 * Picks the output sizes of a camera2 camera. The app is held in portrait, so the camera's
 * landscape sizes are matched against the view turned on its side.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Hardware {

    /**
     * Largest difference in aspect ratio for a preview size to count as matching the view.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    /**
     * Videos are kept to HD at most, for the upload: the long side at most 1280, the short at most
     * 720.
     */
    private static final int MAX_VIDEO_LONG_SIDE = 1280;
    private static final int MAX_VIDEO_SHORT_SIDE = 720;

    /**
     * The size with the most pixels.
     */
    public static Size getOptimalPictureSize(Size[] sizes) {
        Size optimalSize = null;
        for (Size size : sizes) {
            if (optimalSize == null || getArea(size) > getArea(optimalSize)) {
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    /**
     * The largest size within HD; the smallest size when every one is larger.
     */
    public static Size getOptimalVideoSize(Size[] sizes) {
        Size optimalSize = null;
        Size smallestSize = null;
        for (Size size : sizes) {
            if (smallestSize == null || getArea(size) < getArea(smallestSize)) {
                smallestSize = size;
            }
            boolean withinHd = getLongSide(size) <= MAX_VIDEO_LONG_SIDE
                    && getShortSide(size) <= MAX_VIDEO_SHORT_SIDE;
            if (withinHd && (optimalSize == null || getArea(size) > getArea(optimalSize))) {
                optimalSize = size;
            }
        }
        return optimalSize != null ? optimalSize : smallestSize;
    }

    /**
     * The size whose aspect ratio matches the view of width by height, and whose short side is
     * closest to the view's short side. Without a match the aspect ratio is ignored; for a view
     * of no size the largest size is taken.
     */
    public static Size getOptimalPreviewSize(Size[] sizes, int width, int height) {
        int shortSide = Math.min(width, height);
        if (shortSide == 0) {
            return getOptimalPictureSize(sizes);
        }
        double targetRatio = (double) Math.max(width, height) / shortSide;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Size size : sizes) {
            double ratio = (double) getLongSide(size) / getShortSide(size);
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            int diff = Math.abs(getShortSide(size) - shortSide);
            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            }
        }
        if (optimalSize == null) {
            for (Size size : sizes) {
                int diff = Math.abs(getShortSide(size) - shortSide);
                if (diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }
        return optimalSize;
    }

    private static long getArea(Size size) {
        return (long) size.getWidth() * size.getHeight();
    }

    private static int getLongSide(Size size) {
        return Math.max(size.getWidth(), size.getHeight());
    }

    private static int getShortSide(Size size) {
        return Math.min(size.getWidth(), size.getHeight());
    }
}
