package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Google Maps Android utility library's ClusterManager: that library is not on
 * these machines. The app groups events on the server and draws the groups itself, so it only
 * creates a manager for its map; this one holds the map it was made for.
 */
public class ClusterManager<T extends ClusterItem> {

    private final Context context;
    private final GoogleMap map;

    public ClusterManager(Context context, GoogleMap map) {
        if (map == null) {
            throw new IllegalArgumentException("A cluster manager needs a map");
        }
        this.context = context;
        this.map = map;
    }
}
