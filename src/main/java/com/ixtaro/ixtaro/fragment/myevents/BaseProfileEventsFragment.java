package com.ixtaro.ixtaro.fragment.myevents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.UsersEventsActivity;
import com.ixtaro.ixtaro.adapter.ProfileEventsAdapter;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.ProfileEvent;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shared list of a user's profile events. Subclasses only choose which request to send; every
 * response is handled here.
 */
public class BaseProfileEventsFragment extends BaseFragment implements ResponseListener, RecyclerViewListener {

    private ProgressBar progressBar;
    private ProfileEventsAdapter adapter;
    private ArrayList<ProfileEvent> profileEvents;
    /**
     * Stays an empty User unless the host is a UsersEventsActivity, which supplies the user in
     * onAttach.
     */
    private User user = new User();


    public User getUser() {
        return user;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //get the passed in user
        if(context instanceof UsersEventsActivity) {
            UsersEventsActivity activity = (UsersEventsActivity) context;
            this.user = activity.getProfileUser();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_profile_events, container, false);

        //init views
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_my_events);

        //set up everything
        setupProfileEvents(rootView);

        return rootView;
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {

        //clear and add
        profileEvents.clear();
        // Clearing first means a repeated fetch, one per onStart, replaces the list instead of
        // appending to it.
        profileEvents.addAll(ProfileEvent.fromJsonAsList(responseString));
        //sort and then reverse to properly order the events how we want
        Collections.sort(profileEvents);
        // Sorting uses ProfileEvent's natural ordering and reversing flips it, e.g. an ascending
        // a, b, c is shown as c, b, a.
        Collections.reverse(profileEvents);

        progressBar.setVisibility(View.GONE); //stop showing the progress bar after the request is finished
        // The adapter holds this same list object, so changing it in place and notifying is
        // enough.
        adapter.notifyDataSetChanged(); //update the adapter with the data
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {

    }

    @Override
    public void onItemSelected(View v, int position) {
        // Only the id is copied into a new Event, which EventActivity receives under "VIEW_EVENT".
        if(position >= 0) {
            //TODO: Create proper convert method
            //get the profile events
            ProfileEvent profEvent = profileEvents.get(position);
            Event event = new Event();
            event.setId(profEvent.getId());
            Intent i = new Intent(getActivity(), EventActivity.class);
            i.putExtra(IntentKeys.VIEW_EVENT, event);
            getActivity().startActivity(i);
        }
    }

    /**
     * Must run before any response arrives, since onResponseSuccess uses the list and adapter
     * without null checks; onCreateView runs before onStart, where subclasses fetch.
     */
    private void setupProfileEvents(View rootView) {
        //list containing the events that we're going to display
        profileEvents = new ArrayList<>();

        //set up the ProfileEventsAdapter
        adapter = new ProfileEventsAdapter(profileEvents, this);

        //set up the list view and the view adapter
        RecyclerView eventRecyclerView = (RecyclerView)rootView.findViewById(R.id.events_recycler_view);
        eventRecyclerView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(getActivity()));
        eventRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onSubItemClicked(View v, int position) {

    }
}
