package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' CameraPosition: the map renderer is a host these machines
 * lack. What the camera looks at: the point in the middle of the map and the zoom level.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
