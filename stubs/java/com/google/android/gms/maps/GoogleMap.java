package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap: the map renderer is a host these machines lack.
 * The map keeps its camera and the markers on it and calls the listeners that are set. Nothing is
 * drawn: moveCamera stands for the user panning or zooming, clickMarker for a tap on a marker.
 */
public class GoogleMap {

    /**
     * Zoom limits of the map; a camera move beyond them stops at the limit.
     */
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        /**
         * Returns true when the click is handled; false leaves the map to center on the marker.
         */
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    /**
     * Called by Marker.remove.
     */
    public void removeMarker(Marker marker) {
        synchronized (markers) {
            markers.remove(marker);
        }
    }

    /**
     * The markers now on the map, oldest first.
     */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /**
     * Points the camera at the given position, zoom held within the map's limits, and tells the
     * camera change listener, as a pan or zoom by the user does.
     */
    public void moveCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /**
     * Moves the camera as a CameraUpdateFactory update says, as moveCamera(CameraPosition) does.
     */
    public void moveCamera(CameraUpdate update) {
        moveCamera(update.getCameraPosition());
    }

    /**
     * A tap on the marker. Markers no longer on the map can't be tapped. Unless the listener
     * handles the click, the camera centers on the marker at the same zoom.
     */
    public boolean clickMarker(Marker marker) {
        synchronized (markers) {
            if (!markers.contains(marker)) {
                return false;
            }
        }
        boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!handled) {
            moveCamera(new CameraPosition(marker.getPosition(), cameraPosition.zoom));
        }
        return handled;
    }
}
