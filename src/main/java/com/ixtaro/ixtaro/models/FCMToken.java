/*
 * Holds a messaging token, a user id and an old/new token pair, and writes one of two JSON shapes.
 * toFcmTokenJSONString keeps only the @Expose pair fcm_token and user_id. toRefreshFcmToken drops
 * exactly those two and keeps new_fcm_token and old_fcm_token. Null tokens are omitted from both,
 * while user_id is written as a number, 0 if unset.
 */
package com.ixtaro.ixtaro.models;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FCMToken {

    @Expose
    @SerializedName("fcm_token")
    private String fcmToken;

    @Expose
    @SerializedName("user_id")
    private int userId;

    @SerializedName("new_fcm_token")
    private String newFcmToken;

    @SerializedName("old_fcm_token")
    private String oldFcmToken;

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOldFcmToken(String oldFcmToken) {
        this.oldFcmToken = oldFcmToken;
    }

    public void setNewFcmToken(String newFcmToken) {
        this.newFcmToken = newFcmToken;
    }

    public String toFcmTokenJSONString(){
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    public String toRefreshFcmToken(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Renaming fcmToken or userId without updating these strings would put that field back
        // into the refresh body.
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            // FieldAttributes.getName() gives the Java field name, not the serialized name
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("fcmToken") || f.getName().equals("userId");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });

        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }
}
