package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: the push service that issues device tokens is a host
 * these machines lack. The app's one instance id issues a random token on first use and keeps it;
 * setToken stands for Firebase issuing a new one (then start FirebaseInstanceIdService, or call
 * its onTokenRefresh, as Firebase would), and setToken(null) for a device with no token yet.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;
    private boolean issued;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (!issued) {
            token = UUID.randomUUID().toString();
            issued = true;
        }
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token;
        issued = true;
    }
}
