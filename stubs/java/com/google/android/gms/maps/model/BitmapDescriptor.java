package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services' BitmapDescriptor: the map renderer is a host these machines
 * lack. Holds the image a marker is drawn with.
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The marker image, so a test can see which icon a marker got.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
