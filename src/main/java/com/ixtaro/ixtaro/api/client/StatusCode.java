/*
 * Integer HTTP status codes that ResponseHandler switches on to separate success, token-expiry and
 * failure replies.
 */
package com.ixtaro.ixtaro.api.client;

public class StatusCode {
    public static final int OK = 200;
    public static final int CREATED = 201;
    public static final int NO_CONTENT = 204;
    public static final int BAD_REQUEST = 400;
    /**
     * Both expiry constants equal 419; which expiry it means depends on whether it answers a
     * normal request or the refresh call.
     */
    public static final int EXPIRED_ACCESS_TOKEN = 419;
    public static final int EXPIRED_REFRESH_TOKEN = 419;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int CONNECTION_CLOSED_WITHOUT_RESPONSE = 444;
}
