/*
 * Shows a settings screen whose buttons each pass a fixed address to the system for viewing, or
 * sign the user out through the base activity. onCreate first looks up the header and the four
 * buttons and gives them their fonts, then attaches the listeners. The listeners use the button
 * fields, so setViewElements must run before setOnClickListeners.
 */
package com.ixtaro.ixtaro.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.values.SettingUrls;

/**
 * Links to the app's Facebook page, terms and privacy policy, opened in the browser, and sign out.
 */
public class SettingsActivity extends BaseActivity {

    private TextView headerText;
    private Button facebookPageButton;
    private Button termsButton;
    private Button privacyPolicyButton;
    private Button signOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Fills the view fields that the listeners attached next depend on; swapping these two
        // calls would leave the fields null.
        setViewElements();
        setOnClickListeners();
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    private void setViewElements() {
        headerText = (TextView) findViewById(R.id.settings_headerText);
        facebookPageButton = (Button) findViewById(R.id.settings_buttonFacebookPage);
        termsButton = (Button) findViewById(R.id.settings_buttonTerms);
        privacyPolicyButton = (Button) findViewById(R.id.settings_buttonPrivacyPolicy);
        signOutButton = (Button) findViewById(R.id.settings_buttonSignOut);

        // Both fonts are read from the app's assets each time the screen is created; the header
        // gets the semi-bold one and every button the light one.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/GillSans-SemiBold.ttf");
        headerText.setTypeface(font_semiBold);
        // The array lists all four buttons, so a new button added here gets the same font and
        // label casing as the rest.
        for (Button button : new Button[]{facebookPageButton, termsButton, privacyPolicyButton, signOutButton}) {
            // Labels as written, not in all caps.
            button.setTransformationMethod(null);
            button.setTypeface(font);
        }
    }

    private void setOnClickListeners() {
        facebookPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(SettingUrls.FACEBOOK_APP_URL);
            }
        });

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(SettingUrls.TERMS_URL);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(SettingUrls.PRIVACY_URL);
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same sign-out as when the session can't be renewed: MainActivity ends on the
                // logout broadcast, stopping any tracking, and the stored data is removed before
                // the sign-in screen opens.
                signOutOnRefreshTokenError();
            }
        });
    }

    private void openUrl(String url) {
        // The system chooses the app that handles the address, and this activity is not finished,
        // so Back from that app returns here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
