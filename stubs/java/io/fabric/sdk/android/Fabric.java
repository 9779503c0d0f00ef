package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, which sets up the crash reporting kits: their service can't be reached
 * from these machines, so with() only notes the kits it was given.
 */
public class Fabric {

    private static final String TAG = Fabric.class.getName();

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d(TAG, "Crash reporting kit not set up here: " + kit.getClass().getName());
        }
    }
}
