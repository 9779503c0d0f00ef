/*
 * Shows a swipe-refreshable list of notifications and reacts to taps on its rows. Subclasses set
 * the adapter's invite flag and send a fetch tagged with a response format on start and on
 * refresh. Each reply comes back to onResponseSuccess or onResponseFailure, and the format picks
 * what happens. A list reply refills the list in place, stops the spinner, switches the
 * empty-state layouts and may broadcast the unseen count. Taps are routed by the resource name of
 * the tapped view, and every tap also reports that notification as seen.
 */
package com.ixtaro.ixtaro.fragment.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.activity.UserSearchActivity;
import com.ixtaro.ixtaro.adapter.NotificationsAdapter;
import com.ixtaro.ixtaro.api.client.EventsRequest;
import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Notification;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.values.Actions;
import com.ixtaro.ixtaro.values.IntentKeys;
import com.ixtaro.ixtaro.values.NotificationTypes;

import java.util.ArrayList;

/**
 * onRefresh does nothing here. Each subclass overrides it to send its own fetch.
 */
abstract public class BaseNotificationsFragment extends BaseFragment implements ResponseListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Changed only by updateNotifications, which clears and refills this same object. onItemClick
     * reads it by position, and the unseen helpers read it too. It is the list handed to the
     * adapter in setupNotifications.
     */
    private ArrayList<Notification>             notifications;
    private NotificationsAdapter                notificationsAdapter;
    private SwipeRefreshLayout                  swipeRefreshLayout;
    private RelativeLayout                      notificationsOnboardingLayout;
    private RelativeLayout                      invitesOnboardingLayout;
    private Button                              goToMapButton;
    private Button                              goToSharchButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_notifications, container, false);
        // Both setups run before the view is returned, so the adapter already exists when a
        // subclass's onStart calls getNotificationsAdapter.
        setupViewElements(rootView);
        setupNotifications(rootView);
        return rootView;
    }

    protected NotificationsAdapter getNotificationsAdapter(){return this.notificationsAdapter;}

    /**
     * Subclasses call super and then fetch. The reply ends the spinner through dismissLoader, on
     * success or failure.
     */
    @Override
    public void onRefresh() { }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view holders pass a null parent, so only the tapped view and the adapter position
        // are used.
        final Notification selectedNotification = notifications.get(position);
        String viewIdAsString = null;

        // getResourceName throws when the view's id has no resource entry, for example a view with
        // no id. The empty catch then leaves the name null, so only setIsSeen runs.
        try{
            viewIdAsString = view.getResources().getResourceName(view.getId());
        }catch(Exception e){}

        if(viewIdAsString != null){
            // Names are compared in full package:type/name form, so renaming these view ids or the
            // resource package changes which branch runs. A profile image tap opens the sender's
            // profile for any notification type.
            if(viewIdAsString.equals("com.ixtaro.ixtaro:id/notification_profile_image")){
                goToUser(selectedNotification);
            }else{
                // A tap on the event image opens the event for every type except the three listed
                // here. Likes and follows do nothing more, and HOST_ASKED_JOIN asks whether to
                // accept the join request. Taps elsewhere on the row only mark it seen.
                switch(selectedNotification.getType()){
                    case NotificationTypes.USER_IMAGE_LIKE:
                        break;
                    case NotificationTypes.USER_FOLLOW:
                        break;
                    case NotificationTypes.HOST_ASKED_JOIN:
                        final String eventImageIdAsString = "com.ixtaro.ixtaro:id/notification_event_image";
                        if(viewIdAsString.equals(eventImageIdAsString)){
                            displayInvitationRequest(selectedNotification);
                        }
                        break;
                    default:
                        final String eventImageId = "com.ixtaro.ixtaro:id/notification_event_image";
                        if(viewIdAsString.equals(eventImageId))startEventActivity(selectedNotification);
                        break;
                }
            }
        }
        // Runs for every tap, even on an item that is already seen, so each tap sends one request.
        setIsSeen(selectedNotification);
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        // INVITATION_ACCEPTED comes from acceptInviteRequest and NOTIFICATION_SET_TO_SEEN from
        // setNotificationsToSeen. Every other format, DONT_CARE from setIsSeen included, is
        // parsed as a notification list.
        switch(responseFormat){
            case ResponseFormat.INVITATION_ACCEPTED:
                // Only a toast is shown. The list is not fetched again after an accepted request.
                Toast.makeText(getContext(), getResources().getString(R.string.invitation_accepted), Toast.LENGTH_SHORT).show();
                break;
            case ResponseFormat.NOTIFICATION_SET_TO_SEEN:
                // The adapter marks its items seen locally, and the local broadcast tells other
                // parts of the app.
                notificationsAdapter.setAllToSeen();
                Intent intent = new Intent(Actions.ACTION_NOTIFICATIONS_IS_SET_TO_SEEN);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                break;
            default:
                // The order matters. updateNotifications skips the count broadcast while the swipe
                // spinner is still showing, so it must run before dismissLoader. A fetch from
                // onStart is not spinning and broadcasts. A pull-to-refresh reply is spinning and
                // does not.
                updateNotifications(Notification.fromJsonAsList(responseString), responseFormat);
                dismissLoader();
                setOnboarding();
                setOnClickListeners();
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        // Only the spinner stops. The list, the onboarding layouts and the counts keep their
        // previous state.
        dismissLoader();
    }

    private void startEventActivity(Notification selectedNotification){
        // The event carries only the id taken from the notification.
        Event event = new Event();
        event.setId(selectedNotification.getEventId());
        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        getActivity().startActivity(intent);
    }

    /**
     * The layout must contain every id looked up here. The refresh layout is used at once, and the
     * two buttons get listeners after the first list reply.
     */
    private void setupViewElements(View rootView){
        swipeRefreshLayout            = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_notifications_invites);
        swipeRefreshLayout.setOnRefreshListener(this);
        notificationsOnboardingLayout = (RelativeLayout)rootView.findViewById(R.id.onboarding_notifications_layout);
        invitesOnboardingLayout       = (RelativeLayout)rootView.findViewById(R.id.onboarding_invites_layout);
        goToMapButton                 = (Button)rootView.findViewById(R.id.onboardingNotifications_goToMap);
        goToSharchButton              = (Button)rootView.findViewById(R.id.onboardingInvites_goToSearch);
    }

    private void setupNotifications(View rootView){
        notifications        = new ArrayList<Notification>();
        notificationsAdapter = new NotificationsAdapter(getActivity(), notifications, this);
        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.notifications_recycler_view);
        recyclerView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(getContext()));
        recyclerView.setAdapter(notificationsAdapter);
    }

    /**
     * The positive button builds Event and User objects holding only the ids from the notification
     * and sends the accept request. The negative button has no listener, so it only closes the
     * dialog.
     */
    private void displayInvitationRequest(final Notification selectedNotification){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.accept_invitation_request_title));
        builder.setPositiveButton(getActivity().getResources().getString(R.string.accept_invitation_request_positive_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Event event = new Event();
                        event.setId(selectedNotification.getEventId());
                        User user = new User();
                        user.setId(selectedNotification.getUserId());
                        acceptInviteRequest(event, user);
                    }
                });
        builder.setNegativeButton(getActivity().getResources().getString(R.string.accept_invitation_request_negative_button),
                null);
        builder.create().show();
    }

    /**
     * The reply arrives with INVITATION_ACCEPTED and only shows a toast. On failure only the
     * spinner stops.
     */
    private void acceptInviteRequest(Event event, User requestedSender){
        EventsRequest eventsRequest = new EventsRequest(getContext());
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.INVITATION_ACCEPTED);
        eventsRequest.acceptInvitationRequest(event, requestedSender, responseHandler);
    }

    private void setIsSeen(Notification notification){
        NotificationRequest notificationRequest = new NotificationRequest(getContext());
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        notificationRequest.putNotificationSeenByUser(notification, responseHandler);
    }

    private void goToUser(Notification selectedNotification){
        User user = new User();
        user.setId(selectedNotification.getUserId());
        // Tapping your own avatar does nothing. Any other sender id opens that user's profile with
        // a User holding only the id.
        if(user.getId() != getLocalUser().getId()){
            Intent intent = new Intent(getActivity(), OtherUsersActivity.class);
            intent.putExtra(IntentKeys.VIEW_USER_PROFILE, user);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Public and accepts any list. Clearing and adding into the field keeps the same object the
     * adapter was given, and notifyDataSetChanged redraws the rows. An empty input empties the
     * view, and setOnboarding then shows an empty-state layout.
     */
    public void updateNotifications(ArrayList<Notification> notifications, int responseFormat){
        this.notifications.clear();
        this.notifications.addAll(notifications);
        notificationsAdapter.notifyDataSetChanged();
        if (!swipeRefreshLayout.isRefreshing())sendNotificationUpdate(responseFormat);
    }

    private void sendNotificationUpdate(int responseFormat){
        Intent intent = new Intent(Actions.ACTION_NOTIFICATION_UPDATE);
        // INVITE_NOTIFICATIONS sends the unseen count under KEY_INVITES_COUNT, and any other
        // format under KEY_NOTIFICATIONS. For example, 3 unseen out of 10 sends 3.
        intent.putExtra((responseFormat == ResponseFormat.INVITE_NOTIFICATIONS) ? IntentKeys.KEY_INVITES : IntentKeys.KEY_NOTIFICATIONS,
                getNotSeenNotifications());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Counts over the current list, so it reflects the latest updateNotifications call.
     */
    private int getNotSeenNotifications() {
        int notSeen = 0;
        for(Notification n: notifications)
            if(!n.isSeen())notSeen++;
        return notSeen;
    }

    private ArrayList<Notification> getNotSeenNotificationsAsList(){
        ArrayList<Notification> notSeen = new ArrayList<Notification>();
        for(Notification n: notifications)
            if(!n.isSeen())notSeen.add(n);
        return notSeen;
    }

    public void dismissLoader(){
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * With no unseen items no request is sent, so the adapter is not changed and nothing is
     * broadcast. A successful reply reaches the NOTIFICATION_SET_TO_SEEN branch.
     */
    public void setNotificationsToSeen(){
        ArrayList<Notification> notSeen = getNotSeenNotificationsAsList();
        if(notSeen.size() > 0){
            NotificationRequest request = new NotificationRequest(getContext());
            ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.NOTIFICATION_SET_TO_SEEN);
            request.setNotificationsSeen(notSeen, responseHandler);
        }
    }

    private void setOnboarding(){
        // An empty list shows either the invites or the notifications onboarding, chosen by the
        // invite flag the subclass sets in onStart. Any item hides both. For example, an empty
        // invites tab shows only invitesOnboardingLayout.
        if(notifications.size() == 0 && notificationsAdapter.isInvite()){
            invitesOnboardingLayout.setVisibility(View.VISIBLE);
            notificationsOnboardingLayout.setVisibility(View.GONE);
        }else if(notifications.size() == 0 && !notificationsAdapter.isInvite()){
            invitesOnboardingLayout.setVisibility(View.GONE);
            notificationsOnboardingLayout.setVisibility(View.VISIBLE);
        }else{
            invitesOnboardingLayout.setVisibility(View.GONE);
            notificationsOnboardingLayout.setVisibility(View.GONE);
        }
    }

    private void setOnClickListeners(){
        // Runs after every list reply. Setting a click listener replaces the previous one, so
        // repeated calls do not stack.
        goToSharchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserSearchActivity.class);
                startActivity(intent);
            }
        });
        goToMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Both the extra key and its value are VIEW_MAP.
                intent.putExtra(IntentKeys.VIEW_MAP, "VIEW_MAP");
                startActivity(intent);
            }
        });
    }

}
