/*
 * Static helpers that keep the session values in one private SharedPreferences file, named by the
 * tokens_file string resource: the access and refresh tokens, the expiry time, the user id and the
 * messaging token. Each save goes through a typed setPreference overload that writes one key with
 * apply, so the value is visible in memory at once and written to disk later. The getters return
 * null, or 0, for any key that was never saved.
 */
package com.ixtaro.ixtaro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtaro.ixtaro.R;

public class AuthenticationSettings {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_ID = "user_id";
    private static final String EXPIRE_DATE = "expire_date";
    private static final String FCM_TOKEN = "fcm_token";

    public static void saveAccessToken(Context c, String accessToken) {
        setPreference(c, ACCESS_TOKEN, accessToken);
    }

    public static void saveRefreshToken(Context c, String refreshToken) {
        setPreference(c, REFRESH_TOKEN, refreshToken);
    }

    public static void saveUserId(Context c, int userId) {
        setPreference(c, USER_ID, userId);
    }

    /**
     * Stored as a long, so values in milliseconds fit; getExpireDate returns 0 when no value was
     * saved.
     */
    public static void saveExpireDate(Context c, long date) {
        setPreference(c, EXPIRE_DATE, date);
    }

    public static void saveFcmToken(Context c, String fcmToken) {
        setPreference(c, FCM_TOKEN, fcmToken);
    }

    /**
     * Returns 0 when no id was saved, and FirebaseIdService takes 0 to mean there is no user to
     * register a token for.
     */
    public static int getUserId(Context c) {
        return getPreferences(c).getInt(USER_ID, 0);
    }

    public static String getAccessToken(Context c) {
        return getPreferences(c).getString(ACCESS_TOKEN, null);
    }

    public static String getRefreshToken(Context c) {
        return getPreferences(c).getString(REFRESH_TOKEN, null);
    }

    public static long getExpireDate(Context c) {
        return getPreferences(c).getLong(EXPIRE_DATE, 0);
    }

    public static String getFcmToken(Context c) {
        return getPreferences(c).getString(FCM_TOKEN, null);
    }

    /**
     * Clears every key in the file. PreferenceSettings keeps its dynamic event in the same file,
     * so that event is removed as well.
     */
    public static void deleteUserData(Context c) {
        SharedPreferences settings = getPreferences(c);
        settings.edit().clear().apply();
    }

    private static void setPreference(Context context, String key, String value) {
        SharedPreferences settings = getPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void setPreference(Context context, String key, int value) {
        SharedPreferences settings = getPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void setPreference(Context context, String key, long value) {
        SharedPreferences settings = getPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The file name is looked up on every call, and PreferenceSettings uses the same resource, so
     * both classes share one file.
     */
    private static SharedPreferences getPreferences(Context context) {
        String file = context.getResources().getString(R.string.tokens_file);
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
