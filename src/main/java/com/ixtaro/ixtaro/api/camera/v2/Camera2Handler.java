/*
 * Shows a live camera preview inside a TextureView, takes JPEG pictures, records clips of up to
 * ten seconds and then plays the recorded clip back, looping, on the same view. The constructor
 * reads back and front camera sizes and builds the reader, recorder and player. When the texture
 * becomes available, the camera opens. The device callback builds a preview request and starts a
 * session, and the session callback sets the repeating request. The flags recording, playing and
 * isSwitchingCamera are shared by these callbacks, and closeCamera and onConfigured branch on
 * them. Results go out through the CameraCaptureListener: pictures as bitmaps, a recorded clip's
 * path, and a camera-closed event.
 */
package com.ixtaro.ixtaro.api.camera.v2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.ixtaro.ixtaro.listener.CameraCaptureListener;
import com.ixtaro.ixtaro.utils.BitmapManager;
import com.ixtaro.ixtaro.utils.FileHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Handler extends TextureView
        implements TextureView.SurfaceTextureListener, ImageReader.OnImageAvailableListener {

    private static final String TAG = Camera2Handler.class.getName();

    /**
     * Frames per second requested from the recorder.
     */
    private static final int VIDEO_FRAME_RATE = 60;
    /**
     * Recording limit in milliseconds, as MediaRecorder.setMaxDuration takes it, so 10000 is ten
     * seconds; reaching it fires mediaRecorderInfoListener.
     */
    private static final int MAX_DURATION = 10000;
    /**
     * Video bit rate in bits per second, 3,000,000 being 3 Mbit/s.
     */
    private static final int VIDEO_ENCODING_BIT_RATE = 3000000;

    /**
     * Holds a CaptureRequest FLASH_MODE value; setFlashMode toggles it between OFF and TORCH, and
     * onConfigured copies it into each new preview request.
     */
    private int flashMode;
    /**
     * Camera id used as a string by CameraManager; only 0 and 1 are handled by the size, reader
     * and switch logic.
     */
    private int cameraId;

    public int getCameraId() {
        return cameraId;
    }

    public int getFlashMode() {
        return flashMode;
    }

    /**
     * Set by switchCamera so that closeCamera keeps the recorder and player, and onConfigured does
     * not start the recorder again; onConfigured clears it.
     */
    private boolean isSwitchingCamera;
    /**
     * True from startVideoRecording until the clip ends; it makes startCameraPreview route frames
     * to the recorder surface and onConfigured start the recorder.
     */
    private boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * True while a recorded clip is being played back; closeCamera then keeps the media objects
     * and skips onCameraClosed.
     */
    private boolean playing;

    private Context context;
    private CameraDevice cameraDevice;

    private Surface cameraSurface;
    private CaptureRequest previewRequest;

    private CaptureRequest.Builder previewRequestBuilder;

    private CameraCaptureListener listener;

    private Size optimalPictureSize;
    private Size optimalVideoSize;
    private Size[] previewSizes;
    private Size surfaceTextureSize;

    private Size[] previewSizesFrontCamera;
    private Size optimalPictureSizeFrontCamera;

    private CameraManager cameraManager;
    private ImageReader imageReader;
    private CameraCaptureSession captureSession;

    /**
     * Runs once the camera opens: keeps the device, sizes the texture buffer for this camera,
     * wraps the texture in a Surface and builds a preview request aimed at it before starting the
     * session.
     */
    private CameraDevice.StateCallback cameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            try {
                Camera2Handler.this.cameraDevice = cameraDevice;
                SurfaceTexture texture = getSurfaceTexture();

                // Must run before the Surface is created so the buffer size chosen for this camera
                // applies to the preview frames.
                setPreviewSizes(texture);

                cameraSurface = new Surface(texture);
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(cameraSurface);

                startCameraPreview();

            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        // On disconnect or error only the device object passed in is closed; the session and the
        // cameraDevice field are left as they are.
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
        }

        @Override
        public void onError(CameraDevice cameraDevice, int i) {
            cameraDevice.close();
        }
    };

    /**
     * Passes every capture event on to the base class; pictures are delivered through
     * onImageAvailable, not through these results.
     */
    private final CameraCaptureSession.CaptureCallback cameraCaptureSessionCallback
            = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
        }
    };

    /**
     * Once a session is configured, it is stored and the repeating request is built from the
     * current builder, so any change made to the builder before this point reaches the preview.
     */
    private final CameraCaptureSession.StateCallback cameraCaptureSessionStateCallback =
        new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            try {
                captureSession = cameraCaptureSession;
                // Auto-exposure with red-eye flash and the chosen flash mode apply to the plain
                // preview only; record requests keep their template settings.
                if (!isRecording()) {
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
                } else {
                    // After a camera switch during recording the recorder is already running, so
                    // starting it again is skipped; only a fresh recording starts it here.
                    if (!isSwitchingCamera) {
                        mediaRecorder.start();
                    }
                }

                // Cleared here rather than in switchCamera because the switch counts as finished
                // only once the new session exists.
                isSwitchingCamera = false;
                previewRequest = previewRequestBuilder.build();
                captureSession.setRepeatingRequest(previewRequest,
                        cameraCaptureSessionCallback,
                        null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        }
    };

    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;
    private String currentMediaPath;

    /**
     * Playback starts only after asynchronous preparation finishes, and the clip loops until
     * stopVideoPreview.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    };

    /**
     * Logs the error codes; returning false means MediaPlayer goes on to call the completion
     * listener.
     */
    private final MediaPlayer.OnErrorListener onErrorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Log.d(TAG, "What: " + i + " extra: " + i1);
                    return false;
                }
            };

    private final MediaPlayer.OnCompletionListener onCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.d(TAG, "Mediaplayer completed");
                }
            };

    /**
     * Handles the ten-second limit like stopVideoRecording, but without calling stop, because the
     * recorder has already stopped on its own at that point.
     */
    private final MediaRecorder.OnInfoListener mediaRecorderInfoListener
            = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int i1) {
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED: {
                    recording = false;

                    resetMediaRecorder();

                    // Set before closeCamera so that the player survives and onCameraClosed is not
                    // sent while the clip is replayed.
                    playing = true;

                    closeCamera();
                    startVideoPreview();
                    break;
                }
                default: break;
            }
        }
    };

    /**
     * Call order matters: setupCamera fills optimalVideoSize, which setupMediaRecorder reads, so
     * the recorder must be set up after the back camera.
     */
    public Camera2Handler(Context context, CameraCaptureListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        setSurfaceTextureListener(this);

        setupCamera();
        setupFrontFacingCamera();

        setupMediaRecorder();
        setupMediaPlayer();
    }

    /**
     * Stores the view size for setPreviewSizes and opens the current camera, but only when both
     * camera and microphone permissions are granted; otherwise nothing opens and no preview
     * starts.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            surfaceTextureSize = new Size(width, height);

            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(String.valueOf(cameraId), cameraDeviceStateCallback, null);
            }
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {}

    /**
     * Returning false leaves releasing the SurfaceTexture to the caller instead of the view.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

    /**
     * Called for each JPEG that lands in the reader. Plane 0 holds the whole compressed file,
     * which is decoded into a Bitmap, rotated by the sensor angle and handed to the listener.
     */
    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Image image = imageReader.acquireLatestImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        Bitmap bitmapImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // Closed right after copying so its slot in the two-image reader is free for the next
        // picture.
        image.close();

        // A null angle, returned when characteristics can't be read, leaves the bitmap unrotated.
        Integer degree = getCameraSensorOrientation();
        if (degree != null) {
            bitmapImage = BitmapManager.rotateBitmap(bitmapImage, degree);
        }
        listener.onImageCaptured(bitmapImage);
    }

    /**
     * Resets to the back camera with flash off and picks picture, video and preview sizes from its
     * stream map; the reader holds at most two JPEGs at the chosen picture size.
     */
    private void setupCamera() {
        try {
            flashMode = CaptureRequest.FLASH_MODE_OFF;
            cameraId = 0;

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            Size[] pictureSizes = map.getOutputSizes(ImageFormat.JPEG);
            Size[] videoSizes = map.getOutputSizes(MediaRecorder.class);
            previewSizes = map.getOutputSizes(SurfaceTexture.class);

            optimalPictureSize = Camera2Hardware.getOptimalPictureSize(pictureSizes);
            optimalVideoSize = Camera2Hardware.getOptimalVideoSize(videoSizes);

            imageReader = ImageReader.newInstance(optimalPictureSize.getWidth(),
                    optimalPictureSize.getHeight(),
                    ImageFormat.JPEG,
                    2);

            imageReader.setOnImageAvailableListener(this, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixes the sources, container and encoders once; output file, length limit and orientation
     * are set per clip in startVideoRecording. Since reset releases the recorder, this runs again
     * before each new clip.
     */
    private void setupMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
        mediaRecorder.setVideoSize(optimalVideoSize.getWidth(), optimalVideoSize.getHeight());
        mediaRecorder.setVideoFrameRate(VIDEO_FRAME_RATE);
        mediaRecorder.setVideoEncodingBitRate(VIDEO_ENCODING_BIT_RATE);
        mediaRecorder.setOnInfoListener(mediaRecorderInfoListener);
    }

    /**
     * Music stream audio plus the three listeners; the data source and surface are supplied later
     * in startVideoPreview.
     */
    private void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * Caches preview and picture sizes for camera id 1, so switching to it needs no new lookup.
     */
    private void setupFrontFacingCamera() {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(1));
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            Size[] pictureSizes = map.getOutputSizes(ImageFormat.JPEG);
            previewSizesFrontCamera = map.getOutputSizes(SurfaceTexture.class);

            optimalPictureSizeFrontCamera = Camera2Hardware.getOptimalPictureSize(pictureSizes);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the preview size for the current camera against the stored view size and applies it to
     * the texture buffer; any other id leaves the buffer size unchanged.
     */
    private void setPreviewSizes(SurfaceTexture surfaceTexture) {
        switch (cameraId) {
            case 0: {
                Size optimalPreviewSize = Camera2Hardware.getOptimalPreviewSize(previewSizes, surfaceTextureSize.getWidth(), surfaceTextureSize.getHeight());
                surfaceTexture.setDefaultBufferSize(optimalPreviewSize.getWidth(), optimalPreviewSize.getHeight());
                break;
            }
            case 1: {
                Size optimalPreviewSize = Camera2Hardware.getOptimalPreviewSize(previewSizesFrontCamera, surfaceTextureSize.getWidth(), surfaceTextureSize.getHeight());
                surfaceTexture.setDefaultBufferSize(optimalPreviewSize.getWidth(), optimalPreviewSize.getHeight());
                break;
            }
            default: break;
        }
    }

    /**
     * Session outputs are the preview surface plus either the recorder surface or the reader
     * surface, never both.
     */
    public void startCameraPreview() {
        try {
            // The reader surface is part of the session but not of the repeating preview request.
            // This lets requestPicture target it later without reconfiguring, and preview frames
            // do not fill the 2-image reader. The autofocus trigger of the last picture is reset.
            previewRequestBuilder.removeTarget(imageReader.getSurface());
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            // A recording kept over a camera switch goes on into the recorder's surface instead.
            if (recording) {
                previewRequestBuilder.addTarget(mediaRecorder.getSurface());
            }
            cameraDevice.createCaptureSession(Arrays.asList(cameraSurface,
                    recording ? mediaRecorder.getSurface() : imageReader.getSurface()),
                    cameraCaptureSessionStateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single capture goes to both the preview and the reader surface; its JPEG comes back
     * through onImageAvailable. The repeating preview is not restarted here.
     */
    public void requestPicture() {
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            // The reader surface and the trigger stay on the builder after this call and are reset
            // only by startCameraPreview.
            previewRequestBuilder.addTarget(imageReader.getSurface());

            // Stop the repeating preview before taking the picture
            captureSession.stopRepeating();
            captureSession.capture(previewRequestBuilder.build(), cameraCaptureSessionCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always frees the session, device and reader, nulling each so a second call does nothing.
     * Recorder and player are also freed, and the listener told, only when neither switching nor
     * playing back.
     */
    public void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (isSwitchingCamera) {
            Log.d(TAG, "Is switching camera");
        } else {
            // During playback the player must outlive the camera, since it draws on this view.
            if (playing) {
                Log.d(TAG, "Is recording, don't close camera");
            } else {
                resetMediaPlayer();
                resetMediaRecorder();

                listener.onCameraClosed();
            }
        }
    }

    private void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void resetMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Closes first so the switch flag keeps media objects alive, then flips 0 and 1; any other id
     * is left unchanged and reopened as is.
     */
    public void switchCamera() {
        isSwitchingCamera = true;
        closeCamera();

        switch (cameraId) {
            case 0: {
                cameraId = 1;
                break;
            }
            case 1: {
                cameraId = 0;
                break;
            }
        }

        openCamera();
    }

    /**
     * Rebuilds the reader at the current camera's picture size, as closeCamera nulls it; for an id
     * other than 0 or 1 no reader is built.
     */
    private void setImageReader() {
        switch (cameraId) {
            case 0: {
                imageReader = ImageReader.newInstance(optimalPictureSize.getWidth(),
                        optimalPictureSize.getHeight(),
                        ImageFormat.JPEG,
                        2);
                imageReader.setOnImageAvailableListener(this, null);
                break;
            }
            case 1: {
                imageReader = ImageReader.newInstance(optimalPictureSizeFrontCamera.getWidth(),
                        optimalPictureSizeFrontCamera.getHeight(),
                        ImageFormat.JPEG,
                        2);
                imageReader.setOnImageAvailableListener(this, null);
                break;
            }
            default: break;
        }

    }

    /**
     * The reader must exist before the camera opens, since startCameraPreview uses its surface.
     * Unlike the first open, only camera permission is checked here.
     */
    public void openCamera() {
        setImageReader();
        try {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(String.valueOf(cameraId), cameraDeviceStateCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between off and torch, so on the first call off becomes torch. Any other value is
     * kept, and the change is pushed into the running repeating request.
     */
    public void setFlashMode() {
        switch (flashMode) {
            case CaptureRequest.FLASH_MODE_OFF: {
                flashMode = CaptureRequest.FLASH_MODE_TORCH;
                break;
            }
            case CaptureRequest.FLASH_MODE_TORCH: {
                flashMode = CaptureRequest.FLASH_MODE_OFF;
                break;
            }
            default: break;
        }

        try {
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
            previewRequest = previewRequestBuilder.build();
            captureSession.setRepeatingRequest(previewRequest, cameraCaptureSessionCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the recorder for a new clip, then builds a record request and a session whose
     * outputs are a fresh texture surface and the recorder surface.
     */
    public void startVideoRecording() {
        try {
            if (mediaRecorder == null) {
                setupMediaRecorder();
            }

            // The path is kept so playback can open the same file once recording ends.
            currentMediaPath = FileHandler.getOutputMediaFile(getContext(), 1).getPath();

            mediaRecorder.setOutputFile(currentMediaPath);
            mediaRecorder.setMaxDuration(MAX_DURATION);
            Integer degree = getCameraSensorOrientation();
            // Writes the sensor angle into the file as a rotation hint, falling back to 0 when it
            // can't be read.
            mediaRecorder.setOrientationHint(degree != null ? degree : 0);
            // Output file, length and hint must be set before prepare, and the recorder surface is
            // only usable after it.
            mediaRecorder.prepare();

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            Surface surface = new Surface(getSurfaceTexture());

            previewRequestBuilder.removeTarget(imageReader.getSurface());
            previewRequestBuilder.addTarget(surface);
            previewRequestBuilder.addTarget(mediaRecorder.getSurface());
            previewRequest = previewRequestBuilder.build();
            // Set before the session is created so onConfigured starts the recorder and keeps the
            // record template settings.
            recording = true;
            cameraDevice.createCaptureSession(Arrays.asList(surface, mediaRecorder.getSurface()),
                    cameraCaptureSessionStateCallback, null);
        } catch (CameraAccessException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and frees the recorder, then closes the camera and switches the view to looping
     * playback of the clip just written.
     */
    public void stopVideoRecording() {
        recording = false;
        mediaRecorder.stop();
        resetMediaRecorder();
        // Must precede closeCamera, or closeCamera would release the player and report the camera
        // closed.
        playing = true;

        closeCamera();
        startVideoPreview();
    }

    /**
     * Recreates the player if it was released, binds it to the view's texture and prepares
     * asynchronously; playback itself starts in preparedListener.
     */
    public void startVideoPreview() {
        try {
            if (mediaPlayer == null) {
                setupMediaPlayer();
            }

            Surface textureSurface = new Surface(getSurfaceTexture());
            mediaPlayer.setDataSource(currentMediaPath);
            mediaPlayer.setSurface(textureSurface);
            mediaPlayer.prepareAsync();
            // Reported as soon as preparation is requested, before the player is ready.
            listener.onVideoRecorded(currentMediaPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends playback and frees the player; clearing playing lets a later closeCamera release
     * everything again.
     */
    public void stopVideoPreview() {
        mediaPlayer.stop();
        resetMediaPlayer();
        playing = false;
    }

    public void pauseVideo() {
        mediaPlayer.pause();
    }

    public void resumeVideo() {
        mediaPlayer.start();
    }

    /**
     * Reads the current camera's sensor angle in degrees; returns null if the characteristics
     * can't be read.
     */
    private Integer getCameraSensorOrientation() {
        try {
            CameraCharacteristics characteristics =
                    cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch (CameraAccessException e) {
            Log.d(TAG, e.getLocalizedMessage());
            return null;
        }
    }



}
