/*
 * Hosts the four-page tab screen and ties it to the tracker service and to app-local broadcasts.
 * onCreate registers two LocalBroadcastManager receivers, builds the non-swipeable pager and a tab
 * strip with custom icon views, and binds TrackerService; onDestroy undoes the registrations and
 * the binding. Once the service connects, the user's dynamic events are fetched and tracking
 * starts for each event that the local user owns and that is dated today. A running count of
 * unseen notifications and invites drives a badge on the notifications tab; selecting that tab
 * hides the badge and broadcasts that notifications should be marked seen. A logout broadcast
 * stops any active tracking and closes the screen.
 */
package com.ixtaro.ixtaro.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.SectionsPagerAdapter;
import com.ixtaro.ixtaro.api.client.DynamicEventRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.layout.NonSwipeableViewPager;
import com.ixtaro.ixtaro.models.DynamicEvent;
import com.ixtaro.ixtaro.service.TrackerService;
import com.ixtaro.ixtaro.values.Actions;
import com.ixtaro.ixtaro.values.IntentFilters;
import com.ixtaro.ixtaro.values.IntentKeys;
import com.ixtaro.ixtaro.values.TabValues;

import java.util.ArrayList;

/**
 * Listens to its own tab layout so it can swap each tab's icon between the plain and green
 * variants.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Used as the offscreen page limit: pages up to 4 away from the current one are kept, which
     * with four pages keeps every page alive once created.
     */
    private static final int NUMBER_OF_TABS = 4;

    /**
     * Null until onServiceConnected sets it, so each use below checks it first.
     */
    private TrackerService trackerService;
    /**
     * Set true on connect and false on disconnect.
     */
    private boolean bound;

    private NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;

    private FloatingActionButton fab;

    /**
     * Sum of unseen notifications and invites from update broadcasts; reset to zero on resume, on
     * pause and when notifications are marked seen.
     */
    private int notSeenNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both receivers are local to the app process and stay registered until onDestroy, so
        // broadcasts also reach them while the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                fragmentMessagesReceiver,
                IntentFilters.getFragmentMessagesIntentFilter());

        LocalBroadcastManager.getInstance(this).registerReceiver(
                userLogoutReceiver,
                new IntentFilter(Actions.ACTION_LOGOUT_USER));

        setupViewPager();
        setupTabLayout();
        setupFloatingActionButton();
        // BIND_AUTO_CREATE creates the service if needed; the connection callback then starts the
        // event fetch.
        bindService(new Intent(this, TrackerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground starts the count from zero.
        notSeenNotifications = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground also clears the count.
        notSeenNotifications = 0;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fragmentMessagesReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userLogoutReceiver);
        // Matches the bindService call in onCreate; unbinding a connection that was never bound
        // throws IllegalArgumentException.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when this running activity is relaunched with a new intent; if both extras are
        // present, the profile extra wins.
        super.onNewIntent(intent);

        if(intent.hasExtra(IntentKeys.VIEW_USER_PROFILE)){
            // Tab indices follow setupTabLayout.
            viewPager.setCurrentItem(TabValues.PROFILE);
        }else if(intent.hasExtra(IntentKeys.VIEW_MAP)){
            viewPager.setCurrentItem(TabValues.MAP_VIEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    private BroadcastReceiver fragmentMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case Actions.ACTION_NOTIFICATION_UPDATE:
                    // A missing extra counts as 0.
                    int notifications = intent.getIntExtra(IntentKeys.KEY_NOTIFICATIONS, 0);
                    int invites = intent.getIntExtra(IntentKeys.KEY_INVITES, 0);
                    // Counts build up across broadcasts, for example 3 notifications and then 2
                    // invites give 5.
                    notSeenNotifications += (notifications + invites);

                    if(notSeenNotifications > 0) {
                        // The NOTIFICATIONS tab's custom view is set in
                        // setupTabLayout, which must run before any broadcast arrives.
                        TextView badge = (TextView) tabLayout.getTabAt(TabValues.NOTIFICATIONS).getCustomView().findViewById(R.id.text_view_badge_count);
                        // Counts above 9 show "+" instead of the number, for example 12 shows "+"
                        // and 7 shows "7".
                        badge.setText(notSeenNotifications > 9 ? "+" : String.valueOf(notSeenNotifications));
                        badge.setVisibility(View.VISIBLE);
                    }
                    break;

                case Actions.ACTION_NOTIFICATIONS_IS_SET_TO_SEEN:
                    // Only the counter is reset here; the badge view is left unchanged.
                    notSeenNotifications = 0;
                    break;
            }
        }
    };

    private BroadcastReceiver userLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service may not be connected yet; tracking is stopped only when it is running,
            // and the screen closes either way.
            if(trackerService != null){
                if (trackerService.isTracking()) {
                    trackerService.stopTracker();
                }
            }
            finish();
        }
    };

    private void setupViewPager() {
        // The adapter supplies the pages that setupWithViewPager later turns into tabs.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this);

        viewPager = (NonSwipeableViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.setOffscreenPageLimit(NUMBER_OF_TABS);
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // setupWithViewPager creates one tab per adapter page, and the getTabAt calls below depend
        // on that; getTabAt returns null for an index with no tab.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(TabValues.HOME_FEED).setCustomView(R.layout.tab_main);
        // The HOME_FEED tab starts green because it is the initially selected page; the others start
        // with plain icons.
        tabLayout.getTabAt(TabValues.HOME_FEED).getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_home_green);

        tabLayout.getTabAt(TabValues.MAP_VIEW).setCustomView(R.layout.tab_main);
        tabLayout.getTabAt(TabValues.MAP_VIEW).getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_map);

        tabLayout.getTabAt(TabValues.NOTIFICATIONS).setCustomView(R.layout.tab_main);
        tabLayout.getTabAt(TabValues.NOTIFICATIONS).getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_notifications);

        tabLayout.getTabAt(TabValues.PROFILE).setCustomView(R.layout.tab_main);
        tabLayout.getTabAt(TabValues.PROFILE).getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_profile);

        // Added after the initial icons are set, so only later selection changes go through the
        // callbacks.
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupFloatingActionButton() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CameraActivity.class);
            }
        });
        // Makes sure the button is displayed.
        fab.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The selected tab gets its green icon; onTabUnselected puts the plain icon back on the
        // tab that was left.
        switch (tab.getPosition()) {
            case TabValues.HOME_FEED:
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_home_green);
                break;
            case TabValues.MAP_VIEW:
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_map_green);
                break;
            case TabValues.NOTIFICATIONS:
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_notifications_green);
                TextView badge = (TextView) tab.getCustomView().findViewById(R.id.text_view_badge_count);
                // INVISIBLE hides the badge but keeps its space in the tab layout.
                badge.setVisibility(View.INVISIBLE);

                // Tells other components through LocalBroadcastManager to mark notifications as
                // seen.
                Intent intent = new Intent(Actions.ACTION_SET_NOTIFICATIONS_TO_SEEN);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case TabValues.PROFILE:
                // Context.getColor(int) needs API 23, so the status bar tint is applied only from
                // Marshmallow up; older devices keep their current color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getColor(R.color.dark_transparent));
                }
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_profile_green);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case TabValues.HOME_FEED:
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_home);
                break;
            case TabValues.MAP_VIEW:
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_map);
                break;
            case TabValues.NOTIFICATIONS:
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_notifications);
                break;
            case TabValues.PROFILE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Puts back the transparent status bar when the profile tab is left.
                    getWindow().setStatusBarColor(getColor(R.color.transparent));
                }
                tab.getCustomView().findViewById(R.id.image_view_custom_tab_icon).setBackgroundResource(R.drawable.tab_profile);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only because TrackerService runs in this process and hands back its
            // LocalBinder.
            TrackerService.LocalBinder binder = (TrackerService.LocalBinder) iBinder;
            trackerService = binder.getInstance();
            bound = true;
            // Fetching after the connection means trackerService is already set when the event
            // response is processed.
            getAllDynamicEvents();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
        }
    };

    private void getAllDynamicEvents(){
        DynamicEventRequest request = new DynamicEventRequest(this);
        // This anonymous listener handles only this request, and its failures are ignored.
        request.getAllDynamicEventsForUser(getLocalUser(), new ResponseHandler(this, new ResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
                ArrayList<DynamicEvent> dynamicEvents = DynamicEvent.fromJsonToArray(responseString);
                for (DynamicEvent dynamicEvent : dynamicEvents) {
                    // Only events owned by the local user qualify.
                    if(dynamicEvent.getOwnerId() == getLocalUser().getId()) {
                        // Is today same that event date
                        if(DateUtils.isToday(dynamicEvent.getEventDate().getTime())){
                            if(trackerService != null) {
                                // Each matching event is passed to startTracker in turn, so two
                                // events today lead to two calls.
                                trackerService.startTracker(dynamicEvent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int statusCode, int responseFormat, String responseString) {

            }
        }, ResponseFormat.DYNAMIC_EVENTS));
    }
}
