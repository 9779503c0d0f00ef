/*
 * Builds URLs under the "users" path for user, follow, image-upload, search and event endpoints,
 * and hands each URL with its ResponseHandler to the inherited get, post, put or delete helper.
 * Each method starts from userUrl and appends the user's id, fixed path segments and sometimes
 * query parameters. Bodies come from the User model's signUpToString, and the handler receives the
 * outcome.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.User;

import okhttp3.HttpUrl;

public class UserRequest extends BaseRequest {

    private static final String USER_URL = "users";
    /**
     * Built once per instance from the inherited baseUrl; every method below extends a copy of it,
     * so it is never changed.
     */
    private final HttpUrl userUrl = baseUrl.newBuilder()
            .addPathSegment(USER_URL).build();

    private static final String FOLLOWS_URL = "follows";

    private static final String FOLLOWERS_URL = "followers";

    private static final String FOLLOWING_URL = "following";

    private static final String PROFILE_IMAGE_URL = "profile_image_upload_url";

    private static final String PROFILE_COVER_IMAGE_URL = "cover_image_upload_url";

    private static final String EVENTS_URL = "events";

    private static final String ATTENDING_URL = "attending";

    private static final String HOSTING_URL = "hosting";

    /**
     * Names from here down are used as query parameter names or values, not as path segments.
     */
    private static final String EVENT_TIMESLOT = "event_timeslot";

    private static final String FUTURE = "future";

    private static final String LIVE = "live";

    private static final String PAST = "past";

    private static final String SEARCH_URL = "search";

    private static final String SEARCH_PARAMETER = "search_string";

    private static final String GET_SECRET_EVENTS = "get_secret_events";

    public UserRequest(Context context) {
        super(context);
    }

    /**
     * For id 7 the URL is users/7.
     */
    public void getUserById(User user, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(user.getId())).build();
        get(url, handler);
    }

    /**
     * The sign-up JSON is posted to the collection URL itself, with no id segment.
     */
    public void createUser(User user, ResponseHandler handler) {
        String jsonBody = user.signUpToString();
        post(userUrl, jsonBody, handler);
    }

    /**
     * Sends the same sign-up JSON as createUser, but with PUT to users/{id}.
     */
    public void updateUser(User user, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(user.getId())).build();
        String jsonBody = user.signUpToString();
        put(url, jsonBody, handler);
    }

    /**
     * For local user 3 following user 9, this POSTs with no body to users/3/follows/9.
     */
    public void followUser(User localUser, User userToFollow,
                           ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(localUser.getId()))
                .addPathSegment(FOLLOWS_URL)
                .addPathSegment(Integer.toString(userToFollow.getId())).build();
        post(url, handler);
    }

    /**
     * Uses the same URL as followUser, for example users/3/follows/9, but sends DELETE instead of
     * POST.
     */
    public void unFollowUser(User localUser, User userToUnfollow,
                             ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(localUser.getId()))
                .addPathSegment(FOLLOWS_URL)
                .addPathSegment(Integer.toString(userToUnfollow.getId())).build();
        delete(url, handler);
    }

    /**
     * For id 7 the URL is users/7/followers, and getFollowing differs only in its last segment.
     */
    public void getFollowers(User user, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(user.getId()))
                .addPathSegment(FOLLOWERS_URL).build();
        get(url, handler);
    }

    public void getFollowing(User user, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(user.getId()))
                .addPathSegment(FOLLOWING_URL).build();
        get(url, handler);
    }

    /**
     * Requests users/{id}/profile_image_upload_url; the cover-image variant below differs only in
     * that last segment.
     */
    public void getUploadUrlForUserProfileImage(User user, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(user.getId()))
                .addPathSegment(PROFILE_IMAGE_URL).build();
        get(url, handler);
    }

    public void getUploadUrlForUserCoverImage(User user, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(Integer.toString(user.getId()))
                .addPathSegment(PROFILE_COVER_IMAGE_URL).build();
        get(url, handler);
    }

    /**
     * addQueryParameter percent-encodes the text, so a search for "ann lee" becomes
     * users/search?search_string=ann%20lee.
     */
    public void getUserByStringSearch(String searchString, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(SEARCH_URL)
                .addQueryParameter(SEARCH_PARAMETER, searchString).build();
        get(url, handler);
    }

    /**
     * For user 5 with secret events, this becomes
     * users/5/events/attending?event_timeslot=future&get_secret_events=true; the live and past
     * methods change only the timeslot value.
     */
    public void getFutureEventsAttending(User user, boolean getSecretEvents, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(EVENTS_URL).addPathSegment(ATTENDING_URL)
                .addQueryParameter(EVENT_TIMESLOT, FUTURE)
                .addQueryParameter(GET_SECRET_EVENTS,
                        String.valueOf(getSecretEvents)).build();

        get(url, handler);
    }

    public void getLiveEventsAttending(User user, boolean getSecretEvents, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(EVENTS_URL).addPathSegment(ATTENDING_URL)
                .addQueryParameter(EVENT_TIMESLOT, LIVE)
                .addQueryParameter(GET_SECRET_EVENTS,
                        String.valueOf(getSecretEvents)).build();

        get(url, handler);
    }

    /**
     * Past attendance uses the same attending path with event_timeslot=past.
     */
    public void getAttendedEvents(User user, boolean getSecretEvents, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(EVENTS_URL).addPathSegment(ATTENDING_URL)
                .addQueryParameter(EVENT_TIMESLOT, PAST)
                .addQueryParameter(GET_SECRET_EVENTS,
                        String.valueOf(getSecretEvents)).build();
        get(url, handler);
    }

    /**
     * Hosting takes no event_timeslot parameter, so only get_secret_events filters the list, for
     * example users/5/events/hosting?get_secret_events=false.
     */
    public void getAllEventsAUserIsHosting(User user, boolean getSecretEvents, ResponseHandler handler) {
        HttpUrl url = userUrl.newBuilder()
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(EVENTS_URL).addPathSegment(HOSTING_URL)
                .addQueryParameter(GET_SECRET_EVENTS,
                        String.valueOf(getSecretEvents)).build();
        get(url, handler);
    }
}
