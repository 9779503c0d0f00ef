/*
 * Pages through a growing list of media items for the live feed, inflating one data-bound page per
 * position that holds both an image view and a video view. The video view of each created page is
 * kept in items under its position until the pager destroys that page, so callers can reach the
 * player of a live page through getViewAtPosition. updateImages appends to medias, refreshes the
 * pager and then tells imageListUpdatedListener. Clicks on either view go to the
 * OnImageClickListener only when more than one item is loaded.
 */
package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.VideoPlayerTextureView;
import com.ixtaro.ixtaro.listener.OnImageClickListener;
import com.ixtaro.ixtaro.listener.OnImageListUpdatedListener;
import com.ixtaro.ixtaro.models.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link android.support.v4.view.PagerAdapter} for
 * {@link ViewPager} in live feed
 */
public class BaseLiveFeedPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private OnImageClickListener listener;
    private OnImageListUpdatedListener imageListUpdatedListener;

    /**
     * Maps each currently instantiated position to its video view; entries are added in
     * instantiateItem and removed in destroyItem, so lookups for pages that are not alive return
     * null.
     */
    private Map<Integer, VideoPlayerTextureView> items;

    /**
     * Grows in updateImages and has single entries replaced in updateImageAtPosition; getCount
     * follows its size.
     */
    private ArrayList<Media> medias;

    public BaseLiveFeedPagerAdapter(Context context, OnImageClickListener listener, OnImageListUpdatedListener imageListUpdatedListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.imageListUpdatedListener = imageListUpdatedListener;
        medias = new ArrayList<>();
        items = new HashMap<>();
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewDataBinding itemBinding = DataBindingUtil.inflate(inflater,
                R.layout.item_live_feed_image,
                container,
                false);

        // Binding variable id of the media item
        itemBinding.setVariable(BR.liveMedia, medias.get(position));

        // Applies the bound media right away, so the page shows its data before it is added to the
        // container.
        itemBinding.executePendingBindings();
        itemBinding.getRoot().findViewById(R.id.live_image_view).setOnClickListener(this);
        VideoPlayerTextureView videoPlayerTextureView = (VideoPlayerTextureView)
                itemBinding.getRoot().findViewById(R.id.media_player_view);
        videoPlayerTextureView.setOnClickListener(this);

        // Only video items get a URI, but the video view of every page, image or video, is stored
        // in items.
        if (medias.get(position).getType().equals(Media.MEDIA_VIDEO)) {
            videoPlayerTextureView.setVideoUri(medias.get(position).getLiveMediaUrl());
        }
        items.put(position, videoPlayerTextureView);
        container.addView(itemBinding.getRoot());
        // The returned root view is the page key, which isViewFromObject matches by identity.
        return itemBinding.getRoot();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry keeps getViewAtPosition from handing out a view that has left the
        // pager.
        items.remove(position);
        container.removeView((View) object);
    }

    /**
     * Appends after the items already held; even an empty list still refreshes the pager and
     * notifies the listener.
     */
    public void updateImages(ArrayList<Media> medias) {
        this.medias.addAll(medias);
        notifyDataSetChanged();
        imageListUpdatedListener.onImageListUpdate();
    }

    @Override
    public void onClick(View v) {
        // With one item or none, clicks on the page are ignored.
        if (medias.size() > 1)
            listener.onImageClick(v);
    }

    public Media getCurrentImage(int position) {
        return medias.get(position);
    }

    /**
     * Returns null for a position whose page is not currently instantiated.
     */
    public VideoPlayerTextureView getViewAtPosition(int position) {
        return items.get(position);
    }

    public int getMediaPosition(Media media) {
        // Uses Media's equals and returns -1 when the item is absent.
        return medias.indexOf(media);
    }

    /**
     * Replaces the first held item whose id matches; when no id matches, nothing changes and no
     * refresh happens.
     */
    public void updateImageAtPosition(Media media) {
        for (Media mediaX: medias) {
            if (mediaX.getId() == media.getId()) {
                // The method returns right after the replacement, so at most one item is replaced
                // per call.
                medias.set(medias.indexOf(mediaX), media);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
