package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Media;
import com.ixtaro.ixtaro.models.User;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * Request for handling Live images, top like images, images from following, images from events,
 * media upload, etc. Note that we do not handle the upload logic in this class.
 */
public class MediaRequest extends BaseRequest {


    public static final String LIVE_IMAGE_URL = "live_images";
    public static final String LIVE_IMAGE_UPLOAD_URL = "live_media_upload_url";
    public static final String USERS_URL = "users";
    public static final String EVENTS_URL = "events";
    public static final String LIVE_URL = "live";
    public static final String IMAGE_URL = "images/";
    private static final String FOLLOWING_URL = "following";
    private static final String TOP_LIKES_URL = "top_likes";
    private static final String LIKE_URL = "like";
    private static final String UNLIKE_URL = "unlike";
    private static final String QUERY_TYPE = "type";
    private static final String QUERY_VIDEO = "video";
    private static final String QUERY_IMAGE = "image";
    private static final String QUERY_INCLUDE_VIDEO = "includevideo";

    /**
     * Every request below hangs off BASE_URL/live_images.
     */
    private HttpUrl liveImagesUrl;

    public MediaRequest(Context context) {
        super(context);
        liveImagesUrl = baseUrl.newBuilder().addPathSegment(LIVE_IMAGE_URL).build();

    }

    /**
     * The file is read from the media's local path and sent to the media's own URL, so that URL
     * must already hold an upload target.
     */
    public void uploadMediaFile(Media media, int mediaType, ResponseHandler responseHandler ) {
        File media_file = new File(media.getPath());
        upload(media.getUrl(), media_file, mediaType, responseHandler);
    }

    /**
     * Both this and upload treat mediaType 1 as video and anything else as an image. Keep them in
     * step so the requested URL matches the content type that is uploaded.
     */
    public void getUploadUrlForLiveImage(Event event, User user, int mediaType, ResponseHandler responseHandler) {
        HttpUrl eventLiveImageUploadUrl = liveImagesUrl.newBuilder()
                .addPathSegment(EVENTS_URL)
                .addPathSegment(String.valueOf(event.getId()))
                .addPathSegment(USERS_URL)
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(LIVE_IMAGE_UPLOAD_URL)
                .addQueryParameter(QUERY_TYPE, mediaType == 1 ? QUERY_VIDEO : QUERY_IMAGE)
                .build();
        get(eventLiveImageUploadUrl, responseHandler);
    }

    /**
     * Get the top liked images that where uploaded by the users in the event.
     * @param event is the event for which the top liked images are requested
     * @param responseHandler is the response handler.
     */
    public void getLiveFeedTopLikes(Event event, ResponseHandler responseHandler) {
        // Always sends includevideo=true, as do the two feeds below, so videos are requested along
        // with images.
        HttpUrl liveUrlTopLikes = liveImagesUrl.newBuilder()
                .addPathSegment(EVENTS_URL)
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(TOP_LIKES_URL)
                .addQueryParameter(QUERY_INCLUDE_VIDEO, String.valueOf(true))
                .build();
        get(liveUrlTopLikes, responseHandler);
    }

    /**
     * Get the images that where uploaded by all the users in the event
     * @param event is the event for which images are request
     * @param responseHandler is the response handler.
     */
    public void getImagesFromLiveEvents(Event event, ResponseHandler responseHandler) {
        HttpUrl liveUrlImagesFromLiveEvents = liveImagesUrl.newBuilder()
                .addPathSegment(EVENTS_URL)
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(LIVE_URL)
                .addQueryParameter(QUERY_INCLUDE_VIDEO, String.valueOf(true))
                .build();
        get(liveUrlImagesFromLiveEvents, responseHandler);
    }

    /**
     * Get all the images that where uploaded in an event by users that the user is following.
     * @param event is the event from which we request the images
     * @param user is the user for which we request the images.
     * @param responseHandler is the response handler.
     */
    public void getImagesFromFollowingUsers(Event event, User user, ResponseHandler responseHandler) {
        // Path is live_images/events/{eventId}/users/{userId}/following.
        HttpUrl liveUrlImagesFromFollowingUsers = liveImagesUrl.newBuilder()
                .addPathSegment(EVENTS_URL)
                .addPathSegment(Integer.toString(event.getId()))
                .addPathSegment(USERS_URL)
                .addPathSegment(Integer.toString(user.getId()))
                .addPathSegment(FOLLOWING_URL)
                .addQueryParameter(QUERY_INCLUDE_VIDEO, String.valueOf(true))
                .build();
        get(liveUrlImagesFromFollowingUsers, responseHandler);
    }

    /**
     * Like a post for an user.
     * @param liveImage is the live image that is being liked
     * @param user is the user who liked the live image
     * @param responseHandler is the response handler of the like request.
     */
    public void likeLiveImageByUser(Media liveImage, User user, ResponseHandler responseHandler) {
        // Unlike the feeds, the image id comes right after live_images, with no events segment.
        HttpUrl likeLiveImageByUser = liveImagesUrl.newBuilder()
                .addPathSegment(String.valueOf(liveImage.getId()))
                .addPathSegment(USERS_URL)
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(LIKE_URL)
                .build();
        // Liking is a PUT with an empty body. Unliking uses the same path shape ending in unlike,
        // not a DELETE.
        put(likeLiveImageByUser, responseHandler);
    }

    /**
     * Unlike a post for a user.
     * @param liveImage is the live image that is being unliked
     * @param user is the user who unliked the live image
     * @param responseHandler is the response handler of the unlike request.
     */
    public void unlikeLiveImageByUser(Media liveImage, User user, ResponseHandler responseHandler) {
        HttpUrl unlikeLiveImageByUser = liveImagesUrl.newBuilder()
                .addPathSegment(String.valueOf(liveImage.getId()))
                .addPathSegment(USERS_URL)
                .addPathSegment(String.valueOf(user.getId()))
                .addPathSegment(UNLIKE_URL)
                .build();
        put(unlikeLiveImageByUser, responseHandler);
    }
}
