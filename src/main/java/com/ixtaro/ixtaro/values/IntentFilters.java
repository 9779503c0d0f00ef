/*
 * Builds Android intent filters from the action constants, for receivers of notification
 * broadcasts.
 */
package com.ixtaro.ixtaro.values;

import android.content.IntentFilter;

public class IntentFilters  {

    /**
     * Matches notification updates and the confirmation that notifications were set to seen.
     */
    public static IntentFilter getFragmentMessagesIntentFilter() {
        //     * ACTION_NOTIFICATION_UPDATE
        //     * ACTION_NOTIFICATIONS_IS_SET_TO_SEEN

        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.ACTION_NOTIFICATION_UPDATE);
        filter.addAction(Actions.ACTION_NOTIFICATIONS_IS_SET_TO_SEEN);

        return filter;
    }

    /**
     * Matches notification updates and the request to set notifications to seen; each call builds
     * a new filter, so callers share no filter state.
     */
    public static IntentFilter getNotificationsUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.ACTION_NOTIFICATION_UPDATE);
        filter.addAction(Actions.ACTION_SET_NOTIFICATIONS_TO_SEEN);

        return filter;
    }

}
