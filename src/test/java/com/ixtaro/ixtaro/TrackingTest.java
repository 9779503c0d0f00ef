package com.ixtaro.ixtaro;

import android.Manifest;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.SettingsActivity;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.utils.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.ixtaro.ixtaro.Backend.DAY;
import static com.ixtaro.ixtaro.MapTest.deliverLocation;
import static com.ixtaro.ixtaro.MapTest.event;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void j25_todaysOwnDynamicEventIsTrackedUntilLogout() throws Exception {
        Backend.server();
        Authentication host = Backend.signIn(Backend.newUser("Tor", "Tracker"));
        Authentication other = Backend.newUser("Olga", "Other");
        long now = System.currentTimeMillis();
        // The device's clock, which Robolectric starts in 1970, shows the server's date.
        SystemClock.setCurrentTimeMillis(now);
        int parade = Backend.server().makeEventDynamic(event(host, "Parade", 60.0, 10.0, now));
        // Not tracked: the host's event of yesterday, and another's event of today the host is asked to.
        int yesterday = Backend.server().makeEventDynamic(event(host, "Old parade", 60.0, 10.0, now - DAY));
        int othersEvent = event(other, "Their parade", 60.0, 10.0, now);
        Backend.post("/events/" + othersEvent + "/participants", "{\"invite_users\":[" + host.getUserId() + "]}", other);
        int theirs = Backend.server().makeEventDynamic(othersEvent);

        // Each fix of the device goes to the server as the parade's place.
        ActivityController<MainActivity> main = startTrackingUntilFirstFix(parade, host);
        deliverLocation(59.92, 10.76);
        Backend.waitUntil(() -> position(parade, host).equals("59.92,10.76"));
        assertEquals("60.0,10.0", position(yesterday, host));
        assertEquals("60.0,10.0", position(theirs, host));

        // Signing out ends the main screen and the tracking.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_buttonSignOut).performClick();
        Backend.waitUntil(() -> main.get().isFinishing());
        assertEquals(0, PreferenceSettings.getDynamicEvent(RuntimeEnvironment.getApplication()).getId());
        deliverLocation(59.5, 10.5);
        Thread.sleep(500);
        assertEquals("59.92,10.76", position(parade, host));
        main.pause().stop().destroy();
    }

    @Test
    public void ofTwoOwnDynamicEventsTodayTheLastIsTracked() {
        Backend.server();
        Authentication host = Backend.signIn(Backend.newUser("Tia", "Twice"));
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        // The second start comes while the first is still connecting.
        Backend.server().makeEventDynamic(event(host, "Morning parade", 60.0, 10.0, now));
        int evening = Backend.server().makeEventDynamic(event(host, "Evening parade", 60.0, 10.0, now));
        ActivityController<MainActivity> main = startTrackingUntilFirstFix(evening, host);
        // Signing out stops the tracking, so later fixes move nothing.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_buttonSignOut).performClick();
        Backend.waitUntil(() -> main.get().isFinishing());
        main.pause().stop().destroy();
    }

    /**
     * Grants location, starts the main screen with the tracker bound, and feeds fixes until the
     * first one reaches the server as the tracked event's place.
     */
    private static ActivityController<MainActivity> startTrackingUntilFirstFix(int dynamicEventId, Authentication host) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Backend.bindTrackerService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitUntil(() -> {
            deliverLocation(59.91, 10.75);
            return position(dynamicEventId, host).equals("59.91,10.75");
        });
        return main;
    }

    /** The dynamic event's current place on the server, as "latitude,longitude". */
    private static String position(int dynamicEventId, Authentication as) {
        for (JsonElement element : JsonParser.parseString(Backend.call("GET", "/dynamic_events", null, as)).getAsJsonArray()) {
            JsonObject json = element.getAsJsonObject();
            if (json.get("id").getAsInt() == dynamicEventId) {
                return json.get("latitude_current").getAsFloat() + "," + json.get("longitude_current").getAsFloat();
            }
        }
        throw new AssertionError("No dynamic event " + dynamicEventId);
    }
}
