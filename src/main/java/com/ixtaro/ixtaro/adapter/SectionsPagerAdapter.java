package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtaro.ixtaro.fragment.dashboard.HomeFragment;
import com.ixtaro.ixtaro.fragment.dashboard.MapFragment;
import com.ixtaro.ixtaro.fragment.dashboard.NotificationsFragment;
import com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment;
import com.ixtaro.ixtaro.values.TabValues;

/**
 * {@link android.support.v4.app.FragmentPagerAdapter} implementation for the main screen's four
 * tabs, in the order home, map, notifications, profile. The tabs show icons only, which
 * MainActivity sets, so the pages have no titles.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of cases in getItem.
     */
    private static final int NUMBER_OF_TABS = 4;

    public SectionsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null.
        Fragment fragment = null;
        switch (position) {
            case TabValues.HOME_FEED:
                fragment = new HomeFragment();
                break;
            case TabValues.MAP_VIEW:
                fragment = new MapFragment();
                break;
            case TabValues.NOTIFICATIONS:
                fragment = new NotificationsFragment();
                break;
            case TabValues.PROFILE:
                fragment = new ProfileFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return NUMBER_OF_TABS;
    }
}
