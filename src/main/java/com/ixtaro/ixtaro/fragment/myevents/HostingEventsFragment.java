/*
 * Loads the events the profile user hosts each time the fragment starts, and lets the base class
 * sort and show them.
 */
package com.ixtaro.ixtaro.fragment.myevents;

import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;

public class HostingEventsFragment extends BaseProfileEventsFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen refetches; the base clears its list on
        // each reply rather than appending.
        fetchHostingEvents();
    }

    private void fetchHostingEvents() {
        UserRequest request = new UserRequest(getContext());
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.HOSTING_EVENTS);

        //if this users passed in through the params, check
        //otherwise, ensure it's the logged in user
        boolean userIsLoggedInUser = (getUser().getId() == AuthenticationSettings.getUserId(getActivity()));

        request.getAllEventsAUserIsHosting(getUser(), userIsLoggedInUser, handler);
    }
}
