/*
 * Queries location clusters around a point and the events inside one cluster, both as GET requests
 * under the locations path built once in the constructor. A cluster returned by the first call
 * supplies the id the second call places in its path.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.Cluster;
import com.ixtaro.ixtaro.models.Location;

import okhttp3.HttpUrl;

public class LocationRequest extends BaseRequest {


    private static final String LOCATION_URL = "locations";
    private static final String EVENTS_URL = "events";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String PERCEPTIONLEVEL_KEY = "perceptionlevel";
    private final HttpUrl locationUrl;

    public LocationRequest(Context context) {
        super(context);
        locationUrl = baseUrl.newBuilder().addPathSegment(LOCATION_URL).build();
    }

    public void getLocationClusters(Location location, int perceptionlevel, ResponseHandler responseHandler) {
        // Coordinates and level travel as query parameters, not path segments; latitude 52.5,
        // longitude 13.4 and level 3 yield
        // locations?latitude=52.5&longitude=13.4&perceptionlevel=3.
        HttpUrl locationwithparameters = locationUrl.newBuilder()
                .addQueryParameter(LATITUDE_KEY, String.valueOf(location.getLatitude()))
                .addQueryParameter(LONGITUDE_KEY, String.valueOf(location.getLongitude()))
                .addQueryParameter(PERCEPTIONLEVEL_KEY, String.valueOf(perceptionlevel))
                .build();
        get(locationwithparameters, responseHandler);
    }

    public void getEventsInCluster(Cluster cluster, ResponseHandler responseHandler) {
        // The cluster id becomes a path segment, so cluster 4 maps to locations/4/events.
        HttpUrl clusterEvents = locationUrl.newBuilder()
                .addPathSegment(String.valueOf(cluster.getId()))
                .addPathSegment(EVENTS_URL)
                .build();
        get(clusterEvents, responseHandler);
    }
}
