package com.ixtaro.ixtaro.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point on the map that cluster requests are made around. Only its coordinates are sent, as
 * query parameters.
 */
public class Location {

    private double latitude;
    private double longitude;

    public void setLocation(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
