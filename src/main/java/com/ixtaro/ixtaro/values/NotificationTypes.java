package com.ixtaro.ixtaro.values;

// These are strings used in notifications

public class NotificationTypes {

    /**
     * Values must equal the type strings carried by notifications. Names and values differ, e.g.
     * INVITEE_EVENT_JOINED_ACCEPTED is "invitee_event_join_accepted".
     */
    public static final String HOST_ASKED_JOIN = "host_asked_join";
    public static final String HOST_IMAGE_POSTED = "host_image_posted";
    public static final String HOST_USER_ATTENDING = "host_user_attending";

    // invitee/ someone who accepted invitation
    public static final String INVITEE_IMAGE_POSTED = "invitee_image_posted";
    public static final String INVITEE_TIME_CHANGED = "invitee_time_changed";
    public static final String INVITEE_INVITED = "invitee_invited";
    public static final String INVITEE_EVENT_JOINED_ACCEPTED = "invitee_event_join_accepted";

    // user can be host or invitee, it is the same for them
    public static final String USER_IMAGE_LIKE = "user_image_like";
    public static final String USER_FOLLOW = "user_follow";

}
