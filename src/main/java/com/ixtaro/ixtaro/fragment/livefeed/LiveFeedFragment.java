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

/**
 * Live tab: loads the event's live media and reports the first item to the activity once the
 * adapter has been filled.
 */
public class LiveFeedFragment extends BaseLiveFeedFragment implements ResponseListener {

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

    /**
     * The fetch starts as soon as the pager and adapter exist, from inside onCreateView.
     */
    @Override
    public void viewPagerIsSet() {
        super.viewPagerIsSet();
        fetchLiveImages();
    }

    /**
     * setFirstMedia reads the adapter without checking its size, so it runs only once the update
     * has delivered at least one item; an event with nothing posted yet shows an empty feed.
     */
    @Override
    public void adapterIsUpdated() {
        super.adapterIsUpdated();
        //is updated and ready to set
        if (getCurrentMedia() != null) {
            setFirstMedia();
        }
    }

    private void fetchLiveImages() {
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        MediaRequest mediaRequest = new MediaRequest(getContext());
        mediaRequest.getImagesFromLiveEvents(getEvent(), handler);
    }
}
