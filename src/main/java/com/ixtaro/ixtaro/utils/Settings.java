/*
 * Session helpers built on AuthenticationSettings. One stores the tokens, expiry and user id from
 * an Authentication, and the other wipes all stored data and opens the sign-in screen.
 */
package com.ixtaro.ixtaro.utils;

import android.content.Context;
import android.content.Intent;

import com.ixtaro.ixtaro.activity.SignInActivity;
import com.ixtaro.ixtaro.models.Authentication;

public class Settings {

    public static void saveAuthenticationSettings(Context context, Authentication authentication) {
        AuthenticationSettings.saveAccessToken(context, authentication.getAccessToken());
        AuthenticationSettings.saveRefreshToken(context, authentication.getRefreshToken());
        // The expiry is stored as milliseconds; the messaging token is not part of this save and
        // is written by FirebaseIdService.
        AuthenticationSettings.saveExpireDate(context, authentication.getExpireDateInMillis());
        AuthenticationSettings.saveUserId(context, authentication.getUserId());
    }

    public static void signOutOnRefreshTokenError(Context context) {
        // Clears the whole shared file before showing sign-in, including the messaging token and
        // the dynamic event that PreferenceSettings keeps there.
        AuthenticationSettings.deleteUserData(context);
        Intent i = new Intent(context, SignInActivity.class);
        context.startActivity(i);
    }

}
