package com.ixtaro.ixtaro.fragment.myevents;

import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.UserRequest;

/**
 * Lists the events the shown user attended.
 */
public class AttendedEventsFragment extends BaseProfileEventsFragment {


    @Override
    public void onStart() {
        // Fetched on every onStart, so returning to the screen reloads the list; the base class
        // clears the old entries first.
        super.onStart();
        fetchAttendedEvents();
    }

    private void fetchAttendedEvents() {
        UserRequest request = new UserRequest(getContext());
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.ATTENDED_EVENTS);

        //if this users passed in through the params, check
        //otherwise, ensure it's the logged in user
        boolean userIsLoggedInUser = (getUser().getId() == getLocalUser().getId());

        // The flag tells the request whether the profile shown is the local user's own.
        request.getAttendedEvents(getUser(), userIsLoggedInUser, handler);
    }
}
