package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService: the push service that issues device tokens is
 * a host these machines lack. Firebase starts this service when the device's token changes; each
 * start calls onTokenRefresh and then ends the service.
 */
public abstract class FirebaseInstanceIdService extends Service {

    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Not bound, only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
