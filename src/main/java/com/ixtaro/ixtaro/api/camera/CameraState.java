/*
 * Integer codes naming camera events: picture taken, flash availability and mode, and recording.
 */
package com.ixtaro.ixtaro.api.camera;

public class CameraState {
    public static final int PICTURE_TAKEN = 0;
    public static final int FLASH_UNAVAILABLE = 1;
    public static final int FLASH_MODE_ON = 2;
    public static final int FLASH_MODE_OFF = 3;
    public static final int CAMERA_RECORDING = 4;
}
