package com.ixtaro.ixtaro.api.camera.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ixtaro.ixtaro.listener.CameraCaptureListener;
import com.ixtaro.ixtaro.utils.BitmapManager;

import java.io.IOException;

/**
 * Image is being received from CameraApi and sent back to the calling fragment through
 * {@link CameraCaptureListener}.
 */
@SuppressWarnings("deprecation")
public class CameraHandler extends SurfaceView implements SurfaceHolder.Callback, Camera.ShutterCallback, Camera.PictureCallback {

    /**
     * Highest value setJpegQuality accepts, which gives the largest JPEG files.
     */
    private static final int JPEG_QUALITY = 100;
    /**
     * The preview is turned by 90 degrees whichever camera is open.
     */
    private static final int DISPLAY_ORIENTATION = 90;

    private CameraCaptureListener listener;
    protected Context context;

    private String flashMode;
    /**
     * Set when a picture is requested, so surfaceCreated leaves the preview stopped over the
     * capture. Every preview start clears it.
     */
    private boolean imageCaptured;

    private int cameraId;
    private Camera camera;

    public CameraHandler(Context context, CameraCaptureListener listener) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
        this.listener = listener;
        setAttributes();
    }

    private void setAttributes() {
        // Starts with the back camera and flash off. The CameraInfo facing constants are used
        // directly as camera ids.
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // After a capture, a recreated surface shows no preview until refreshCamera or
        // switchCamera restarts it.
        if (!imageCaptured) {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Opens the selected camera, applies the parameters and starts the preview on this surface.
     */
    public void startCameraPreview() {
        try {
            imageCaptured = false;
            // Releases any held camera first, because opening a camera that is still held fails.
            stopCameraPreview();
            camera = CameraHardware.getCameraInstance(context, cameraId);
            // Must follow getCameraInstance, since the parameters are read from the open camera.
            // The preview size depends on this view's current width and height.
            camera.setParameters(getOptimalCameraParameters());
            camera.setDisplayOrientation(DISPLAY_ORIENTATION);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();

        } catch (IOException e) {
            Toast.makeText(context, "Camera fakkings shit", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopCameraPreview() {
        // Does nothing when no camera is held, so it can run before the first open or twice in a
        // row.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Switches the flashmode from off to on and vice versa.
     */
    public void setBlitz() {
        // Only off and on alternate. Any other mode is left unchanged.
        switch (flashMode) {
            case Camera.Parameters.FLASH_MODE_OFF:
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case Camera.Parameters.FLASH_MODE_ON:
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }

        // Needs an open camera. The mode takes effect at once and is reapplied on the next preview
        // start for the back camera.
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(flashMode);
        camera.setParameters(params);
    }

    /**
     * Removes the touch listener and restarts the camera preview.
     */
    public void refreshCamera() {
        setOnTouchListener(null);
        startCameraPreview();
    }

    /**
     * Switching between the front and back camera and starting the camera preview
     */
    public void switchCamera() {
        // Any other id is left unchanged. The restart also clears imageCaptured.
        switch (cameraId) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }
        startCameraPreview();
    }

    /**
     * Builds the camera parameters: jpeg output at full quality, the optimal picture size,
     * a preview size fitting the surface view, the camera rotation and, for the back camera,
     * the flash mode.
     *
     * @return returns all the camera params
     */
    private Camera.Parameters getOptimalCameraParameters() {
        Camera.Parameters params = camera.getParameters();
        params.setPictureFormat(ImageFormat.JPEG);
        params.setJpegQuality(JPEG_QUALITY);
        Camera.Size pictureSize = CameraHardware.getOptimalPictureSize(params.getSupportedPictureSizes());
        params.setPictureSize(pictureSize.width, pictureSize.height);
        Camera.Size previewSize = CameraHardware.getOptimalPreviewSize(params.getSupportedPreviewSizes(),getWidth(), getHeight());
        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setRotation(CameraHardware.getCameraRotation(cameraId));
        // Only the back camera gets the flash mode. The front camera keeps its own default.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            params.setFlashMode(flashMode);
        }
        return params;
    }

    public void requestPicture() {
        // Set before takePicture so a surface recreated during the capture does not restart the
        // preview.
        imageCaptured = true;
        // This view receives both the shutter and the JPEG callbacks. No raw data is requested.
        camera.takePicture(this, null, this);
    }

    public void closeCamera(){
        stopCameraPreview();
        // The listener is told only after the camera has been released.
        listener.onCameraClosed();
    }

    @Override
    public void onShutter() {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Convert the data directly into a bitmap
        Bitmap realImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        int rotation = CameraHardware.getCameraRotation(cameraId);

        // Bitmap rotation converted directly from data(ByteArray)
        Bitmap rotatedBitmap = BitmapManager.rotateBitmap(realImage, rotation);

        // Front camera images are mirrored after the rotation.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Bitmap flippedBitmap = BitmapManager.flipBitmap(rotatedBitmap); // For the front camera
            // Pass it back to fragment via interface
            this.listener.onImageCaptured(flippedBitmap);
        } else {
            // Pass it back to fragment via interface
            this.listener.onImageCaptured(rotatedBitmap);
        }
    }

    public int getCameraId() {
        return cameraId;
    }

    public String getFlashMode() {
        return flashMode;
    }
}
