/*
 * Supplies the three feed tabs (top likes, live and following) to a ViewPager, each as a new
 * fragment with a localized title. Positions are matched against TabValues constants while
 * getCount fixes the count at three, so every position from 0 to 2 yields a fragment only when
 * those constants take exactly those values.
 */
package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.fragment.livefeed.BaseLiveFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.FollowingFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.LiveFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.TopLikesFeedFragment;
import com.ixtaro.ixtaro.values.TabValues;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link android.support.v4.app.FragmentPagerAdapter} to view
 * {@link com.ixtaro.ixtaro.fragment.livefeed.BaseLiveFeedFragment} implementations
 */
public class LiveFeedPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of positions handled by getItem and getPageTitle.
     */
    private static final int NUMBER_OF_FRAGMENTS = 3;
    private Context context;

    private Map<Integer, Fragment> fragmentMap;

    public LiveFeedPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragmentMap = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A position matching none of the constants returns null.
        BaseLiveFeedFragment fragment = null;
        switch (position) {
            case TabValues.TOP_LIKES_FEED:
                // FragmentPagerAdapter calls getItem only when the fragment manager holds no
                // fragment for that position, so each feed fragment is normally created once.
                fragment = new TopLikesFeedFragment();
                break;
            case TabValues.LIVE_FEED:
                fragment = new LiveFeedFragment();
                break;
            case TabValues.FOLLOWING_FEED:
                fragment = new FollowingFeedFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the known tabs gets an empty title.
        String title = "";
        switch (position) {
            case TabValues.TOP_LIKES_FEED:
                // Titles are resolved on each call, so they follow the current configuration of
                // the context.
                title = context.getResources().getString(R.string.top_likes_feed);
                break;
            case TabValues.LIVE_FEED:
                title = context.getResources().getString(R.string.live_feed);
                break;
            case TabValues.FOLLOWING_FEED:
                title = context.getResources().getString(R.string.following_feed);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return NUMBER_OF_FRAGMENTS;
    }

}
