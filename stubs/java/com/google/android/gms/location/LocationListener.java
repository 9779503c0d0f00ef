package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener: the device's location comes from Play
 * services, which these machines lack. Receives the updates asked for with
 * FusedLocationProviderApi.requestLocationUpdates.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
