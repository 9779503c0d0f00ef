package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Error body sent by the server with a failing status, e.g. {"errors":["Wrong password"]}. Bound
 * into the sign-in and sign-up layouts, which show errorsString.
 */
public class Error extends BaseObservable {

    @SerializedName("errors")
    private ArrayList<String> errors;

    /**
     * Gson returns null for an empty body, e.g. after a network failure; the bound text is then
     * cleared.
     */
    public static Error fromJson(String json) {
        return new Gson().fromJson(json, Error.class);
    }

    /**
     * One message a line, or null when the server sent none.
     */
    public String getErrorsString() {
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String error : errors) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(error);
        }
        return builder.toString();
    }
}
