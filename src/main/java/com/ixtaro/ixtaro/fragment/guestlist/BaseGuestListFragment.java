/*
 * Shared base for the guest list tabs: it inflates a RecyclerView with a progress bar, reads the
 * event from the host activity's intent, and offers subclasses methods to add sorted users and
 * hide the spinner. Subclasses call super.onCreateView first, since that is where the list,
 * adapter and event are set up before they send their requests. Tapping a guest opens that user's
 * profile, or the main screen when the guest is the signed-in user.
 */
package com.ixtaro.ixtaro.fragment.guestlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.adapter.EventGuestListAdapter;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BaseGuestListFragment extends BaseFragment implements RecyclerViewListener {

    private EventGuestListAdapter guestListAdapter;
    /**
     * The adapter is built on this same list, so adding to it and notifying is how new guests
     * appear.
     */
    private ArrayList<User> attendingUsers;
    private Event event;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guest_list, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_guest_list);

        setupListView(rootView);
        getEventFromIntent();

        return rootView;
    }

    private void setupListView(View rootView) {
        attendingUsers = new ArrayList<>();
        guestListAdapter = new EventGuestListAdapter(getContext(), attendingUsers, this);

        RecyclerView guestListView = (RecyclerView) rootView.findViewById(R.id.recycler_view_guest_list);
        guestListView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(getActivity()));
        guestListView.setAdapter(guestListAdapter);
    }

    private void getEventFromIntent() {
        // getParcelableExtra returns null when the intent has no extra under this key, and that
        // null is then handed to the subclass requests.
        event = (Event) getActivity().getIntent().getParcelableExtra(IntentKeys.VIEW_EVENT_GUEST_LIST);
    }

    private void sortGuestListByFirstname(ArrayList<User> guestList) {
        Collections.sort(guestList, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                // String.compareTo is case-sensitive and compares character codes, so "Zoe" sorts
                // before "adam" because uppercase letters come first.
                return lhs.getFirstname().compareTo(rhs.getFirstname());
            }
        });
    }

    protected void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    protected void updateGuestList(ArrayList<User> guestList) {
        // Only the incoming batch is sorted; it is then appended, so calling this twice gives two
        // separately sorted runs and repeats any guest sent in both.
        sortGuestListByFirstname(guestList);
        attendingUsers.addAll(guestList);
        guestListAdapter.notifyDataSetChanged();
    }

    protected Event getEvent() {
        return event;
    }

    @Override
    public void onItemSelected(View view, int position) {

        // The position indexes attendingUsers, the list the adapter draws from.
        User otherUser = attendingUsers.get(position);

        // The tapped guest's id is compared with the stored id of the signed-in user to choose
        // between another user's profile and the app's main screen.
        if(otherUser.getId() != AuthenticationSettings.getUserId(getContext())) {
            Intent intent = new Intent(getActivity(), OtherUsersActivity.class);
            intent.putExtra(IntentKeys.VIEW_USER_PROFILE, otherUser);
            getActivity().startActivity(intent);
        }
        else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // For the signed-in user an empty User is passed under the same profile key that
            // OtherUsersActivity receives.
            intent.putExtra(IntentKeys.VIEW_USER_PROFILE, new User());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onSubItemClicked(View view, int position) {
        //Stub - Nothing to handle
    }
}
