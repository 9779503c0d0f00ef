/*
 * Supplies the pages of a two-tab profile events pager. getItem builds a new attended or hosting
 * events fragment for a position, and getPageTitle returns the matching title from string
 * resources. Both switch on the same TabValues constants, and getCount fixes how many positions
 * the pager asks for.
 */
package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.fragment.myevents.AttendedEventsFragment;
import com.ixtaro.ixtaro.fragment.myevents.BaseProfileEventsFragment;
import com.ixtaro.ixtaro.fragment.myevents.HostingEventsFragment;
import com.ixtaro.ixtaro.values.TabValues;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class ProfileEventsTabViewAdapter extends FragmentPagerAdapter {
    private static final int NUMBER_OF_TAB_VIEWS = 2; // Hosting tab view and Attended tab view
    /**
     * Used only to resolve the tab title strings.
     */
    private Context context;

    public ProfileEventsTabViewAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Typed as the shared base fragment so either tab's fragment can flow through one
        // variable.
        BaseProfileEventsFragment fragment;
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case TabValues.ATTENDED:
                fragment = new AttendedEventsFragment();
                break;
            case TabValues.HOSTING:
                fragment = new HostingEventsFragment();
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle;

        // Titles are looked up on each call, so they follow the current resource configuration
        // such as language.
        switch (position) {
            case TabValues.ATTENDED:
                pageTitle = context.getResources().getString(R.string.attended);
                break;
            case TabValues.HOSTING:
                pageTitle = context.getString(R.string.hosting);
                break;
            default:
                pageTitle = "";
        }

        return pageTitle;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle, since every position below
        // this count is requested.
        return NUMBER_OF_TAB_VIEWS;
    }
}
