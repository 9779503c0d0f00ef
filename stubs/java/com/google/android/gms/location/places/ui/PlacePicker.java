package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' PlacePicker: the picker screen is a host these machines lack.
 * IntentBuilder gives the intent that opens the picker; whatever plays the picker (a test)
 * answers with resultIntent(place), and getPlace reads the place back from that answer.
 */
public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private static final String EXTRA_NAME = "place_name";
    private static final String EXTRA_LATITUDE = "place_latitude";
    private static final String EXTRA_LONGITUDE = "place_longitude";

    private PlacePicker() {
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    /**
     * The picker's answer once the user has chosen the place.
     */
    public static Intent resultIntent(Place place) {
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, place.getName());
        data.putExtra(EXTRA_LATITUDE, place.getLatLng().latitude);
        data.putExtra(EXTRA_LONGITUDE, place.getLatLng().longitude);
        return data;
    }

    /**
     * The chosen place, or null when the answer holds none.
     */
    public static Place getPlace(Intent data, Context context) {
        if (data == null || !data.hasExtra(EXTRA_NAME)) {
            return null;
        }
        LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place(data.getCharSequenceExtra(EXTRA_NAME), latLng);
    }
}
