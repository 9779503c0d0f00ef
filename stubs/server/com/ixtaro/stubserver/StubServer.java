// Stand-in for the app's REST backend: a small in-memory HTTP server (the JDK's HttpServer and
// Gson) that answers the requests of api/client. Run it with a port, or start it from a test.
package com.ixtaro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the API under /api/v1, the notification API under /v0 and uploaded files under /media,
 * all on 127.0.0.1. Requests are handled one at a time against the Store.
 */
public final class StubServer {

    private final HttpServer server;
    private final Store store = new Store();
    private final Routes routes = new Routes(store);
    private final Object gate = new Object();
    private boolean held;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer stubServer = new StubServer(port);
            stubServer.server.start();
            return stubServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Usage: StubServer [port], 8080 by default. Runs until stopped. */
    public static void main(String[] args) {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stubServer.apiUrl());
        System.out.println("notifications: " + stubServer.notificationsUrl());
    }

    /** The value for the app's ixtaro.api.url setting. */
    public String apiUrl() {
        return store.baseUrl + "/api/v1";
    }

    /** The value for the app's ixtaro.notifications.url setting. */
    public String notificationsUrl() {
        return store.baseUrl + "/v0";
    }

    /** Makes every access token issued so far expired, so the next request gets 419. */
    public void expireAccessTokens() {
        synchronized (store) {
            for (Store.Token token : store.accessTokens.values()) {
                token.expiresAt = Store.now() - 1;
            }
        }
    }

    /** Makes every refresh token issued so far expired, so refresh_tokens answers 419. */
    public void expireRefreshTokens() {
        synchronized (store) {
            for (Store.Token token : store.refreshTokens.values()) {
                token.expiresAt = Store.now() - 1;
            }
        }
    }

    /**
     * Makes an event dynamic, as the backend does for events that move: it then shows under
     * dynamic_events, starting at the event's place. Returns the dynamic event's id.
     */
    public int makeEventDynamic(int eventId) {
        synchronized (store) {
            for (Store.DynamicEvent dynamicEvent : store.dynamicEvents.values()) {
                if (dynamicEvent.eventId == eventId) {
                    return dynamicEvent.id;
                }
            }
            Store.Event event = store.event(eventId);
            Store.DynamicEvent dynamicEvent = new Store.DynamicEvent();
            dynamicEvent.id = store.newId();
            dynamicEvent.eventId = event.id;
            dynamicEvent.latitudeCurrent = dynamicEvent.latitudeLast = (float) event.latitude;
            dynamicEvent.longitudeCurrent = dynamicEvent.longitudeLast = (float) event.longitude;
            store.dynamicEvents.put(dynamicEvent.id, dynamicEvent);
            return dynamicEvent.id;
        }
    }

    /**
     * Plays Facebook: a person whose sign-in gave this access token. auth/facebook accepts only
     * such tokens, and makes the user from these names on first sign-in.
     */
    public void addFacebookUser(String accessToken, String facebookUserId, String firstname, String lastname) {
        synchronized (store) {
            store.facebookTokens.put(accessToken, new String[]{facebookUserId, firstname, lastname});
        }
    }

    /**
     * Holds every reply until releaseReplies, as a slow network does: a test lets a screen come up
     * (its first frame, its menu) before the replies to the requests it sent on creation arrive.
     */
    public void holdReplies() {
        synchronized (gate) {
            held = true;
        }
    }

    public void releaseReplies() {
        synchronized (gate) {
            held = false;
            gate.notifyAll();
        }
    }

    private void awaitRelease() {
        synchronized (gate) {
            while (held) {
                try {
                    gate.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The push tokens registered for a user. */
    public List<String> deviceTokens(int userId) {
        synchronized (store) {
            List<String> tokens = new ArrayList<>();
            for (Map.Entry<String, Integer> device : store.devices.entrySet()) {
                if (device.getValue() == userId) {
                    tokens.add(device.getKey());
                }
            }
            return tokens;
        }
    }

    // HTTP

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Reply reply;
            try {
                byte[] body = readAll(exchange.getRequestBody());
                synchronized (store) {
                    if (path.startsWith("/media/")) {
                        reply = media(exchange, path.substring("/media/".length()), body);
                    } else {
                        reply = routes.dispatch(new Call(store, exchange, path, body));
                    }
                }
            } catch (HttpError e) {
                reply = new Reply(e.status, Store.errors(e.getMessage()));
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                    | NumberFormatException e) {
                reply = new Reply(400, Store.errors("Bad request body: " + e.getMessage()));
            } catch (RuntimeException e) {
                reply = new Reply(500, Store.errors(e.toString()));
            }
            awaitRelease();
            send(exchange, reply);
        } catch (IOException e) {
            // The client went away; nothing to answer.
        } finally {
            exchange.close();
        }
    }

    /** PUT stores the file of an open upload slot and applies it; GET serves it. No token here. */
    private Reply media(HttpExchange exchange, String key, byte[] body) {
        Store.Upload upload = store.uploads.get(key);
        if (upload == null) {
            throw new HttpError(404, "No such file");
        }
        String method = exchange.getRequestMethod();
        if (method.equals("GET")) {
            if (upload.data == null) {
                throw new HttpError(404, "Nothing uploaded here yet");
            }
            return new Reply(200, upload.contentType, upload.data);
        }
        if (!method.equals("PUT")) {
            throw new HttpError(405, "Method not allowed: " + method);
        }
        if (body.length == 0) {
            throw new HttpError(400, "Empty file");
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        upload.contentType = type == null ? "application/octet-stream" : type;
        upload.data = body;
        String url = store.baseUrl + "/media/" + key;
        switch (upload.kind) {
            case Store.EVENT_COVER:
                store.event(upload.targetId).coverImageUrl = url;
                break;
            case Store.PROFILE_IMAGE:
                store.user(upload.targetId).profileImageUrl = url;
                break;
            case Store.USER_COVER:
                store.user(upload.targetId).coverImageUrl = url;
                break;
            default:
                postLiveMedia(store.media.get(upload.targetId));
        }
        return new Reply(200, (JsonElement) null);
    }

    /** A live photo or video shows once its file is in; the host and the other guests going are told. */
    private void postLiveMedia(Store.Media item) {
        if (item.uploaded) {
            return;
        }
        item.uploaded = true;
        item.createdAt = new Date();
        Store.Event event = store.event(item.eventId);
        for (Store.Participant participant : event.participants.values()) {
            if (participant.userId == event.ownerId) {
                store.notify(event.ownerId, "host_image_posted", item.createdBy, event.id, item.id);
            } else if (participant.isGoing && participant.hasAnswered) {
                store.notify(participant.userId, "invitee_image_posted", item.createdBy, event.id, item.id);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        if (reply.status == 204) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}
