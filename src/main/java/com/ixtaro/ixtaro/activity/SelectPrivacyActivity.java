package com.ixtaro.ixtaro.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.values.IntentKeys;

/**
 * First step of creating an event: the user picks public, private or secret, and the new event
 * goes on to EnterEventInformationActivity with that privacy.
 */
public class SelectPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_privacy);
        setFont();
        setOnClickListeners();
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    private void setFont() {
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/GillSans-SemiBold.ttf");
        ((TextView) findViewById(R.id.selectPrivacy_headerText)).setTypeface(font_semiBold);
    }

    private void setOnClickListeners() {
        setPrivacyOnClick(R.id.selectPrivacy_layoutPublic, Event.PUBLIC);
        setPrivacyOnClick(R.id.selectPrivacy_layoutPrivate, Event.PRIVATE);
        setPrivacyOnClick(R.id.selectPrivacy_layoutSecret, Event.SECRET);
    }

    private void setPrivacyOnClick(int viewId, final String privacy) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEnterEventInformationActivity(privacy);
            }
        });
    }

    /**
     * This screen stays on the back stack, so Back from the event details returns to the choice.
     */
    private void startEnterEventInformationActivity(String privacy) {
        Event event = new Event();
        event.setPrivacy(privacy);

        Intent intent = new Intent(this, EnterEventInformationActivity.class);
        intent.putExtra(IntentKeys.CREATE_EVENT, event);
        startActivity(intent);
    }
}
