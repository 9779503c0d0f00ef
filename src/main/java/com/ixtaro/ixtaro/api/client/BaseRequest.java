/*
 * Sends JSON requests to the API asynchronously through OkHttp, so subclasses supply only a URL
 * and a body. The constructor parses the base URL and reads the stored access token once, freezing
 * it into a template request. Every get, post, put and delete copies that template's headers, then
 * swaps in the target URL and method. Overloads taking a ResponseHandler first hand it the built
 * request through setRequest and then enqueue it; Callback overloads only enqueue. Upload alone
 * builds a fresh request without the template's headers.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.utils.AuthenticationSettings;

import java.io.File;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A client request to the ixtaro API. Set the base url and information in the file.
 */
public abstract class BaseRequest {

    /**
     * Each instance creates its own client in the constructor, so separate request objects do not
     * share a connection pool.
     */
    private final OkHttpClient client;
    /**
     * Template holding the shared headers and base URL; it is assigned during construction and
     * afterwards only copied through newBuilder, never enqueued itself.
     */
    private Request baseRequest;

    /**
     * When a token is stored, this header and Authorization both carry the same token string as
     * stored.
     */
    static final String AUTHENTICATION_HEADER = "access-token";
    static final String CONTENT_JSON = "application/json";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * Most request classes append path segments to this root. For example, appending events and 12
     * yields BASE_URL/events/12. The ixtaro.api.url setting points a run at another server.
     */
    static final String BASE_URL = System.getProperty("ixtaro.api.url", "https://api.service.example/api/v1");
    /**
     * OkHttp requires POST and PUT to carry a body, so the bodyless overloads send this
     * zero-length one typed as JSON.
     */
    private static final String EMPTY_BODY = "";
    static final String CONTENT_TYPE_HEADER = "Content-Type";
    static final MediaType CONTENT_JSON_MEDIA_TYPE = MediaType.parse(CONTENT_JSON);

    final HttpUrl baseUrl;
    protected Context context;

    public BaseRequest(Context context) {
        this.client = new OkHttpClient();
        this.baseUrl = HttpUrl.parse(BASE_URL);
        this.context = context;
        // Must follow the baseUrl and context assignments, since the template uses both; a token
        // stored after this point is not seen by this instance.
        addAccessTokenToHeader();
    }

    // Extract the access token information and add it to the header
    private void addAccessTokenToHeader() {
        String accessToken = AuthenticationSettings.getAccessToken(this.context);
        // With no stored token the template carries only Content-Type, so requests go out without
        // either token header.
        if(accessToken != null) {
            baseRequest = new Request.Builder()
                    .addHeader(CONTENT_TYPE_HEADER, CONTENT_JSON)
                    .addHeader(AUTHENTICATION_HEADER, accessToken)
                    .addHeader(AUTHORIZATION_HEADER, accessToken)
                    .url(baseUrl)
                    .build();
        } else {
            baseRequest = new Request.Builder()
                    .addHeader(CONTENT_TYPE_HEADER, CONTENT_JSON)
                    .url(baseUrl)
                    .build();
        }
    }

    // Get request
    public void get(HttpUrl url, ResponseHandler responseHandler) {
        // newBuilder keeps the template's headers, and url replaces the base URL with the full
        // target.
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .build();
        // The handler receives the request before the call is enqueued, so it already holds it
        // when the response or failure arrives on OkHttp's background thread.
        responseHandler.setRequest(request);
        client.newCall(request).enqueue(responseHandler);
    }

    public void get(HttpUrl url, Callback callback) {
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .build();
        // This Callback variant never calls setRequest; the caller gets only OkHttp's own call and
        // response.
        client.newCall(request).enqueue(callback);
    }

    // Post request with a request body
    public void post(HttpUrl url, String requestBody, ResponseHandler responseHandler) {
        RequestBody body = RequestBody.create(CONTENT_JSON_MEDIA_TYPE, requestBody);
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .post(body)
                .build();
        responseHandler.setRequest(request);
        client.newCall(request).enqueue(responseHandler);
    }

    public void post(HttpUrl url, String requestBody, Callback callback) {
        RequestBody body = RequestBody.create(CONTENT_JSON_MEDIA_TYPE, requestBody);
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    // Post request without a request body
    public void post(HttpUrl url, ResponseHandler responseHandler) {
        RequestBody body = RequestBody.create(CONTENT_JSON_MEDIA_TYPE, EMPTY_BODY);
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .post(body)
                .build();
        responseHandler.setRequest(request);
        client.newCall(request).enqueue(responseHandler);
    }

    // Put request with a request body
    public void put(HttpUrl url, String requestBody, ResponseHandler responseHandler) {
        RequestBody body = RequestBody.create(CONTENT_JSON_MEDIA_TYPE, requestBody);
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .put(body)
                .build();
        responseHandler.setRequest(request);
        client.newCall(request).enqueue(responseHandler);
    }

    // Put request without a request body
    public void put(HttpUrl url, ResponseHandler responseHandler) {
        RequestBody body = RequestBody.create(CONTENT_JSON_MEDIA_TYPE, EMPTY_BODY);
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .put(body)
                .build();
        responseHandler.setRequest(request);
        client.newCall(request).enqueue(responseHandler);
    }

    public void put(HttpUrl url, String requestBody, Callback callback) {
        RequestBody body = RequestBody.create(CONTENT_JSON_MEDIA_TYPE, requestBody);
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .put(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    // Delete request
    public void delete(HttpUrl url, ResponseHandler responseHandler) {
        Request request = this.baseRequest.newBuilder()
                .url(url)
                .delete()
                .build();
        responseHandler.setRequest(request);
        client.newCall(request).enqueue(responseHandler);
    }

    /**
     * Takes a full URL string rather than an HttpUrl. A mediaType of 1 means video, and any other
     * value is treated as an image.
     */
    public void upload(final String url, final File file, int mediaType, final ResponseHandler responseHandler) {

        // Get media type string, i.e., image/jpg if the file ends
        // with .jpg.
        int typeIndex = file.getName().lastIndexOf('.');
        // For clip.mp4, typeIndex is 4 and the subtype is mp4, giving video/mp4 when mediaType is
        // 1. A name with no dot gives typeIndex -1, so the whole name becomes the subtype.
        String fileType = file.getName().substring(typeIndex + 1, file.getName().length());
        String mediaTypeString;
        if(mediaType == 1) {
            mediaTypeString = "video/" + fileType;
        } else {
            mediaTypeString = "image/" + fileType;
        }

        // Starts from a fresh builder rather than the template, so neither Content-Type nor the
        // token headers are added; the file body's media type describes the content.
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(mediaTypeString), file))
                .build();

        // Unlike the other ResponseHandler methods, this one does not call setRequest before
        // enqueueing.
        client.newCall(request).enqueue(responseHandler);

    }

}
