/*
 * Reads a JSON array of events into a list, turning the server's date text into a Joda DateTime
 * through DateTimeTypeConverter. The getters then hand the layouts a java.util.Date and a
 * starts-in label through DateUtil, and compareTo orders the list by date. Only Gson fills the
 * fields, since there are no setters.
 */
package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixtaro.ixtaro.utils.DateTimeTypeConverter;
import com.ixtaro.ixtaro.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * An event in a user's attending or hosting list on the profile, read with the same field names
 * as Event. The host's names fill the attendance text.
 */
public class ProfileEvent extends BaseObservable implements Comparable<ProfileEvent> {

    private int id;
    @Bindable
    private String title;
    @Bindable
    @SerializedName("event_date")
    private DateTime eventDate;
    @Bindable
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @Bindable
    @SerializedName("profile_image_url")
    private String profileImageUrl;
    private String firstname;
    private String lastname;

    public static ArrayList<ProfileEvent> fromJsonAsList(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).create();
        return gson.fromJson(json, getArrayListType());
    }

    /**
     * The anonymous subclass keeps the element type ProfileEvent at run time. With a plain
     * ArrayList.class, Gson would have no element type, and the entries would not become
     * ProfileEvent objects.
     */
    private static Type getArrayListType() {
        return new TypeToken<ArrayList<ProfileEvent>>() {}.getType();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null when the server sent no date.
     */
    public Date getEventDate() {
        return eventDate == null ? null : DateUtil.jodaTimeToJavaDate(eventDate);
    }

    public String getStartsInLabel() {
        return eventDate == null ? null : DateUtil.getStartsInLabel(getEventDate());
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * A missing name prints as the word null, so two missing names give "null null is attending".
     */
    public String getAttendanceSring() {
        return firstname + " " + lastname + " is attending";
    }

    /**
     * Earliest event first; events without a date go first too.
     */
    @Override
    public int compareTo(ProfileEvent o) {
        // For example, this event without a date and o with one gives -1, so this event sorts
        // ahead; two missing dates give 0.
        if (eventDate == null || o.eventDate == null) {
            return eventDate == null ? (o.eventDate == null ? 0 : -1) : 1;
        }
        return eventDate.compareTo(o.eventDate);
    }
}
