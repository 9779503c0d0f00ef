package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback: the map renderer is a host these machines
 * lack. Receives the map that SupportMapFragment.getMapAsync hands over.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
