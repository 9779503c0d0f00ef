/*
 * Image entry parsed from a JSON array by fromJsonAsList. Callers can read its URL and event id
 * and set its id.
 */
package com.ixtaro.ixtaro.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LiveImage {

    private int id;
    @SerializedName("event_id")
    private int eventId;
    @SerializedName("live_image_url")
    private String liveImageUrl;
    /**
     * Kept as raw text, so the date format set on the Gson builder does not apply to it.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("created_by")
    private int createdBy;
    private String firstname;
    private String lastname;
    private int likes;

    public String getLiveImageUrl() {
        return liveImageUrl;
    }

    /**
     * Returns null for a null or empty string. The TypeToken makes the elements LiveImage rather
     * than maps.
     */
    public static ArrayList<LiveImage> fromJsonAsList(String jsonString){
        Gson gson = new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        return gson.fromJson(jsonString, getArrayListType());
    }
    private static Type getArrayListType(){
        return new TypeToken<ArrayList<LiveImage>>() {}.getType();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEventId() {
        return eventId;
    }
}
