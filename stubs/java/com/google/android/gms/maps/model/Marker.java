package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Play services' Marker: the map renderer is a host these machines lack. A
 * marker keeps its position and icon and stays on its map until removed.
 */
public class Marker {

    private final GoogleMap map;
    private volatile LatLng position;
    private final BitmapDescriptor icon;

    /**
     * Made by GoogleMap.addMarker.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("A marker needs a position");
        }
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("A marker needs a position");
        }
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Takes the marker off its map; removing it twice does nothing more.
     */
    public void remove() {
        map.removeMarker(this);
    }
}
