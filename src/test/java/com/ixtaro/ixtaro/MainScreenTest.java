/*
 * Robolectric tests of MainActivity's tabs, home feed and profile tab on a tall screen. setUp
 * signs in "Mia Main" and binds the tracker service. Each test creates users, follows and events
 * through Backend, launches the activity, and waits for asynchronous content before checking it.
 * The tests check opened screens with assertOpened, which takes one started intent per call. They
 * read card titles with titles, which sees only rows that have been laid out, so the screen must
 * be tall enough to hold every card a test expects.
 */
package com.ixtaro.ixtaro;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.LiveFeedActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.SelectPrivacyActivity;
import com.ixtaro.ixtaro.activity.UserSearchActivity;
import com.ixtaro.ixtaro.databinding.FragmentHomeBinding;
import com.ixtaro.ixtaro.databinding.FragmentProfileBinding;
import com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding;
import com.ixtaro.ixtaro.databinding.RowHomeFeedBinding;
import com.ixtaro.ixtaro.databinding.RowProfileEventBinding;
import com.ixtaro.ixtaro.fragment.dashboard.HomeFragment;
import com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment;
import com.ixtaro.ixtaro.layout.NonSwipeableViewPager;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;



import static com.ixtaro.ixtaro.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8, J9 and J12: the main screen's tabs, the home feed and the own profile, on the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MainScreenTest {


    private Authentication me;

    @Before
    public void setUp() {
        Backend.server();
        me = Backend.signIn(Backend.newUser("Mia", "Main"));
        // Runs after signIn, so the binding is made with the signed-in user.
        Backend.bindTrackerService();
    }

    @Test
    public void j8_fourTabsWithIconsSwitchAndTheNotificationsBadge() {
        // Ten people follow the user; the notifications tab's reply counts them for the badge.
        for (int i = 0; i < 10; i++) {
            // Ten followers; with this many the badge shows "+" rather than a number.
            follow(Backend.newUser("Fan" + i, "Follower"), me);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        NonSwipeableViewPager pager = activity.findViewById(R.id.container);
        assertEquals(4, tabs.getTabCount());
        // Only the selected tab shows its _green icon; home is selected at launch.
        assertIcons(tabs, R.drawable.tab_home_green, R.drawable.tab_map, R.drawable.tab_notifications, R.drawable.tab_profile);

        TextView badge = tabs.getTabAt(2).getCustomView().findViewById(R.id.text_view_badge_count);
        Backend.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("+", badge.getText().toString());

        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertIcons(tabs, R.drawable.tab_home, R.drawable.tab_map_green, R.drawable.tab_notifications, R.drawable.tab_profile);
        tabs.getTabAt(2).select();
        // Opening notifications hides the badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        tabs.getTabAt(3).select();
        assertIcons(tabs, R.drawable.tab_home, R.drawable.tab_map, R.drawable.tab_notifications, R.drawable.tab_profile_green);

        // The pager is on tab 3 at this point, so moving to 1 is caused by the VIEW_MAP extra;
        // VIEW_USER_PROFILE, even with an empty User, moves it back to 3.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("VIEW_MAP", "VIEW_MAP"));
        assertEquals(1, pager.getCurrentItem());
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("VIEW_USER_PROFILE", new User()));
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void j9_homeFeedShowsLiveAndUpcomingInOrderRefreshesAndOpens() throws Exception {
        Authentication friend = Backend.newUser("Finn", "Friend");
        follow(me, friend);
        // With offsets of -HOUR, DAY and 2 * DAY, the expected order is the live party first, then
        // the upcoming events by start time: the friend's gig before the later party.
        int live = event(me, "Live party", -HOUR);
        event(me, "Later party", 2 * DAY);
        int gig = event(friend, "Friend gig", DAY);
        // A posted image gives the live party's card a live image to click later.
        postMedia(me, live, "image");

        MainActivity activity = launch();
        HomeFragment home = fragment(activity, HomeFragment.class);
        RecyclerView feed = home.getView().findViewById(R.id.recycler_home_feed_upcoming);
        Backend.waitUntil(() -> titles(feed).size() == 3);
        assertEquals(Arrays.asList("Live party", "Friend gig", "Later party"), titles(feed));
        assertEquals(View.GONE, home.getView().findViewById(R.id.homeFeed_onboardingLayout).getVisibility());

        // Pull to refresh brings in what was added since.
        event(friend, "Late show", 3 * DAY);
        home.onRefresh();
        Backend.waitUntil(() -> titles(feed).size() == 4);
        assertEquals("Late show", titles(feed).get(3));

        // A card opens its event; its live image, once loaded, opens the live feed.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpened(activity, EventActivity.class, gig);
        ImageView liveImage = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowHome_liveFeedImage);
        Backend.waitUntil(() -> liveImage.getDrawable() != null);
        liveImage.performClick();
        assertOpened(activity, LiveFeedActivity.class, live);

        // The binding is taken from the fragment's root view to reach the search and create
        // buttons.
        FragmentHomeBinding binding = DataBindingUtil.getBinding(home.getView());
        binding.eventsImageButtonSearch.performClick();
        assertEquals(UserSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        binding.eventsImageButtonCreateEvent.performClick();
        assertEquals(SelectPrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j9_emptyFeedShowsOnboardingAndAnImageLessCardOpensItsEvent() {
        MainActivity activity = launch();
        HomeFragment home = fragment(activity, HomeFragment.class);
        View onboarding = home.getView().findViewById(R.id.homeFeed_onboardingLayout);
        Backend.waitUntil(() -> onboarding.getVisibility() == View.VISIBLE);
        home.getView().findViewById(R.id.onboardingHomefeed_exampleEventButton).performClick();
        // The example event opens with its details as the server holds them.
        EventActivity example = EventJobsTest.open(assertOpened(activity, EventActivity.class, 708));
        JsonObject held = JsonParser.parseString(Backend.call("GET", "/events/708", null, me)).getAsJsonObject();
        assertEquals(held.get("title").getAsString(), EventJobsTest.text(example, R.id.event_eventName));
        assertEquals(held.get("location_description").getAsString(), EventJobsTest.text(example, R.id.event_addressText));

        int upcoming = event(me, "First plan", DAY);
        home.onRefresh();
        RecyclerView feed = home.getView().findViewById(R.id.recycler_home_feed_upcoming);
        Backend.waitUntil(() -> titles(feed).size() == 1);
        assertEquals(View.GONE, onboarding.getVisibility());
        // This card has no posted media, so tapping its live image opens the event, not the live
        // feed.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowHome_liveFeedImage).performClick();
        assertOpened(activity, EventActivity.class, upcoming);
    }

    @Test
    public void j12_ownProfileShowsDataCountsAndEventsAndOpensThem() {
        // Fay and Gus follow me, giving "2 followers", and me follows Fay, giving "1 following".
        Authentication fay = Backend.newUser("Fay", "Fan");
        follow(fay, me);
        follow(Backend.newUser("Gus", "Fan"), me);
        follow(me, fay);
        int dinner = event(me, "Old dinner", -3 * DAY);
        int trip = event(me, "Next trip", 4 * DAY);
        int bbq = event(fay, "Fay BBQ", -5 * DAY);
        // me goes to Fay's past BBQ, so it counts as attended though another user hosts it.
        Backend.call("PUT", "/events/" + bbq + "/participants/" + me.getUserId(), "{\"is_going\":true}", me);

        MainActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        ProfileFragment profile = fragment(activity, ProfileFragment.class);
        IncludeProfileDetailsBinding details = ((FragmentProfileBinding) DataBindingUtil.getBinding(profile.getView())).profileDetails;
        // Waits for both the following label and the two attended rows.
        Backend.waitUntil(() -> "1 following".equals(details.following.getText().toString())
                && titles(details.eventsRecyclerView).size() == 2);
        assertEquals("Mia Main", details.fullName.getText().toString());
        assertEquals("2 followers", details.followers.getText().toString());
        // Attended: past events the user went to, latest first; the first one opens.
        assertEquals(Arrays.asList("Old dinner", "Fay BBQ"), titles(details.eventsRecyclerView));
        details.eventsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(activity, EventActivity.class, dinner);

        details.hosting.performClick();
        // Hosting lists only me's own events, later start first, so the trip comes before the
        // dinner and Fay's BBQ is absent.
        Backend.waitUntil(() -> titles(details.eventsRecyclerView).equals(Arrays.asList("Next trip", "Old dinner")));
        details.eventsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(activity, EventActivity.class, trip);
    }

    // Helpers

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks only as many tabs as icons given, comparing each icon's background by the resource it
     * was created from; "tab i" names the failing tab.
     */
    static void assertIcons(TabLayout tabs, int... icons) {
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.image_view_custom_tab_icon);
            assertEquals("tab " + i, icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
    }

    /** The next screen started from the activity is of this class and shows this event. */
    static Intent assertOpened(Activity activity, Class<?> screen, int eventId) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(eventId, ((Event) intent.getParcelableExtra("VIEW_EVENT")).getId());
        return intent;
    }

    /** Titles of the event cards that the list shows, top to bottom. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            TextView title = row instanceof RowHomeFeedBinding ? ((RowHomeFeedBinding) row).eventTitle
                    : ((RowProfileEventBinding) row).eventTitle;
            titles.add(title.getText().toString());
        }
        return titles;
    }
}
