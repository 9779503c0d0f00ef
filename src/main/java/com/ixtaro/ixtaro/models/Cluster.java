/*
 * Map marker model for the Google Maps Android clustering library. Gson fills a list of these from
 * a JSON array, and @SerializedName maps the snake_case keys onto the fields. The clustering code
 * then calls getPosition to place each item. Position is rebuilt from the stored latitude and
 * longitude on every call, so a setter change shows up the next time the map asks.
 */
package com.ixtaro.ixtaro.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Cluster implements ClusterItem {

    private int id;
    @SerializedName("icon_url")
    private String iconPath;
    @SerializedName("number_of_leaves")
    private int numberOfLeaves;
    private double latitude;
    private double longitude;
    @SerializedName("number_of_future_events")
    private int numberOfFutureEvents;
    @SerializedName("number_of_live_events")
    private int numberOfLiveEvents;
    @SerializedName("number_of_past_events")
    private int numberOfPastEvents;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getNumberOfLeaves() {
        return numberOfLeaves;
    }

    public void setNumberOfLeaves(int numberOfLeaves) {
        this.numberOfLeaves = numberOfLeaves;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getNumberOfFutureEvents() {
        return numberOfFutureEvents;
    }

    public void setNumberOfFutureEvents(int numberOfFutureEvents) {
        this.numberOfFutureEvents = numberOfFutureEvents;
    }

    public int getNumberOfLiveEvents() {
        return numberOfLiveEvents;
    }

    public void setNumberOfLiveEvents(int numberOfLiveEvents) {
        this.numberOfLiveEvents = numberOfLiveEvents;
    }

    public int getNumberOfPastEvents() {
        return numberOfPastEvents;
    }

    public void setNumberOfPastEvents(int numberOfPastEvents) {
        this.numberOfPastEvents = numberOfPastEvents;
    }

    /**
     * Builds a fresh Gson on each call. Gson returns null when the string is null or empty, and
     * throws JsonSyntaxException when the text is a JSON object rather than an array.
     */
    public static ArrayList<Cluster> fromJsonAsList(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, getArrayListType());
    }

    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<Cluster> type that erasure
     * would drop, so Gson builds Cluster elements instead of maps.
     */
    private static Type getArrayListType() {
        return new TypeToken<ArrayList<Cluster>>() {
        }.getType();
    }

    @Override
    public LatLng getPosition() {
        // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so a stored
        // longitude of 190 comes out as -170.
        return new LatLng(latitude, longitude);
    }
}
