package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: Play services are not on these machines. The outcome
 * of a call to a Play services API, as a status code; 0 is success.
 */
public class Status {

    public static final int SUCCESS = 0;
    /**
     * The call can succeed once the user changes something, e.g. turns location on.
     */
    public static final int RESOLUTION_REQUIRED = 6;
    /**
     * The call was given up before its result came, e.g. because its client disconnected.
     */
    public static final int CANCELED = 16;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
