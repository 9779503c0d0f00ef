package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: the device's location comes from Play
 * services, which these machines lack. How often and how precisely updates are wanted.
 */
public class LocationRequest {

    /**
     * City-level precision, which the network provider alone can give.
     */
    public static final int PRIORITY_LOW_POWER = 104;

    private int priority;
    private long interval;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Wanted time between updates, in milliseconds.
     */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("Interval must not be negative");
        }
        this.interval = millis;
        return this;
    }
}
