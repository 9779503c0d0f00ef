package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: Facebook's services are a host these machines
 * lack. Told how a Facebook login ended.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
