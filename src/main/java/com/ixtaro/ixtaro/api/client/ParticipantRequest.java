/*
 * Changes a user's participation in an event, either setting their going status or asking the host
 * to let them join, both as PUT requests. Each path takes the event and user ids from the
 * Participant object, not from separate Event and User arguments. The events root is built once in
 * the constructor and extended per call.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.Participant;

import okhttp3.HttpUrl;

/**
 * Requests from the event participants.
 */
public class ParticipantRequest extends BaseRequest {


    private static final String EVENTS_URL = "events";
    private static final String PARTICIPANTS_URL = "participants";
    private static final String USER_PARTICIPATION_REQUEST_URL = "user_participation_request";

    private static final String USER_URL = "user";

    private final HttpUrl eventsUrl;


    public ParticipantRequest(Context context) {
        super(context);
        // This is BASE_URL/events. The participant's event id is appended on each call.
        eventsUrl = baseUrl.newBuilder().addPathSegment(EVENTS_URL).build();
    }

    /**
     * Changes the 'going' state of a participant.
     */
    public void changeIsGoingState(Participant participant, ResponseHandler responseHandler) {
        // For event 12 and user 5 this builds events/12/participants/5, and the body carries the
        // going status as JSON.
        HttpUrl updateParticipantStateUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(participant.getEventId()))
                .addPathSegment(PARTICIPANTS_URL)
                .addPathSegment(Integer.toString(participant.getUserId()))
                .build();

        String requestBody = participant.isGoingStatusToJsonString();
        put(updateParticipantStateUrl, requestBody, responseHandler);
    }

    /**
     * Ask the host for joining an event.
     */
    public void askToJoinEvent(Participant participant, ResponseHandler responseHandler) {
        // Path is events/{eventId}/user_participation_request/user/{userId}. The PUT has an empty
        // body, so the ids travel only in the path.
        HttpUrl updateParticipantStateUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(participant.getEventId()))
                .addPathSegment(USER_PARTICIPATION_REQUEST_URL)
                .addPathSegment(USER_URL)
                .addPathSegment(Integer.toString(participant.getUserId()))
                .build();
        put(updateParticipantStateUrl, responseHandler);
    }

}
