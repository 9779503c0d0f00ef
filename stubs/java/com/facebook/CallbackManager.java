package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's CallbackManager: Facebook's services are a host these machines
 * lack. The screen hands it its activity results; the answer of Facebook's login screen goes to
 * the callback that a LoginButton registered.
 */
public class CallbackManager {

    /**
     * Request code the login button starts Facebook's login screen with.
     */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;

    /**
     * Extra of the login screen's answer: the token on success.
     */
    public static final String EXTRA_TOKEN = "com.facebook.TOKEN";

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    /**
     * Used by LoginButton.registerCallback.
     */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * Returns whether the result was the login screen's and went to the callback.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (token == null) {
            loginCallback.onError(new FacebookException("Login gave no access token"));
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken(token)));
        }
        return true;
    }
}
