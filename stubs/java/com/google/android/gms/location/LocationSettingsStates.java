package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsStates: the device's location comes from Play
 * services, which these machines lack. Which location providers are turned on.
 */
public class LocationSettingsStates {

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }
}
