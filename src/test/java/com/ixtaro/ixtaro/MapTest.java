/*
 * Robolectric tests of the dashboard map. They cover event clusters drawn as markers whose
 * drawable shows state and size, the event list that a tapped cluster fills, dynamic event markers
 * that follow server position updates, when clusters are asked for again as the camera moves, and
 * a map event row reused for another event. Each test creates events as the signed-in host through
 * the Backend helpers. It then drives either the whole MainActivity or a ClusterHandler built
 * directly on a GoogleMap, and polls with Backend.waitUntil where results come later. Shared
 * helpers find markers by position and read drawables back through Robolectric shadows.
 */
package com.ixtaro.ixtaro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.adapter.MapEventsAdapter;
import com.ixtaro.ixtaro.api.map.ClusterHandler;
import com.ixtaro.ixtaro.databinding.RowMapEventBinding;
import com.ixtaro.ixtaro.fragment.dashboard.MapFragment;
import com.ixtaro.ixtaro.layout.EventViewHolder;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.ixtaro.ixtaro.Backend.DAY;
import static com.ixtaro.ixtaro.Backend.HOUR;
import static com.ixtaro.ixtaro.Backend.date;
import static com.ixtaro.ixtaro.Backend.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The signed-in user that creates every event in these tests and sends the dynamic position
     * update.
     */
    private Authentication host;

    @Before
    public void setUp() {
        Backend.server();
        host = Backend.signIn(Backend.newUser("Mona", "Map"));
        // Granting both location permissions on the application shadow makes location permission
        // checks succeed in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs the full screen. The events and the user's fix exist before MainActivity starts; tab 1
     * is then selected, and the map it hosts is checked for cluster markers, the cluster list and
     * the dynamic marker's movement.
     */
    @Test
    public void j10_mapTabShowsClustersListsTheirEventsAndMovesDynamicEvents() throws Exception {
        // Near Tromsø: a live and an upcoming event in one cluster, a past one further north.
        long now = System.currentTimeMillis();
        // Starting an hour ago makes the boat trip live at test time. The concert is two days
        // ahead and the fair three days past, so the near cluster holds live and future events and
        // the far one only past.
        int boat = event(host, "Boat trip", 69.75, 19.0, now - HOUR);
        event(host, "Concert", 69.76, 19.02, now + 2 * DAY);
        event(host, "Old fair", 70.2, 19.0, now - 3 * DAY);
        uploadCover(host, boat);
        // The dynamic id returned here is separate from the event id, and it is the id that the
        // position PUT below addresses.
        int dynamic = Backend.server().makeEventDynamic(boat);

        // 69.755, 19.01 is the midpoint of the boat trip and concert coordinates, the same point
        // where the cluster marker is expected below.
        deliverLocation(69.755, 19.01);
        Backend.bindTrackerService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        GoogleMap map = map(activity);

        // The camera went to the user; one marker per cluster, red for live, gray for past only.
        Backend.waitUntil(() -> markerAt(map, 69.755, 19.01) != null && markerAt(map, 70.2, 19.0) != null);
        // Two events give a total of 2, which falls in the smallest size, the loop_e drawables. It
        // is red because one of them is live; the far cluster's only event is past, which gives
        // gray.
        assertEquals(R.drawable.loop_e_red, icon(markerAt(map, 69.755, 19.01)));
        assertEquals(R.drawable.loop_e_gray, icon(markerAt(map, 70.2, 19.0)));

        // Tapping the cluster lists its two events; a row opens the event.
        map.clickMarker(markerAt(map, 69.755, 19.01));
        RecyclerView list = activity.findViewById(R.id.map_events_recycler_view);
        // Rows are added after the list reply, so the count is polled; title then reads rows 0 and
        // 1 in the order the adapter bound them.
        Backend.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Boat trip", title(list, 0));
        assertEquals("Concert", title(list, 1));
        list.getChildAt(0).performClick();
        // openedEvent takes the next started intent off the shadow queue, so each later call sees
        // only activities started after this one.
        assertEquals(boat, openedEvent(activity));

        // The dynamic event's marker appears with its cover and follows the server's position.
        Backend.waitUntil(() -> markerAt(map, 69.75, 19.0) != null);
        // The dynamic marker sits at the event's own position, not at the cluster midpoint. This
        // Marker object is kept to show that the same marker is moved rather than replaced.
        Marker moving = markerAt(map, 69.75, 19.0);
        Backend.call("PUT", "/dynamic_events/" + dynamic, "{\"latitude\":69.7,\"longitude\":19.1}", host);
        // Each check first advances the main looper by one second so updates posted to the main
        // thread run; the marker must then be within 1e-4 degrees of the new position.
        Backend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Math.abs(moving.getPosition().latitude - 69.7) < 1e-4
                    && Math.abs(moving.getPosition().longitude - 19.1) < 1e-4;
        });
        map.clickMarker(moving);
        assertEquals(boat, openedEvent(activity));
        // Tearing the activity down ends the handler's polling thread, as
        // dynamicEventPollingEndsWithItsActivity checks.
        controller.pause().stop().destroy();
    }

    /**
     * Each case gives the live, future and past counts and the expected drawable. The colour is
     * red if any event is live, else blue if any is future, else gray, and the letter comes from
     * the total. The boundaries pin the sizes: 10 gives e, 11 to 20 give d, 21 to 50 give c, 51 to
     * 100 give b, and 101 gives a. For example {0, 1, 50} totals 51, so b, and it is blue because
     * one event is future.
     */
    @Test
    public void clusterIconIsRedForLiveThenBlueForFutureThenGrayAndSizedByTotal() {
        // {live, future, past, icon}
        int[][] cases = {
                {1, 0, 9, R.drawable.loop_e_red}, {1, 0, 10, R.drawable.loop_d_red}, {2, 5, 5, R.drawable.loop_d_red},
                {0, 20, 0, R.drawable.loop_d_blue}, {0, 21, 0, R.drawable.loop_c_blue}, {0, 1, 50, R.drawable.loop_b_blue},
                {0, 0, 50, R.drawable.loop_c_gray}, {0, 0, 100, R.drawable.loop_b_gray}, {0, 0, 101, R.drawable.loop_a_gray}};
        // Cluster i is placed at latitude i so no two markers share a position; the markers are
        // expected in the same order as the array.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < cases.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"latitude\":").append(i)
                    .append(",\"longitude\":0,\"number_of_live_events\":").append(cases[i][0])
                    .append(",\"number_of_future_events\":").append(cases[i][1])
                    .append(",\"number_of_past_events\":").append(cases[i][2]).append("}");
        }
        GoogleMap map = new GoogleMap();
        // The reply is handed straight to onResponseSuccess, so no request is made and the markers
        // exist by the time the loop below reads them, without any wait.
        new ClusterHandler(Robolectric.buildActivity(Activity.class).setup().get(), map, null, events -> { })
                .onResponseSuccess(200, 7, json.append("]").toString());
        for (int i = 0; i < cases.length; i++) {
            assertEquals("cluster " + i, cases[i][3], icon(map.getMarkers().get(i)));
        }
    }

    /**
     * Drives a ClusterHandler on its own through a location fix and then camera moves. Each move
     * is either expected to fetch clusters again, shown by changed markers, or to leave the
     * markers as they were.
     */
    @Test
    public void clustersAreAskedAtThePerceptionLevelOfTheZoomWhenZoomOrPlaceChangesEnough() {
        // Near Wellington: two events 0.5 degrees apart, both shown at zoom 12, only the nearest at 21.
        LatLng near = new LatLng(-41.29, 174.78), far = new LatLng(-40.79, 174.78);
        event(host, "Near", near.latitude, near.longitude, System.currentTimeMillis() + DAY);
        event(host, "Far", far.latitude, far.longitude, System.currentTimeMillis() + DAY);
        GoogleMap map = new GoogleMap();
        ClusterHandler handler = new ClusterHandler(Robolectric.buildActivity(Activity.class).setup().get(),
                map, null, events -> { });

        // The first location fix asks at the level of zoom 12.
        Location location = new Location("gps");
        location.setLatitude(near.latitude);
        location.setLongitude(near.longitude);
        handler.onLocationChanged(location);
        // At that level the two events, 0.5 degrees apart, come back as separate clusters, hence
        // two markers.
        Backend.waitUntil(() -> map.getMarkers().size() == 2);

        // Zoom 21 narrows the level so only the near event's cluster comes back, and the far
        // marker must be removed rather than kept.
        map.moveCamera(new CameraPosition(near, 21));
        Backend.waitUntil(() -> map.getMarkers().size() == 1 && markerAt(map, near.latitude, near.longitude) != null);
        // Less than a level of zoom, or less than 10 km, asks nothing.
        List<Marker> shown = map.getMarkers();
        map.moveCamera(new CameraPosition(near, 20));
        // 21 to 20 is one level, and 0.045 degrees of latitude is about 5 km (one degree is about
        // 111 km), so neither move may ask again.
        map.moveCamera(new CameraPosition(new LatLng(near.latitude + 0.045, near.longitude), 20));
        // No request should happen here, so there is nothing to wait for; settle gives any stray
        // reply a fixed time before the list captured before the moves is compared with the
        // current one.
        settle();
        assertEquals(shown, map.getMarkers());
        // About 50 km further asks again.
        map.moveCamera(new CameraPosition(far, 20));
        // 0.5 degrees of latitude is about 55 km, past 10 km, so the far event's cluster replaces
        // the near one.
        Backend.waitUntil(() -> map.getMarkers().size() == 1 && markerAt(map, far.latitude, far.longitude) != null);
        // Two moves of about 9 km each add up to more than 10 km from where clusters were asked.
        LatLng further = new LatLng(far.latitude + 0.16, far.longitude);
        // The event is created only after the last request, so its marker can appear only through
        // a new one.
        event(host, "Further", further.latitude, further.longitude, System.currentTimeMillis() + DAY);
        // This point is 0.08 degrees, about 8.9 km, from far, which is under 10 km, so nothing is
        // asked. further is 0.16 degrees, about 17.8 km, from far, where clusters were last asked.
        // Distance therefore counts from the last request, not from the previous camera position.
        map.moveCamera(new CameraPosition(new LatLng(far.latitude + 0.08, far.longitude), 20));
        map.moveCamera(new CameraPosition(further, 20));
        Backend.waitUntil(() -> markerAt(map, further.latitude, further.longitude) != null);
    }

    /**
     * Feeds the handler a real cluster reply, edited so the first cluster names an icon_url on the
     * stub server that has no file behind it. That marker must still get the coloured drawable its
     * counts give, and clicking the other marker must list only its own cluster's events.
     */
    @Test
    public void featuredClusterWhoseIconFailsIsColouredAndEachMarkerListsItsOwnCluster() {
        // Near Reykjavik: two clusters at the level of zoom 12, the first featured with an icon that is not there.
        event(host, "Fair", 64.1, -21.9, System.currentTimeMillis() + DAY);
        event(host, "Concert", 64.6, -21.9, System.currentTimeMillis() + DAY);
        JsonArray clusters = JsonParser.parseString(Backend.call("GET",
                "/locations?latitude=64.1&longitude=-21.9&perceptionlevel=4", null, host)).getAsJsonArray();
        assertEquals(2, clusters.size());
        clusters.get(0).getAsJsonObject().addProperty("icon_url", Backend.server().apiUrl() + "/missing.png");
        GoogleMap map = new GoogleMap();
        List<Event> listed = new ArrayList<>();
        // listed::addAll receives the events of whichever cluster is clicked, so after one click
        // it holds that cluster's events alone.
        new ClusterHandler(Robolectric.buildActivity(Activity.class).setup().get(), map, null, listed::addAll)
                .onResponseSuccess(200, 7, clusters.toString());
        Backend.waitUntil(() -> markerAt(map, 64.1, -21.9) != null);
        // One future event gives a total of 1, so the smallest blue drawable, the same one the
        // counts give without any icon_url.
        assertEquals(R.drawable.loop_e_blue, icon(markerAt(map, 64.1, -21.9)));
        map.clickMarker(markerAt(map, 64.6, -21.9));
        Backend.waitUntil(() -> listed.size() == 1);
        assertEquals("Concert", listed.get(0).getTitle());
    }

    /**
     * Checks that building a ClusterHandler starts a polling timer thread and that destroying its
     * activity ends that thread.
     */
    @Test
    public void dynamicEventPollingEndsWithItsActivity() throws InterruptedException {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new ClusterHandler(controller.get(), new GoogleMap(), null, events -> { });
        // java.util.Timer names its threads "Timer-" plus a number, so the new thread with that
        // prefix is taken as the handler's; get throws if no such thread was started.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer")).findFirst().get();
        controller.pause().stop().destroy();
        // join waits at most ten seconds, so a thread still alive after that fails the assertion
        // instead of hanging the test.
        timer.join(10000);
        assertFalse(timer.isAlive());
    }

    /**
     * Binds one row to an event with a cover and waits for the cover to load. It then binds the
     * same holder to an event without a cover, and the placeholder must come back instead of the
     * previous picture.
     */
    @Test
    public void reusedEventRowOfAnEventWithoutCoverShowsThePlaceholder() throws Exception {
        int boat = event(host, "Boat trip", 69.75, 19.0, System.currentTimeMillis() + DAY);
        int fair = event(host, "Fair", 69.76, 19.02, System.currentTimeMillis() + DAY);
        uploadCover(host, boat);
        ArrayList<Event> events = new ArrayList<>();
        events.add(Event.fromJson(Backend.call("GET", "/events/" + boat, null, host)));
        MapEventsAdapter adapter = new MapEventsAdapter(events, null);
        EventViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // The cover is the first child of the row's first child.
        ImageView cover = (ImageView) ((ViewGroup) ((ViewGroup) row.itemView).getChildAt(0)).getChildAt(0);
        // The drawable's source id stops being the placeholder only once the downloaded cover has
        // been set, so this waits for the download.
        Backend.waitUntil(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.feed_event_placeholder);

        events.set(0, Event.fromJson(Backend.call("GET", "/events/" + fair, null, host)));
        adapter.onBindViewHolder(row, 0);
        assertEquals(R.drawable.feed_event_placeholder, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    /** Lets any reply that is on its way arrive. */
    private static void settle() {
        // Waits a fixed 500 ms of wall time, idling the main looper throughout, so work posted by
        // a reply arriving in that window runs.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates an event on the map as the user; returns its id. */
    static int event(Authentication as, String title, double latitude, double longitude, long date) {
        String json = Backend.post("/events", "{\"title\":\"" + title + "\",\"privacy\":\"public\",\"event_date\":\""
                + date(date)
                + "\",\"latitude\":" + latitude + ",\"longitude\":" + longitude + ",\"add_to_map\":true}", as);
        // The new event's id is read from the event_id field of the POST reply.
        return JsonParser.parseString(json).getAsJsonObject().get("event_id").getAsInt();
    }

    /** Uploads a small picture as the event's cover, the icon of its dynamic marker. */
    static void uploadCover(Authentication as, int eventId) throws Exception {
        // The server first hands out an upload slot; the picture is then PUT directly to its
        // upload_url.
        String slot = Backend.call("GET", "/events/" + eventId + "/cover_image_upload_url", null, as);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 RGB image written as PNG keeps the upload small.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // execute runs the upload synchronously and close releases the response, so the upload has
        // finished before the caller goes on.
        new OkHttpClient().newCall(new Request.Builder()
                .url(JsonParser.parseString(slot).getAsJsonObject().get("upload_url").getAsString())
                .put(RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build()).execute().close();
    }

    static void deliverLocation(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationServices.FusedLocationApi.deliverLocation(location);
    }

    private static GoogleMap map(MainActivity activity) {
        // A one-element array holds the map because the lambda can assign only to an element of an
        // effectively final variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment(activity, MapFragment.class).getChildFragmentManager()
                .findFragmentById(R.id.map_container)).getMapAsync(googleMap -> map[0] = googleMap);
        // Idling the main looper runs the getMapAsync callback; assertNotNull fails if the
        // callback did not run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map[0]);
        return map[0];
    }

    private static Marker markerAt(GoogleMap map, double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            // Returns the first marker within 1e-4 degrees on both axes, about 11 m of latitude,
            // or null if none matches.
            if (Math.abs(position.latitude - latitude) < 1e-4 && Math.abs(position.longitude - longitude) < 1e-4) {
                return marker;
            }
        }
        return null;
    }

    static int icon(Marker marker) {
        // Reads the drawable resource that the marker's icon bitmap was created from, through its
        // Robolectric shadow, so tests can compare R.drawable ids.
        return shadowOf(marker.getIcon().getBitmap()).getCreatedFromResId();
    }

    private static String title(RecyclerView list, int row) {
        // The row's data binding gives direct access to its title view.
        return ((RowMapEventBinding) DataBindingUtil.getBinding(list.getChildAt(row))).eventTitleInCluster
                .getText().toString();
    }

    private static int openedEvent(Activity activity) {
        // getNextStartedActivity removes the intent it returns; the event is then read from the
        // VIEW_EVENT parcelable extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        return ((Event) intent.getParcelableExtra("VIEW_EVENT")).getId();
    }
}
