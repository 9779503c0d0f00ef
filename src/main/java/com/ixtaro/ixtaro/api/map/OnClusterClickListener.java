/*
 * Receives the events of a tapped cluster once ClusterHandler gets its EVENT_ARRAY_BODY reply.
 */
package com.ixtaro.ixtaro.api.map;

import com.ixtaro.ixtaro.models.Event;

import java.util.ArrayList;

public interface OnClusterClickListener {
    public void onClusterClicked(ArrayList<Event> events);
}
