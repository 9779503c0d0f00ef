package com.ixtaro.ixtaro.api.client;

/** Static numbering for the response to a request from the Backend */
public class ResponseFormat {

    // Returns an specific user where the ID is specified (includes the user information).
    public static final int USER_SINGLE_BODY = 0;

    // Returns an array of users where the ID is specified (includes the user information).
    public static final int USER_ARRAY_BODY = 1;

    // Returns no body whit the user id, i.e. no user information is returned.
    public static final int USER_NO_BODY = 2;

    /**
     * Codes are plain ints and must stay unique. Two equal values would make two response kinds
     * indistinguishable.
     */
    public static final int EVENT_SINGLE_BODY = 3;

    public static final int EVENT_ARRAY_BODY = 4;

    // Returns a single body containing a status of the request, e.g., success.
    public static final int EVENT_NO_BODY = 5;

    // Returns a body containing the ID and access token
    public static final int AUTHENTICATION_SINGLE_BODY = 6;

    public static final int CLUSTER_ARRAY_BODY = 7;

    public static final int USER_ARRAY_BODY_FOLLOWING = 8;

    public static final int USER_ARRAY_BODY_FOLLOWERS = 9;

    public static final int UPLOAD_IMAGE_URL = 10;

    // Adding guests to the event successfully
    public static final int EVENT_INVITE_GUESTS = 11;

    public static final int EVENT_LIVE_IMAGE = 12;

    public static final int EVENT_FETCH_INFORMATION = 13;

    public static final int EVENT_PARTICIPANT = 14;

    public static final int USER_ARRAY_FOLLOWING = 15;

    // Successful delete
    public static final int EVENT_DELETE = 16;

    // Asked to join an event
    public static final int EVENT_ASK_TO_JOIN = 17;

    public static final int LIKE_LIVE_IMAGE = 18;

    public static final int UNLIKE_LIVE_IMAGE = 19;

    public static final int USERS_INVITED_TO_EVENT = 20;

    public static final int FOLLOW_USER = 21;

    public static final int UN_FOLLOW_USER = 22;

    public static final int NOTIFICATION_ARRAY_BODY = 23;

    public static final int HOSTING_EVENTS = 24;

    public static final int ATTENDED_EVENTS = 25;

    // The response of the request is not handled.
    public static final int DONT_CARE = 100;

    /**
     * Codes from 100 up form a separate block from 0 to 25. A new code must not reuse any existing
     * number.
     */
    public static final int UPLOAD_PROFILE_IMAGE = 101;

    // The image was uploaded successfully
    public static final int SUCCESS_UPLOAD_PROFILE_IMAGE = 102;

    // The invitation request was accepted
    public static final int INVITATION_ACCEPTED = 103;

    public static final int INVITE_NOTIFICATIONS = 105;

    public static final int NOTIFICATION_SET_TO_SEEN = 106;

    /**
     * Uses 150, outside both other blocks.
     */
    public static final int DYNAMIC_EVENTS = 150;

}
