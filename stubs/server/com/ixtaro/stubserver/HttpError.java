// Stand-in for the app's REST backend: a refused request and its status.
package com.ixtaro.stubserver;

/** Ends a request with a status and an error message, sent as {"errors":[message]}. */
final class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
