/*
 * Reports a refreshed Firebase messaging token to the backend and then stores it on the device.
 * When a user id is stored, the saved token decides the request: if there is an old token, a
 * refresh carries both the old and new tokens, and otherwise the device is registered for the
 * user. The service also acts as the HTTP callback for both requests. The new token is saved in
 * every case, so the next refresh sees it as the old one.
 */
package com.ixtaro.ixtaro.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.models.FCMToken;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FirebaseIdService extends FirebaseInstanceIdService implements Callback {

    private static final String TAG = FirebaseIdService.class.getName();

    @Override
    public void onTokenRefresh() {
        String freshToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "FCM token refreshed");
        String oldToken = AuthenticationSettings.getFcmToken(getApplicationContext());
        // 0 is what getUserId returns when no id was saved, so without a stored user the backend
        // is skipped and the token is only kept locally.
        if (AuthenticationSettings.getUserId(getApplicationContext()) != 0) {
            FCMToken fcmToken = new FCMToken();
            fcmToken.setFcmToken(freshToken);
            fcmToken.setUserId(AuthenticationSettings.getUserId(getApplicationContext()));
            NotificationRequest request = new NotificationRequest(getApplicationContext());
            // A saved token means the backend already knows this device, so both the old and the
            // new value are sent and the server can replace one with the other.
            if (oldToken != null) {
                fcmToken.setNewFcmToken(freshToken);
                fcmToken.setOldFcmToken(oldToken);
                request.refreshPushNotificationToken(fcmToken, this);
            } else {
                // No token was saved before, so this device is added to the user rather than
                // updated.
                request.addDeviceToUser(fcmToken, this);
            }
        }
        // Saved after the request has been queued, so the old token read above has already been
        // captured.
        AuthenticationSettings.saveFcmToken(getApplicationContext(), freshToken);
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.d(TAG, response.body().toString());
        // Closed so the connection is released; the body, which holds the token, is not logged.
        response.body().close();
    }

}
