/*
 * Keeps a Google Map's event markers in step with the server. When the camera target moves more
 * than 10 km, or the perception level changes by more than one, it requests clusters for the new
 * target, and each reply replaces every cluster marker with an icon chosen by featured image or by
 * live, future or past event counts. Tapping a cluster marker fetches that cluster's events for
 * OnClusterClickListener, while tapping a dynamic-event marker opens EventActivity. While the map
 * is visible, a Timer polls dynamic events every 5 seconds, adds a marker for each new event once
 * its icon loads, and animates known markers to their reported position. All server replies come
 * back through onResponseSuccess, routed by the ResponseFormat tag each request's ResponseHandler
 * carries.
 */
package com.ixtaro.ixtaro.api.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.api.client.DynamicEventRequest;
import com.ixtaro.ixtaro.api.client.LocationRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.listener.LatLngInterpolator;
import com.ixtaro.ixtaro.models.Cluster;
import com.ixtaro.ixtaro.models.DynamicEvent;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.utils.MapUtils;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the map's camera-change and marker-click listener, and as the response
 * listener of every request it sends, so one instance routes all map input and server output.
 */
public class ClusterHandler implements
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener,
        ResponseListener {


    private static final String TAG = ClusterHandler.class.getName();

    /**
     * Kilometres, because distanceBetweenCoordinates multiplies by RADIUS_OF_EARTH in km; moving
     * the target 0.1° of latitude (about 11.1 km) exceeds it.
     */
    private static final double MIN_CHANGE_IN_DISTANCE = 10;
    /**
     * One perception level equals 19/9 ≈ 2.1 zoom steps, so zooming from 12 to 14 (4.74 to 5.68)
     * does not refetch, but zooming from 12 to 15 (to 6.16) does.
     */
    private static final double MIN_CHANGE_IN_PERCEPTION = 1;

    /**
     * These zoom and perception bounds are what scaleZoomLevel maps between: zoom 2 gives level 0
     * and zoom 21 gives level 9.
     */
    private static final int MIN_MAP_ZOOM_LEVEL = 2;
    private static final int MAX_MAP_ZOOM_LEVEL = 21;
    private static final int MAX_PERCEPTION_LEVEL = 9;
    private static final int MIN_PERCEPTION_LEVEL = 0;

    private static final int RADIUS_OF_EARTH = 6371;

    /**
     * Milliseconds: polling starts after 100 ms and repeats every 5 s, and animateMarker spreads
     * each move over one such period.
     */
    private static final long DYNAMIC_EVENTS_UPDATE_PERIOD = 5000;
    private static final long DYNAMIC_EVENTS_UPDATE_DELAY = 100;


    protected Activity activity;
    private GoogleMap map;
    private ClusterManager<Cluster> clusterManager;
    /**
     * If the constructor gets a non-null location, onLocationChanged never issues its first-fix
     * fetch.
     */
    private Location lastLocation;
    /**
     * Camera position at the last cluster fetch, or at the first camera change; it is null until
     * onCameraChange has run once.
     */
    private CameraPosition cameraPosition;
    /**
     * Perception level of the last fetch. It starts at 0, so the first camera change fetches only
     * when its level exceeds 1, which means zoom above about 4.1.
     */
    private double previousPerceptionLevel;

    /**
     * Cluster markers now on the map; onMarkerClick uses membership in this list to tell cluster
     * markers from dynamic-event markers.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Clusters from the latest CLUSTER_ARRAY_BODY reply, replaced as a whole by changeMarkers.
     */
    private ArrayList<Cluster> clusters = new ArrayList<>();
    /**
     * The cluster of each marker in markers; featured markers come in later, out of list order.
     */
    private Map<Marker, Cluster> markerClusters = new HashMap<>();

    /**
     * Maps an event id to its moving marker. A null value means the icon is still loading or never
     * loaded, which blocks both a second load and any animation for that id.
     */
    private Map<Integer, Marker> dynamicEvents = new HashMap<>();

    private OnClusterClickListener listener;
    /**
     * Gates only the polling task; it is false until setVisible(true), so no dynamic events are
     * requested before then.
     */
    private boolean visible;

    /**
     * Uses map and activity right away: it registers the map listeners and starts the polling
     * timer during construction.
     */
    public ClusterHandler(Activity activity, GoogleMap map, Location location, OnClusterClickListener listener) {
        this.activity = activity;
        this.map = map;
        this.lastLocation = location;
        this.listener = listener;
        setupMap();
        getAllDynamicEvents();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void setupMap() {
        clusterManager = new ClusterManager<>(activity, map);
        // These calls replace whatever camera and marker listeners the map had before.
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);
    }

    /**
     * Sends the target and an integer perception level; the reply reaches onResponseSuccess tagged
     * CLUSTER_ARRAY_BODY and redraws all cluster markers.
     */
    private void getLocationClusters(LatLng target, int perceptionlevel) {
        LocationRequest request = new LocationRequest(activity.getApplicationContext());
        ResponseHandler handler = new ResponseHandler(activity, this, ResponseFormat.CLUSTER_ARRAY_BODY);
        com.ixtaro.ixtaro.models.Location location = new com.ixtaro.ixtaro.models.Location();
        location.setLocation(target);
        request.getLocationClusters(location, perceptionlevel, handler);
    }

    /**
     * The reply arrives tagged EVENT_ARRAY_BODY and is passed to listener.onClusterClicked.
     */
    private void getEventsInCluster(Cluster cluster) {
        LocationRequest request = new LocationRequest(activity.getApplicationContext());
        ResponseHandler handler = new ResponseHandler(activity, this, ResponseFormat.EVENT_ARRAY_BODY);
        request.getEventsInCluster(cluster, handler);
    }

    private void getAllDynamicEvents() {
        final DynamicEventRequest request = new DynamicEventRequest(activity);
        final ResponseHandler responseHandler = new ResponseHandler(activity, this, ResponseFormat.DYNAMIC_EVENTS);
        // TimerTask.run executes on the Timer's own background thread, not the UI thread.
        final Timer timer = new Timer();
        // Poll dynamic events periodically while the map is visible, until the activity is gone
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run stops all later runs. Because this check comes before the
                // visibility test, a destroyed activity ends the timer even while hidden.
                if (activity.isDestroyed()) {
                    timer.cancel();
                } else if (visible) {
                    request.getAllDynamicEvents(responseHandler);
                }
            }
        }, DYNAMIC_EVENTS_UPDATE_DELAY, DYNAMIC_EVENTS_UPDATE_PERIOD);
    }


    public void onLocationChanged(Location location) {
        // Only the first fix triggers a fetch, at the perception level of zoom 12; later fixes are
        // just stored.
        if (lastLocation == null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            getLocationClusters(latLng, (int) scaleZoomLevel(12));
        }
        lastLocation = location;
    }

    /**
     * Picks one icon per cluster in priority order: featured image, then any live events (red),
     * then any future events (blue), else past (gray). Featured markers appear only after their
     * image loads.
     */
    private void addMarkers() {
        for (Cluster cluster : clusters) {

            LatLng latLng = new LatLng(cluster.getLatitude(), cluster.getLongitude());

            if (cluster.getIconPath() != null) {
                setFeaturedImage(cluster, latLng);
                continue;
            }

            if (cluster.getNumberOfLiveEvents() > 0) {
                setLiveImageCluster(cluster, latLng);
                continue;
            }

            if (cluster.getNumberOfFutureEvents() > 0) {
                setFutureImageCluster(cluster, latLng);
                continue;
            }

            setPastImageCluster(cluster, latLng);

        }

    }


    private void setLiveImageCluster(Cluster cluster, LatLng latLng) {

        Bitmap bmap;
        // The loop size comes from the total of all three counts, not only the live ones. Up to 10
        // gives loop_e, 11–20 loop_d, 21–50 loop_c, 51–100 loop_b, and over 100 loop_a; for
        // example, 35 events draws loop_c with the text 35.
        int total = cluster.getNumberOfPastEvents() + cluster.getNumberOfLiveEvents() + cluster.getNumberOfFutureEvents();

        if (total < 11) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_e_red, Integer.toString(total));
        } else if (total > 10 && total < 21) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_d_red, Integer.toString(total));
        } else if (total > 20 && total < 51) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_c_red, Integer.toString(total));
        } else if (total > 50 && total < 101) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_b_red, Integer.toString(total));
        } else {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_a_red, Integer.toString(total));
        }

        Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bmap)));

        // Both collections must be updated so that onMarkerClick can recognise the marker and find
        // its cluster.
        markers.add(marker);
        markerClusters.put(marker, cluster);
    }

    private void setFutureImageCluster(Cluster cluster, LatLng latLng) {

        Bitmap bmap;
        // Uses the same size bands as setLiveImageCluster, drawn in blue.
        int total = cluster.getNumberOfPastEvents() + cluster.getNumberOfLiveEvents() + cluster.getNumberOfFutureEvents();

        if (total < 11) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_e_blue, Integer.toString(total));
        } else if (total > 10 && total < 21) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_d_blue, Integer.toString(total));
        } else if (total > 20 && total < 51) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_c_blue, Integer.toString(total));
        } else if (total > 50 && total < 101) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_b_blue, Integer.toString(total));
        } else {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_a_blue, Integer.toString(total));
        }

        Marker marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmap)));
        markers.add(marker);
        markerClusters.put(marker, cluster);
    }

    private void setPastImageCluster(Cluster cluster, LatLng latLng) {

        Bitmap bmap;
        // Uses the same size bands as setLiveImageCluster, drawn in gray.
        int total = cluster.getNumberOfPastEvents() + cluster.getNumberOfLiveEvents() + cluster.getNumberOfFutureEvents();

        if (total < 11) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_e_gray, Integer.toString(total));
        } else if (total > 10 && total < 21) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_d_gray, Integer.toString(total));
        } else if (total > 20 && total < 51) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_c_gray, Integer.toString(total));
        } else if (total > 50 && total < 101) {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_b_gray, Integer.toString(total));
        }else {
            bmap = MapUtils.getLoopBitmap(activity, R.drawable.loop_a_gray, Integer.toString(total));
        }

        Marker marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmap)));
        markers.add(marker);
        markerClusters.put(marker, cluster);
    }

    private void setFeaturedImage(final Cluster cluster, final LatLng latLng) {
        // A featured marker shows the leaf count rather than the summed event counts.
        final int total = cluster.getNumberOfLeaves();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Memory and disk caching let later redraws of the same cluster reuse the image; RGB_565
        // uses half the memory of ARGB_8888 but has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Loading is asynchronous, so this marker is added from the callback rather than during
        // the addMarkers loop.
        imageLoader.loadImage(cluster.getIconPath(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {

                    Bitmap bmap = MapUtils.getLoopBitmapWithText(activity, loadedImage, Integer.toString(total));
                    // Scaled to a fixed 175×150 px, the same size used for dynamic-event icons.
                    bmap  = Bitmap.createScaledBitmap(bmap, 175, 150, true);

                    Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(bmap)));
                    markers.add(marker);
                    markerClusters.put(marker, cluster);

                } else {

                    // Fall back to the coloured loop icon when the featured image is unavailable
                    if (cluster.getNumberOfLiveEvents() > 0) {
                        setLiveImageCluster(cluster, latLng);
                    } else if (cluster.getNumberOfFutureEvents() > 0) {
                        setFutureImageCluster(cluster, latLng);
                    } else {
                        setPastImageCluster(cluster, latLng);
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failure goes through the null-bitmap branch, so a failed image still yields a
                // coloured loop marker.
                onLoadingComplete(imageUri, view, null);
            }
        });
    }

    /**
     * Clears markerClusters along with the markers, so removed markers can no longer be resolved
     * to clusters.
     */
    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        markerClusters.clear();
    }

    /**
     * Synchronized on this instance together with handleDynamicEvents, so a cluster redraw and a
     * dynamic-event update never run at the same time.
     */
    private synchronized void changeMarkers(ArrayList<Cluster> newSetOfClusters) {
        removeMarkers();
        clusters.clear();
        clusters.addAll(newSetOfClusters);
        addMarkers();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // A marker not in markers is either a dynamic-event marker or unknown; dynamicEvents is
        // searched by value because it is keyed by event id.
        if (markers.indexOf(marker) < 0) {
            for (Map.Entry<Integer, Marker> entry : dynamicEvents.entrySet()) {
                if (entry != null) {
                    try {
                        if (entry.getValue() != null && entry.getValue().equals(marker)) {
                            // The Event carries only its id, which EventActivity receives under
                            // IntentKeys.VIEW_EVENT.
                            Event event = new Event();
                            event.setId(entry.getKey());
                            Intent intent = new Intent(activity, EventActivity.class);
                            intent.putExtra(IntentKeys.VIEW_EVENT, event);
                            activity.startActivity(intent);
                            // Returning false, as every branch does, keeps the map's default tap
                            // behaviour of centring on the marker and showing any info window.
                            return false;
                        }
                    } catch (Exception e) {
                        // Exceptions are only logged, so one bad entry does not stop the search.
                        Log.d(TAG, e.getMessage());
                    }
                }
            }

            return false;
        }

        getEventsInCluster(markerClusters.get(marker));
        return false;
    }

    @Override
    public void onResponseSuccess(int responseCode, int responseTag, String response) {

        // Tags must match those passed to ResponseHandler: CLUSTER_ARRAY_BODY location clusters,
        // EVENT_ARRAY_BODY events in a cluster, DYNAMIC_EVENTS dynamic events.
        switch (responseTag) {
            case ResponseFormat.CLUSTER_ARRAY_BODY:
                // This local list shadows the clusters field; changeMarkers copies it into the
                // field.
                ArrayList<Cluster> clusters = Cluster.fromJsonAsList(response);
                changeMarkers(clusters);
                break;
            case ResponseFormat.EVENT_ARRAY_BODY:
                ArrayList<Event> events = Event.fromJsonAsList(response);
                listener.onClusterClicked(events);
                break;

            case ResponseFormat.DYNAMIC_EVENTS:
                // This local name shadows the dynamicEvents field, which is why
                // handleDynamicEvents reaches the id-to-marker map through this.dynamicEvents.
                final ArrayList<DynamicEvent> dynamicEvents = DynamicEvent.fromJsonToArray(response);
                handleDynamicEvents(dynamicEvents);
                break;
        }
    }

    /**
     * For each polled event, an unseen id gets a null placeholder and an icon load, so later polls
     * start no second load. A known id that has a marker is animated from its current spot to the
     * reported current coordinates.
     */
    private synchronized void handleDynamicEvents(ArrayList<DynamicEvent> dynamicEvents) {
        for (final DynamicEvent dynamicEvent : dynamicEvents) {

            if (!this.dynamicEvents.containsKey(dynamicEvent.getEventId())) {
                this.dynamicEvents.put(dynamicEvent.getEventId(), null);
                getIconForDynamicEvent(dynamicEvent);
            } else {

                if (this.dynamicEvents.get(dynamicEvent.getEventId()) != null) {
                    Marker marker = this.dynamicEvents.get(dynamicEvent.getEventId());

                    LatLng finalPosition = new LatLng(dynamicEvent.getLatitudeCurrent(), dynamicEvent.getLongitudeCurrent());
                    LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
                    animateMarker(marker, marker.getPosition(), finalPosition, latLngInterpolator);
                }
            }
        }
    }

    private void animateMarker(final Marker marker,
                               final LatLng startPosition,
                               final LatLng finalPosition,
                               final LatLngInterpolator latLngInterpolator) {

        // Handler() binds to the calling thread's Looper, so the frames run on the thread that
        // called handleDynamicEvents, and that thread needs a Looper.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        // Move the marker over one update period, roughly one step per frame
        handler.post(new Runnable() {
            long elapsed;
            float v;
            float t;

            @Override
            public void run() {
                elapsed = SystemClock.uptimeMillis() - start;
                // Progress through one update period: for example, 2500 ms elapsed gives t = 0.5,
                // which the accelerate–decelerate curve maps to the midpoint of the path.
                t = elapsed / (float) DYNAMIC_EVENTS_UPDATE_PERIOD;
                v = interpolator.getInterpolation(t);
                marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));

                // Reposts about every 16 ms, and takes its last step on the first frame where t
                // reaches 1 or more.
                if (t < 1) {
                    handler.postDelayed(this, 16);
                }

            }
        });
    }


    private void getIconForDynamicEvent(final DynamicEvent dynamicEvent) {

        // NonViewAware gives ImageLoader a 175×150 target to decode for with no view attached; the
        // result is still scaled to exactly that size below.
        ImageSize targetSize = new ImageSize(175, 150);
        NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(dynamicEvent.getIconUrl(), imageAware, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                if (loadedImage != null) {

                    Bitmap bmap = Bitmap.createScaledBitmap(loadedImage, 175, 150, true);

                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(dynamicEvent.getLatitudeCurrent(), dynamicEvent.getLongitudeCurrent()))
                            .icon(BitmapDescriptorFactory.fromBitmap(bmap)));

                    // Replaces the null placeholder, after which polls animate this marker. If
                    // loading fails, the placeholder stays null and no marker is made.
                    dynamicEvents.put(dynamicEvent.getEventId(), marker);
                }
            }
        });
    }

    @Override
    public void onResponseFailure(int responseCode, int responseTag, String response) {
        // Failures are only logged, and both cluster and dynamic markers stay as they were.
        Log.d(TAG, response);
    }

    /**
     * Refetches clusters when the perception level moves by more than one, or the target moves
     * more than 10 km, from the last fetch; otherwise the stored position is left unchanged.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng previousLatLng;

        // On the first call the previous target is the current one, so the distance is 0 and only
        // the perception test can trigger a fetch.
        if (this.cameraPosition != null) {
            previousLatLng = this.cameraPosition.target;
        } else {
            previousLatLng = cameraPosition.target;
        }

        LatLng currentLatLng = cameraPosition.target;

        double differnceInDistance = distanceBetweenCoordinates(previousLatLng, currentLatLng);
        
        double currentPerceptionLevel = scaleZoomLevel(cameraPosition.zoom);
        
        if (Math.abs(currentPerceptionLevel - previousPerceptionLevel) > MIN_CHANGE_IN_PERCEPTION) {
            getLocationClusters(cameraPosition.target, (int)currentPerceptionLevel);
            previousPerceptionLevel = currentPerceptionLevel;
        } else if (differnceInDistance > MIN_CHANGE_IN_DISTANCE) {
            getLocationClusters(cameraPosition.target, (int)currentPerceptionLevel);
            previousPerceptionLevel = currentPerceptionLevel;
        } else if (this.cameraPosition != null) {
            // Kept at the last place asked for, so small moves add up like the zoom's.
            return;
        }

        // Reached after a fetch, or on the first call even without one, which sets the baseline.
        this.cameraPosition = cameraPosition;
    }

    // Maps the map zoom range linearly onto the perception level range
    private double scaleZoomLevel(float zoom) {
        // Computed in float: zoom 12 gives 9·10/19 ≈ 4.74. Callers truncate with (int), so the
        // requested level changes only at whole-number crossings.
        return  (MAX_PERCEPTION_LEVEL - MIN_PERCEPTION_LEVEL) * (zoom - MIN_MAP_ZOOM_LEVEL) / (MAX_MAP_ZOOM_LEVEL - MIN_MAP_ZOOM_LEVEL) + MIN_PERCEPTION_LEVEL;
    }

    // Haversine distance in kilometres
    private double distanceBetweenCoordinates(LatLng StartP, LatLng EndP) {
        double lat1 = StartP.latitude;
      
        double lat2 = EndP.latitude;
      
        double lon1 = StartP.longitude;
     
        double lon2 = EndP.longitude;
      
        // For a change of 0.1° in latitude alone, c ≈ 0.001745 rad and the result is about 11.1
        // km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2);
       
        double c = 2 * Math.asin(Math.sqrt(a));
       
        return RADIUS_OF_EARTH * c;
    }
}
