/*
 * Signs a user in through two endpoints under the auth path: local credentials are posted to
 * auth/local and a Facebook sign-in to auth/facebook. Each method extends the auth root built in
 * the constructor, serializes its model to a JSON string and hands it to the shared post, so the
 * result arrives asynchronously through the given handler.
 */
package com.ixtaro.ixtaro.api.client;

import android.content.Context;

import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.User;

import okhttp3.HttpUrl;

/**
 * Request for authenticating the user to the application. A user can be authenticated either by
 * signing in or by Facebook.
 */
public class AuthenticateRequest extends BaseRequest {

    private final HttpUrl authUrl;
    private static final String AUTH_URL = "auth";
    private static final String USER_ID_KEY = "user_id";
    private static final String AUTH_LOCAL = "local";
    private static final String AUTH_FACEBOOK = "facebook";
    private static final String AUTH_REFRESH_TOKEN = "refresh_tokens";

    protected Context context;

    public AuthenticateRequest(Context context) {
        super(context);
        // Built once per instance from baseUrl, which BaseRequest's constructor has already
        // parsed, so super must run first.
        authUrl = baseUrl.newBuilder().addPathSegment(AUTH_URL).build();
        this.context = context;
    }

    public void authenticateLocal(User user, ResponseHandler responseHandler) {
        HttpUrl authenticateLocalUrl = authUrl.newBuilder().addPathSegment(AUTH_LOCAL).build();
        String requestBody = user.signInToString();
        post(authenticateLocalUrl, requestBody, responseHandler);
    }

    public void authenticateFacebook(Authentication authentication, ResponseHandler responseHandler) {
        HttpUrl authenticateFacebookUrl = authUrl.newBuilder().addPathSegment(AUTH_FACEBOOK).build();
        String requestBody = authentication.facebookSignIn();
        post(authenticateFacebookUrl, requestBody, responseHandler);
    }
}
