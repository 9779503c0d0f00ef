/*
 * Shows the user's home feed of live and upcoming events in one sorted list that refreshes on
 * swipe. Each row opens either the event page or its live feed. The EVENT_ARRAY_BODY replies go
 * through addToList, which skips elements already present, sorts the list, redraws it and stops
 * the refresh spinner. When the feed is empty, an onboarding layout offers a button that opens a
 * fixed example event.
 */
package com.ixtaro.ixtaro.fragment.dashboard;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.LiveFeedActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.SelectPrivacyActivity;
import com.ixtaro.ixtaro.activity.UserSearchActivity;
import com.ixtaro.ixtaro.adapter.HomeFeedAdapter;
import com.ixtaro.ixtaro.api.client.HomeFeedRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.databinding.FragmentHomeBinding;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.HomeFeedElement;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;
import java.util.Collections;

public class HomeFragment extends BaseFragment implements ResponseListener,
        RecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The id of the event that the onboarding button opens.
     */
    private final static int EXAMPLE_EVENT_ID = 708;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout onboardingLayout;
    private Button exampleEventButton;

    /**
     * This list is created together with the adapter. It is only changed in place, by clear and
     * add, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<HomeFeedElement> homeFeedElements;
    private HomeFeedAdapter homeFeedAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHomeBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        binding.setListener(this);
        View rootView = binding.getRoot();

        // The adapter must exist before the recycler view is given it. setViewElements must run
        // before the fetches because their replies use swipeRefreshLayout and onboardingLayout.
        setupHomeFeedAdapter();
        setupEventRecyclerView(rootView);
        setViewElements(rootView);
        fetchLiveEvents();
        // This request uses DONT_CARE. onResponseSuccess handles only EVENT_ARRAY_BODY, so its
        // success reply reaches the default branch and adds nothing.
        sendHomeFeedRequest();
        fetchUpcomingEvents();
        return rootView;
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        switch(responseFormat) {
            case ResponseFormat.EVENT_ARRAY_BODY:
                addToList(HomeFeedElement.fromJsonAsList(responseString));
                setOnboarding();
                break;

            default:
                return;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        // Any failed request, including the DONT_CARE one, shows this toast and stops the spinner.
        Toast.makeText(this.getActivity(), R.string.error_home_feed_update, Toast.LENGTH_SHORT).show();
        dismissLoader();
    }

    @Override
    public void onItemSelected(View view, int position) {
        // The position indexes homeFeedElements in its sorted order, which is the same order the
        // adapter was last notified of.
        startEventActivity(homeFeedElements.get(position));
    }

    @Override
    public void onRefresh() {
        // The feed is emptied first, so events that ended or were left drop out; the replies
        // fill it again through addToList.
        homeFeedElements.clear();
        homeFeedAdapter.notifyDataSetChanged();
        fetchUpcomingEvents();
        fetchLiveEvents();
    }

    @Override
    public void onSubItemClicked(View view, int position) {

        // A sub-item opens the live feed rather than the event page.
        startLiveFeedActivity(homeFeedElements.get(position));
    }

    //Button listeners
    public void onSearchUsers(View view) {
        ((MainActivity) this.getActivity()).startActivity(UserSearchActivity.class);
    }

    /**
     * Casts the host to MainActivity, so this fragment only works when hosted there; any other
     * host throws ClassCastException.
     */
    public void onCreateEvent(View view) {
        ((MainActivity) this.getActivity()).startActivity(SelectPrivacyActivity.class);
    }

    // Util methods

    private void sendHomeFeedRequest() {
        HomeFeedRequest homeFeedRequest = new HomeFeedRequest(getActivity());
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        homeFeedRequest.getUpcomingHomeFeed(this.getLocalUser(), responseHandler);
    }

    private void fetchLiveEvents() {
        HomeFeedRequest request = new HomeFeedRequest(getContext());
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.EVENT_ARRAY_BODY);
        request.getLiveHomeFeed(this.getLocalUser(), handler);
    }

    /**
     * Builds a minimal Event carrying only the id and first live image URL, which is all the next
     * activity receives.
     */
    private void startEventActivity(HomeFeedElement homeFeedElement) {
        Event event = new Event();
        event.setId(homeFeedElement.getEventId());
        event.setFirstLiveImageUrl(homeFeedElement.getFirstLiveImageUrl());
        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        startActivity(intent);
    }

    private void startLiveFeedActivity(HomeFeedElement homeFeedElement) {
        Event event = new Event();
        event.setId(homeFeedElement.getEventId());
        event.setFirstLiveImageUrl(homeFeedElement.getFirstLiveImageUrl());
        Intent intent = new Intent(getActivity(), LiveFeedActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        this.startActivity(intent);
    }

    private void setupHomeFeedAdapter() {
        this.homeFeedElements = new ArrayList<HomeFeedElement>();
        this.homeFeedAdapter = new HomeFeedAdapter(homeFeedElements, this);
    }

    private void setupEventRecyclerView(View rootView) {
        RecyclerView eventsRecyclerView;
        eventsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_home_feed_upcoming);
        eventsRecyclerView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(this.getActivity()));
        eventsRecyclerView.setAdapter(homeFeedAdapter);
    }

    /**
     * contains relies on HomeFeedElement.equals, so an element that comes back in both the live
     * and upcoming replies is added once only when equals matches the two. The whole list is
     * re-sorted by HomeFeedElement's natural order after each reply.
     */
    private void addToList(ArrayList<HomeFeedElement> events) {
        for (HomeFeedElement event : events) {
            if (!this.homeFeedElements.contains(event)) {
                this.homeFeedElements.add(event);
            }
        }
        Collections.sort(this.homeFeedElements);
        homeFeedAdapter.notifyDataSetChanged();
        // Stops the spinner after every reply, which includes the first of the two replies.
        dismissLoader();
    }

    private void dismissLoader() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setViewElements(View view) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_home_feed);
        this.swipeRefreshLayout.setOnRefreshListener(this);

        this.onboardingLayout = (RelativeLayout) view.findViewById(R.id.homeFeed_onboardingLayout);
        this.exampleEventButton = (Button) view.findViewById(R.id.onboardingHomefeed_exampleEventButton);
    }

    private void fetchUpcomingEvents() {
        HomeFeedRequest homeFeedRequest = new HomeFeedRequest(getActivity());
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.EVENT_ARRAY_BODY);
        homeFeedRequest.getUpcomingHomeFeed(this.getLocalUser(), responseHandler);
    }

    private boolean homefeedIsEmpty() {
        return homeFeedElements.size() == 0;
    }

    /**
     * Only the id is set; EventActivity gets nothing else about the example event.
     */
    private void goToExampleEvent() {
        Event event = new Event();
        event.setId(EXAMPLE_EVENT_ID);
        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        startActivity(intent);
    }

    /**
     * Runs after each EVENT_ARRAY_BODY reply. While the feed is empty, each call sets the button
     * listener again.
     */
    private void setOnboarding() {
        if (homefeedIsEmpty()) {
            onboardingLayout.setVisibility(View.VISIBLE);
            exampleEventButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToExampleEvent();
                }
            });
        } else {
            onboardingLayout.setVisibility(View.GONE);
        }
    }

}
