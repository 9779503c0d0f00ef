package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: Facebook's services are a host these machines lack.
 * The token Facebook gave for the signed-in person, which the app's server checks.
 */
public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
