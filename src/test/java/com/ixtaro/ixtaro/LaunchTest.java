/*
 * Checks app startup in one test: the application class, the tracker service it starts, the
 * launcher activity from the package manager, and the three sign-in buttons.
 */
package com.ixtaro.ixtaro;

import android.content.Intent;
import android.view.View;

import com.ixtaro.ixtaro.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsThroughMainApplicationAndShowsTheSignInButtons() {
        // Holds only if the application Robolectric builds from the manifest is MainApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // MainApplication's setup started the tracker service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.ixtaro.ixtaro.service.TrackerService", service.getComponent().getClassName());

        // The launch intent comes from the manifest's launcher entry; the same intent then builds
        // the activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SignInActivity.class.getName(), launch.getComponent().getClassName());
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.button_facebook, R.id.button_to_sign_in_page, R.id.button_to_sign_up_page}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
