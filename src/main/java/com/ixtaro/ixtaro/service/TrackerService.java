/*
 * Background service that follows the device's position while a dynamic event is tracked, and
 * sends each location fix to the server. Bound clients call startTracker, which saves the event
 * and connects the Google API client. onConnected then checks the location settings, onResult
 * requests updates, and onLocationChanged posts the coordinates while the network is up. A
 * broadcast receiver keeps the online flag current as connectivity changes. The saved event lets
 * onCreate resume tracking after a restart on the same day, while stopTracker or a 400 response
 * ends tracking and deletes the saved event.
 */
package com.ixtaro.ixtaro.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.ixtaro.ixtaro.api.client.DynamicEventRequest;
import com.ixtaro.ixtaro.models.DynamicEvent;
import com.ixtaro.ixtaro.utils.PreferenceSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TrackerService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<LocationSettingsResult>, Callback {

    private final static String TAG = TrackerService.class.getName();
    /**
     * The update interval handed to setInterval, in milliseconds, so 5000 asks for a fix about
     * every five seconds.
     */
    private final static long MIN_TIME_BW_UPDATES = 5000;

    /**
     * Set by checkNetworkState when the service is created and again on each connectivity
     * broadcast; fixes that arrive while it is false are dropped.
     */
    private boolean online;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;

    private DynamicEventRequest dynamicEventRequest;
    /**
     * The event passed to startTracker or loaded from preferences; each fix overwrites its
     * coordinates before it is sent.
     */
    private DynamicEvent dynamicEvent;

    /**
     * Set by startTracker and cleared by stopTracker, so a second startTracker first shuts down
     * the running session.
     */
    private boolean tracking;

    private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered with a filter for this action only, so any broadcast it
            // gets leads to a recheck of the network.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkState();
            }
        }
    };

    public boolean isTracking() {
        return tracking;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A bound client casts the returned IBinder to LocalBinder and calls getInstance, which gives
     * it direct in-process access to startTracker and stopTracker.
     */
    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public TrackerService getInstance() {
            return TrackerService.this;
        }
    }

    // region Service Lifecycle

    @Override
    public void onCreate() {
        // The order matters: the location request and the client must exist before
        // checkStoredDynamicEvent, because resuming an event connects the client and onConnected
        // uses locationRequest.
        super.onCreate();
        setupLocationRequest();
        buildGoogleApiClient();
        checkNetworkState();
        checkStoredDynamicEvent();
        registerReceiver(networkChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkChangedReceiver);
        // The stored event stays, so the next onCreate resumes it.
        removeLocationUpdates();
        disconnectGoogleApiClient();
        super.onDestroy();
    }

    // endregion

    // region Callbacks

    @Override
    public void onFailure(Call call, IOException e) {
        // A new request object is made after a failed call, and the fix that failed is not sent
        // again.
        dynamicEventRequest = new DynamicEventRequest(this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        switch (response.code()) {
            // 419 replaces the request object just as a network failure does, and tracking carries
            // on.
            case 419:
                dynamicEventRequest = new DynamicEventRequest(this);
                break;
            // 400 ends tracking: updates stop, the client disconnects and the saved event is
            // deleted. Any other status code is ignored.
            case 400:
                stopTracker();
                break;
        }
        // The body is closed for every status code, including those the switch ignores.
        response.body().close();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Check whether user have activated gps
        LocationSettingsRequest.Builder locationRequestBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true);
        locationRequestBuilder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        locationRequestBuilder.build());
        // The outcome arrives in onResult, which is what actually starts the location updates.
        result.setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, connectionResult.toString());
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        result.getLocationSettingsStates();
        // Status code 16 leaves updates off, and every other code, whether success or not, goes on
        // to requestLocationUpdate.
        switch (status.getStatusCode()) {
            case 16:
                break;
            default:
                requestLocationUpdate();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Location: " + location.getLongitude() + " " + location.getLatitude());
        // TODO: Maybe instead use a LinkedList as buffer or queue and push location changes sequentially?
        if (online) {
            // Update location on server
            dynamicEvent.setLatitude(location.getLatitude());
            dynamicEvent.setLongitude(location.getLongitude());
            // Each fix is sent as soon as it arrives, reusing the one DynamicEvent object; fixes
            // are neither queued nor retried.
            dynamicEventRequest.updateLocationOfDynamicEvent(dynamicEvent, this);
        }
    }

    // endregion

    /**
     * Resumes tracking of the stored event if it takes place today, e.g. after the app unexpectedly shut down.
     * Otherwise the stored event is removed.
     */
    private void checkStoredDynamicEvent() {
        // Check if last event is there when service starts
        dynamicEventRequest = new DynamicEventRequest(this);
        dynamicEvent = PreferenceSettings.getDynamicEvent(this);
        // An id of 0 counts as no saved event, and an event from any earlier or later day is
        // deleted instead of resumed, judged by the device's local calendar day.
        if (dynamicEvent.getId() != 0 && DateUtils.isToday(dynamicEvent.getEventDate().getTime())) {
            startTracker(dynamicEvent);
        } else {
            PreferenceSettings.deleteDynamicEvent(this);
        }
    }

    /**
     * Any running session is stopped first, so its saved event is deleted before the new one is
     * written. tracking becomes true at once, before the client has connected or any update has
     * been requested.
     */
    public void startTracker(DynamicEvent dynamicEvent) {
        if (tracking) {
            stopTracker();
        }
        Log.d(TAG, "Starting tracker");
        dynamicEventRequest = new DynamicEventRequest(this);
        this.dynamicEvent = dynamicEvent;
        // Saved so that onCreate can resume this event if the service is recreated on the same
        // day.
        PreferenceSettings.saveDynamicEvent(this, this.dynamicEvent);
        connectGoogleApiClient();
        tracking = true;
    }

    public void stopTracker() {
        Log.d(TAG, "Stopping tracker");
        // Updates are removed before the disconnect, because removeLocationUpdates needs a
        // connected client. Deleting the saved event keeps the next onCreate from resuming it.
        removeLocationUpdates();
        disconnectGoogleApiClient();
        PreferenceSettings.deleteDynamicEvent(this);
        tracking = false;
    }

    public void connectGoogleApiClient() {
        mGoogleApiClient.connect();
    }

    public void disconnectGoogleApiClient() {
        mGoogleApiClient.disconnect();
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void removeLocationUpdates() {
        // A client still connecting has asked for no updates, and refuses the call.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    private void setupLocationRequest() {
        locationRequest = new LocationRequest();
        // Low-power priority with a 5 s interval. The interval is a target, so fixes may arrive
        // less often.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(MIN_TIME_BW_UPDATES);
    }

    public void requestLocationUpdate() {
        // Both fine and coarse location permissions must be granted; if either is missing, no
        // updates are requested and nothing reports it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    private void checkNetworkState() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online, and having no active network gives
        // false.
        online = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
