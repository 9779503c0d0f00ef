package com.ixtaro.ixtaro.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.EventGuestListTabViewAdapter;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.values.IntentKeys;

/**
 * Container {@link android.app.Activity} for the invited, attending and not attending tabs of an
 * event's guest list. The tabs read the event from this activity's "VIEW_EVENT_GUEST_LIST" extra.
 */
public class EventGuestListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_guest_list);
        setHeader();
        setupViewPager();
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    /**
     * Shows the event's title above the tabs when the event has one.
     */
    private void setHeader() {
        Event event = getIntent().getParcelableExtra(IntentKeys.VIEW_EVENT_GUEST_LIST);
        if (event != null && event.getTitle() != null) {
            TextView headerText = (TextView) findViewById(R.id.eventGuestList_headerText);
            headerText.setText(event.getTitle());
        }
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_event_guest_list);
        EventGuestListTabViewAdapter tabViewAdapter = new EventGuestListTabViewAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabViewAdapter);
        // Keeps all three tabs alive, so each list is fetched once.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_view_event_guest_list);
        tabLayout.setupWithViewPager(viewPager);
    }
}
