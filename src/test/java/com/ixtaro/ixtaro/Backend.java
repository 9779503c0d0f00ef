package com.ixtaro.ixtaro;

import android.os.Looper;

import com.ixtaro.stubserver.StubServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once in the test JVM, points the app at it, and waits for replies. */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("ixtaro.api.url", "http://127.0.0.1:" + server.port() + "/api/v1");
            System.setProperty("ixtaro.notifications.url", "http://127.0.0.1:" + server.port() + "/v0");
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive on OkHttp threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
