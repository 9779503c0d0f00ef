/*
 * Receives the answers to OkHttp calls and passes each one to a ResponseListener on the activity's
 * UI thread: 200, 201 and 204 count as success, 419 as an expired access token, and anything else
 * as failure. A request answered with 419 is parked, together with the handler that owns it, in a
 * map shared by all handlers, and the first such request sends the stored refresh token to the
 * server. When that refresh returns 200, the new tokens are saved and each parked request is
 * resent with the fresh access token through its own handler. Any other refresh outcome fails
 * every parked request. setRequest must be called before the call's answer arrives, because the
 * parked entry is keyed by that request.
 */
package com.ixtaro.ixtaro.api.client;

import android.app.Activity;
import android.util.Log;

import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.utils.Settings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResponseHandler implements Callback {

    private final static String TAG = ResponseHandler.class.getName();

    /**
     * Parsed once per handler; the refresh URL is this base with "refresh_tokens" appended as a
     * path segment.
     */
    private final HttpUrl baseUrl = HttpUrl.parse(BaseRequest.BASE_URL);
    private Activity activity;
    private ResponseListener listener;
    /**
     * Never read here except to be handed back unchanged to the listener with each outcome.
     */
    private int responseFormat;

    /**
     * Only the map's initial capacity; the buffer grows past 12 entries when more requests are
     * parked.
     */
    private static final int BUFFER_SIZE = 12;
    /**
     * Static, so it is shared by every handler and at most one refresh is started. It is cleared
     * when the refresh call ends, however it ends. It and the buffer are guarded by the buffer's
     * lock.
     */
    private static boolean isRefreshingToken = false;
    private static final String AUTH_REFRESH_TOKEN = "refresh_tokens";

    // Requests that failed with an expired access token, resent after the token refresh
    private static final Map<Request, ResponseHandler> buffer =
            new HashMap<>(BUFFER_SIZE);
    /**
     * Key under which this handler is parked on a 419; with no setRequest call it stays null.
     */
    private Request request;

    public ResponseHandler(Activity activity, ResponseListener listener, int responseFormat) {
        this.activity = activity;
        this.listener = listener;
        this.responseFormat = responseFormat;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure has no HTTP status, so the listener is given 400 with an empty body.
        onResponseFailure(
                StatusCode.BAD_REQUEST, responseFormat, "");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            int statusCode = response.code();
            // string() reads the whole body into memory; if reading fails, the listener gets 408
            // instead of the real status.
            String responseBodyString = response.body().string();
            response.body().close();
            checkStatusCode(statusCode, responseBodyString);

        } catch (IOException e) {
            onReadResponseError(e);

        }
    }

    private void onReadResponseError(IOException e) {
        onResponseFailure(
                StatusCode.REQUEST_TIMEOUT, responseFormat, "");
    }

    private void checkStatusCode(int statusCode, String responseBody) {
        switch (statusCode) {
            case StatusCode.OK:
            case StatusCode.CREATED:
            case StatusCode.NO_CONTENT:
                onResponseSuccess(statusCode, responseFormat, responseBody);
                break;
            case StatusCode.EXPIRED_ACCESS_TOKEN:
                // Parking the request and checking the flag under one lock means an entry added
                // while a refresh runs is drained by that refresh, and one added after the refresh
                // ended starts a new one.
                synchronized (buffer) {
                    // The handler itself is stored as the value, so the resent request reports
                    // back to the same listener and responseFormat.
                    buffer.put(request, this);
                    onAccessTokenExpired();
                }
                break;
            default:
                Log.d(TAG, statusCode + " -> " + responseBody);
                onResponseFailure(statusCode, responseFormat, responseBody);
        }
    }

    private void onAccessTokenExpired() {
        // Runs only with the buffer lock held, from checkStatusCode.
        if (!isRefreshingToken) {
            isRefreshingToken = true;
            refreshToken();
        }
    }

    public void onResponseSuccess(int statusCode, int responseFormat, String responseBody) {
        // OkHttp runs enqueue callbacks on a background thread, so the listener call is posted to
        // the activity's main thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                listener.onResponseSuccess(statusCode, responseFormat, responseBody);
            }
        });
    }

    public void onResponseFailure(int statusCode, int responseFormat, String responseBody) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                listener.onResponseFailure(statusCode, responseFormat, responseBody);
            }
        });
    }

    public void refreshToken() {
        HttpUrl url = baseUrl.newBuilder()
                .addPathSegment(AUTH_REFRESH_TOKEN).build();

        Authentication authentication = new Authentication();
        authentication.setRefreshToken(
                AuthenticationSettings.getRefreshToken(activity));

        String body = authentication.refreshTokenToString();

        RequestBody requestBody =
                RequestBody.create(BaseRequest.CONTENT_JSON_MEDIA_TYPE, body);
        final Request request = new Request.Builder()
                .addHeader(BaseRequest.CONTENT_TYPE_HEADER, BaseRequest.CONTENT_JSON)
                .url(url)
                .post(requestBody)
                .build();

        // The same client created here also resends the parked requests in emptyRequestBuffer.
        final OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failRequestBuffer(StatusCode.BAD_REQUEST, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    int statusCode = response.code();
                    String responseBodyString = response.body().string();
                    response.body().close();

                    switch (statusCode) {
                        case StatusCode.OK:
                            // The tokens are saved before the buffer is drained, so
                            // emptyRequestBuffer reads the new access token.
                            saveUserSettings(responseBodyString);
                            synchronized (buffer) {
                                // When no expiry-driven refresh is marked as running, as when
                                // refreshToken is called directly, the refresh reply goes to this
                                // handler's own listener as a success.
                                if (isRefreshingToken) {
                                    isRefreshingToken = false;
                                    emptyRequestBuffer(client);
                                } else {
                                    onResponseSuccess(statusCode, responseFormat, responseBodyString);
                                }
                            }
                            break;
                        case StatusCode.EXPIRED_REFRESH_TOKEN:
                            // The session has ended: each held request is answered with this 419,
                            // and the next sign-in's expiries start a refresh again.
                        default:
                            failRequestBuffer(statusCode, responseBodyString);
                            break;
                    }
                } catch (IOException e) {
                    // Failing to read the refresh reply fails each parked request with 408.
                    failRequestBuffer(StatusCode.REQUEST_TIMEOUT, "");
                }
            }
        });
    }

    private void saveUserSettings(String responseString) {
        Authentication responseAuthentication =
                Authentication.fromJson(responseString);
        Settings.saveAuthenticationSettings(activity, responseAuthentication);
    }

    private void emptyRequestBuffer(OkHttpClient client) {
        // The caller holds the buffer lock, so no entry can be added while this loop runs;
        // header() replaces any earlier value of the authentication header.
        for (Map.Entry<Request, ResponseHandler> entry : buffer.entrySet()) {
            Request newRequest = entry.getKey().newBuilder()
                    .header(BaseRequest.AUTHENTICATION_HEADER,
                            AuthenticationSettings.getAccessToken(activity)).build();
            client.newCall(newRequest).enqueue(entry.getValue());
        }
        // If a resent request is answered with 419 again, it is parked anew and, with the flag
        // already cleared, starts another refresh.
        buffer.clear();
    }

    /**
     * A refresh call that did not renew the tokens ends the refresh: each buffered request is
     * answered with its failure, and the buffer is emptied.
     */
    private void failRequestBuffer(int statusCode, String responseBody) {
        synchronized (buffer) {
            isRefreshingToken = false;
            for (ResponseHandler handler : buffer.values()) {
                // Each parked handler reports with its own responseFormat but shares the refresh
                // call's status and body.
                handler.onResponseFailure(statusCode, handler.responseFormat, responseBody);
            }
            buffer.clear();
        }
    }
}
