package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog: Facebook's invite dialog is a host these
 * machines lack. The invite is offered through the system's share chooser instead: the app link
 * as the text, the preview image URL in EXTRA_PREVIEW_IMAGE_URL.
 */
public class AppInviteDialog {

    public static final String EXTRA_PREVIEW_IMAGE_URL = "com.facebook.PREVIEW_IMAGE_URL";

    private AppInviteDialog() {
    }

    /**
     * The dialog needs the SDK set up first.
     */
    public static boolean canShow() {
        return FacebookSdk.isInitialized();
    }

    public static void show(Activity activity, AppInviteContent content) {
        if (content.getApplinkUrl() == null) {
            throw new IllegalArgumentException("An app invite needs an app link");
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl())
                .putExtra(EXTRA_PREVIEW_IMAGE_URL, content.getPreviewImageUrl());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
