/*
 * Supplies the two notification tabs (user notifications and invites) to a ViewPager. Beyond
 * creating fragments in getItem, it overrides instantiateItem to remember the fragment actually
 * attached at each position, so callers reach the live instances through the two getters. Each
 * getter returns null until the pager has instantiated its position.
 */
package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.fragment.notifications.BaseNotificationsFragment;
import com.ixtaro.ixtaro.fragment.notifications.InvitesFragment;
import com.ixtaro.ixtaro.fragment.notifications.UserNotificationsFragment;
import com.ixtaro.ixtaro.values.TabValues;

/**
 * {@link android.support.v4.app.FragmentPagerAdapter}
 * implementation for viewing notification related fragments
 */
public class NotificationsTabViewAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * Set in instantiateItem rather than getItem, because a fragment the manager restores is
     * reused without getItem being called.
     */
    private UserNotificationsFragment userNotificationsFragment;
    private InvitesFragment invitesFragment;

    /**
     * Must equal the number of positions handled by getItem, getPageTitle and instantiateItem.
     */
    private static final int NUMBER_OF_TAB_VIEWS = 2;

    public NotificationsTabViewAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A position matching neither constant returns null.
        BaseNotificationsFragment fragment = null;
        switch (position) {
            case TabValues.USER_NOTIFICATIONS:
                fragment = new UserNotificationsFragment();
                break;
            case TabValues.INVITES:
                fragment = new InvitesFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the two tabs gets an empty title.
        String title = "";
        switch(position) {
            case TabValues.USER_NOTIFICATIONS:
                title = context.getResources().getString(R.string.notifications);
                break;
            case TabValues.INVITES:
                title = context.getString(R.string.invites);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return NUMBER_OF_TAB_VIEWS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the manager already holds for this position, or a
        // new one from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case TabValues.USER_NOTIFICATIONS:
                // The cast relies on getItem creating this fragment type for this position.
                userNotificationsFragment = (UserNotificationsFragment) fragment;
                break;
            case TabValues.INVITES:
                invitesFragment = (InvitesFragment) fragment;
                break;
        }
        return fragment;
    }

    public UserNotificationsFragment getUserNotificationsFragment() {
        return userNotificationsFragment;
    }

    public InvitesFragment getInvitesFragment() {
        return invitesFragment;
    }

}
