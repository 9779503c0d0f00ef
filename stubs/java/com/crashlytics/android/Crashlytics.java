package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, the crash reporting service: a service these machines can't reach.
 * The app only hands it to Fabric.with, which sets up nothing here.
 */
public class Crashlytics {
}
