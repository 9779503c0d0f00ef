/*
 * Collects a name, email and password from the bound form, posts them as a new user and, on
 * success, authenticates with the same user object. The resulting tokens go to the base activity's
 * onSignedIn, which saves them and opens the main screen. Both requests report to this activity,
 * and onResponseSuccess tells them apart by the response format each handler was built with:
 * USER_SINGLE_BODY leads on to the sign-in, AUTHENTICATION_SINGLE_BODY to the main screen. The
 * newUser field carries the entered details from the first request to the second, so onSignIn only
 * makes sense after onSignUp.
 */
package com.ixtaro.ixtaro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.client.AuthenticateRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.databinding.ActivitySignUpBinding;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Error;
import com.ixtaro.ixtaro.models.User;

/**
 * Creates an account from the form, then signs the new user in with the same email and password.
 * A refused sign-up shows the server's errors in the layout.
 */
public class SignUpActivity extends BaseActivity implements ResponseListener {

    /**
     * Generated binding for activity_sign_up; its error variable is how server errors reach the
     * form.
     */
    private ActivitySignUpBinding dataBinding;
    /**
     * Set by displayLoader before any request goes out, so every response that arrives here finds
     * it.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept for the sign-in that follows the sign-up, since the server's answer has no password.
     */
    private User newUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        setFont();
        setOnClickListeners();
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    private void setFont() {
        // A null transformation method shows the button labels as written instead of in all caps.
        dataBinding.buttonSignUp.setTransformationMethod(null);
        dataBinding.buttonCancelSignUp.setTransformationMethod(null);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/GillSans-SemiBold.ttf");
        dataBinding.buttonSignUp.setTypeface(font);
        dataBinding.buttonCancelSignUp.setTypeface(font);
        dataBinding.editTextFirstname.setTypeface(font);
        dataBinding.editTextLastname.setTypeface(font);
        dataBinding.editTextSignUpEmail.setTypeface(font);
        dataBinding.editTextSignUpPassword.setTypeface(font);
        dataBinding.signupHeaderText.setTypeface(font_semiBold);
    }

    private void setOnClickListeners() {
        dataBinding.buttonCancelSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignInActivity();
            }
        });

        dataBinding.buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUp();
            }
        });
    }

    /**
     * Goes back to the launcher by starting it anew, since SignInActivity finished itself when it
     * opened this screen.
     */
    private void startSignInActivity() {
        Intent intent = new Intent(this, SignInActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The loader stays up through the sign-up and the sign-in; any failure dismisses it.
     */
    private void onSignUp() {
        displayLoader();
        // The fields are read when the button is tapped; empty fields are sent as empty strings
        // and left for the server to refuse.
        newUser = getDataFromFields();

        UserRequest request = new UserRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.USER_SINGLE_BODY);
        request.createUser(newUser, handler);
    }

    private void onSignIn() {
        AuthenticateRequest request = new AuthenticateRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.AUTHENTICATION_SINGLE_BODY);
        // Sends the same object that was used for the sign-up, still holding the password as it
        // was typed.
        request.authenticateLocal(newUser, handler);
    }

    private User getDataFromFields() {
        User user = new User();
        user.setFirstname(dataBinding.editTextFirstname.getText().toString());
        user.setLastname(dataBinding.editTextLastname.getText().toString());
        user.setEmail(dataBinding.editTextSignUpEmail.getText().toString());
        user.setPassword(dataBinding.editTextSignUpPassword.getText().toString());
        return user;
    }

    private void displayLoader() {
        String dialogMessage = getResources().getString(R.string.dialog_sign_up);
        // Title only, no message, indeterminate and not cancelable, so Back cannot dismiss it
        // while a request is running.
        progressDialog = ProgressDialog.show(this, dialogMessage, null, true);
    }

    private void dismissLoader() {
        // The check matters when a failure arrives after the loader is already gone, such as a
        // failed device registration started by onSignedIn.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        // Only these two formats lead anywhere; an answer in any other format is ignored.
        switch (responseFormat) {
            case ResponseFormat.USER_SINGLE_BODY:
                // The account exists; sign in to it.
                onSignIn();
                break;

            case ResponseFormat.AUTHENTICATION_SINGLE_BODY:
                dismissLoader();
                // This activity is passed on as the listener, so the answer to onSignedIn's device
                // registration also comes back here.
                onSignedIn(Authentication.fromJson(responseString), this);
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        dismissLoader();
        // The server's error body is parsed and shown in the layout; executePendingBindings
        // applies it right away rather than on the next frame.
        dataBinding.setError(Error.fromJson(responseString));
        dataBinding.executePendingBindings();
    }
}
