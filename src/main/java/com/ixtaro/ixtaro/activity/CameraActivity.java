/*
 * Runs a full-screen camera for taking photos or videos and passing them to an upload fragment. A
 * camera handler view is built only after both CAMERA and RECORD_AUDIO are granted: Camera2Handler
 * on API 21 and above, CameraHandler below. Later calls repeat the same SDK test to reach
 * whichever handler exists. As a CameraCaptureListener, the activity receives onImageCaptured,
 * onVideoRecorded and onCameraClosed, which store the media path and set hasCapturedImage or
 * hasCapturedVideo. Those flags decide whether closeCamera discards a capture and returns to
 * preview or closes the camera. setCameraState keeps the four buttons' visibility in step with
 * each phase.
 */
package com.ixtaro.ixtaro.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.camera.CameraState;
import com.ixtaro.ixtaro.api.camera.v1.CameraHandler;
import com.ixtaro.ixtaro.api.camera.v2.Camera2Handler;
import com.ixtaro.ixtaro.fragment.camera.UploadImageFragment;
import com.ixtaro.ixtaro.listener.CameraCaptureListener;
import com.ixtaro.ixtaro.utils.FileHandler;
import com.ixtaro.ixtaro.utils.PermissionRequestCode;

/**
 * Location where the user can capture images or take videos through his devices camera.
 * Depending on the API level, either the CameraHandler or the Camera2Handler is used.
 */
public class CameraActivity extends BaseActivity implements CameraCaptureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private ImageButton cameraCaptureButton;
    private ImageButton flashButton;
    private ImageButton switchButton;
    private ImageButton uploadImageButton;

    /**
     * Path of the latest captured photo or video file; it is deleted when closeCamera discards the
     * capture and again in onDestroy if still set.
     */
    private String currentMediaPath;

    /**
     * Only one of the two handlers is ever created, chosen by SDK level in setupCameraHandler, and
     * the other stays null, so each use must sit behind the same version check.
     */
    private CameraHandler cameraHandler;
    private Camera2Handler camera2Handler;

    /**
     * Added hidden in onCreate and afterwards only shown or hidden, so onBackPressed can call
     * isVisible on it.
     */
    private UploadImageFragment uploadImageFragment;
    private FragmentManager fragmentManager;

    /**
     * Set when a handler is created; onDestroy and onBackPressed check it so they never reach a
     * null handler while permission is refused or still pending.
     */
    private boolean cameraOpened;
    /**
     * Set by onImageCaptured and onVideoRecorded; closeCamera checks the image flag first and
     * clears whichever flag it handled.
     */
    private boolean hasCapturedImage;
    private boolean hasCapturedVideo;

    /**
     * Leaves the base-class connectivity hook empty; network state changes nothing on this screen.
     */
    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        // Buttons are looked up first so they exist before any handler is built and capture
        // callbacks start calling setCameraState.
        setupViewElements();
        checkCameraPermission();
        addImageUploadFragment();
    }

    @Override
    protected void onDestroy() {
        // Deletes the file of the latest capture, if any, before the activity goes away.
        if(currentMediaPath != null) {
            FileHandler.deleteMediaFile(currentMediaPath);
        }
        // Closes only a handler that was actually built; cameraOpened is false when permission was
        // never granted.
        if(cameraOpened) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                camera2Handler.closeCamera();
            } else {
                cameraHandler.closeCamera();
            }
        }
        super.onDestroy();
    }

    private void addImageUploadFragment() {
        fragmentManager = getSupportFragmentManager();
        uploadImageFragment = new UploadImageFragment();
        // Attached hidden so it can receive the media path as soon as a capture arrives;
        // onUploadImage shows it and onBackPressed hides it again.
        fragmentManager.beginTransaction()
                .add(R.id.upload_image_event_list_container, uploadImageFragment)
                .hide(uploadImageFragment)
                .commit();
    }

    private void setupViewElements() {
        cameraCaptureButton = (ImageButton) findViewById(R.id.camera_capture_button);
        flashButton = (ImageButton) findViewById(R.id.image_button_flash);
        switchButton = (ImageButton) findViewById(R.id.image_button_switch_camera);
        uploadImageButton = (ImageButton) findViewById(R.id.camera_upload_button);

        // Click takes a photo, long click starts recording and the touch listener stops recording
        // on release; the other three buttons get no listeners here.
        cameraCaptureButton.setOnClickListener(this);
        cameraCaptureButton.setOnLongClickListener(this);
        cameraCaptureButton.setOnTouchListener(this);
    }

    private void checkCameraPermission() {
        // Both permissions must be granted before a handler is built. Otherwise both are requested
        // under CAMERA_AND_RECORD_AUDIO, and the answer arrives in requestPermissionGranted or
        // requestPermissionDenied.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            setupCameraHandler();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PermissionRequestCode.CAMERA_AND_RECORD_AUDIO);
        }
    }

    private void setupCameraHandler() {
        // Marked before the handler exists; the handler is itself a View, placed inside the
        // camera_preview frame.
        cameraOpened = true;

        FrameLayout cameraFrameLayout = (FrameLayout) findViewById(R.id.camera_preview);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            camera2Handler = new Camera2Handler(this, this);
            cameraFrameLayout.addView(camera2Handler);
        } else {
            cameraHandler = new CameraHandler(this, this);
            cameraFrameLayout.addView(cameraHandler);
        }
    }

    /**
     * The View argument is not read, so onBackPressed can pass null. On API 21 and above there are
     * three outcomes. A captured photo is deleted and the preview restarts. A recorded video is
     * deleted and the camera reopened after stopVideoPreview. With nothing captured, the camera is
     * closed. Below API 21 only the photo case exists, because recording never starts there.
     */
    public void closeCamera(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(hasCapturedImage) {
                FileHandler.deleteMediaFile(currentMediaPath);
                // checkCurrentState brings back the capture, switch and flash controls that
                // PICTURE_TAKEN hid, and hides upload again.
                checkCurrentState();
                hasCapturedImage = false;
                camera2Handler.startCameraPreview();
            } else if(hasCapturedVideo) {
                // Undoes the red recording background that CAMERA_RECORDING set.
                cameraCaptureButton.setBackground(getDrawable(R.drawable.custom_camera_button));
                FileHandler.deleteMediaFile(currentMediaPath);
                checkCurrentState();
                hasCapturedVideo = false;
                this.camera2Handler.stopVideoPreview();
                this.camera2Handler.openCamera();
            } else {
                camera2Handler.closeCamera();
            }
        } else {
            if(hasCapturedImage) {
                cameraCaptureButton.setBackground(getResources().getDrawable(R.drawable.custom_camera_button));
                FileHandler.deleteMediaFile(currentMediaPath);
                checkCurrentStateOldApi();
                hasCapturedImage = false;
                cameraHandler.startCameraPreview();
            } else {
                cameraHandler.closeCamera();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void checkCurrentState() {
        // Camera 0 with the torch flash mode shows the flash_on icon (FLASH_MODE_ON), and with the
        // flash off the flash_off icon (FLASH_MODE_OFF). Any other camera or mode hides the flash
        // button (FLASH_UNAVAILABLE).
        if(camera2Handler.getCameraId() == 0 && camera2Handler.getFlashMode() == CameraMetadata.FLASH_MODE_TORCH) {
            setCameraState(CameraState.FLASH_MODE_ON);
        } else if(camera2Handler.getCameraId() == 0 && camera2Handler.getFlashMode() == CameraMetadata.FLASH_MODE_OFF) {
            setCameraState(CameraState.FLASH_MODE_OFF);
        } else {
            setCameraState(CameraState.FLASH_UNAVAILABLE);
        }
    }

    /**
     * Same mapping as checkCurrentState for the older API, which reports flash modes as strings.
     * The back camera with FLASH_MODE_ON shows flash_on, and with FLASH_MODE_OFF shows flash_off.
     * The front camera, or any other mode such as auto, hides the flash button.
     */
    private void checkCurrentStateOldApi() {
        if(cameraHandler.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK && cameraHandler.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
            setCameraState(CameraState.FLASH_MODE_ON);
        } else if(cameraHandler.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK && cameraHandler.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
            setCameraState(CameraState.FLASH_MODE_OFF);
        } else {
            setCameraState(CameraState.FLASH_UNAVAILABLE);
        }
    }

    /**
     * After switching, camera 0 shows flash_on for torch and flash_off for any other mode, unlike
     * checkCurrentState, which hides the button for other modes. Camera 1 hides the flash button,
     * and any other id leaves the controls as they were.
     */
    public void switchCamera(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            camera2Handler.switchCamera();
            switch (camera2Handler.getCameraId()) {
                case 0:
                    setCameraState((camera2Handler.getFlashMode() == CameraMetadata.FLASH_MODE_TORCH) ? CameraState.FLASH_MODE_ON : CameraState.FLASH_MODE_OFF);
                    break;
                case 1:
                    setCameraState(CameraState.FLASH_UNAVAILABLE);
                    break;
            }
        } else {
            cameraHandler.switchCamera();
            switch (cameraHandler.getCameraId()) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    setCameraState(cameraHandler.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON) ? CameraState.FLASH_MODE_ON : CameraState.FLASH_MODE_OFF);
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    setCameraState(CameraState.FLASH_UNAVAILABLE);
                    break;
            }
        }
    }

    /**
     * Toggles the flash and updates the icon. A resulting mode other than off or torch (API 21 and
     * above), or other than on or off (older APIs), leaves the icon unchanged.
     */
    public void setFlashMode(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            camera2Handler.setFlashMode();
            // The mode is read back after toggling, so the icon follows whatever mode the handler
            // settled on.
            switch (camera2Handler.getFlashMode()) {
                case CameraMetadata.FLASH_MODE_OFF:
                    setCameraState(CameraState.FLASH_MODE_OFF);
                    break;
                case CameraMetadata.FLASH_MODE_TORCH:
                    setCameraState(CameraState.FLASH_MODE_ON);
                    break;
            }
        } else {
            cameraHandler.setBlitz();
            switch(cameraHandler.getFlashMode()) {
                case Camera.Parameters.FLASH_MODE_ON:
                    setCameraState(CameraState.FLASH_MODE_ON);
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    setCameraState(CameraState.FLASH_MODE_OFF);
                    break;
            }
        }
    }

    public void onUploadImage(View view) {
        // Pauses playback of the recorded video while the fragment covers it, and onBackPressed
        // resumes it; photos need no pause.
        if(hasCapturedVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            camera2Handler.pauseVideo();
        }
        fragmentManager.beginTransaction().show(uploadImageFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible upload fragment and returns to reviewing the capture. Only a
        // back press with the fragment already hidden reaches closeCamera and the default
        // handling.
        if(uploadImageFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(uploadImageFragment).commit();
            if(hasCapturedVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                camera2Handler.resumeVideo();
            }
        } else {
            if(cameraOpened) {
                // closeCamera(null) either discards the current capture or closes the camera
                // before the default back handling runs.
                closeCamera(null);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onImageCaptured(Bitmap bitmap) {
        hasCapturedImage = true;
        setCameraState(CameraState.PICTURE_TAKEN);
        // The bitmap is written to a file, and its path is kept for upload and later deletion.
        // Media type 0 marks a photo; onVideoRecorded passes 1 for a video.
        currentMediaPath = FileHandler.saveMediaFile(this, bitmap, 0);
        uploadImageFragment.setMediaType(0);
        uploadImageFragment.setCurrentImagePath(currentMediaPath);
    }

    @Override
    public void onVideoRecorded(String videoFilePath) {
        hasCapturedVideo = true;
        setCameraState(CameraState.PICTURE_TAKEN);
        // The video already exists as a file at videoFilePath, so only its path is stored and
        // nothing is saved again.
        currentMediaPath = videoFilePath;
        uploadImageFragment.setCurrentImagePath(videoFilePath);
        uploadImageFragment.setMediaType(1);
    }

    @Override
    public void onCameraClosed() {
        // The handler reports that the camera has shut down, so the activity ends.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A tap requests a still image, whose bitmap comes back through onImageCaptured.
            camera2Handler.requestPicture();
        } else {
            cameraHandler.requestPicture();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // CAMERA_RECORDING turns the capture button red and hides the flash and switch buttons. Recording
        // itself starts only on API 21 and above.
        setCameraState(CameraState.CAMERA_RECORDING);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            camera2Handler.startVideoRecording();
        }
        // Returning true consumes the long press, so releasing the button does not also fire
        // onClick and take a photo.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is handled. Releasing the button ends a recording started by onLongClick,
        // and the isRecording check keeps a plain tap from calling stopVideoRecording.
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && camera2Handler.isRecording()) {
                    camera2Handler.stopVideoRecording();
                }
                break;
        }
        // Returning false lets the button still detect clicks and long clicks from the same
        // touches.
        return false;
    }

    @Override
    protected void requestPermissionGranted(int requestCode) {
        super.requestPermissionGranted(requestCode);
        // Rechecks both permissions rather than reading the request code, so a grant that leaves
        // either one missing builds no handler.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            setupCameraHandler();
        }
    }

    @Override
    protected void requestPermissionDenied(int requestCode) {
        super.requestPermissionDenied(requestCode);
        // A refusal of the permission request ends the activity.
        finish();
    }

    /**
     * CameraState codes: PICTURE_TAKEN reviews a captured image or video (only the upload button is
     * visible); FLASH_UNAVAILABLE is capture without a flash control; FLASH_MODE_ON and
     * FLASH_MODE_OFF show the flash icon; CAMERA_RECORDING is recording. Any other value changes
     * nothing.
     */
    private void setCameraState(int state) {
        switch (state) {
            case CameraState.PICTURE_TAKEN:
                // Review mode: every control except upload is hidden until closeCamera discards
                // the capture.
                cameraCaptureButton.setVisibility(View.INVISIBLE);
                flashButton.setVisibility(View.INVISIBLE);
                switchButton.setVisibility(View.INVISIBLE);
                uploadImageButton.setVisibility(View.VISIBLE);
                break;

            case CameraState.FLASH_UNAVAILABLE:
                cameraCaptureButton.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.INVISIBLE);
                switchButton.setVisibility(View.VISIBLE);
                uploadImageButton.setVisibility(View.INVISIBLE);
                break;

            case CameraState.FLASH_MODE_ON:
                cameraCaptureButton.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.VISIBLE);
                flashButton.setBackgroundResource(R.drawable.flash_on);
                switchButton.setVisibility(View.VISIBLE);
                uploadImageButton.setVisibility(View.INVISIBLE);
                break;

            case CameraState.FLASH_MODE_OFF:
                cameraCaptureButton.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.VISIBLE);
                flashButton.setBackgroundResource(R.drawable.flash_off);
                switchButton.setVisibility(View.VISIBLE);
                uploadImageButton.setVisibility(View.INVISIBLE);
                break;

            case CameraState.CAMERA_RECORDING:
                // Only recording changes the capture button's drawable, and closeCamera restores
                // the default one. Capture and upload visibility are left as they were.
                cameraCaptureButton.setBackground(getResources().getDrawable(R.drawable.custom_camera_button_red));
                flashButton.setVisibility(View.INVISIBLE);
                switchButton.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
