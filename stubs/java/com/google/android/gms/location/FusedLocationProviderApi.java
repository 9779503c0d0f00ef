package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi: the device's location comes from
 * Play services, which these machines lack. The device's fixes are fed in with deliverLocation
 * (a test, or whatever plays the device); each goes to the listeners whose client is still
 * connected and is kept as the last known location.
 */
public class FusedLocationProviderApi {

    /**
     * Each listener with the client it asked through; asking again replaces the entry.
     */
    private final Map<LocationListener, GoogleApiClient> listeners = new LinkedHashMap<>();
    private Location lastLocation;

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        checkConnected(client);
        Context context = client.getContext();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Location updates need a location permission");
        }
        synchronized (this) {
            listeners.put(listener, client);
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        checkConnected(client);
        listeners.remove(listener);
    }

    /**
     * Null until a location has been delivered.
     */
    public synchronized Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        return lastLocation == null ? null : new Location(lastLocation);
    }

    /**
     * A new fix of the device. Listeners are called on the calling thread, so call it on the main
     * thread as the real provider would. Listeners of clients that have disconnected are dropped.
     */
    public void deliverLocation(Location location) {
        List<LocationListener> receivers = new ArrayList<>();
        synchronized (this) {
            lastLocation = new Location(location);
            for (Map.Entry<LocationListener, GoogleApiClient> entry : new ArrayList<>(listeners.entrySet())) {
                if (entry.getValue().isConnected()) {
                    receivers.add(entry.getKey());
                } else {
                    listeners.remove(entry.getKey());
                }
            }
        }
        for (LocationListener listener : receivers) {
            listener.onLocationChanged(new Location(location));
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet");
        }
    }
}
