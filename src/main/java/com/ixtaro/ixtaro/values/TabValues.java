/*
 * Holds integer tab positions grouped by the container they belong to; a value means something
 * only within its own group, so several names share a number.
 */
package com.ixtaro.ixtaro.values;

public class TabValues {
    /**
     * Map view shares the value 1 with LIVE_FEED, HOSTING, ATTENDING and INVITES; compare only
     * against constants of the same container.
     */
    public static final int MAP_VIEW = 1;

    // Home Feed Fragment
    public static final int HOME_FEED = 0; // Fragment of feeds
    public static final int LIVE_FEED = 1;

    /// Inside live feed
    public static final int TOP_LIKES_FEED = 0;
    public static final int FOLLOWING_FEED = 2;

    // FragmentRSVPContainer
    public static final int HOSTING = 1;

    // RSVPTabsContainerFragment
    public static final int ATTENDED = 0;
    public static final int ATTENDING = 1;
    public static final int NOT_ATTENDING = 2;

    // NotificationContainerFragment
    public static final int NOTIFICATIONS = 2;
    public static final int INVITES = 1;

    /// Inside Invites container, notifications
    public static final int INVITED = 0;
    public static final int USER_NOTIFICATIONS = 0;

    public static final int PROFILE = 3;

}
