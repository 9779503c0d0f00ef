/*
 * Callbacks reporting a captured bitmap, a recorded video's path, or a closed camera.
 */
package com.ixtaro.ixtaro.listener;

import android.graphics.Bitmap;

public interface CameraCaptureListener {

    public void onImageCaptured(Bitmap bitmap);

    public void onVideoRecorded(String videoPath);

    public void onCameraClosed();
}
