/*
 * Runs the app's user screens under Robolectric against the server that Backend reaches. Each test
 * signs in a fresh user in setUp, seeds other users, follows and events through the server's API,
 * builds an activity, acts on its views and waits until the server's answer shows in them.
 * Navigation is checked by taking the next started Intent from the activity's shadow; where the
 * next screen matters, the test builds that activity from the captured Intent itself. Results are
 * checked on screen and, for follows and profile edits, again on the server through its API.
 */
package com.ixtaro.ixtaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.EditProfileActivity;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.FollowerListActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.activity.UserSearchActivity;
import com.ixtaro.ixtaro.activity.UsersEventsActivity;
import com.ixtaro.ixtaro.databinding.FragmentProfileBinding;
import com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding;
import com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ixtaro.ixtaro.Backend.DAY;
import static com.ixtaro.ixtaro.MainScreenTest.assertOpened;
import static com.ixtaro.ixtaro.Backend.event;
import static com.ixtaro.ixtaro.Backend.follow;
import static com.ixtaro.ixtaro.MainScreenTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 to J16: searching users, another user's profile, follower lists and editing the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class UsersTest {

    /**
     * The user signed in by setUp; each test gets a new one, so counts and lists start from what
     * that test seeds.
     */
    private Authentication me;

    @Before
    public void setUp() {
        Backend.server();
        me = Backend.signIn(Backend.newUser("Mia", "Main"));
    }

    @Test
    public void j13_searchListsMatchingUsersOpensThemAndShowsTheErrorForARefusedQuery() {
        // A random suffix keeps the query from matching users that other tests left on the same
        // server: "Zq" plus the first eight characters of a UUID.
        String family = "Zq" + UUID.randomUUID().toString().substring(0, 8);
        Authentication ann = Backend.newUser("Ann", family);
        Backend.newUser("Ben", family);
        // Giving the signed-in user the same last name makes it the third match, so one search
        // yields both an own row and rows of others.
        Backend.call("PUT", "/users/" + me.getUserId(), "{\"lastname\":\"" + family + "\"}", me);

        UserSearchActivity activity = Robolectric.buildActivity(UserSearchActivity.class).setup().get();
        EditText query = activity.findViewById(R.id.searchUser_editTextSearch);
        ListView list = activity.findViewById(R.id.searchUser_listView);
        query.setText(family);
        activity.findViewById(R.id.userSearch_imageButtonSearch).performClick();
        // Rows come from an asynchronous server call, so the test waits for all three before
        // comparing; the order asserted is the one the server answers with.
        Backend.waitUntil(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("Mia " + family, "Ann " + family, "Ben " + family), names(list));

        // Row 1 is Ann, so the list opens OtherUsersActivity with her as a parcelable User; row 0
        // is the signed-in user, whose own row goes to MainActivity instead.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUsersActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(ann.getUserId(), ((User) other.getParcelableExtra("VIEW_USER_PROFILE")).getId());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), own.getComponent().getClassName());
        assertTrue(own.hasExtra("VIEW_USER_PROFILE"));

        // The server refuses a one-letter query.
        query.setText("a");
        // The keyboard's Done action starts the search just as the search button does.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Backend.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.error_user_search_short_query)));
    }

    @Test
    public void j14_otherUsersProfileFollowUnfollowAndTheirEvents() {
        Authentication olga = Backend.newUser("Olga", "Other");
        // Pia following Olga gives her one follower before the screen opens, so the follow click
        // below should make it two.
        follow(Backend.newUser("Pia", "Fan"), olga);
        // Offsets are from now in days: picnic two days ago, party in two days, Mia's meetup four
        // days ago. Newest first gives attended = picnic (-2), meetup (-4) and hosting = party
        // (+2), picnic (-2).
        int picnic = event(olga, "Olga picnic", -2 * DAY);
        event(olga, "Olga party", 2 * DAY);
        int meetup = event(me, "Mia meetup", -4 * DAY);
        // The PUT is sent as Olga because she marks herself as going; that puts Mia's meetup in
        // Olga's attended list.
        Backend.call("PUT", "/events/" + meetup + "/participants/" + olga.getUserId(), "{\"is_going\":true}", olga);

        // The extra carries only Olga's id, so the screen must load her name and counts from the
        // server before anything can be checked.
        OtherUsersActivity activity = Robolectric.buildActivity(OtherUsersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUsersActivity.class)
                        .putExtra("VIEW_USER_PROFILE", user(olga))).setup().get();
        TextView followers = activity.findViewById(R.id.followers);
        View followButton = activity.findViewById(R.id.profile_followLayout);
        // Waiting for the follow button too keeps the click below from landing before the screen
        // knows whom it shows.
        Backend.waitUntil(() -> "1 followers".equals(followers.getText().toString())
                && followButton.getVisibility() == View.VISIBLE);
        assertEquals("Olga Other", ((TextView) activity.findViewById(R.id.full_name)).getText().toString());
        // The icon is told apart by the resource the button's background was created from.
        assertFollowIcon(activity, R.drawable.follow_blue);

        followButton.performClick();
        Backend.waitUntil(() -> "2 followers".equals(followers.getText().toString()));
        assertFollowIcon(activity, R.drawable.following_green);
        // Checks the follow on the server as well, not only in the follower count.
        assertEquals(Arrays.asList(olga.getUserId()), following(me));
        followButton.performClick();
        Backend.waitUntil(() -> "1 followers".equals(followers.getText().toString()));
        assertFollowIcon(activity, R.drawable.follow_blue);
        assertEquals(Arrays.asList(), following(me));

        activity.findViewById(R.id.text_view_my_events).performClick();
        Intent eventsIntent = shadowOf(activity).getNextStartedActivity();
        UsersEventsActivity events = Robolectric.buildActivity(UsersEventsActivity.class, eventsIntent).setup().get();
        TabLayout tabs = events.findViewById(R.id.tab_view_profile_events);
        assertEquals("Attended", tabs.getTabAt(0).getText().toString());
        assertEquals("Hosting", tabs.getTabAt(1).getText().toString());
        ViewPager pager = events.findViewById(R.id.view_pager_profile_events);
        // Both pages' lists are read from the pager's children in tab order: child 0 is Attended,
        // child 1 is Hosting.
        RecyclerView attended = pager.getChildAt(0).findViewById(R.id.events_recycler_view);
        RecyclerView hosting = pager.getChildAt(1).findViewById(R.id.events_recycler_view);
        // Each list loads on its own, so the test waits until both hold their two events.
        Backend.waitUntil(() -> titles(attended).size() == 2 && titles(hosting).size() == 2);
        assertEquals(Arrays.asList("Olga picnic", "Mia meetup"), titles(attended));
        assertEquals(Arrays.asList("Olga party", "Olga picnic"), titles(hosting));
        // The first event of a list opens too.
        attended.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(events, EventActivity.class, picnic);
    }

    @Test
    public void j15_followersAndFollowingListsFromTheProfileOpenTheirUsers() {
        Authentication fay = Backend.newUser("Fay", "Fan");
        // Fay and Gus follow the signed-in user and it follows Hal, so the profile should show 2
        // followers and 1 following.
        follow(fay, me);
        follow(Backend.newUser("Gus", "Fan"), me);
        Authentication hal = Backend.newUser("Hal", "Hero");
        follow(me, hal);
        IncludeProfileDetailsBinding details = profile(launchMain());
        // Seeing the following count means the profile has loaded before its counts are tapped.
        Backend.waitUntil(() -> "1 following".equals(details.following.getText().toString()));

        details.followers.performClick();
        // followerList builds the screen from the Intent the profile just started, so each tap
        // must come right before its call.
        FollowerListActivity followers = followerList(details);
        assertEquals("Followers", ((TextView) followers.findViewById(R.id.followerList_headerText)).getText().toString());
        ListView list = followers.findViewById(R.id.followerList_list);
        Backend.waitUntil(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Fay Fan", "Gus Fan"), names(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertOpenedUser(followers, fay);

        details.following.performClick();
        FollowerListActivity following = followerList(details);
        assertEquals("Following", ((TextView) following.findViewById(R.id.followerList_headerText)).getText().toString());
        ListView followingList = following.findViewById(R.id.followerList_list);
        // The whole list is compared at once, which also proves Hal is its only row.
        Backend.waitUntil(() -> names(followingList).equals(Arrays.asList("Hal Hero")));
        followingList.performItemClick(followingList.getChildAt(0), 0, 0);
        assertOpenedUser(following, hal);
    }

    @Test
    public void j16_editProfileSavesDescriptionUploadsBothImagesAndTheProfileRefreshes() throws Exception {
        MainActivity main = launchMain();
        IncludeProfileDetailsBinding details = profile(main);
        // The name showing means the profile's user has loaded, which the edit screen is started
        // with.
        Backend.waitUntil(() -> "Mia Main".equals(details.fullName.getText().toString()));

        details.edit.performClick();
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.editProfile_textDescription)).setText("Maps and mountains");
        // One picture serves for both images, each picked under its own content URI.
        byte[] picture = Backend.jpeg();
        pick(edit, R.id.profile_picture, picture, "content://media/external/images/media/1");
        Thread.sleep(5); // the two saved copies are named by the time
        pick(edit, R.id.profile_cover_photo, picture, "content://media/external/images/media/2");
        edit.findViewById(R.id.editProfile_textDone).performClick();
        // Done saves and closes the screen; the server state is read only after it finishes.
        Backend.waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonObject saved = JsonParser.parseString(Backend.call("GET", "/users/" + me.getUserId(), null, me)).getAsJsonObject();
        assertEquals("Mia", saved.get("firstname").getAsString());
        assertEquals("Main", saved.get("lastname").getAsString());
        assertEquals("Maps and mountains", saved.get("description").getAsString());
        // Each saved image URL must answer a plain GET with 200 and a non-empty body;
        // try-with-resources closes each response.
        for (String image : new String[] {"profile_image_url", "cover_image_url"}) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(saved.get(image).getAsString()).build()).execute()) {
                assertEquals(200, response.code());
                assertTrue(response.body().bytes().length > 0);
            }
        }

        // Back on the profile, the edit reloads it.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The cover photo belongs to the fragment's binding rather than to the included details,
        // so it is read from there.
        ImageView cover = ((FragmentProfileBinding) DataBindingUtil.getBinding(
                Backend.fragment(main, ProfileFragment.class).getView())).profileCoverPhoto;
        Backend.waitUntil(() -> "Maps and mountains".equals(details.description.getText().toString())
                && details.profilePicture.getDrawable() != null && cover.getDrawable() != null);
    }

    @Test
    public void j16_savedEditClosesItsProgressDialogWithTheScreen() {
        // Unlike the other user screens, the edit screen takes its user under the "user" extra,
        // built here from the server's JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("user", User.fromJson(Backend.call("GET", "/users/" + me.getUserId(), null, me)));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        edit.findViewById(R.id.editProfile_textDone).performClick();
        // Right after the click, the latest dialog is the save's progress dialog; it must be gone
        // once the screen finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Backend.waitUntil(edit::isFinishing);
        assertFalse(progress.isShowing());
    }

    // Helpers

    private static User user(Authentication auth) {
        // Only the id is set; the screens that take it load the rest from the server.
        User user = new User();
        user.setId(auth.getUserId());
        return user;
    }

    private static MainActivity launchMain() {
        // The tracker service is bound before MainActivity starts, as in the other tests that
        // launch it.
        Backend.bindTrackerService();
        MainActivity main = MainScreenTest.launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        return main;
    }

    private static IncludeProfileDetailsBinding profile(MainActivity main) {
        ProfileFragment profile = Backend.fragment(main, ProfileFragment.class);
        return ((FragmentProfileBinding) DataBindingUtil.getBinding(profile.getView())).profileDetails;
    }

    private static FollowerListActivity followerList(IncludeProfileDetailsBinding details) {
        // The details binding's views live on the main screen, so their context is the activity
        // whose started Intents are read.
        Activity main = (Activity) details.getRoot().getContext();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FollowerListActivity.class, intent).setup().get();
    }

    private static void assertOpenedUser(Activity activity, Authentication user) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUsersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(user.getUserId(), ((User) intent.getParcelableExtra("VIEW_USER_PROFILE")).getId());
    }

    private static void assertFollowIcon(Activity activity, int icon) {
        ImageView button = activity.findViewById(R.id.profile_imageFollow);
        // Compares resource ids rather than drawables, since two drawables from the same resource
        // are different objects.
        assertEquals(icon, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    /** The names in the rows of a user list, top to bottom. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Only rows that have been laid out are children, so rows below the visible part of the
        // list are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.userSearch_textName);
            // Search rows and follower rows name the user in different views; when the search
            // row's view is missing, the follower row's is used.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.followerRow_textUsername)).getText().toString());
        }
        return names;
    }

    /**
     * Ids of the users the given user follows, in the server's order.
     */
    private Iterable<Integer> following(Authentication who) {
        List<Integer> ids = new ArrayList<>();
        for (com.google.gson.JsonElement user : JsonParser.parseString(
                Backend.call("GET", "/users/" + who.getUserId() + "/following", null, who)).getAsJsonArray()) {
            ids.add(user.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /** Taps the image and answers the gallery with a picture, as the user picking one does. */
    private static void pick(EditProfileActivity edit, int imageView, byte[] picture, String uri) {
        // The click must start a pick Intent, which is checked and then answered as the gallery
        // would.
        edit.findViewById(imageView).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The stream is registered before the result is delivered, since the result hands the
        // screen this URI to read.
        shadowOf(edit.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(picture));
        // The picked image is sent back as the result's data URI with RESULT_OK.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }
}
