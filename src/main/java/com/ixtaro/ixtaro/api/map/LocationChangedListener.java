/*
 * Callbacks for a new location fix and for a completed connection.
 */
package com.ixtaro.ixtaro.api.map;

import android.location.Location;

public interface LocationChangedListener {
    public void onLocationChanged(Location location);
    public void onConnected();
}
