package com.ixtaro.ixtaro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.FCMToken;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.utils.Settings;
import com.ixtaro.ixtaro.values.Actions;

/**
 * Common base of the app's activities: the signed-in user, starting an activity by its class,
 * network connectivity changes and the outcome of runtime permission requests.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getName();

    /**
     * Registered only between onResume and onPause, so a change is reported to the activity on
     * screen. The sticky broadcast delivers the current state right after registering.
     */
    private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkConnectivityChanged(isNetworkConnected());
            }
        }
    };

    /**
     * Called with true when a network is connected or connecting, false when none is.
     */
    protected abstract void onNetworkConnectivityChanged(boolean connected);

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkChangedReceiver);
        super.onPause();
    }

    /**
     * The signed-in user, carrying only the stored user id (0 when no one is signed in). Built on
     * each call, so it follows a new sign-in or a sign-out.
     */
    public User getLocalUser() {
        User localUser = new User();
        localUser.setId(AuthenticationSettings.getUserId(this));
        return localUser;
    }

    public void startActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * After a sign-in or sign-up: the tokens are saved, this device is registered for the stored
     * user id (once Firebase has issued a token), and the main screen takes this one's place.
     */
    protected void onSignedIn(Authentication authentication, ResponseListener listener) {
        Settings.saveAuthenticationSettings(this, authentication);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) {
            FCMToken fcmToken = new FCMToken();
            fcmToken.setUserId(AuthenticationSettings.getUserId(this));
            fcmToken.setFcmToken(refreshedToken);
            new NotificationRequest(this).addDeviceToUser(fcmToken,
                    new ResponseHandler(this, listener, ResponseFormat.DONT_CARE));
        }
        startActivity(MainActivity.class);
        finish();
    }

    /**
     * Signs the user out (MainActivity ends on the logout broadcast) and opens the sign-in screen:
     * for a 419 on the refresh call, when the session cannot be renewed, and from the settings.
     */
    protected void signOutOnRefreshTokenError() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Actions.ACTION_LOGOUT_USER));
        Settings.signOutOnRefreshTokenError(this);
        finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * A request counts as granted only when every permission asked for was granted; a dialog
     * dismissed without an answer (no results) counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            requestPermissionGranted(requestCode);
        } else {
            requestPermissionDenied(requestCode);
        }
    }

    /**
     * Subclasses act on their own request codes and call through to this.
     */
    protected void requestPermissionGranted(int requestCode) {
        Log.d(TAG, "Permission request " + requestCode + " granted");
    }

    protected void requestPermissionDenied(int requestCode) {
        Log.d(TAG, "Permission request " + requestCode + " denied");
    }
}
