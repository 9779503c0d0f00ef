package com.ixtaro.ixtaro.fragment.notifications;

import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ResponseHandler;

public class UserNotificationsFragment extends BaseNotificationsFragment{

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared so that an empty result shows the notifications onboarding.
        getNotificationsAdapter().setInvite(false);
        fetchNotifications();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        fetchNotifications();
    }

    private void fetchNotifications(){
        // Format 23 falls to the default branch, so the result is parsed as a list and counted
        // under KEY_NOTIFICATIONS.
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, 23);
        NotificationRequest notificationRequest = new NotificationRequest(getActivity());
        notificationRequest.getNotifications(responseHandler);
    }

}
