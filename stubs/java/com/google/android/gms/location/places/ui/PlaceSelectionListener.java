package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/**
 * Stand-in for Google Play services' PlaceSelectionListener: the place search widgets are a host
 * these machines lack. Told which place the user chose, or why choosing failed.
 */
public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
