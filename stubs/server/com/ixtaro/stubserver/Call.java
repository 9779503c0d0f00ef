// Stand-in for the app's REST backend: one incoming request as the routes read it.
package com.ixtaro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request: method, path segments, numbers matched in the path, query, body and token. */
final class Call {
    final String method;
    final String[] segments;
    List<Integer> ids;
    private final Store store;
    private final Map<String, String> query = new HashMap<>();
    private final String rawBody;
    private final String token;
    private JsonObject body;

    Call(Store store, HttpExchange exchange, String path, byte[] body) {
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.segments = path.replaceAll("^/+|/+$", "").split("/");
        this.rawBody = new String(body, StandardCharsets.UTF_8);
        // ResponseHandler resends with a fresh access-token header but the old Authorization one,
        // so access-token wins.
        String accessToken = exchange.getRequestHeaders().getFirst("access-token");
        this.token = accessToken != null ? accessToken : exchange.getRequestHeaders().getFirst("Authorization");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    int id(int index) {
        return ids.get(index);
    }

    String query(String name) {
        return query.get(name);
    }

    boolean flag(String name) {
        return Boolean.parseBoolean(query.get(name));
    }

    /** The signed-in user; 401 without a valid token, 419 once it has expired. */
    int viewer() {
        return store.userForAccessToken(token);
    }

    /** The JSON object body; 400 when it is missing or not an object. */
    JsonObject body() {
        if (body == null) {
            JsonElement json = rawBody.trim().isEmpty() ? null : JsonParser.parseString(rawBody);
            if (json == null || !json.isJsonObject()) {
                throw new HttpError(400, "A JSON object body is needed");
            }
            body = json.getAsJsonObject();
        }
        return body;
    }

    /** A string member, or null when absent or JSON null. */
    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
