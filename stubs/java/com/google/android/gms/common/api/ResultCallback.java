package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback: Play services are not on these machines.
 * Receives the result of a PendingResult on the main thread.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
