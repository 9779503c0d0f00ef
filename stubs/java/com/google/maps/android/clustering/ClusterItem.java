package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps Android utility library's ClusterItem: that library is not on these
 * machines. Something with a place on the map that can be grouped with others near it.
 */
public interface ClusterItem {
    LatLng getPosition();
}
