package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException: Facebook's services are a host these machines
 * lack. Why a Facebook login failed.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
