/*
 * Event location model parsed from server JSON. It carries two coordinate pairs: current and last
 * positions as float fields that have getters only, and double latitude and longitude fields that
 * only setters reach and only toLocationBody sends. Parsing and toString use the same Gson setup:
 * a day-name pattern for java.util.Date fields and DateTimeTypeConverter for Joda DateTime.
 * Equality and hashing use id alone, so two instances with the same id match in sets and maps
 * whatever their positions are.
 */
package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixtaro.ixtaro.utils.DateTimeTypeConverter;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

public class DynamicEvent extends BaseObservable {

    private int id;
    @SerializedName("event_id")
    private int eventId;
    @SerializedName("owner_id")
    private int ownerId;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("event_date")
    private Date eventDate;
    @SerializedName("latitude_current")
    private float latitudeCurrent;
    @SerializedName("longitude_current")
    private float longitudeCurrent;
    @SerializedName("latitude_last")
    private float latitudeLast;
    @SerializedName("longitude_last")
    private float longitudeLast;
    @Expose
    private double latitude;
    @Expose
    private double longitude;

    public int getId() {
        return id;
    }

    public int getEventId() {
        return eventId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public float getLatitudeCurrent() {
        return latitudeCurrent;
    }

    public float getLongitudeCurrent() {
        return longitudeCurrent;
    }

    public float getLatitudeLast() {
        return latitudeLast;
    }

    public float getLongitudeLast() {
        return longitudeLast;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares id only, which keeps equals consistent with hashCode. Two instances with the
        // default id 0 count as equal.
        return obj instanceof DynamicEvent && ((DynamicEvent)obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Writes every non-null field, including both coordinate pairs. Null fields are omitted
        // because serializeNulls is not set.
        return new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).create().toJson(this);
    }

    /**
     * Builds a new Gson per call and throws JsonSyntaxException on malformed JSON.
     */
    public static DynamicEvent fromJSON(String json){
        return new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).create()
                .fromJson(json, DynamicEvent.class);
    }

    public static ArrayList<DynamicEvent> fromJsonToArray(String json){
        // Same Gson setup as fromJSON, with a TypeToken so the elements come back as DynamicEvent
        // rather than maps.
        return new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).create()
                .fromJson(json, new TypeToken<ArrayList<DynamicEvent>>(){}.getType());
    }

    /**
     * The output holds only latitude and longitude, e.g. {"latitude":1.5,"longitude":2.0}. Both
     * default to 0.0, so coordinates that were never set are sent as zero.
     */
    public String toLocationBody(){
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
