package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException: Play services are
 * not on these machines. Thrown where Play services are missing; the stand-ins are always there,
 * so none throws it, but PlacePicker.IntentBuilder.build declares it as the real one does.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
