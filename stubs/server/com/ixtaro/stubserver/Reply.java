// Stand-in for the app's REST backend: the reply to one request.
package com.ixtaro.stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/** A reply: status, content type and body bytes. */
final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    Reply(int status, JsonElement json) {
        this(status, "application/json; charset=utf-8",
                json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(JsonElement json) {
        return new Reply(200, json);
    }

    static Reply created(JsonElement json) {
        return new Reply(201, json);
    }

    static Reply noContent() {
        return new Reply(204, (JsonElement) null);
    }
}
