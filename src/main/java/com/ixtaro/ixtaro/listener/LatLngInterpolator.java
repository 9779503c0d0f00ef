package com.ixtaro.ixtaro.listener;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the positions between two map coordinates, for moving a marker step by step.
 */
public interface LatLngInterpolator {

    /**
     * Fraction 0 gives a, 1 gives b.
     */
    public LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight line in latitude and longitude that takes the short way across the 180th
     * meridian, e.g. from 179 to -179 it moves 2 degrees east rather than 358 degrees west.
     */
    public class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            // LatLng wraps a longitude past the meridian back into -180 to 180.
            return new LatLng(lat, lngDelta * fraction + a.longitude);
        }
    }
}
