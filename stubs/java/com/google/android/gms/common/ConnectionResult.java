package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: Play services are not on these machines.
 * Why a GoogleApiClient could not connect.
 */
public class ConnectionResult {

    /**
     * The client was asked for no API, so there was nothing to connect to.
     */
    public static final int API_UNAVAILABLE = 16;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
