package com.ixtaro.ixtaro.api.camera.v1;

import android.content.Context;
import android.hardware.Camera;
import android.widget.Toast;

import java.util.List;

/**
 * Opens a camera of the old camera API and picks its sizes. The app is held in portrait, so the
 * camera's landscape sizes are matched against the view turned on its side.
 */
@SuppressWarnings("deprecation")
public class CameraHardware {

    /**
     * Largest difference in aspect ratio for a preview size to count as matching the view.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    /**
     * Opens the camera with the given id. A missing camera, or one held by another app, throws;
     * the user is told first.
     */
    public static Camera getCameraInstance(Context context, int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Toast.makeText(context, "The camera is not available", Toast.LENGTH_SHORT).show();
            throw e;
        }
    }

    /**
     * The size with the most pixels.
     */
    public static Camera.Size getOptimalPictureSize(List<Camera.Size> sizes) {
        Camera.Size optimalSize = null;
        for (Camera.Size size : sizes) {
            if (optimalSize == null
                    || (long) size.width * size.height > (long) optimalSize.width * optimalSize.height) {
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    /**
     * The size whose aspect ratio matches the portrait view of width by height, and whose short
     * side is closest to the view's width. Without a match the aspect ratio is ignored; before
     * the view is laid out (0 by 0) the largest size is taken.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        if (shortSide == 0) {
            return getOptimalPictureSize(sizes);
        }
        double targetRatio = (double) longSide / shortSide;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            int diff = Math.abs(Math.min(size.width, size.height) - shortSide);
            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            }
        }
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(Math.min(size.width, size.height) - shortSide);
                if (diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Degrees the JPEG must be turned to stand upright with the device held in portrait: the
     * camera sensor's mounting angle.
     */
    public static int getCameraRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
