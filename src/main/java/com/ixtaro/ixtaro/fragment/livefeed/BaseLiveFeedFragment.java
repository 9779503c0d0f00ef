package com.ixtaro.ixtaro.fragment.livefeed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.LiveFeedActivity;
import com.ixtaro.ixtaro.adapter.BaseLiveFeedPagerAdapter;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.NonSwipeableViewPager;
import com.ixtaro.ixtaro.listener.OnImageChangedListener;
import com.ixtaro.ixtaro.listener.OnImageClickListener;
import com.ixtaro.ixtaro.listener.OnImageListUpdatedListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Media;

import java.util.ArrayList;

/**
 * Pager host shared by the feed tabs. It listens to its own page changes and image clicks, and
 * subclasses hook in only through viewPagerIsSet and adapterIsUpdated.
 */
public class BaseLiveFeedFragment extends BaseFragment implements ViewPager.OnPageChangeListener, OnImageClickListener, OnImageListUpdatedListener {

    /*
        Each subclass extends this class
        for convenience sake, they get handed an instance of event, and some same initialization stuff
     */

    private static final int OFF_SCREEN_PAGE_LIMIT = 5;

    //subclass may need access to view pager functionality
    public NonSwipeableViewPager viewPager;
    public BaseLiveFeedPagerAdapter adapter;

    //private local helper vars
    private Event event;
    private OnImageChangedListener listener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_live_feed, container, false);
        viewPager = new NonSwipeableViewPager(getContext());
        adapter = new BaseLiveFeedPagerAdapter(getContext(), this, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        // Called only after the adapter and page listener are attached, so a subclass that starts
        // a request here can pass results straight to the adapter.
        viewPagerIsSet();
        ((ViewGroup)rootView).addView(viewPager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while this fragment's menu is visible and it holds media; getCurrentMedia is
        // null while the list is empty.
        if(isMenuVisible() && getCurrentMedia() != null && getCurrentMedia().getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(adapter.getMediaPosition(getCurrentMedia())).resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isMenuVisible() && getCurrentMedia() != null && getCurrentMedia().getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(adapter.getMediaPosition(getCurrentMedia())).pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        if(isMenuVisible() && getCurrentMedia() != null && getCurrentMedia().getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(adapter.getMediaPosition(getCurrentMedia())).stopVideoPlayback();
        }
        super.onDestroy();
    }

    public void updateImageList(ArrayList<Media> images) {
        //pass images to the pager adapter
        adapter.updateImages(images);
    }

    public Event getEvent() {
        return event;
    }


    @Override
    public void onAttach(Context context) {
        // The host must be a LiveFeedActivity that also implements OnImageChangedListener; any
        // other host throws ClassCastException here. The event is taken now, before onCreateView,
        // so subclass fetches can use it.
        super.onAttach(context);

        //when a base live feed fragment is attached
        //we want to get the event that was sent along from the LiveFeedActivity
        //hand off a little more functionality to the activity with another listener
        LiveFeedActivity activity = (LiveFeedActivity) context;
        listener = (OnImageChangedListener) context;
        event = activity.getEvent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //when the position of the view pager is changed, let the host activity know
        listener.imageChanged(adapter.getCurrentImage(position));

        //play the video, if the media is a video and is current in view
        if(adapter.getCurrentImage(viewPager.getCurrentItem()).getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(viewPager.getCurrentItem()).startVideoPlayback();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onImageClick(View imageView) {
        //stop the video, if the media is a video and is currently in view
        if(adapter.getCurrentImage(viewPager.getCurrentItem()).getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(viewPager.getCurrentItem()).stopVideoPlayback();
        }
        // Clicking the last page wraps round to the first, e.g. with 3 items page 2 goes to 0.
        // Pages change without animation.
        if(viewPager.getCurrentItem() == adapter.getCount()-1) {
            viewPager.setCurrentItem(0,false);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1,false);
        }
    }

    /**
     * Returns null when the adapter holds no media, so callers must check before reading the type.
     */
    public Media getCurrentMedia() {
        //return the current media at the view pagers position
        return (adapter.getCount() > 0) ? adapter.getCurrentImage(viewPager.getCurrentItem()) : null;
    }

    /**
     * Reports the pager's current item to the activity and starts it if it is a video. The adapter
     * is read without a count check, so it expects at least one item.
     */
    public void setFirstMedia() {
        //set the first item of view pager
        listener.imageChanged(adapter.getCurrentImage(viewPager.getCurrentItem()));
        //play the video, if the media is a video and is currently in view
        if(adapter.getCurrentImage(viewPager.getCurrentItem()).getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(viewPager.getCurrentItem()).startVideoPlayback();
        }
    }

    public void viewPagerIsSet() {
    }

    public void adapterIsUpdated() {
    }

    /**
     * Adapter callback after its list changes; forwards to the adapterIsUpdated hook for
     * subclasses.
     */
    @Override
    public void onImageListUpdate() {
        adapterIsUpdated();
    }

    public void updateImageAtPosition(Media media) {
        //delegate method
        adapter.updateImageAtPosition(media);
    }

    /**
     * Only video media has playback to pause; other types are ignored.
     */
    public void pauseVideo(Media media) {
        if(media.getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(adapter.getMediaPosition(media)).pauseVideo();
        }
    }

    public void resumeVideo(Media media) {
        if(media.getType().equals(Media.MEDIA_VIDEO)) {
            adapter.getViewAtPosition(adapter.getMediaPosition(media)).resumeVideo();
        }
    }



}
