package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services' BitmapDescriptorFactory: the map renderer is a host these
 * machines lack. Makes marker icons from bitmaps.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new IllegalArgumentException("A marker icon needs a bitmap");
        }
        return new BitmapDescriptor(image);
    }
}
