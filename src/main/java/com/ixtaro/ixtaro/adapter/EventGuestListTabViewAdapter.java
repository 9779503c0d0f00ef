/*
 * Supplies the three guest-list tabs of an event (invited, attending, not attending) to a
 * ViewPager, each as a new fragment with a localized title. Positions are matched against
 * TabValues constants while getCount fixes the count at three, so every position from 0 to 2
 * yields a fragment only when those constants take exactly those values.
 */
package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.fragment.guestlist.AttendingFragment;
import com.ixtaro.ixtaro.fragment.guestlist.BaseGuestListFragment;
import com.ixtaro.ixtaro.fragment.guestlist.InvitedFragment;
import com.ixtaro.ixtaro.fragment.guestlist.NotAttendingFragment;
import com.ixtaro.ixtaro.values.TabValues;

/**
 * The {@link android.support.v4.app.FragmentPagerAdapter} to view
 * {@link com.ixtaro.ixtaro.fragment.guestlist.BaseGuestListFragment} implementations
 */
public class EventGuestListTabViewAdapter extends FragmentPagerAdapter{
    private Context context;

    /**
     * Must equal the number of positions that getItem and getPageTitle handle.
     */
    private static final int NUMBER_OF_TAB_VIEWS = 3;

    public EventGuestListTabViewAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A position matching none of the constants returns null.
        BaseGuestListFragment fragment = null;
        switch (position) {
            case TabValues.INVITED:
                // FragmentPagerAdapter calls getItem only when the fragment manager holds no
                // fragment for that position yet, so each tab fragment is normally created once.
                fragment = new InvitedFragment();
                break;
            case TabValues.ATTENDING:
                fragment = new AttendingFragment();
                break;
            case TabValues.NOT_ATTENDING:
                fragment = new NotAttendingFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the known tabs gets an empty title.
        String title = "";
        switch (position) {
            case TabValues.INVITED:
                title = getStringFromResources(R.string.event_guest_list_invited);
                break;
            case TabValues.ATTENDING:
                title = getStringFromResources(R.string.event_guest_list_attending);
                break;
            case TabValues.NOT_ATTENDING:
                title = getStringFromResources(R.string.event_guest_list_not_attending);
                break;
        }
        return title;
    }

    private String getStringFromResources(int resourceId) {
        // Resolved on every call, so titles follow the current configuration of the context.
        return context.getResources().getString(resourceId);
    }

    @Override
    public int getCount() {
        return NUMBER_OF_TAB_VIEWS;
    }
}
