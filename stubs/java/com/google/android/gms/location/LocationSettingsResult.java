package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' LocationSettingsResult: the device's location comes from Play
 * services, which these machines lack. Whether the device's settings allow the requested updates.
 */
public class LocationSettingsResult {

    private final Status status;
    private final LocationSettingsStates states;

    public LocationSettingsResult(Status status, LocationSettingsStates states) {
        this.status = status;
        this.states = states;
    }

    public Status getStatus() {
        return status;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
