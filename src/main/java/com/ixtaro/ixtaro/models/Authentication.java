package com.ixtaro.ixtaro.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ixtaro.ixtaro.utils.DateTimeTypeConverter;

import org.joda.time.DateTime;

/**
 * Tokens the server hands out on sign-in and on refresh, e.g.
 * {"user_id":3,"access_token":"...","refresh_token":"...","expire_date":"..."}. The expiry date
 * uses the wire format of DateTimeTypeConverter. The Facebook token is only sent, to sign in
 * with Facebook.
 */
public class Authentication {

    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String FACEBOOK_ACCESS_TOKEN_KEY = "facebook_access_token";

    @SerializedName("user_id")
    private int userId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName(REFRESH_TOKEN_KEY)
    private String refreshToken;
    @SerializedName("expire_date")
    private DateTime expireDate;

    private transient String facebookAccessToken;

    public static Authentication fromJson(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).create();
        return gson.fromJson(json, Authentication.class);
    }

    /**
     * The body of auth/refresh_tokens: {"refresh_token":"..."}.
     */
    public String refreshTokenToString() {
        JsonObject body = new JsonObject();
        body.addProperty(REFRESH_TOKEN_KEY, refreshToken);
        return body.toString();
    }

    /**
     * The body of auth/facebook: {"facebook_access_token":"..."}.
     */
    public String facebookSignIn() {
        JsonObject body = new JsonObject();
        body.addProperty(FACEBOOK_ACCESS_TOKEN_KEY, facebookAccessToken);
        return body.toString();
    }

    public int getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * 0 when the server sent no expiry, the same as AuthenticationSettings' default.
     */
    public long getExpireDateInMillis() {
        return expireDate == null ? 0 : expireDate.getMillis();
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }
}
