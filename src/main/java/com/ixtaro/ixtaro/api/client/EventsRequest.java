package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.InviteUsers;
import com.ixtaro.ixtaro.models.User;

import java.util.ArrayList;

import okhttp3.HttpUrl;

/**
 * Request for the event that are good for fetching the event information, guests added to an event,
 * etc.
 */
public class EventsRequest extends BaseRequest {


    private static final String EVENTS_URL = "events";
    private static final String USERS_URL = "users";
    private static final String USER_URL = "user";
    private static final String PARTICIPANTS_URL = "participants";
    private static final String IS_GOING_PARAMETER = "is_going";
    private static final String LIVE_IMAGES_URL = "live_images";
    private static final String FOLLOWING_URL = "following";
    private static final String TOP_LIKES_URL = "top_likes";
    private static final String EVENTS_COVER_IMAGE = "cover_image_upload_url";
    private static final String ACCEPT_USER_PARTICIPATION_REQUEST = "accept_user_participation_request";
    private final HttpUrl eventsUrl;

    public EventsRequest(Context context) {
        super(context);
        // Every call below is rooted at BASE_URL/events.
        eventsUrl = baseUrl.newBuilder().addPathSegment(EVENTS_URL).build();
    }

    // Get a single event with all the guests, etc.
    public void getEventById(Event event, ResponseHandler responseHandler) {
        // Yields events/{id}. Only the event's id is read from the event.
        HttpUrl eventUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .build();
        get(eventUrl, responseHandler);
    }

    // Create a new event
    public void createEvent(Event event, ResponseHandler responseHandler) {
        String createEventBody = event.createEventToJsonString();
        post(eventsUrl, createEventBody, responseHandler);
    }

    // Update an already existing event
    public void updateEvent(Event event, ResponseHandler responseHandler) {

        // Same path as getEventById; only the method, PUT, differs.
        HttpUrl updateEventUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .build();

        // Uses a different serialization from createEvent, so changes to one body format do not
        // carry over to the other.
        String updateEventBody = event.toStringWithoutEmptyValues();

        put(updateEventUrl, updateEventBody, responseHandler);

    }

    // Delete an already existing event
    public void deleteEvent(Event event, ResponseHandler responseHandler) {
        HttpUrl deleteEventUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .build();
        delete(deleteEventUrl, responseHandler);
    }

    /**
     * Only asks for the target at events/{id}/cover_image_upload_url. No file is sent here.
     */
    public void getUploadUrlForEventCoverImage(Event event, ResponseHandler responseHandler) {
        HttpUrl eventCoverImageUploadUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(EVENTS_COVER_IMAGE)
                .build();
        get(eventCoverImageUploadUrl, responseHandler);
    }

    // Add the guests to an already existing event
    public void addGuestsToEvent(Event event, ArrayList<Integer> users, ResponseHandler responseHandler) {
        // Same path as getInvitedUsers: POST adds guests, while GET lists them.
        HttpUrl addGuestsToEventUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(PARTICIPANTS_URL)
                .build();

        // The ids are serialized through InviteUsers rather than sent as a raw list.
        InviteUsers invitedUsers = new InviteUsers(users);
        String usersJson = invitedUsers.toJson();
        post(addGuestsToEventUrl, usersJson, responseHandler);
    }

    // Get all the user that are invited to the event
    public void getInvitedUsers(Event event, ResponseHandler responseHandler) {
        HttpUrl invitedUsersUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(PARTICIPANTS_URL)
                .build();
        get(invitedUsersUrl, responseHandler);
    }

    // Get all the user that are attending to the event
    public void getAttendingUsers(Event event, ResponseHandler responseHandler) {
        getUsersWhoResponded(event, true, responseHandler);
    }

    // Get all the user that are not attending to the event
    public void getNotAttendingUsers(Event event, ResponseHandler responseHandler) {
        getUsersWhoResponded(event, false, responseHandler);
    }

    /**
     * Attending and not-attending lists share one path and differ only in is_going=true or
     * is_going=false.
     */
    private void getUsersWhoResponded(Event event, boolean isGoing, ResponseHandler responseHandler) {
        HttpUrl respondedUsersUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(PARTICIPANTS_URL)
                .addQueryParameter(IS_GOING_PARAMETER, Boolean.toString(isGoing))
                .build();
        get(respondedUsersUrl, responseHandler);
    }

    // Get all the relevant information about the participant and their relation to the event
    public void getParticipantData(Event event, User user, ResponseHandler responseHandler) {
        // Yields events/{eventId}/participants/{userId}. Without the trailing user id, the path is
        // the one getInvitedUsers reads for all participants.
        HttpUrl participantDataUrl = eventsUrl.newBuilder()
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(PARTICIPANTS_URL)
                .addPathSegment(Integer.toString(user.getId()))
                .build();
        get(participantDataUrl, responseHandler);
    }

    // Accept a request to join an event
    public void acceptInvitationRequest(Event event, User user,  ResponseHandler responseHandler) {
        HttpUrl acceptRequestToJoin = eventsUrl.newBuilder() // events
                .addPathSegment(Integer.toString(event.getId())) // events/{id}
                .addPathSegment(ACCEPT_USER_PARTICIPATION_REQUEST) //     /accept_user_participation_request
                .addPathSegment(USER_URL) //                              /user
                .addPathSegment(Integer.toString(user.getId())) //        /{userId}
                .build();
        // PUT with an empty JSON body. The event and the user are carried only in the path.
        put(acceptRequestToJoin, responseHandler);
    }
}
