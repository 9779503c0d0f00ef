/*
 * Keeps the one dynamic event being tracked as a string under a single key, in the same
 * preferences file that AuthenticationSettings uses. saveDynamicEvent stores the string from
 * toString, and getDynamicEvent reads it back with DynamicEvent.fromJSON, so those two must
 * produce and accept the same format. deleteDynamicEvent removes only this key.
 */
package com.ixtaro.ixtaro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.models.DynamicEvent;

public class PreferenceSettings {

    private static final String DYNAMIC_EVENT = "dynamic_event";

    public static void saveDynamicEvent(Context c, DynamicEvent dynamicEvent) {
        String jsonDynamicEvent = dynamicEvent.toString();
        setPreference(c, DYNAMIC_EVENT, jsonDynamicEvent);
    }

    public static DynamicEvent getDynamicEvent(Context c) {
        String jsonDynamicEvent = getPreferences(c).getString(DYNAMIC_EVENT, null);
        if (jsonDynamicEvent != null) {
            return DynamicEvent.fromJSON(jsonDynamicEvent);
        }
        // Never returns null. Without a stored value a new DynamicEvent comes back, which callers
        // must tell apart from a real one; TrackerService checks for an id of 0.
        return new DynamicEvent();
    }

    public static void deleteDynamicEvent(Context c) {
        SharedPreferences settings = getPreferences(c);
        settings.edit().remove(DYNAMIC_EVENT).apply();
    }

    private static void setPreference(Context context, String key, String value) {
        SharedPreferences settings = getPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        String file = context.getResources().getString(R.string.tokens_file);
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

}
