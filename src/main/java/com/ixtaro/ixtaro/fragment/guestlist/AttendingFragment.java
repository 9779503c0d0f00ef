/*
 * Lists the users marked as attending the event the host activity passes in, using the shared
 * list, sorting and progress bar from BaseGuestListFragment. The request is sent once the base
 * view exists.
 */
package com.ixtaro.ixtaro.fragment.guestlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.api.client.EventsRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.models.User;

public class AttendingFragment extends BaseGuestListFragment implements ResponseListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView, which has already read the event and set up the list that
        // the response fills.
        fetchAttendingUsers();

        return rootView;
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        updateGuestList(User.fromJsonAsList(responseString));
        dismissProgressBar();
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        // On failure only the progress bar is hidden, so the list stays empty.
        dismissProgressBar();
    }

    private void fetchAttendingUsers() {
        // DONT_CARE is used because this fragment sends only one kind of request, so its callbacks
        // never branch on the format.
        ResponseHandler responseHandler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        EventsRequest eventsRequest = new EventsRequest(getContext());
        eventsRequest.getAttendingUsers(getEvent(), responseHandler);
    }

}
