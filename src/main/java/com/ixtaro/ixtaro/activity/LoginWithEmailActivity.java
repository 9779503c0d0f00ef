/*
 * Signs a user in with email and password and, on success, saves the returned authentication,
 * registers the device's Firebase messaging token for that user and opens the main screen.
 * onCreate binds the layout, caches the views and wires two buttons: cancel goes back to the
 * sign-in screen, and sign-in shows a blocking progress dialog and sends the typed fields to the
 * authentication request. Both network calls report back to this activity's onResponseSuccess and
 * onResponseFailure, told apart by the ResponseFormat tag given to each ResponseHandler. A failure
 * closes the dialog and pushes the parsed error into the layout's error binding variable.
 */
package com.ixtaro.ixtaro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.client.AuthenticateRequest;
import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.FCMToken;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.utils.Settings;

/**
 * Acts as its own ResponseListener, so the sign-in call and the token call both return to the two
 * callbacks below.
 */
public class LoginWithEmailActivity extends BaseActivity implements ResponseListener {

    private Button signInButton;
    private Button cancelButton;

    private EditText emailEditText;
    private EditText passwordEditText;

    private TextView headerText;

    /**
     * Set by displayLoader on each sign-in tap; dismissLoader uses it without a null check, so
     * displayLoader must run before any response is handled.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept after creation so onResponseFailure can set the layout's error variable.
     */
    private ViewDataBinding viewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating through DataBindingUtil both sets the content view and returns the binding
        // that error display uses later.
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_with_email);
        View rootView = viewDataBinding.getRoot();
        setViewElements(rootView);
        setOnClickListeners();
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    private void setViewElements(View rootView) {
        signInButton = (Button) rootView.findViewById(R.id.button_sign_in);
        cancelButton = (Button) rootView.findViewById(R.id.button_sign_in_cancel);
        emailEditText = (EditText) rootView.findViewById(R.id.edit_text_login_email);
        passwordEditText = (EditText) rootView.findViewById(R.id.edit_text_login_password);
        headerText = (TextView) rootView.findViewById(R.id.signInWithEmail_headerTextView);
        // Clearing the transformation method shows the button labels as written instead of through
        // the theme's default all-caps transform.
        signInButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        // Light face for the buttons and inputs, semi-bold for the header.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/GillSans-SemiBold.ttf");
        signInButton.setTypeface(font);
        cancelButton.setTypeface(font);
        emailEditText.setTypeface(font);
        passwordEditText.setTypeface(font);
        headerText.setTypeface(font_semiBold);
    }

    private void setOnClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignInActivity();
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocalSignIn();
            }
        });
    }

    private void startSignInActivity() {
        Intent intent = new Intent(this, SignInActivity.class);
        startActivity(intent);
        // finish drops this screen, so Back from the sign-in screen does not return here.
        finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish here means Back from the main screen does not reopen the login form.
        finish();
    }

    private void onLocalSignIn() {
        // The dialog goes up before the request is sent and stays until one of the response
        // callbacks closes it.
        displayLoader();
        AuthenticateRequest request = new AuthenticateRequest(this);
        // AUTHENTICATION_SINGLE_BODY marks this call as the sign-in; onResponseSuccess only acts on
        // that tag.
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.AUTHENTICATION_SINGLE_BODY);

        // Fields are sent as typed; nothing here checks for empty or malformed input.
        User newUser = getDataFromFields();

        request.authenticateLocal(newUser, handler);
    }

    private User getDataFromFields(){
        User user = new User();
        user.setEmail(emailEditText.getText().toString());
        user.setPassword(passwordEditText.getText().toString());
        return user;
    }

    private void displayLoader() {
        String dialogMessage = getResources().getString(R.string.dialog_sign_in);
        // Indeterminate dialog with the sign-in string as its title and no message.
        progressDialog = ProgressDialog.show(this, dialogMessage, null, true);
    }

    private void dismissLoader() {
        // The isShowing check makes a second dismissal harmless, for example when a failure
        // arrives after the dialog is already closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        switch (responseFormat) {
            case ResponseFormat.AUTHENTICATION_SINGLE_BODY:
                dismissLoader();
                // Parse the user response
                Authentication auth = Authentication.fromJson(responseString);

                // Save user settings
                Settings.saveAuthenticationSettings(this, auth);
                // The token request is fired and not awaited; startMainActivity runs right after,
                // so the main screen opens whatever that request returns.
                refreshFirebaseTokens();
                startMainActivity();
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        // Every failure lands here, including a failed token registration, and each one shows its
        // parsed error through the binding.
        dismissLoader();
        viewDataBinding.setVariable(BR.error, com.ixtaro.ixtaro.models.Error.fromJson(responseString));
        // Applies the new error value at once instead of on the next frame.
        viewDataBinding.executePendingBindings();
    }

    private void refreshFirebaseTokens(){
        // getToken returns null when no token has been issued yet; then nothing is registered.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if(refreshedToken != null) {
            FCMToken fcmToken = new FCMToken();
            fcmToken.setUserId(AuthenticationSettings.getUserId(this));
            fcmToken.setFcmToken(refreshedToken);

            NotificationRequest request = new NotificationRequest(this);
            // DONT_CARE has no case in onResponseSuccess, so a successful registration changes
            // nothing on screen.
            ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.DONT_CARE);
            request.addDeviceToUser(fcmToken, handler);
        }
    }
}
