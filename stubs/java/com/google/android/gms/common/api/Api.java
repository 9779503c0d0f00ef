package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: Play services are not on these machines. Stands for one
 * service that a GoogleApiClient connects to, e.g. LocationServices.API.
 */
public final class Api {
}
