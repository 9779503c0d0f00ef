package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesRepairableException: Play services are not
 * on these machines. Thrown where Play services need an update; the stand-ins never need one, so
 * none throws it, but PlacePicker.IntentBuilder.build declares it as the real one does.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
