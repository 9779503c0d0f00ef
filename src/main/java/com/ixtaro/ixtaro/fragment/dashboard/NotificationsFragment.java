/*
 * Hosts a two-page pager for notifications and invites with custom tab views, and the selected
 * tab's title is colored green. While the fragment is started it listens for local broadcasts. An
 * update broadcast sets the invites badge, and a seen broadcast marks the notifications page as
 * seen. Selecting the invites tab hides the badge and marks the invites as seen. The receiver is
 * registered in onStart and removed in onStop, so broadcasts sent while the fragment is stopped
 * are not received.
 */
package com.ixtaro.ixtaro.fragment.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.NotificationsTabViewAdapter;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.values.Actions;
import com.ixtaro.ixtaro.values.IntentFilters;
import com.ixtaro.ixtaro.values.IntentKeys;

public class NotificationsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * These indices must match the adapter's page order; the tab setup and the listeners both rely
     * on them.
     */
    private static final int TAB_NOTIFICATIONS_INDEX = 0;
    private static final int TAB_INVITES_INDEX = 1;

    private TabLayout tabLayout;
    private NotificationsTabViewAdapter adapter;
    /**
     * Uses tabLayout and adapter, which onCreateView creates before onStart registers this
     * receiver.
     */
    private BroadcastReceiver notificationsUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Actions.ACTION_NOTIFICATION_UPDATE: {
                    int invitesCount = intent.getIntExtra(IntentKeys.KEY_INVITES, 0);
                    // A count of 0, or a missing extra, leaves the badge as it was; it does not
                    // hide an existing badge.
                    if (invitesCount > 0) {
                        TextView badge = (TextView) tabLayout.getTabAt(TAB_INVITES_INDEX).getCustomView().findViewById(R.id.text_view_badge_count);
                        // A count of 12 shows "+" and a count of 3 shows "3", so the badge always
                        // holds a single character.
                        if (invitesCount > 9) {
                            badge.setText("+");
                        } else {
                            badge.setText(String.valueOf(invitesCount));
                        }
                        badge.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                case Actions.ACTION_SET_NOTIFICATIONS_TO_SEEN:
                    // This marks only the notifications page; the invites page is marked when its
                    // tab is selected.
                    adapter.getUserNotificationsFragment().setNotificationsToSeen();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        setupViewPager(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationsUpdateReceiver, IntentFilters.getNotificationsUpdateIntentFilter());
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(notificationsUpdateReceiver);
    }

    /**********
     * VIEW PAGER
     ********* */

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case TAB_NOTIFICATIONS_INDEX:
                TextView notifications = (TextView) tab.getCustomView().findViewById(R.id.text_view_tab_notifications_title);
                notifications.setTextColor(getResources().getColor(R.color.ixtaroGreenPrimary));
                break;
            case TAB_INVITES_INDEX:
                TextView invites = (TextView) tab.getCustomView().findViewById(R.id.text_view_tab_notifications_title);
                invites.setTextColor(getResources().getColor(R.color.ixtaroGreenPrimary));
                ((TextView) tab.getCustomView().findViewById(R.id.text_view_badge_count)).setVisibility(View.INVISIBLE);
                // Opening the invites tab counts as having seen the invites.
                adapter.getInvitesFragment().setNotificationsToSeen();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case TAB_NOTIFICATIONS_INDEX:
                TextView notifications = (TextView) tab.getCustomView().findViewById(R.id.text_view_tab_notifications_title);
                notifications.setTextColor(getResources().getColor(R.color.tab_un_selected));
                break;
            case TAB_INVITES_INDEX:
                TextView invites = (TextView) tab.getCustomView().findViewById(R.id.text_view_tab_notifications_title);
                invites.setTextColor(getResources().getColor(R.color.tab_un_selected));
                break;
        }
    }

    /**
     * Reselecting a tab changes nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void setupViewPager(View rootView) {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_notifications);
        // The adapter gets the activity's fragment manager and the context.
        adapter = new NotificationsTabViewAdapter(getActivity().getSupportFragmentManager(), getContext());
        viewPager.setAdapter(adapter);
        // With only two pages, this keeps the page that is off screen alive rather than destroyed.
        viewPager.setOffscreenPageLimit(2);
        setupTabLayout(rootView, viewPager);
    }

    private void setupTabLayout(View rootView, ViewPager viewPager) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_notifications);
        // The tabs are created here from the adapter, so the getTabAt calls below must come after
        // this line.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // NOTIFICATIONS TAB
        tabLayout.getTabAt(TAB_NOTIFICATIONS_INDEX).setCustomView(R.layout.tab_notifications);
        TextView notifications = (TextView) tabLayout.getTabAt(TAB_NOTIFICATIONS_INDEX).getCustomView().findViewById(R.id.text_view_tab_notifications_title);
        notifications.setText(adapter.getPageTitle(TAB_NOTIFICATIONS_INDEX));
        // The notifications tab starts out selected, so it is colored here; the invites title
        // keeps the layout's color until its tab is selected.
        notifications.setTextColor(getResources().getColor(R.color.ixtaroGreenPrimary));

        // INVITES TAB
        tabLayout.getTabAt(TAB_INVITES_INDEX).setCustomView(R.layout.tab_notifications);
        TextView invites = (TextView) tabLayout.getTabAt(TAB_INVITES_INDEX).getCustomView().findViewById(R.id.text_view_tab_notifications_title);
        // The invites badge keeps its layout visibility until an update broadcast shows it.
        invites.setText(adapter.getPageTitle(TAB_INVITES_INDEX));
    }
}
