package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' LatLng: the maps library is not on these machines. A point on
 * the earth in degrees; the latitude is held within -90..90 and the longitude wrapped into
 * -180..180, as a map shows them.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        // Wrap east or west of the antimeridian back onto the map's single world
        if (longitude < -180 || longitude > 180) {
            longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        }
        this.longitude = longitude;
    }
}
