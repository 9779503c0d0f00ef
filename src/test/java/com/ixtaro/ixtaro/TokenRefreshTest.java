/*
 * Robolectric tests of how the app's requests handle an expired access token on the stub server.
 * In the first case the refresh succeeds and the held requests are answered. In the second the
 * refresh token has also expired, so the refresh is refused, the stored sign-in is cleared and the
 * user is sent to SignInActivity. In the third, a refused refresh must fail every request waiting
 * on it. The server's expire and hold switches set up each case, and AuthenticationSettings is
 * read back to see what the app stored.
 */
package com.ixtaro.ixtaro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixtaro.ixtaro.activity.InviteGuestsActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.activity.SignInActivity;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job J5: an expired access token is refreshed and the requests replayed; a refused refresh signs out. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    /**
     * Kept from setUp so the tests can expire tokens and hold or release replies.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestsAreSentAgain() {
        Authentication me = Backend.signIn(Backend.newUser("Ada", "Lovelace"));
        Authentication other = Backend.newUser("Charles", "Babbage");
        server.expireAccessTokens();
        // The profile screen sends two requests at once; both are answered 419 and wait for one refresh.
        OtherUsersActivity profile = openProfile(other.getUserId());
        Backend.waitUntil(() -> AccountTest.shows(profile, "Charles Babbage"));
        // A changed stored token shows the refresh happened, and the stored user id must survive
        // it.
        assertNotEquals(me.getAccessToken(), AuthenticationSettings.getAccessToken(app));
        assertEquals(me.getUserId(), AuthenticationSettings.getUserId(app));
    }

    @Test
    public void refusedRefreshSignsOutAndAfterSigningInAgainExpiriesAreRefreshed() {
        Backend.signIn(Backend.newUser("Grace", "Hopper"));
        server.expireAccessTokens();
        server.expireRefreshTokens();
        Event event = new Event();
        event.setPrivacy("public");
        InviteGuestsActivity invite = Robolectric.buildActivity(InviteGuestsActivity.class,
                new Intent(app, InviteGuestsActivity.class).putExtra("event", event)).setup().get();
        AccountTest.nextStarted(SignInActivity.class);
        // The refused refresh finishes the screen that asked, sets the stored user id to 0 and the
        // refresh token to null.
        assertTrue(invite.isFinishing());
        assertEquals(0, AuthenticationSettings.getUserId(app));
        assertNull(AuthenticationSettings.getRefreshToken(app));

        // Signed in again, the next expiry is refreshed as before.
        Authentication again = Backend.signIn(Backend.newUser("Grace", "Hopper"));
        Authentication other = Backend.newUser("Alan", "Turing");
        server.expireAccessTokens();
        OtherUsersActivity profile = openProfile(other.getUserId());
        Backend.waitUntil(() -> AccountTest.shows(profile, "Alan Turing"));
        assertNotEquals(again.getAccessToken(), AuthenticationSettings.getAccessToken(app));
    }

    @Test
    public void refusedRefreshAnswersEveryHeldRequest() throws InterruptedException {
        Authentication me = Backend.signIn(Backend.newUser("Ada", "Byron"));
        server.expireAccessTokens();
        server.expireRefreshTokens();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> failures = new ArrayList<>();
        ResponseListener listener = new ResponseListener() {
            public void onResponseSuccess(int statusCode, int responseFormat, String responseBody) {
            }

            public void onResponseFailure(int statusCode, int responseFormat, String responseBody) {
                failures.add(statusCode);
            }
        };
        User user = new User();
        user.setId(me.getUserId());
        // Both 419s arrive together, so both wait for the one refresh, which is refused.
        server.holdReplies();
        new UserRequest(activity).getUserById(user, new ResponseHandler(activity, listener, 0));
        new UserRequest(activity).getUserById(user, new ResponseHandler(activity, listener, 0));
        Thread.sleep(300);
        server.releaseReplies();
        Backend.waitUntil(() -> failures.size() == 2);
        // Each held request is failed with the 419 it was first answered with. A request left
        // waiting would stop the list at one entry and make the wait time out.
        assertEquals(Arrays.asList(419, 419), failures);
    }

    private OtherUsersActivity openProfile(int userId) {
        User user = new User();
        user.setId(userId);
        // The profile screen gets a User carrying only its id in the VIEW_USER_PROFILE extra.
        return Robolectric.buildActivity(OtherUsersActivity.class,
                new Intent(app, OtherUsersActivity.class).putExtra("VIEW_USER_PROFILE", user)).setup().get();
    }
}
