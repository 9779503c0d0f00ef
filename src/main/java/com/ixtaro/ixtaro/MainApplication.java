/*
 * Sets up process-wide libraries once, when the application starts and before any activity runs.
 * In order, it starts Crashlytics crash reporting through Fabric, the Joda-Time Android time zone
 * data and Universal Image Loader with its default configuration. It then starts TrackerService
 * and logs the stored session expiry and user id.
 */
package com.ixtaro.ixtaro;

import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixtaro.ixtaro.service.TrackerService;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Location where the tracking service is started.
 */
public class MainApplication extends MultiDexApplication {

    private static final String TAG = MainApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        JodaTimeAndroid.init(this);

        // Universal Image Loader rejects display calls until init has run, so it is configured
        // here, before any screen can load an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Start the tracker service
        startService(new Intent(this, TrackerService.class));

        Log.d(TAG, "Expire date: " + AuthenticationSettings.getExpireDate(this));
        Log.d(TAG, "User id: " + AuthenticationSettings.getUserId(this));
    }
}
