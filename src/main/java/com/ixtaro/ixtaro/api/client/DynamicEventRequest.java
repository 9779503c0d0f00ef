package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.DynamicEvent;
import com.ixtaro.ixtaro.models.User;

import okhttp3.Callback;
import okhttp3.HttpUrl;

/**
 * Handles requests for dynamic events. The relevant information for the dynamic events is stored
 * in the backend, and only fetched when requested by the client.
 */
public class DynamicEventRequest extends BaseRequest {


    private static final String DYNAMIC_EVENTS_PATH = "dynamic_events";
    private static final String USER_PATH = "users";
    private final HttpUrl dynamicEventsUrl;


    public DynamicEventRequest(Context context) {
        super(context);
        // All paths below hang off BASE_URL/dynamic_events.
        dynamicEventsUrl = baseUrl.newBuilder().addPathSegment(DYNAMIC_EVENTS_PATH).build();
    }

    /** Returns all dynamic events in the database. */
    public void getAllDynamicEvents(ResponseHandler responseHandler) {
        get(dynamicEventsUrl, responseHandler);
    }

    /** Returns all dynamic events related to a user. */
    public void getAllDynamicEventsForUser(User user, ResponseHandler responseHandler) {
        // Yields dynamic_events/users/{userId}. Only the user's id is read.
        HttpUrl dynamicEventsOfUser = dynamicEventsUrl.newBuilder()
                .addPathSegment(USER_PATH)
                .addPathSegment(String.valueOf(user.getId()))
                .build();
        get(dynamicEventsOfUser, responseHandler);
    }

    /** Updates the location for a dynamic event. */
    public void updateLocationOfDynamicEvent(DynamicEvent dynamicEvent, Callback callback) {
        // The event id goes in the path and only the location fields go in the body. The result
        // goes to a plain Callback, so no request is stored on a handler.
        HttpUrl updateLocationUrl = dynamicEventsUrl.newBuilder()
                .addPathSegment(String.valueOf(dynamicEvent.getId()))
                .build();
        put(updateLocationUrl, dynamicEvent.toLocationBody(), callback);
    }
}
