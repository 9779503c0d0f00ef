/*
 * Tests the camera screen opened from the main screen's button, on the camera2 path at the current
 * API level and on the old camera API at level 19, then the upload of a capture to an event's live
 * feed on the stub server. setUp signs a new user in, grants camera and audio permissions, builds
 * the 40 by 30 JPEG the sensor returns and registers two cameras on both APIs, back at 90 degrees
 * and front at 270. The nested shadows fill in device behaviour the Robolectric shadows omit, and
 * openCamera creates the preview surface the window system would. Helpers take photos or record
 * videos, checking that exactly one file lands in the app's external pictures or movies folder,
 * and uploadTo drives the list of events the capture can go to. SDK_INT is changed per test and
 * put back after each.
 */
package com.ixtaro.ixtaro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.CameraActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.api.camera.v2.Camera2Handler;
import com.ixtaro.ixtaro.models.Authentication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ixtaro.ixtaro.Backend.DAY;
import static com.ixtaro.ixtaro.Backend.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23 and J24: the camera from the main screen's button, on camera2 and the old camera API, and
 * the upload of a capture. Robolectric's camera shadows are the device; the shadows below add what
 * they leave out: the sensor's JPEG, the recorder's file, and the caller's looper for a session
 * started with no handler, as on Android.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraUploadTest.Device.class, CameraUploadTest.Sensor.class,
        CameraUploadTest.JpegImage.class, CameraUploadTest.Recorder.class, CameraUploadTest.OldCamera.class})
public class CameraUploadTest {

    /** What the sensor takes: a landscape JPEG, 40 by 30. */
    private static byte[] jpeg;
    // Every MediaPlayer the app creates is collected here through the create listener in setUp, so
    // playing() can tell whether the recorded video is being played back.
    private final List<MediaPlayer> players = new ArrayList<>();
    // The user signed in on the device for this test; uploads and live feeds are made and read as
    // this user.
    private Authentication me;

    // When the app opens a session without a handler, the callback goes to a handler on the
    // calling thread's looper, so it runs when the test idles that looper.
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            // Looper.myLooper() is the looper of the thread making the call, which is the main
            // looper in these tests.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A capture posts a frame to the request's image reader, as the device does; the last repeating request is kept. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Sensor extends ShadowCameraCaptureSessionImpl {
        /**
         * Static because Robolectric creates the shadow instances; the test reads the last
         * repeating request through the class.
         */
        static CaptureRequest repeating;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                Handler handler) throws CameraAccessException {
            // Keeps the request before passing it on, so later tests can read its autofocus
            // trigger.
            repeating = request;
            return super.setRepeatingRequest(request, callback, handler);
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // Only targets whose class is not exactly Surface get a frame; per the class comment
            // these are the image reader's, so the reader gets an image for the JPEG.
            for (Surface target : request.getTargets()) {
                if (target.getClass() != Surface.class) {
                    // Locking and posting a canvas is what hands one frame to the target.
                    target.unlockCanvasAndPost(target.lockCanvas(null));
                }
            }
            // Returns a fixed sequence id; the capture callback is not called.
            return 1;
        }
    }

    /** A JPEG image holds the whole file in its one plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Every plane request returns one plane whose buffer wraps the whole sensor JPEG; the
         * strides are 0 since a JPEG plane has no rows.
         */
        @Implementation
        public Image.Plane[] getPlanes() {
            return new Image.Plane[] {new Image.Plane() {
                public int getRowStride() { return 0; }
                public int getPixelStride() { return 0; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
            }};
        }
    }

    // On stop, the recorder's output path receives a fixed text, which the video tests later read
    // back from the file and the upload.
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Overwrites the output file, so its content is exactly the text written after stop.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("a ten second clip".getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The old camera API's picture is the sensor's JPEG too. */
    @Implements(Camera.class)
    public static class OldCamera extends ShadowCamera {
        /**
         * The raw callback goes through the Robolectric shadow; the JPEG callback is called
         * directly with the sensor's JPEG and a null camera.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            super.takePicture(shutter, raw, null);
            picture.onPictureTaken(jpeg, null);
        }
    }

    // Runs before each test, so each test has its own signed-in user and freshly registered
    // cameras.
    @Before
    public void setUp() throws IOException {
        Backend.server();
        me = Backend.signIn(Backend.newUser("Cam", "Era"));
        // Granted up front so the camera screen opens without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 40 by 30 landscape picture: after the app turns it by 90 or 270 degrees it should be
        // 30 by 40, as assertPortraitJpeg checks.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        jpeg = bytes.toByteArray();
        // camera2: back camera 0 turned 90 degrees, front camera 1 turned 270.
        ShadowCameraManager cameras = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE));
        // Ids "0" and "1" match the camera ids the handler reports when the camera is switched.
        cameras.addCamera("0", camera2(90));
        cameras.addCamera("1", camera2(270));
        // The old API gets the same two cameras with the same orientations, ids 0 and 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Every media source reports a duration of 10000 ms and no preparation delay, so playback
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Collects each player so the test can check its playing state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void restoreSdk() {
        // SDK_INT is a static field that openCamera overwrites, so it is reset to the real API
        // level after each test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    private static CameraCharacteristics camera2(int orientation) {
        // Only the sensor orientation and the stream configuration map are set on these
        // characteristics.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        // 0x21 is the internal format of JPEG; the others are preview and recorder sizes.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(4000, 3000)).addOutputSize(0x21, new Size(1920, 1080))
                .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 720)).build());
        // The same characteristics object is returned for each camera id it is added under.
        return characteristics;
    }

    /** The main screen's camera button, then the screen it starts on that SDK, its preview shown. */
    private CameraActivity openCamera(int sdk) {
        // MainActivity binds TrackerService, which must be registered before the activity is
        // built.
        Backend.bindTrackerService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after MainActivity is built but before the button is clicked, so only the camera
        // screen sees this level; 19 leads it to the old camera API.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        main.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The button must start CameraActivity; its intent is then used to build that screen.
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The camera view added to the preview frame: a TextureView on camera2 or a SurfaceView on
        // the old API.
        View preview = ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        // The window system makes the preview's surface: a texture for camera2, a holder's surface
        // for the old API.
        if (preview instanceof TextureView) {
            // Reports a portrait 1080 by 1920 surface as available, which lets the camera2 handler
            // start its preview.
            SurfaceTexture texture = new SurfaceTexture(false);
            ((TextureView) preview).setSurfaceTexture(texture);
            ((TextureView) preview).getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 1920);
        } else {
            SurfaceHolder holder = ((SurfaceView) preview).getHolder();
            // Every callback the holder has is told the surface was created, as the window system
            // would.
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        // Runs the work the camera posted to the main looper, such as opening the session.
        idle();
        return camera;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View view) {
        // The resource id the view's background drawable was created from, so backgrounds can be
        // compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static File onlyFile(Context context, String folder) {
        // Fails unless the folder holds exactly one file, so each capture has to be discarded
        // before the next is taken.
        File[] files = context.getExternalFilesDir(folder).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private boolean playing() {
        // True while any collected player is playing.
        return players.stream().anyMatch(MediaPlayer::isPlaying);
    }

    /** Takes a photo with the capture button; returns the file written. */
    private static File takePhoto(CameraActivity camera) {
        // Clicking the capture button takes a photo; idling runs the posted capture and file
        // write.
        camera.findViewById(R.id.camera_capture_button).performClick();
        idle();
        // After a capture the upload button shows and the capture button hides.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_upload_button).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.camera_capture_button).getVisibility());
        return onlyFile(camera, Environment.DIRECTORY_PICTURES);
    }

    /** Holds the capture button down, then lets go; returns the video file written. */
    private static File recordVideo(CameraActivity camera) {
        View capture = camera.findViewById(R.id.camera_capture_button);
        // A long press starts recording, shown by the red capture button.
        capture.performLongClick();
        idle();
        assertEquals(R.drawable.custom_camera_button_red, background(capture));
        long now = SystemClock.uptimeMillis();
        // Releasing the finger with ACTION_UP stops the recording, which makes the Recorder shadow
        // write its file.
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_upload_button).getVisibility());
        return onlyFile(camera, Environment.DIRECTORY_MOVIES);
    }

    private static void assertPortraitJpeg(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        // 30 wide by 40 high: the 40 by 30 sensor picture was turned upright.
        assertEquals(30, image.getWidth());
        assertEquals(40, image.getHeight());
    }

    @Test
    public void cameraFromMainScreenTakesPhotosAndVideosWithFlashOnBothCameras() throws IOException {
        // At the current API level the screen uses camera2, whose handler is the preview frame's
        // child view.
        CameraActivity camera = openCamera(RuntimeEnvironment.getApiLevel());
        Camera2Handler handler = (Camera2Handler) ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        View flash = camera.findViewById(R.id.image_button_flash);

        // Flash is set on the back camera before switching, to check that the choice survives the
        // switch.
        flash.performClick();
        assertEquals(R.drawable.flash_on, background(flash));
        camera.findViewById(R.id.image_button_switch_camera).performClick();
        idle();
        // The front camera has id 1 and hides the flash button.
        assertEquals(1, handler.getCameraId());
        assertEquals(View.INVISIBLE, flash.getVisibility());
        camera.findViewById(R.id.image_button_switch_camera).performClick();
        idle();
        // Back on camera 0 the flash button returns still set to on.
        assertEquals(0, handler.getCameraId());
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertEquals(R.drawable.flash_on, background(flash));

        // The photo is written through FileHandler, turned upright by the sensor's 90 degrees.
        File photo = takePhoto(camera);
        assertPortraitJpeg(photo);
        // Closing the capture discards it and goes back to the preview.
        camera.closeCamera(null);
        idle();
        // The discarded photo file is deleted.
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_capture_button).getVisibility());

        File video = recordVideo(camera);
        // The file holds the fixed text written by the Recorder shadow on stop.
        assertEquals("a ten second clip", new String(Files.readAllBytes(video.toPath())));
        // The recorded video plays back once recording ends.
        assertTrue(playing());
        // Closing the video discards it too and opens the camera again.
        camera.closeCamera(null);
        idle();
        assertFalse(video.exists());
        // Closing stops playback, deletes the file and resets the button to its normal background.
        assertFalse(playing());
        assertEquals(R.drawable.custom_camera_button, background(camera.findViewById(R.id.camera_capture_button)));
        // A new photo can be taken; takePhoto also checks that the folder holds only this one
        // file.
        takePhoto(camera);
    }

    @Test
    public void previewAfterAPhotoNoLongerTriggersAutofocus() {
        CameraActivity camera = openCamera(RuntimeEnvironment.getApiLevel());
        takePhoto(camera);
        camera.closeCamera(null);
        idle();
        // After the capture and close, the preview's repeating request carries the idle autofocus
        // trigger.
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_IDLE, (int) Sensor.repeating.get(CaptureRequest.CONTROL_AF_TRIGGER));
    }

    @Test
    public void oldCameraApiTakesPhotosWithFlashOnBothCameras() throws IOException {
        // API level 19 makes the screen use the old camera API.
        CameraActivity camera = openCamera(19);
        View flash = camera.findViewById(R.id.image_button_flash);
        // The old API opens the back camera, id 0, first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        flash.performClick();
        assertEquals(R.drawable.flash_on, background(flash));
        camera.findViewById(R.id.image_button_switch_camera).performClick();
        // Switching opens the front camera, id 1, without idling.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.INVISIBLE, flash.getVisibility());

        // The front camera's picture is turned upright too.
        File photo = takePhoto(camera);
        assertPortraitJpeg(photo);
        // With no event to post to, the upload list shows its onboarding; back hides the list.
        camera.findViewById(R.id.camera_upload_button).performClick();
        View onboarding = camera.findViewById(R.id.uploadImage_onboardingLayout);
        // Polled because the list is filled from a server reply.
        Backend.waitUntil(() -> onboarding.isShown());
        camera.onBackPressed();
        idle();
        // Back hides the onboarding again while the camera screen stays.
        assertFalse(onboarding.isShown());
        camera.closeCamera(null);
        // closeCamera deletes the photo file.
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_capture_button).getVisibility());
    }

    /**
     * Shows the upload list, which must hold just the given titles, picks the first of them and
     * uploads; waits for the screen to close.
     */
    private static void uploadTo(CameraActivity camera, String... titles) {
        // Opens the upload list, which asks the server for the events the capture can go to.
        camera.findViewById(R.id.camera_upload_button).performClick();
        idle();
        RecyclerView list = (RecyclerView) camera.findViewById(R.id.image_upload_recycler_view);
        // Polled until the list shows as many rows as expected titles.
        Backend.waitUntil(() -> list.getChildCount() == titles.length);
        Set<String> shown = new HashSet<>();
        View chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The title is the second child of the row's first child view group.
            String title = ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1)).getText().toString();
            shown.add(title);
            // The row whose title equals the first given title is the one chosen.
            chosen = title.equals(titles[0]) ? row : chosen;
        }
        // Compared as sets, so the rows may come in any order.
        assertEquals(new HashSet<>(Arrays.asList(titles)), shown);
        chosen.performClick();
        // The selected state image shows once the row is clicked.
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.image_upload_event_selected_state_image_view).getVisibility());
        camera.findViewById(R.id.upload_image_button).performClick();
        // The screen closes after a successful upload.
        Backend.waitUntil(camera::isFinishing);
    }

    /** The event's live feed as the server gives it to this user. */
    private static JsonArray liveFeed(int eventId, Authentication as) {
        // includevideo=true makes the feed list videos as well as photos.
        return new JsonParser().parse(Backend.call("GET", "/live_images/events/" + eventId + "/live?includevideo=true",
                null, as)).getAsJsonArray();
    }

    private static byte[] download(JsonObject media) throws IOException {
        // Fetches the uploaded bytes from the URL the server gives for the media.
        Request get = new Request.Builder().url(media.get("live_media_url").getAsString()).build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            return response.body().bytes();
        }
    }

    @Test
    public void photoGoesToTheChosenLiveOrUpcomingEventThatTheUserAttends() throws IOException {
        Authentication host = Backend.newUser("Hana", "Host");
        // Started a minute ago by another user; the next line answers going for the signed-in
        // user.
        int live = event(host, "Live party", -60000);
        Backend.call("PUT", "/events/" + live + "/participants/" + me.getUserId(), "{\"is_going\":true}", me);
        // The user's own event a day ahead; the one a week ago and the invited but unanswered one
        // should not be offered.
        event(me, "Tomorrow", DAY);
        event(me, "Last week", -7 * DAY);
        int invited = event(host, "Not answered", -60000);
        Backend.post("/events/" + invited + "/participants", "{\"invite_users\":[" + me.getUserId() + "]}", host);

        CameraActivity camera = openCamera(RuntimeEnvironment.getApiLevel());
        takePhoto(camera);
        // Only "Live party" and "Tomorrow" may be listed, and the photo goes to the first, "Live
        // party".
        uploadTo(camera, "Live party", "Tomorrow");

        JsonArray feed = liveFeed(live, me);
        // The feed of the live event holds the one photo.
        assertEquals(1, feed.size());
        JsonObject photo = feed.get(0).getAsJsonObject();
        assertEquals("image", photo.get("type").getAsString());
        assertEquals(me.getUserId(), photo.get("created_by").getAsInt());
        // The downloaded picture is 30 wide, so the uploaded photo is the uprighted one.
        assertEquals(30, ImageIO.read(new ByteArrayInputStream(download(photo))).getWidth());
    }

    @Test
    public void videoUploadsAsAVideo() throws IOException {
        // The user's own event tomorrow is the only one offered, so the video goes there.
        int tomorrow = event(me, "Tomorrow", DAY);
        CameraActivity camera = openCamera(RuntimeEnvironment.getApiLevel());
        recordVideo(camera);
        uploadTo(camera, "Tomorrow");

        JsonObject video = liveFeed(tomorrow, me).get(0).getAsJsonObject();
        assertEquals("video", video.get("type").getAsString());
        // The video's bytes are the Recorder shadow's text, so the recorded file was uploaded
        // unchanged.
        assertEquals("a ten second clip", new String(download(video)));
    }

    @Test
    public void aRefusedUploadClosesItsProgressAndCanBeTriedAgain() {
        int live = event(Backend.newUser("Hana", "Host"), "Live party", -60000);
        // The path where the user's answer for the live event is set; the test changes it between
        // uploads.
        String answer = "/events/" + live + "/participants/" + me.getUserId();
        Backend.call("PUT", answer, "{\"is_going\":true}", me);
        CameraActivity camera = openCamera(RuntimeEnvironment.getApiLevel());
        takePhoto(camera);
        camera.findViewById(R.id.camera_upload_button).performClick();
        RecyclerView list = (RecyclerView) camera.findViewById(R.id.image_upload_recycler_view);
        // Only the live event is offered, since the user answered going.
        Backend.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // Answered not going on another device meanwhile: the server refuses the upload.
        Backend.call("PUT", answer, "{\"is_going\":false}", me);
        camera.findViewById(R.id.upload_image_button).performClick();
        // The progress dialog closes after the refusal.
        Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The upload failed", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open, so the upload can be tried again.
        assertFalse(camera.isFinishing());

        // Going again makes the next upload succeed, so the screen closes and the feed holds one
        // item.
        Backend.call("PUT", answer, "{\"is_going\":true}", me);
        camera.findViewById(R.id.upload_image_button).performClick();
        Backend.waitUntil(camera::isFinishing);
        assertEquals(1, liveFeed(live, me).size());
    }
}
