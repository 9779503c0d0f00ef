/*
 * Fetches a user's home feed in two variants, live and upcoming, each as a GET under the home_feed
 * path. Both methods share the root built in the constructor and differ only in the first segment
 * they append.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.User;

import okhttp3.HttpUrl;

/**
 * API request for user homefeeds.
 */
public class HomeFeedRequest extends BaseRequest {


    public static final String HOME_FEED_URL = "home_feed";
    public static final String LIVE_URL = "live";
    public static final String UPCOMING_URL = "upcoming";
    public static final String USER_URL = "user";

    private final HttpUrl homeFeedUrl;


    public HomeFeedRequest(Context context) {
        super(context);
        homeFeedUrl = baseUrl.newBuilder().addPathSegment(HOME_FEED_URL).build();
    }


    public void getLiveHomeFeed(User user, ResponseHandler responseHandler) {
        // For user id 7 this builds home_feed/live/user/7.
        HttpUrl liveUrl = homeFeedUrl.newBuilder()
                .addPathSegment(LIVE_URL)
                .addPathSegment(USER_URL)
                .addPathSegment(Integer.toString(user.getId()))
                .build();
        get(liveUrl, responseHandler);
    }


    public void getUpcomingHomeFeed(User user, ResponseHandler responseHandler) {
        // Same shape as the live feed with upcoming in place of live, for example
        // home_feed/upcoming/user/7.
        HttpUrl upcomingUrl = homeFeedUrl.newBuilder()
                .addPathSegment(UPCOMING_URL)
                .addPathSegment(USER_URL)
                .addPathSegment(Integer.toString(user.getId()))
                .build();
        get(upcomingUrl, responseHandler);
    }
}
