/*
 * Notification tab. Each start clears the adapter's invite flag, so an empty reply shows the
 * notifications onboarding, and then fetches the user's notifications. A swipe refresh fetches
 * them again, and the reply ends the spinner.
 */
package com.ixtaro.ixtaro.fragment.notifications;

import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;

public class UserNotificationsFragment extends BaseNotificationsFragment{

    @Override
    public void onStart() {
        super.onStart();
        getNotificationsAdapter().setInvite(false);
        fetchNotifications();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        fetchNotifications();
    }

    private void fetchNotifications(){
        // NOTIFICATION_ARRAY_BODY falls to the default branch, so the result is parsed as a list
        // and counted under KEY_NOTIFICATIONS.
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.NOTIFICATION_ARRAY_BODY);
        NotificationRequest notificationRequest = new NotificationRequest(getActivity());
        notificationRequest.getNotifications(responseHandler);
    }

}
