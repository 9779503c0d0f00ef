/*
 * Represents one server notification about follows, likes and events, and turns it into display
 * text, an image URL and sortable list entries. fromJsonAsList builds the list from JSON with a
 * fixed date pattern for eventDate and lastUpdated. setNotificationText must run with a Context
 * before getNotificationText returns anything but null, because it builds the sentence once from
 * the names, type and event title and stores it. setNotificationIds and notificaionIdsToJsonObject
 * together produce a body that holds only the ids of a batch of notifications.
 */
package com.ixtaro.ixtaro.models;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.utils.DateUtil;
import com.ixtaro.ixtaro.values.NotificationTypes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class Notification extends BaseObservable implements Comparable<Notification> {
    @SerializedName("notification_owner_id")
    private int notificationOwnerId;

    @SerializedName("notification_id")
    private int notificationId;

    @Expose
    @SerializedName("notification_ids")
    private int[] notificationIds;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("event_id")
    private int eventId;

    @SerializedName("event_date")
    private Date eventDate;

    @SerializedName("live_image_id")
    private int liveImageId;

    @SerializedName("last_updated")
    private Date lastUpdated;

    @Bindable
    @SerializedName("profile_image_url")
    private String profileImageUrl;

    @Bindable
    @SerializedName("cover_image_url")
    private String coverImageUrl;

    @SerializedName("live_image_url")
    private String liveImageUrl;

    @SerializedName("notification_stack")
    private int notifictionStack;

    private String firstname;
    private String lastname;
    private String type;
    private String title;

    @SerializedName("is_seen")
    private boolean isSeen;

    public String getFullName() {
        return firstname + " " + lastname;
    }

    public String getLastUpdatedAsString() {
        // Throws NullPointerException when lastUpdated was never set.
        return lastUpdated.toString();
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public static ArrayList<Notification> fromJsonAsList(String json) {
        // Date strings in the JSON must match this pattern: a full weekday name, a space, then
        // date, time with milliseconds and a literal Z. Strings in any other form make the parse
        // fail.
        Gson gson = new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        return gson.fromJson(json, getArrayListType());
    }

    public void setNotificationIds(ArrayList<Notification> notifications) {
        // The array length equals the list size and the ids keep the list's iteration order; an
        // empty list gives an empty array, and notifications with ids 4 and 9 give [4, 9].
        notificationIds = new int[notifications.size()];
        int i = 0;
        for (Notification notification : notifications) {
            notificationIds[i] = notification.getNotificationId();
            i++;
        }
    }

    public String notificaionIdsToJsonObject() {
        // Skips every field without @Expose, so ids [4, 9] serialize as
        // {"notification_ids":[4,9]}. If setNotificationIds was never called the array is null,
        // and Gson's default omission of nulls gives {}.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    private static Type getArrayListType() {
        return new TypeToken<ArrayList<Notification>>() {}.getType();
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getType() {
        return type;
    }

    public int getEventId() {
        return eventId;
    }

    private String notificationText;

    public void setNotificationText(Context context) {
        // Starts with the full name and a space; each case then appends localized text from the
        // string resources.
        notificationText = getFullName() + " ";

        // A switch on a null String throws NullPointerException, so type must be set before this
        // call.
        switch (type) {
            case NotificationTypes.USER_FOLLOW:
                notificationText += getStringFromResource(context, R.string.notification_user_follow);
                break;
            case NotificationTypes.USER_IMAGE_LIKE:
                notificationText += getStringFromResource(context, R.string.notification_user_image_like);
                break;
            // Event types also append a space and the event title after the resource text, so
            // names Ana and Lee give "Ana Lee " + text + " " + title.
            case NotificationTypes.HOST_USER_ATTENDING:
                notificationText += getStringFromResource(context, R.string.notification_host_user_attending);
                notificationText += " " + title;
                break;
            case NotificationTypes.HOST_ASKED_JOIN:
                notificationText += getStringFromResource(context, R.string.notification_host_asked_to_join);
                notificationText += " " + title;
                break;
            case NotificationTypes.HOST_IMAGE_POSTED:
                notificationText += getStringFromResource(context, R.string.notification_host_image_posted);
                notificationText += " " + title;
                break;
            case NotificationTypes.INVITEE_INVITED:
                notificationText += getStringFromResource(context, R.string.notification_invitee_invited);
                notificationText += " " + title;
                break;
            case NotificationTypes.INVITEE_TIME_CHANGED:
                notificationText += getStringFromResource(context, R.string.notification_invitee_time_changed);
                notificationText += " " + title;
                break;
            case NotificationTypes.INVITEE_IMAGE_POSTED:
                notificationText += getStringFromResource(context, R.string.notification_invitee_image_posted);
                notificationText += " " + title;
                break;
            case NotificationTypes.INVITEE_EVENT_JOINED_ACCEPTED:
                notificationText += getStringFromResource(context, R.string.notification_invitee_event_joined_accepted);
                notificationText += " " + title;
                break;
            default:
                // Unknown types replace the whole text, the name included, with a single space.
                notificationText = " ";
        }
    }

    private String getStringFromResource(Context context, int id) {
        return context.getString(id);
    }

    public String getNotificationText() {
        return notificationText;
    }

    public int getUserId() {
        return userId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getImageUrl() {
        String url;

        // Only image-like notifications use the live image URL; every other type, including
        // unknown ones, falls back to the cover image. A null type throws here too.
        switch (type) {
            case NotificationTypes.USER_IMAGE_LIKE:
                url = liveImageUrl;
                break;
            default:
                url = coverImageUrl;
        }

        return url;
    }

    public String getFormatedLastUpdated() {
        return DateUtil.getLastUpdated(getLastUpdated());
    }

    @Override
    public int compareTo(Notification another) {
        // Orders by lastUpdated ascending, so Collections.sort puts the oldest first; a null
        // lastUpdated on either side throws.
        return this.getLastUpdated().compareTo(another.getLastUpdated());
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }
}
