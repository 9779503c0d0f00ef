/*
 * Fills the shared live-feed pager with the event's top-liked media. The base onCreateView calls
 * viewPagerIsSet after creating the adapter, and that call sends the request. A successful reply
 * is parsed into a media list and passed to the adapter, while a failure is ignored and leaves the
 * pager empty.
 */
package com.ixtaro.ixtaro.fragment.livefeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.api.client.MediaRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.models.Media;

public class TopLikesFeedFragment extends BaseLiveFeedFragment implements ResponseListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        //pass on the images
        updateImageList(Media.fromJsonAsList(responseString));
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
    }

    @Override
    public void viewPagerIsSet() {
        super.viewPagerIsSet();
        fetchTopLikesImages();
    }

    private void fetchTopLikesImages() {
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        MediaRequest mediaRequest = new MediaRequest(getContext());
        // The event comes from the host activity in onAttach, which runs before onCreateView, so
        // it is set by now.
        mediaRequest.getLiveFeedTopLikes(getEvent(), handler);
    }

}
