package com.ixtaro.ixtaro.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Carries only an event id, as the body that marks the notifications of one event as seen:
 * {"event_id":12}.
 */
public class EventWrapper {

    @SerializedName("event_id")
    private int eventId;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
