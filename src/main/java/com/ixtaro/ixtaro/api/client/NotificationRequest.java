/*
 * Talks to a separate notification service. It lists all notifications or only invites, marks
 * notifications seen, deletes one, and registers or refreshes a device push token. All URLs grow
 * from notificationUrl rather than baseUrl, while the requests still pass through BaseRequest's
 * verb methods. Methods taking a ResponseHandler use the handler-aware overloads; the two device
 * methods take a plain Callback and skip setRequest.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.EventWrapper;
import com.ixtaro.ixtaro.models.FCMToken;
import com.ixtaro.ixtaro.models.Notification;

import java.util.ArrayList;

import okhttp3.Callback;
import okhttp3.HttpUrl;

/** Requests to the notification backend. */
public class NotificationRequest extends BaseRequest {

    private final HttpUrl notificationUrl;
    private static final String NOTIFICATION_URL = "notifications";
    private static final String QUERY_ONLY_INVITES = "only_invites";
    private static final String VIEW_URL = "view";
    private static final String USERS = "users";
    private static final String DEVICES = "devices";
    private static final String TAG = NotificationRequest.class.getName();


    public NotificationRequest(Context context) {
        super(context);
        // Uses its own host instead of BASE_URL, yet copies the same shared headers, including the
        // access token when one is present. The ixtaro.notifications.url setting points it elsewhere.
        notificationUrl = HttpUrl.parse(System.getProperty("ixtaro.notifications.url", "https://notifications.service.example/v0"));
    }

    public void getNotifications(ResponseHandler responseHandler) {
        // Same endpoint as getInvites, differing only in the only_invites query value: false here,
        // true there.
        HttpUrl getNotificationsUrl = notificationUrl.newBuilder()
                .addPathSegment(NOTIFICATION_URL)
                .addQueryParameter(QUERY_ONLY_INVITES, String.valueOf(false))
                .build();
        get(getNotificationsUrl, responseHandler);
    }

    public void getInvites(ResponseHandler responseHandler) {
        HttpUrl getNotificationsUrl = notificationUrl.newBuilder()
                .addPathSegment(NOTIFICATION_URL)
                .addQueryParameter(QUERY_ONLY_INVITES, String.valueOf(true))
                .build();
        get(getNotificationsUrl, responseHandler);
    }

    public void putNotificationSeenByUser(Notification notification, ResponseHandler responseHandler) {
        // Path is {notificationId}/view directly under the service root, with no notifications
        // segment, and the PUT carries an empty body.
        HttpUrl putNotificationSeenByUrl = notificationUrl.newBuilder()
                .addPathSegment(String.valueOf(notification.getNotificationId()))
                .addPathSegment(VIEW_URL)
                .build();
        put(putNotificationSeenByUrl, responseHandler);
    }

    public void putNotificationSeenByEventId(EventWrapper event, ResponseHandler responseHandler) {
        // The body is whatever EventWrapper's toString returns, sent as JSON to the notifications
        // collection.
        HttpUrl putNotificationByEvent = notificationUrl.newBuilder()
                .addPathSegment(NOTIFICATION_URL)
                .build();

        put(putNotificationByEvent, event.toString(), responseHandler);
    }

    public void setNotificationsSeen(ArrayList<Notification> notifications, ResponseHandler responseHandler) {
        HttpUrl setNotificationSeen = notificationUrl.newBuilder()
                .addPathSegment(NOTIFICATION_URL)
                .build();
        // This Notification serves only as a carrier: setNotificationIds takes the list and
        // notificaionIdsToJsonObject serializes those ids, so a single PUT covers every
        // notification passed in.
        Notification notification = new Notification();
        notification.setNotificationIds(notifications);

        String notificationBody = notification.notificaionIdsToJsonObject();
        put(setNotificationSeen, notificationBody, responseHandler);
    }

    public void addDeviceToUser(FCMToken fcmToken, Callback callback) {
        // Shares the users/devices URL and POST method with refreshPushNotificationToken; only the
        // body serializer differs.
        HttpUrl addDevice = notificationUrl.newBuilder()
                .addPathSegment(USERS)
                .addPathSegment(DEVICES)
                .build();

        String fcmTokenBody = fcmToken.toFcmTokenJSONString();
        post(addDevice, fcmTokenBody, callback);
    }

    public void refreshPushNotificationToken(FCMToken fcmToken, Callback callback) {
        // Identical URL and method to addDeviceToUser; toRefreshFcmToken builds a different body.
        HttpUrl refreshDeviceUrl = notificationUrl.newBuilder()
                .addPathSegment(USERS)
                .addPathSegment(DEVICES)
                .build();
        String refreshFcmTokenBody = fcmToken.toRefreshFcmToken();
        post(refreshDeviceUrl, refreshFcmTokenBody, callback);
    }

    public void deleteNotification(Notification notification, ResponseHandler callback) {
        // Path is only the notification id under the service root, sent as a DELETE.
        HttpUrl deleteNotificationUrl = notificationUrl.newBuilder()
                .addPathSegment(String.valueOf(notification.getNotificationId()))
                .build();
        delete(deleteNotificationUrl, callback);
    }
}
