package com.ixtaro.ixtaro.models;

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
 * One card of the home feed: a live or upcoming event with its host and first live image. Read
 * from the server only.
 */
public class HomeFeedElement implements Comparable<HomeFeedElement> {

    @SerializedName("event_id")
    private int eventId;
    private String title;
    @SerializedName("event_date")
    private DateTime eventDate;
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("first_live_image_url")
    private String firstLiveImageUrl;
    /**
     * Host of the event.
     */
    private String firstname;
    private String lastname;
    @SerializedName("profile_image_url")
    private String profileImageUrl;

    public static ArrayList<HomeFeedElement> fromJsonAsList(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).create();
        return gson.fromJson(json, getArrayListType());
    }

    private static Type getArrayListType() {
        return new TypeToken<ArrayList<HomeFeedElement>>() {}.getType();
    }

    public int getEventId() {
        return eventId;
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

    public String getFirstLiveImageUrl() {
        return firstLiveImageUrl;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getAttendanceSring() {
        return firstname + " " + lastname + " is attending";
    }

    /**
     * The same event from the live and the upcoming feed is one element.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof HomeFeedElement && ((HomeFeedElement) o).eventId == eventId;
    }

    @Override
    public int hashCode() {
        return eventId;
    }

    /**
     * Earliest event first; elements without a date go last.
     */
    @Override
    public int compareTo(HomeFeedElement o) {
        if (eventDate == null || o.eventDate == null) {
            return eventDate == null ? (o.eventDate == null ? 0 : 1) : -1;
        }
        return eventDate.compareTo(o.eventDate);
    }
}
