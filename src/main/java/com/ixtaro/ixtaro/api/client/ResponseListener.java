/*
 * Callbacks that ResponseHandler invokes on the UI thread with each request's outcome.
 */
package com.ixtaro.ixtaro.api.client;

public interface ResponseListener {
    void onResponseSuccess(int statusCode, int responseFormat, String responseBody);
    void onResponseFailure(int statusCode, int responseFormat, String responseBody);
}
