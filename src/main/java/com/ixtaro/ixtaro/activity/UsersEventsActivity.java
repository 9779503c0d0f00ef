/*
 * Hosts a ViewPager with tabs for a user's profile events. The user to show is read from the
 * intent extra, and the tab fragments can fetch it through getProfileUser. setupViewPager runs
 * after setContentView so that the pager and tab views exist.
 */
package com.ixtaro.ixtaro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.ProfileEventsTabViewAdapter;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.values.IntentKeys;

/**
 * Container {@link Activity} for the tabs of a user's profile events
 */
public class UsersEventsActivity extends BaseActivity {
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_events);
        // Lets the content lay out behind the status bar while keeping a stable layout as system
        // bars change.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setupViewPager();

    }

    private void setupViewPager() {
        // Reads the "VIEW_USER_PROFILE" extra that OtherUsersActivity sets. It is null if the
        // intent has no such extra.
        user = getIntent().getParcelableExtra(IntentKeys.VIEW_USER_PROFILE);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_profile_events);
        ProfileEventsTabViewAdapter tabViewAdapter = new ProfileEventsTabViewAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabViewAdapter);
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_view_profile_events);
        // The tab strip takes its tab count and titles from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the user stored by setupViewPager; it is still null if called before onCreate has
     * run.
     */
    public User getProfileUser() {
        return user;
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }
}
