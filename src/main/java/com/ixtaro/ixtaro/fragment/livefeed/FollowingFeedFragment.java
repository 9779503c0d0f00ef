/*
 * Fills the shared live-feed pager with media from users the local user follows at the current
 * event. The base onCreateView calls viewPagerIsSet once the adapter exists, and that call sends
 * the request. A successful reply is parsed into a media list for the adapter, and a failure
 * leaves the pager empty. No first item is reported to the activity after loading, because
 * adapterIsUpdated is not overridden.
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

public class FollowingFeedFragment extends BaseLiveFeedFragment implements ResponseListener {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void fetchFollowingImages() {
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        MediaRequest mediaRequest = new MediaRequest(getContext());
        mediaRequest.getImagesFromFollowingUsers(getEvent(), getLocalUser(), handler);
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
        // The adapter already exists at this point, so the reply has somewhere to go.
        fetchFollowingImages();
    }
}
