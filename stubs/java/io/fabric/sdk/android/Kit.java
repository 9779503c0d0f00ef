package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's Kit: Fabric's services are a host these machines lack. One service that
 * Fabric.with sets up for the app.
 */
public abstract class Kit {

    /**
     * Called once by Fabric.with with the application context.
     */
    protected abstract void onInit(Context context);
}
