package com.ixtaro.ixtaro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.client.AuthenticateRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.databinding.ActivitySignInBinding;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Error;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;

/**
 * The launcher: leads to sign-in with email, to sign-up, or signs in with Facebook. A user who is
 * still signed in goes straight on to the main screen.
 */
public class SignInActivity extends BaseActivity implements ResponseListener {

    private static final String TAG = SignInActivity.class.getName();

    private ActivitySignInBinding dataBinding;
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored user id of 0 means no one is signed in.
        if (AuthenticationSettings.getUserId(this) != 0) {
            startAndFinish(MainActivity.class);
            return;
        }
        // The SDK is initialised before the layout, which holds the Facebook login button.
        FacebookSdk.sdkInitialize(getApplicationContext());
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in);
        setFont();
        setOnClickListeners();
        setupFacebookLogin();
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    private void setFont() {
        // A null transformation method shows the button labels as written instead of in all caps.
        dataBinding.buttonToSignInPage.setTransformationMethod(null);
        dataBinding.buttonToSignUpPage.setTransformationMethod(null);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        dataBinding.buttonToSignInPage.setTypeface(font);
        dataBinding.buttonToSignUpPage.setTypeface(font);
    }

    private void setOnClickListeners() {
        dataBinding.buttonToSignInPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAndFinish(LoginWithEmailActivity.class);
            }
        });

        dataBinding.buttonToSignUpPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAndFinish(SignUpActivity.class);
            }
        });
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        dataBinding.buttonFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookSignIn(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "Facebook login failed: " + error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login screen answers here; the callback manager passes it to the button's
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The server checks the Facebook access token and answers with the app's own tokens, as for
     * the email sign-in.
     */
    private void onFacebookSignIn(AccessToken accessToken) {
        displayLoader();
        Authentication authentication = new Authentication();
        authentication.setFacebookAccessToken(accessToken.getToken());

        AuthenticateRequest request = new AuthenticateRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.AUTHENTICATION_SINGLE_BODY);
        request.authenticateFacebook(authentication, handler);
    }

    /**
     * The screens this one leads to come back here by starting it anew, so it leaves the back
     * stack.
     */
    private void startAndFinish(Class<?> activityClass) {
        startActivity(activityClass);
        finish();
    }

    private void displayLoader() {
        String dialogMessage = getResources().getString(R.string.dialog_sign_in);
        progressDialog = ProgressDialog.show(this, dialogMessage, null, true);
    }

    private void dismissLoader() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        switch (responseFormat) {
            case ResponseFormat.AUTHENTICATION_SINGLE_BODY:
                dismissLoader();
                onSignedIn(Authentication.fromJson(responseString), this);
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        dismissLoader();
        dataBinding.setError(Error.fromJson(responseString));
        dataBinding.executePendingBindings();
    }
}
