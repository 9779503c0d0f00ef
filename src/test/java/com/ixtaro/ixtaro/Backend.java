package com.ixtaro.ixtaro;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.service.TrackerService;
import com.ixtaro.ixtaro.utils.Settings;
import com.ixtaro.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import javax.imageio.ImageIO;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: starts the stub server once in the test JVM and points the app at it, signs users
 * up and in, binds TrackerService as Android would, and waits for replies.
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("ixtaro.api.url", server.apiUrl());
            System.setProperty("ixtaro.notifications.url", server.notificationsUrl());
        }
        return server;
    }

    /** Signs a new user up on the server and returns the sign-in reply, as the app reads it. */
    public static Authentication newUser(String firstname, String lastname) {
        String email = UUID.randomUUID() + "@example.com";
        post("/users", "{\"firstname\":\"" + firstname + "\",\"lastname\":\"" + lastname
                + "\",\"email\":\"" + email + "\",\"password\":\"secret\"}", null);
        return Authentication.fromJson(
                post("/auth/local", "{\"email\":\"" + email + "\",\"password\":\"secret\"}", null));
    }

    /** Stores the user as signed in on this device, as a successful sign-in does. */
    public static Authentication signIn(Authentication auth) {
        Settings.saveAuthenticationSettings(RuntimeEnvironment.getApplication(), auth);
        return auth;
    }

    /** Sends a request to the API as the given user; returns the reply body. */
    public static String post(String path, String json, Authentication as) {
        return call("POST", path, json, as);
    }

    public static String call(String method, String path, String json, Authentication as) {
        return send(method, server().apiUrl() + path, json, as);
    }

    /** Sends a request to the notification root (/v0) as the given user; returns the reply body. */
    public static String callNotifications(String method, String path, String json, Authentication as) {
        return send(method, server().notificationsUrl() + path, json, as);
    }

    private static String send(String method, String url, String json, Authentication as) {
        Request.Builder request = new Request.Builder().url(url)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (as != null) {
            request.addHeader("access-token", as.getAccessToken());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(method + " " + url + ": " + response.code() + " " + body);
            }
            return body;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets MainActivity bind TrackerService, which Robolectric does not create on bindService. */
    public static void bindTrackerService() {
        Application app = RuntimeEnvironment.getApplication();
        TrackerService service = Robolectric.setupService(TrackerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackerService.class),
                service.onBind(new Intent(app, TrackerService.class)));
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive on OkHttp threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    public static final long HOUR = 60L * 60 * 1000, DAY = 24 * HOUR;

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void follow(Authentication who, Authentication whom) {
        post("/users/" + who.getUserId() + "/follows/" + whom.getUserId(), "{}", who);
    }

    /** The time in the app's wire format. */
    public static String date(long millis) {
        return new SimpleDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(new Date(millis));
    }

    /** A public event of the host, starting this long from now; returns its id. */
    public static int event(Authentication host, String title, long fromNow) {
        String json = post("/events", "{\"title\":\"" + title + "\",\"privacy\":\"public\",\"event_date\":\""
                + date(System.currentTimeMillis() + fromNow) + "\"}", host);
        return JsonParser.parseString(json).getAsJsonObject().get("id").getAsInt();
    }

    /** A small JPEG picture. */
    public static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Posts a photo or video ("image" or "video") to the event's live feed through the upload URL,
     * as the camera screen does; returns the live image as the server made it.
     */
    public static JsonObject postMedia(Authentication as, int eventId, String type) throws Exception {
        JsonObject slot = JsonParser.parseString(call("GET", "/live_images/events/" + eventId + "/users/"
                + as.getUserId() + "/live_media_upload_url?type=" + type, null, as)).getAsJsonObject();
        Request put = new Request.Builder().url(slot.get("upload_url").getAsString())
                .put(RequestBody.create(MediaType.parse(type.equals("image") ? "image/jpeg" : "video/mp4"), jpeg())).build();
        try (Response response = new OkHttpClient().newCall(put).execute()) {
            assertTrue(response.isSuccessful());
        }
        return slot;
    }
}
