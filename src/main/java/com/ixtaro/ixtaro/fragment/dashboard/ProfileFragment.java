/*
 * Shows the local user's own profile: details bound through data binding, follower and following
 * counts, and two event lists (attending and hosting) that share one RecyclerView inside a
 * sliding-up panel. onViewCreated wires the views and the empty lists first, then sends three
 * requests; the user response then sends two more for the counts. Every answer comes back through
 * onResponseSuccess, which picks its target by the ResponseFormat code given to each
 * ResponseHandler. The attendenceClicked flag records which adapter is on screen, and both the tab
 * icons and item clicks read it. Editing the profile goes through startActivityForResult, and the
 * user is reloaded when the edit succeeds.
 */
package com.ixtaro.ixtaro.fragment.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EditProfileActivity;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.FollowerListActivity;
import com.ixtaro.ixtaro.activity.SettingsActivity;
import com.ixtaro.ixtaro.adapter.ProfileEventsAdapter;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.databinding.FragmentProfileBinding;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.ProfileEvent;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.NestedScrollableViewHelper;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;
import java.util.Collections;

public class ProfileFragment extends BaseFragment implements ResponseListener, RecyclerViewListener {

    /**
     * Request code passed to startActivityForResult in onEditProfile and matched again in
     * onActivityResult.
     */
    public static final int FINISHED_EDITING_PROFILE = 0;

    /**
     * Stays null until the USER_SINGLE_BODY response arrives; the follower and following cases
     * write their counts into it.
     */
    private User user;
    private ProfileEventsAdapter attendingEventsAdapter, hostingEventsAdapter;
    private ArrayList<ProfileEvent> attendingEvents, hostingEvents;
    private FragmentProfileBinding binding;
    /**
     * True while the attending list is shown and false while the hosting list is shown; it must
     * match the adapter set on the RecyclerView.
     */
    private boolean attendenceClicked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupDataSource must run before the fetches, because the response cases clear and fill
        // the lists and notify adapters that it creates.
        binding.setListener(this);
        setupSlidingUpPanel();
        setupDataSource();
        getUserData();
        fetchAttendedEvents();
        fetchHostingEvents();
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {

        // The case values match the codes passed to ResponseHandler: USER_SINGLE_BODY from
        // getUserData, ATTENDED_EVENTS from fetchAttendedEvents and HOSTING_EVENTS from
        // fetchHostingEvents.
        switch(responseFormat) {

            case(ResponseFormat.USER_SINGLE_BODY):
                //Sets the user data of their own profile
                setUserData(User.fromJson(responseString));
                // The counts are asked for once user is set, which the cases
                // USER_ARRAY_BODY_FOLLOWING and USER_ARRAY_BODY_FOLLOWERS write into.
                getFollowers();
                getFollowing();
                break;

            case(ResponseFormat.USER_ARRAY_BODY_FOLLOWING):
                // The count is the size of the returned list, not a number sent by the server.
                // This assumes case USER_SINGLE_BODY has already set user.
                user.setNumberOfFollwing(User.fromJsonAsList(responseString).size());
                break;

            case(ResponseFormat.USER_ARRAY_BODY_FOLLOWERS):
                user.setNumberOfFollowers(User.fromJsonAsList(responseString).size());
                break;

            case (ResponseFormat.ATTENDED_EVENTS):
                // The list is cleared before filling so that a repeated response replaces the
                // contents rather than appending to them.
                attendingEvents.clear();
                attendingEvents.addAll(ProfileEvent.fromJsonAsList(responseString));
                // Sorting by ProfileEvent's natural order and then reversing leaves the list in
                // descending order: if the order is A, B, C, the list ends as C, B, A.
                Collections.sort(attendingEvents);
                Collections.reverse(attendingEvents);
                // Only the list's own adapter is notified; if the other list is on screen, it
                // shows the new data when swapped in.
                attendingEventsAdapter.notifyDataSetChanged();
                break;

            case(ResponseFormat.HOSTING_EVENTS):
                hostingEvents.clear();
                hostingEvents.addAll(ProfileEvent.fromJsonAsList(responseString));
                Collections.sort(hostingEvents);
                Collections.reverse(hostingEvents);
                hostingEventsAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success reloads the user through getUserData, and that response also requests the
        // follower and following counts again.
        if(requestCode == FINISHED_EDITING_PROFILE && resultCode == Activity.RESULT_OK) {
            getUserData();
        }
    }

    @Override
    public void onItemSelected(View view, int position) {

        // The Event sent to EventActivity carries only the id, taken from whichever adapter
        // attendenceClicked says is shown, so the same position maps to the right list.
        Event event = new Event();
        event.setId(attendenceClicked ? attendingEventsAdapter.getEventByPosition(position).getId() :
                                       hostingEventsAdapter.getEventByPosition(position).getId());

        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        getActivity().startActivity(intent);
    }

    @Override
    public void onSubItemClicked(View view, int position) {
        //Stub - Nothing to handle
    }

    private void setupSlidingUpPanel() {

        //Disconnect the sliding up panel from scrolling so that the nested scroll view can take over
        binding.profileSlidingUpPanel.setScrollableViewHelper(new NestedScrollableViewHelper());

        //Tell the panel which nested scroll view it shares scrolling with
        binding.profileSlidingUpPanel.setScrollableView(binding.profileDetails.nestedScrollView);
    }

    private void setupDataSource() {

        // Each adapter is built on its list, so the response cases change these same lists in
        // place and then notify.
        attendingEvents = new ArrayList<>();
        hostingEvents = new ArrayList<>();

        attendingEventsAdapter = new ProfileEventsAdapter(attendingEvents, this);
        hostingEventsAdapter = new ProfileEventsAdapter(hostingEvents, this);

        // Nested scrolling is turned off so that the nested scroll view, which the panel tracks,
        // does the scrolling instead of the RecyclerView.
        binding.profileDetails.eventsRecyclerView.setNestedScrollingEnabled(false);
        binding.profileDetails.eventsRecyclerView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(getActivity()));
        binding.profileDetails.eventsRecyclerView.setAdapter(attendingEventsAdapter);

        // The attending list is shown first, so the flag and its green icon are set to match.
        attendenceClicked = true;
        binding.profileDetails.attendance.setImageResource(R.drawable.check_green);
    }

    private void getUserData() {

        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.USER_SINGLE_BODY);
        UserRequest userRequest = new UserRequest(getActivity());
        userRequest.getUserById(getLocalUser(), responseHandler);
    }

    private void getFollowing() {
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.USER_ARRAY_BODY_FOLLOWING);
        UserRequest userRequest = new UserRequest(getActivity());
        userRequest.getFollowing(getLocalUser(), responseHandler);
    }

    private void getFollowers() {
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.USER_ARRAY_BODY_FOLLOWERS);
        UserRequest userRequest = new UserRequest(getActivity());
        userRequest.getFollowers(getLocalUser(), responseHandler);
    }

    private void fetchAttendedEvents() {

        UserRequest request = new UserRequest(getContext());
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.ATTENDED_EVENTS);
        // The boolean argument is passed through to UserRequest as given; fetchHostingEvents
        // passes the same value.
        request.getAttendedEvents(getLocalUser(), true, responseHandler);
    }

    private void fetchHostingEvents() {

        UserRequest request = new UserRequest(getContext());
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.HOSTING_EVENTS);
        request.getAllEventsAUserIsHosting(getLocalUser(), true, responseHandler);
    }

    public void onFollowersClicked(View view) {
        Intent intent = new Intent(getContext(), FollowerListActivity.class);
        // FollowerListActivity receives the word "followers" or "following" under the "listFilter"
        // key to choose which list it shows.
        intent.putExtra("listFilter", "followers");
        getActivity().startActivity(intent);
    }

    public void onFollowingClicked(View view) {
        Intent intent = new Intent(getContext(), FollowerListActivity.class);
        intent.putExtra("listFilter", "following");
        getActivity().startActivity(intent);
    }

    public void onSettingsClicked(View view) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    public void onEditProfile(View view) {
        Intent myIntent = new Intent(getActivity(), EditProfileActivity.class);
        // Passes the user object held at the moment of the click to the edit screen under the
        // "user" key.
        myIntent.putExtra("user", user);
        startActivityForResult(myIntent, FINISHED_EDITING_PROFILE);
    }

    public void onAttendingClicked(View view) {
        attendenceClicked = true;
        setEventsBarStatus();
        // Passing false to swapAdapter leaves the item views already shown for the new adapter to
        // reuse, rather than removing and recycling them.
        binding.profileDetails.eventsRecyclerView.swapAdapter(attendingEventsAdapter, false);
    }

    public void onHostingClicked(View view) {
        attendenceClicked = false;
        setEventsBarStatus();
        binding.profileDetails.eventsRecyclerView.swapAdapter(hostingEventsAdapter, false);
    }

    private void setEventsBarStatus() {

        if(attendenceClicked) {
            binding.profileDetails.attendance.setImageResource(R.drawable.check_green);
            binding.profileDetails.hosting.setImageResource(R.drawable.invite_gray);
        }
        else {
            binding.profileDetails.attendance.setImageResource(R.drawable.check_gray);
            binding.profileDetails.hosting.setImageResource(R.drawable.invite_blue);
        }
    }

    private void setUserData(User user) {

        this.user = user;
        // Both images are cropped to fill their views before the user's data is bound.
        binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.profileDetails.profilePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //Binding variable id of the profile data
        binding.setVariable(BR.user, user);
        // Runs the binding at once rather than on the next frame, so the views show the new user
        // straight away.
        binding.executePendingBindings();
    }
}
