package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' PendingResult: Play services are not on these machines. A
 * result that is worked out after the call returns and handed to the callback on the main thread.
 */
public abstract class PendingResult<R> {

    /**
     * Works out the result when it is delivered.
     */
    protected abstract R produce();

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(produce());
            }
        });
    }
}
