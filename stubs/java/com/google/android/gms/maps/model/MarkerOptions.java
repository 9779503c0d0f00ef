package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' MarkerOptions: the map renderer is a host these machines
 * lack. Collects what a new marker starts with; GoogleMap.addMarker reads it.
 */
public class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
