package com.ixtaro.ixtaro;

import android.app.Application;
import android.content.Intent;

import com.ixtaro.ixtaro.activity.InviteGuestsActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.activity.SignInActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job J5: an expired access token is refreshed and the requests replayed; a refused refresh signs out. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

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

    private OtherUsersActivity openProfile(int userId) {
        User user = new User();
        user.setId(userId);
        return Robolectric.buildActivity(OtherUsersActivity.class,
                new Intent(app, OtherUsersActivity.class).putExtra("VIEW_USER_PROFILE", user)).setup().get();
    }
}
