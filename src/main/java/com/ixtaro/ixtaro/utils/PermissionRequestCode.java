/*
 * Distinct integer codes that pair permission and GPS-enable results with the requests that asked
 * for them.
 */
package com.ixtaro.ixtaro.utils;

public class PermissionRequestCode {
    public static final int
            CAMERA_AND_RECORD_AUDIO = 0,
            ACCESS_FINE_LOCATION = 1,
            STORAGE = 2,
            ENABLE_GPS_FOR_LOCATION = 3;
}
