/*
 * Lets the user pick guests from people who follow them and people they follow. It then either
 * creates a new event and invites the picked guests, or, in invite-more mode, only invites them to
 * an existing event. Every server reply comes back through onResponseSuccess, keyed by the request
 * type given to each ResponseHandler, and most branches fire the next request. For a new event the
 * chain runs: create, then the optional cover image upload URL and upload, then invitation, then
 * MainActivity. In invite-more mode Done skips creation, and the activity finishes with RESULT_OK
 * once invitations succeed. guestList backs the list on screen, and invitedUsers holds the ids
 * ticked so far.
 */
package com.ixtaro.ixtaro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.InviteGuestListAdapter;
import com.ixtaro.ixtaro.api.client.EventsRequest;
import com.ixtaro.ixtaro.api.client.MediaRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Media;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.utils.FileHandler;

import java.util.ArrayList;

/**
 * Acts as its own ResponseListener for every request and as its own RecyclerViewListener for row
 * taps, so all callbacks land in this one object.
 */
public class InviteGuestsActivity extends BaseActivity implements ResponseListener, RecyclerViewListener{

    /**
     * The same list object is handed to InviteGuestListAdapter in setupGuestsList and is then
     * changed in place. Each change is followed by notifyDataSetChanged before the screen shows
     * it.
     */
    private ArrayList<User> guestList;
    /**
     * Ids of the ticked guests, kept in step with each User's invited flag by onItemSelected and
     * sent to the server by inviteUsers.
     */
    private ArrayList<Integer> invitedUsers;
    private InviteGuestListAdapter inviteGuestListAdapter;
    private CheckBox guestsCanInvite, addToMap;
    private Event event;
    private LinearLayout layoutMapAndGuests;
    /**
     * Read from the "inviteMorePeople" extra. True means the event already exists and only guests
     * are added to it.
     */
    private Boolean isInvitingAdditionalPeople;
    private ProgressBar fetchUsersProgress;
    private RelativeLayout onboardingLayout;
    private Button goToSearchButton;

    private String eventImageFileLocation;

    /**
     * Shown while a new event is created; null in invite-more mode, where it is never shown.
     */
    private ProgressDialog createEventProgressDialog;

    @Override
    protected void onNetworkConnectivityChanged(boolean isConnected) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK so that AppInviteDialog can be used later by
        // inviteFacebookFriends.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_invite_guest_list);
        // Fills the view fields that setVisibleLayout and setOnboarding read later.
        setViewElements();
        setupGuestsList();
        // Starts a chain where each step is fired by the previous response: followers
        // (USER_ARRAY_BODY_FOLLOWERS), then following (USER_ARRAY_BODY_FOLLOWING), then, in
        // invite-more mode, already invited users (USERS_INVITED_TO_EVENT).
        fetchFollowers();
        invitedUsers = new ArrayList<Integer>();

        Intent i = getIntent();
        event = i.getExtras().getParcelable("event");
        isInvitingAdditionalPeople = i.getExtras().getBoolean("inviteMorePeople");
        // The logged-in user becomes owner before the event is sent in createEventRequest.
        event.setOwnerId(AuthenticationSettings.getUserId(this));

        // Saved separately because case EVENT_SINGLE_BODY replaces the event with the parsed server
        // copy and copies this path back onto it.
        eventImageFileLocation = event.getImageFileLocation();

        fetchUsersProgress = (ProgressBar) findViewById(R.id.progress_event_invite_guests);

        // Needs both event and isInvitingAdditionalPeople, so it runs only after both are read
        // from the intent.
        setVisibleLayout();
    }

    private void dismissInviteGuestsProgressBar() {
        fetchUsersProgress.setVisibility(View.GONE);
    }

    private void showCreateEventProgressDialog() {
        // Indeterminate (the true argument) with no message. It is dismissed by startMainActivity
        // or onResponseFailure.
        createEventProgressDialog = ProgressDialog.show(this, getString(R.string.event_create_progress), null, true);
    }

    /**
     * Second step of the list chain, called from the followers reply. The User object sent carries
     * only the logged-in id.
     */
    private void fetchFollowingUsers() {
        UserRequest userRequest = new UserRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.USER_ARRAY_BODY_FOLLOWING);
        User user = new User();
        user.setId(AuthenticationSettings.getUserId(this));
        userRequest.getFollowing(user, handler);
    }

    /**
     * Fetch Followers of a logged in User
     */
    private void fetchFollowers() {
        UserRequest userRequest = new UserRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.USER_ARRAY_BODY_FOLLOWERS);
        User user = new User();
        user.setId(AuthenticationSettings.getUserId(this));
        userRequest.getFollowers(user, handler);
    }

    /**
     * Sends the event with its owner and the two checkbox flags. The reply comes back as
     * EVENT_SINGLE_BODY.
     */
    private void createEventRequest() {
        EventsRequest eventsRequest = new EventsRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.EVENT_SINGLE_BODY);
        eventsRequest.createEvent(event, handler);
    }

    /**
     * Called only when the created event has an image location. The reply is parsed into a Media
     * in case UPLOAD_IMAGE_URL.
     */
    private void fetchEventCoverImageUploadUrl() {
        EventsRequest request = new EventsRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.UPLOAD_IMAGE_URL);
        request.getUploadUrlForEventCoverImage(event, handler);
    }

    /**
     * The media must carry both the server's upload data and the local path set in case
     * UPLOAD_IMAGE_URL. Success is reported as EVENT_NO_BODY.
     */
    private void uploadEventCoverImage(Media media) {
        MediaRequest request = new MediaRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.EVENT_NO_BODY);
        request.uploadMediaFile(media, 0, handler);
    }

    /**
     * With nobody ticked it goes straight to MainActivity, in both modes. Otherwise the result
     * arrives as request type EVENT_INVITE_GUESTS.
     */
    private void inviteUsers() {
        if (!hasInvitedGuests()) {
            startMainActivity();
        }else{
            EventsRequest request = new EventsRequest(this);
            ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.EVENT_INVITE_GUESTS);
            request.addGuestsToEvent(event, invitedUsers, handler);
        }
    }

    private void setupGuestsList() {
        RecyclerView guestsRecyclerView = (RecyclerView) findViewById(R.id.create_event_guests_list_recyclerview);
        guestsRecyclerView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(this));
        guestList = new ArrayList<User>();
        inviteGuestListAdapter = new InviteGuestListAdapter(this, guestList, this);

        guestsRecyclerView.setAdapter(inviteGuestListAdapter);
    }


    // Set view elements
    private void setViewElements() {
        guestsCanInvite = (CheckBox) findViewById(R.id.checkbox_event_guests_can_invite);
        addToMap = (CheckBox) findViewById(R.id.checkbox_event_add_to_map);
        layoutMapAndGuests = (LinearLayout) findViewById(R.id.createEventGuestList_layoutMapAndGuests);
        TextView textAddTopMap = (TextView) findViewById(R.id.createEventGuestList_textAddToMap);
        TextView textFriendsCanInvite = (TextView) findViewById(R.id.createEventGuestList_textFriendsCanInvite);
        TextView textDone = (TextView) findViewById(R.id.createEventGuestList_textDone);
        TextView textInvite = (TextView) findViewById(R.id.createEventGuestList_textInvite);

        onboardingLayout = (RelativeLayout) findViewById(R.id.inviteGuests_onboadingLayout);
        goToSearchButton = (Button) findViewById(R.id.inviteGuests_goToMapButton);
        TextView textOnboarding1 = (TextView) findViewById(R.id.inviteGuests_onboardingText1);
        TextView textOnboarding2 = (TextView) findViewById(R.id.inviteGuests_onboardingText2);

        // Loaded from the app assets and applied to the six text views below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        textInvite.setTypeface(font);
        textAddTopMap.setTypeface(font);
        textDone.setTypeface(font);
        textFriendsCanInvite.setTypeface(font);
        textOnboarding1.setTypeface(font);
        textOnboarding2.setTypeface(font);
    }

    // Go to the next screen
    public void createEvent(View view){
        // In creation mode the checkbox states are copied into the event before it is sent. In
        // invite-more mode they are not read at all.
        if (!isInvitingAdditionalPeople){
            showCreateEventProgressDialog();
            event.setAddToMap(addToMap.isChecked());
            event.setGuestsCanAdd(guestsCanInvite.isChecked());
            createEventRequest();
        }else{
            inviteUsers();
        }
    }

    public void inviteFacebookFriends(View view){
        openFacebookInviteDialog();
    }

    private void openFacebookInviteDialog(){
        String appLinkUrl, previewImageUrl;

        appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
        previewImageUrl = "http://i.imgur.com/INKhfJp.png";

        // When canShow returns false, nothing is shown and no message tells the user.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

    /*
        Starts the Main Activity
    */
    private void startMainActivity() {
        // Null in invite-more mode, hence the check.
        if (createEventProgressDialog != null) createEventProgressDialog.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        // In creation mode this is the server copy parsed in case EVENT_SINGLE_BODY, not the event
        // from the intent.
        intent.putExtra("event", this.event);
        startActivity(intent);
    }

    /*
        Gets the Users that are already invited to an Event
     */
     private void getUsersInvited(Event event){
         // Third step of the list chain, reached only in invite-more mode.
         EventsRequest eventsRequest = new EventsRequest(this);
         ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.USERS_INVITED_TO_EVENT);
         eventsRequest.getInvitedUsers(event, handler);
     }

    @Override
    public void onResponseSuccess(int statusCode, int requestType, String response) {
        switch (requestType){
            // event created
            case ResponseFormat.EVENT_SINGLE_BODY:
                // Replacing event makes the later requests (upload URL and invitations) use the
                // server copy. The local image path is restored onto it from
                // eventImageFileLocation.
                event = Event.fromJson(response);
                event.setImageFileLocation(eventImageFileLocation);
                if (event.hasImageLocation()) {
                    fetchEventCoverImageUploadUrl();
                }
                else {
                    inviteUsers();
                }
                break;
            // cover image upload url received
            case ResponseFormat.UPLOAD_IMAGE_URL:
                Media media = Media.fromJson(response);
                media.setPath(eventImageFileLocation);
                uploadEventCoverImage(media);
                break;
            // cover image uploaded
            case ResponseFormat.EVENT_NO_BODY:
                // The local cover image file is deleted only after a successful upload.
                FileHandler.deleteMediaFile(eventImageFileLocation);
                inviteUsers();
                break;
            // guests invited
            case ResponseFormat.EVENT_INVITE_GUESTS:
                // Creation mode hands off to MainActivity. Invite-more mode returns RESULT_OK to
                // the caller and closes.
                if (!isInvitingAdditionalPeople){
                    startMainActivity();
                }else{
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // followers received
            case ResponseFormat.USER_ARRAY_BODY_FOLLOWERS:
                // Followers go in first. Following users are appended in case USER_ARRAY_BODY_FOLLOWING
                // without duplicates.
                guestList.addAll(User.fromJsonAsList(response));
                fetchFollowingUsers();
                setOnboarding();
                break;
            // following users received
            case ResponseFormat.USER_ARRAY_BODY_FOLLOWING:
                // Example: followers [A, B] and following [B, C] give guestList [A, B, C]. The
                // contains check uses User.equals, so that method decides what counts as a
                // duplicate.
                ArrayList<User> tempList = new ArrayList<User>();
                tempList.addAll(User.fromJsonAsList(response));

                if (tempList.size() == 0){
                    // do nothing
                } else {
                    for (int i = 0; i < tempList.size(); i++) {
                        if (!guestList.contains(tempList.get(i)))
                            guestList.add(tempList.get(i));
                        }
                    }
                // In invite-more mode the adapter is not refreshed here. The progress bar stays
                // until case USERS_INVITED_TO_EVENT has removed the users already invited.
                if (!isInvitingAdditionalPeople){
                    inviteGuestListAdapter.notifyDataSetChanged();
                    dismissInviteGuestsProgressBar();
                }else{
                    getUsersInvited(event);
                }
                setOnboarding();
                break;
            // users already invited to the event received
            case ResponseFormat.USERS_INVITED_TO_EVENT:
                ArrayList<User> alreadyInvited = new ArrayList<User>();
                alreadyInvited.addAll(User.fromJsonAsList(response));
                // Copying, then clearing and refilling, keeps the same list object the adapter
                // holds. removeAll also uses User.equals: guests [A, B, C] with [B] already
                // invited leave [A, C].
                ArrayList<User> filteredList = new ArrayList<User>(guestList);

                filteredList.removeAll(alreadyInvited);
                guestList.clear();
                guestList.addAll(filteredList);
                inviteGuestListAdapter.notifyDataSetChanged();
                dismissInviteGuestsProgressBar();
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int requestType, String response) {
        // Every failed request, of any type, closes the progress dialog, so Done can be tapped
        // again, and shows the same toast. Status 419 also calls signOutOnRefreshTokenError first.
        if (createEventProgressDialog != null) createEventProgressDialog.dismiss();
        if (statusCode == 419) {
            signOutOnRefreshTokenError();
        }
        Toast.makeText(getApplicationContext(), R.string.error_event_create, Toast.LENGTH_SHORT).show();
    }

    private void setVisibleLayout(){
        // Secret events and invite-more mode both hide the map and guests-can-invite options.
        if (event.getPrivacy().equals("secret") || isInvitingAdditionalPeople){
            layoutMapAndGuests.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(View view, int position) {
        // position indexes guestList directly, so the adapter's rows must follow this list's
        // order.
        User guest = guestList.get(position);
        if (!guest.isInvited()){
            invitedUsers.add(Integer.valueOf(guest.getId()));
        }else{
            // Integer.valueOf makes this call remove(Object), which removes the id itself rather
            // than the element at that index.
            invitedUsers.remove(Integer.valueOf(guest.getId()));
        }
        // The flag flips only after the id list is updated, so both branches above read the old
        // state. Tapping a row twice adds and then removes the same id.
        guest.setInvited(!guest.isInvited());
        inviteGuestListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubItemClicked(View view, int position) {

    }

    private boolean hasInvitedGuests() {
        // With an empty selection, inviteUsers sends no request.
        return invitedUsers.size() > 0;
    }

    private void setOnboarding(){
        // Shows onboarding when the lists gave no user at all. Its button is wired again each time
        // the list is found empty.
        if (guestList.size() == 0){
            onboardingLayout.setVisibility(View.VISIBLE);
            setOnClickListeners();
        }
        else{
            onboardingLayout.setVisibility(View.GONE);
        }
    }

    private void setOnClickListeners(){
        goToSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens user search from the onboarding button.
                Intent intent = new Intent(getApplicationContext(), UserSearchActivity.class);
                startActivity(intent);
            }
        });
    }




}
