package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' SettingsApi: the device's location comes from Play services,
 * which these machines lack. Checks the requests against the providers that the device's
 * LocationManager has turned on: low-power requests need GPS or network, others need GPS.
 */
public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                       final LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>() {
            @Override
            protected LocationSettingsResult produce() {
                LocationManager manager = (LocationManager) client.getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                LocationSettingsStates states = new LocationSettingsStates(gps, network);

                // A client that disconnected in the meantime gets no answer
                if (!client.isConnected()) {
                    return new LocationSettingsResult(new Status(Status.CANCELED), states);
                }
                boolean satisfied = true;
                for (LocationRequest locationRequest : request.getLocationRequests()) {
                    if (locationRequest.getPriority() == LocationRequest.PRIORITY_LOW_POWER) {
                        satisfied &= gps || network;
                    } else {
                        satisfied &= gps;
                    }
                }
                int code = satisfied ? Status.SUCCESS : Status.RESOLUTION_REQUIRED;
                return new LocationSettingsResult(new Status(code), states);
            }
        };
    }
}
