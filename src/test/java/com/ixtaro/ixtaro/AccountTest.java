/*
 * Drives the account screens under Robolectric against the stub server shared through Backend, and
 * checks both what the app saves on the device and what the server records. Each test opens a
 * screen from the launcher intent or builds it directly, types into fields and clicks buttons,
 * then uses nextStarted or follow to run the main looper until the app starts its next screen.
 * Replies arrive on other threads, so every check of a later result polls through
 * Backend.waitUntil. AuthenticationSettings is read back for the saved user id and tokens, and
 * stored() rebuilds an Authentication from the saved access token so the server can be queried as
 * that user.
 */
package com.ixtaro.ixtaro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtaro.ixtaro.activity.LoginWithEmailActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.SettingsActivity;
import com.ixtaro.ixtaro.activity.SignInActivity;
import com.ixtaro.ixtaro.activity.SignUpActivity;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.service.FirebaseIdService;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.SettingUrls;
import com.ixtaro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J2-J4, J6 and J7: sign up, sign in by email and Facebook, settings and sign out, push token. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Backend.server() returns the one stub server of the JVM, so accounts from earlier tests stay
     * on it; the random UUID emails keep each test's account distinct.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        // The first call also sets the system properties that point the app's API and notification
        // URLs at the stub server, so it must come before any screen is built.
        server = Backend.server();
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not create TrackerService on bindService, so the service is registered
        // here before any flow reaches MainActivity, which binds it.
        Backend.bindTrackerService();
    }

    @Test
    public void signUpCreatesTheAccountSignsInAndRegistersTheDevice() {
        // Starts from the launcher intent, as the first screen of the app would be opened.
        SignInActivity signIn = launch();
        signIn.findViewById(R.id.button_to_sign_up_page).performClick();
        SignUpActivity signUp = follow(SignUpActivity.class);
        String email = UUID.randomUUID() + "@example.com";
        type(signUp, R.id.edit_text_firstname, "Ada");
        type(signUp, R.id.edit_text_lastname, "Lovelace");
        type(signUp, R.id.edit_text_sign_up_email, email);
        type(signUp, R.id.edit_text_sign_up_password, "engine");
        signUp.findViewById(R.id.button_sign_up).performClick();

        // Succeeds only once the sign-up reply has come back and the app has started MainActivity;
        // nextStarted fails after ten seconds otherwise.
        nextStarted(MainActivity.class);
        int userId = AuthenticationSettings.getUserId(app);
        // The server answers for the new user only with the access token the app saved, so this
        // also proves the token was stored.
        User user = User.fromJson(Backend.call("GET", "/users/" + userId, null, stored()));
        assertEquals("Ada Lovelace " + email, user.getFirstname() + " " + user.getLastname() + " " + user.getEmail());
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        // Device registration runs asynchronously after sign-in, so the test polls the server's
        // list of push tokens for this user.
        Backend.waitUntil(() -> server.deviceTokens(userId).contains(deviceToken));
    }

    @Test
    public void refusedSignUpShowsTheServersError() {
        String email = UUID.randomUUID() + "@example.com";
        // Creating the account first makes the sign-up with the same email fail.
        account(email, "secret");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edit_text_firstname, "Ada");
        type(signUp, R.id.edit_text_lastname, "Lovelace");
        type(signUp, R.id.edit_text_sign_up_email, email);
        type(signUp, R.id.edit_text_sign_up_password, "engine");
        signUp.findViewById(R.id.button_sign_up).performClick();
        // The refusal is shown once the reply is handled on the main looper, so the check is
        // polled.
        Backend.waitUntil(() -> shows(signUp, "Email already in use"));

        // An empty field is refused by the server, and the new message replaces the old one.
        type(signUp, R.id.edit_text_lastname, "");
        signUp.findViewById(R.id.button_sign_up).performClick();
        Backend.waitUntil(() -> shows(signUp, "Missing lastname"));
        // shows() matches only visible text views with exactly this text, so this proves the
        // earlier message is no longer on screen.
        assertFalse(shows(signUp, "Email already in use"));
        // Neither refusal started a screen or saved a user; getUserId reads 0 here because no
        // sign-in was stored.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, AuthenticationSettings.getUserId(app));
    }

    @Test
    public void signInWithEmailSavesTheTokensRegistersTheDeviceAndOpensTheMainScreen() {
        String email = UUID.randomUUID() + "@example.com";
        int userId = account(email, "cobol");
        SignInActivity signIn = launch();
        signIn.findViewById(R.id.button_to_sign_in_page).performClick();
        LoginWithEmailActivity login = follow(LoginWithEmailActivity.class);
        type(login, R.id.edit_text_login_email, email);
        type(login, R.id.edit_text_login_password, "cobol");
        login.findViewById(R.id.button_sign_in).performClick();

        nextStarted(MainActivity.class);
        // The email sign-in screen closes itself when it opens the main screen.
        assertTrue(login.isFinishing());
        assertEquals(userId, AuthenticationSettings.getUserId(app));
        // The saved expiry lies in the future, so the tokens count as valid.
        assertTrue(AuthenticationSettings.getExpireDate(app) > System.currentTimeMillis());
        // The saved tokens work: the access token for a request, the refresh token once.
        Backend.call("GET", "/users/" + userId, null, stored());
        // Backend.post throws an AssertionError on any unsuccessful reply, so this line passes
        // only if the server accepts the saved refresh token.
        Backend.post("/refresh_tokens", "{\"refresh_token\":\"" + AuthenticationSettings.getRefreshToken(app) + "\"}", null);
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        Backend.waitUntil(() -> server.deviceTokens(userId).contains(deviceToken));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndCancelGoesBackToSignIn() {
        String email = UUID.randomUUID() + "@example.com";
        account(email, "enigma");
        LoginWithEmailActivity login = Robolectric.buildActivity(LoginWithEmailActivity.class).setup().get();
        type(login, R.id.edit_text_login_email, email);
        type(login, R.id.edit_text_login_password, "bombe");
        login.findViewById(R.id.button_sign_in).performClick();
        // Polled because the error is shown only after the server's reply reaches the main looper.
        Backend.waitUntil(() -> shows(login, "Wrong email or password"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, AuthenticationSettings.getUserId(app));

        // Cancel both closes the email screen and starts SignInActivity, checked by the next two
        // lines.
        login.findViewById(R.id.button_sign_in_cancel).performClick();
        assertTrue(login.isFinishing());
        nextStarted(SignInActivity.class);
    }

    @Test
    public void facebookSignInSignsTheFacebookUserIn() {
        String token = "fb-" + UUID.randomUUID();
        // Registers the token on the stub server with a person and name, so exchanging this token
        // signs that person in.
        server.addFacebookUser(token, "fb-person-" + token, "Hedy", "Lamarr");
        SignInActivity signIn = launch();
        signIn.findViewById(R.id.button_facebook).performClick();
        // Facebook's login screen answers with the token it gave the person.
        Intent facebook = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginButton.ACTION_LOGIN, facebook.getAction());
        // Delivers RESULT_OK with a result intent carrying the token, as the login screen would on
        // success.
        shadowOf(signIn).receiveResult(facebook, Activity.RESULT_OK, LoginButton.loginResultIntent(token));

        nextStarted(MainActivity.class);
        int userId = AuthenticationSettings.getUserId(app);
        User user = User.fromJson(Backend.call("GET", "/users/" + userId, null, stored()));
        // The server made the user from the name given to addFacebookUser.
        assertEquals("Hedy Lamarr", user.getFirstname() + " " + user.getLastname());
    }

    @Test
    public void settingsLinksAndSignOutEndTheMainScreenAndShowSignIn() {
        // Saving the sign-in on the device makes the launched sign-in screen go straight on to
        // MainActivity.
        Backend.signIn(Backend.newUser("Katherine", "Johnson"));
        launch();
        MainActivity main = follow(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The fourth tab holds the settings entry, which is then found by its content description
        // rather than by id.
        tabs.getTabAt(3).select();
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.label_settings),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Clicks the first view whose content description equals the settings label.
        found.get(0).performClick();
        SettingsActivity settings = follow(SettingsActivity.class);

        // links and urls are parallel arrays: each button at index i must open urls[i].
        int[] links = {R.id.settings_buttonFacebookPage, R.id.settings_buttonTerms, R.id.settings_buttonPrivacyPolicy};
        String[] urls = {SettingUrls.FACEBOOK_APP_URL, SettingUrls.TERMS_URL, SettingUrls.PRIVACY_URL};
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent of its own click.
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[i], browser.getDataString());
        }

        settings.findViewById(R.id.settings_buttonSignOut).performClick();
        // Sign-out finishes the main screen only after work on the looper, so it is polled.
        Backend.waitUntil(main::isFinishing);
        assertTrue(settings.isFinishing());
        // Signing out clears the saved user id to 0 and removes the access token.
        assertEquals(0, AuthenticationSettings.getUserId(app));
        assertNull(AuthenticationSettings.getAccessToken(app));
        // The sign-in screen shows its buttons again rather than going on to the main screen.
        SignInActivity signIn = follow(SignInActivity.class);
        // With no saved user the sign-in screen stays open and shows its buttons.
        assertFalse(signIn.isFinishing());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.button_to_sign_in_page).getVisibility());
    }

    @Test
    public void tokenRefreshRegistersTheDeviceThenSwapsItsToken() {
        // A signed-in user is needed because a device token is registered for the user on the
        // device.
        Authentication user = Backend.signIn(Backend.newUser("Margaret", "Hamilton"));
        // A fresh random token, so the server's list can be compared against exactly this value.
        FirebaseInstanceId.getInstance().setToken("push-" + UUID.randomUUID());
        String first = FirebaseInstanceId.getInstance().getToken();
        // The push service starts the service when it issues a token.
        Robolectric.buildService(FirebaseIdService.class).create().startCommand(0, 1);
        // The list must hold just the first token, so one registration was made.
        Backend.waitUntil(() -> server.deviceTokens(user.getUserId()).equals(Collections.singletonList(first)));

        FirebaseInstanceId.getInstance().setToken("push-" + UUID.randomUUID());
        String second = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(FirebaseIdService.class).create().startCommand(0, 2);
        // Comparing to a one-element list proves the second token replaced the first rather than
        // being added beside it.
        Backend.waitUntil(() -> server.deviceTokens(user.getUserId()).equals(Collections.singletonList(second)));
    }

    // Helpers

    private SignInActivity launch() {
        // The package's launcher intent, so SignInActivity runs with the intent Android would give
        // it at app start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
    }

    /** An account on the server with this email and password; returns its user id. */
    private static int account(String email, String password) {
        // Signs up with a fixed first and last name and returns only the id parsed from the
        // server's reply.
        return User.fromJson(Backend.post("/users", "{\"firstname\":\"Grace\",\"lastname\":\"Hopper\",\"email\":\""
                + email + "\",\"password\":\"" + password + "\"}", null)).getId();
    }

    /** The user stored on the device, as the app sends it. */
    private Authentication stored() {
        // Only the access token field is set, which is what the server reads from the request
        // header.
        return Authentication.fromJson("{\"access_token\":\"" + AuthenticationSettings.getAccessToken(app) + "\"}");
    }

    /** Waits for the app to start the next screen and checks which it is. */
    static Intent nextStarted(Class<? extends Activity> type) {
        // A one-element array lets the lambda hand its result out.
        Intent[] next = new Intent[1];
        // Each poll removes the next started intent from Robolectric's queue and stores it, so the
        // loop ends on the first screen started.
        Backend.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if the app started some other screen first.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the screen the app started next, as Android would. */
    static <T extends Activity> T follow(Class<T> type) {
        // Builds the activity with the intent the app sent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether a text view on the screen shows this text. */
    static boolean shows(Activity activity, String text) {
        // Searches from the window's decor view, so every view on the screen is covered.
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // isShown is false if the view or any parent is hidden, so text in hidden views does not
        // count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Searches children depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
