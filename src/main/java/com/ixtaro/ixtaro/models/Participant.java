/*
 * Holds one user's invitation record for an event, parsed from JSON by Gson, and reports whether
 * that user attends. Attendance counts only when the user has both answered and said yes.
 * isGoingStatusToJsonString serializes just the going flag.
 */
package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Participant extends BaseObservable {

    private int id;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("event_id")
    private int eventId;
    private String firstname;
    private String lastname;
    @Bindable
    @SerializedName("profile_image_url")
    private String profilePicture;
    @SerializedName("is_going")
    private boolean isGoing;
    @SerializedName("has_answered")
    private boolean hasAnswered;

    /**
     * Must equal the Java name of the isGoing field, because the exclusion strategy compares
     * against FieldAttributes.getName. Renaming the field without this string leaves nothing
     * serialized and gives {}.
     */
    private static final String isGoingFieldName = "isGoing";

    public int getId() {
        return id;
    }

    public static Participant fromJson(String json) {
        Gson gson = new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        return gson.fromJson(json, Participant.class);
    }

    public static ArrayList<Participant> fromJsonAsList(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, getArrayListType());
    }

    private static Type getArrayListType() {
        // Carries the generic list type so each element becomes a Participant rather than a map.
        return new TypeToken<ArrayList<Participant>>() {}.getType();
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAttending() {
        // isGoing true with hasAnswered false still returns false.
        return isGoing && hasAnswered;
    }

    public void setAttending(boolean isAttending) {
        // Sets only isGoing; setHasAnswered(true) is also needed before isAttending can report
        // true.
        this.isGoing = isAttending;
    }

    public void setHasAnswered(boolean hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    public boolean hasAnswered() {
        return hasAnswered;
    }

    public int getUserId() {
        return userId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String isGoingStatusToJsonString() {
        ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fa) {
                // Keeps a field only when its name is isGoing, so the output is {"is_going":true}
                // or {"is_going":false}.
                return !fa.getName().equals(isGoingFieldName);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        Gson gson = new GsonBuilder().setExclusionStrategies(myExclusionStrategy).create();
        return gson.toJson(this);
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
