/*
 * Invite tab of the notification screen. Each start puts the adapter in invite mode and fetches
 * the invites, and each swipe refresh fetches them again. Replies go through the base class's list
 * handling.
 */
package com.ixtaro.ixtaro.fragment.notifications;

import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;

public class InvitesFragment extends BaseNotificationsFragment  {

    @Override
    public void onStart() {
        super.onStart();
        // Set before the fetch, so setOnboarding sees the invite flag when the reply arrives.
        getNotificationsAdapter().setInvite(true);
        fetchInviteNotifications();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        fetchInviteNotifications();
    }

    private void fetchInviteNotifications(){
        // INVITE_NOTIFICATIONS makes the count broadcast use KEY_INVITES_COUNT.
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.INVITE_NOTIFICATIONS);
        NotificationRequest notificationRequest = new NotificationRequest(getActivity());
        notificationRequest.getInvites(responseHandler);
    }

}
