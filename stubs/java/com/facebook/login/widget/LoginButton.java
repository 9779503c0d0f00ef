package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's LoginButton: Facebook's login screen is a host these machines
 * lack. A click starts that screen for a result (action ACTION_LOGIN, request code
 * CallbackManager.LOGIN_REQUEST_CODE); whatever plays Facebook (a test) answers with
 * loginResultIntent(token), and the screen's CallbackManager.onActivityResult turns that answer
 * into a LoginResult for the callback.
 */
public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    /**
     * Facebook's answer once the person has signed in and been given this token.
     */
    public static Intent loginResultIntent(String token) {
        return new Intent().putExtra(CallbackManager.EXTRA_TOKEN, token);
    }

    private void startLogin() {
        findActivity().startActivityForResult(new Intent(ACTION_LOGIN), CallbackManager.LOGIN_REQUEST_CODE);
    }

    /**
     * The activity the button is on, under any wrappers of its context.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("The login button must be on an activity");
        }
        return (Activity) context;
    }
}
