/*
 * Robolectric tests of the notifications tab on MainActivity. Other users' follows, join requests,
 * invites, attendance, posts and likes are set up through the Backend helpers. The screen is then
 * started and checked for each notification's text, the two badge counts, marking as seen on the
 * server, and what tapping a row's pictures does. Helpers find a row by its exact text with a
 * depth-first search of the window, climb to the list card, and query the server directly for seen
 * state and participants. launch and the empty-lists test set the controller and activity fields
 * that the badge and row helpers read, so those helpers need one of them to have run first.
 */
package com.ixtaro.ixtaro;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.activity.UserSearchActivity;
import com.ixtaro.ixtaro.adapter.NotificationsTabViewAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixtaro.ixtaro.Backend.DAY;
import static com.ixtaro.ixtaro.Backend.date;
import static com.ixtaro.ixtaro.Backend.event;
import static com.ixtaro.ixtaro.Backend.follow;
import static com.ixtaro.ixtaro.Backend.postMedia;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: the notifications tab, with notifications that other users' actions make on the stub server.
 * A tall screen lays out every row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NotificationsTest {

    /**
     * The signed-in user whose notifications and invites every test inspects.
     */
    private Authentication ann;
    /**
     * Set by launch, or directly in the empty-lists test; the view helpers read the activity
     * field.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Backend.server();
        ann = Backend.signIn(Backend.newUser("Ann", "Host"));
    }

    /**
     * Builds six notifications for Ann, five ordinary and one invite. It then checks their texts,
     * the badges before and after each list is opened, accepting a join request from its dialog,
     * and where the invite and follower pictures lead.
     */
    @Test
    public void notificationsTabShowsOthersActionsMarksThemSeenAcceptsAndOpens() throws Exception {
        Authentication bob = Backend.newUser("Bob", "Guest");
        Authentication carl = Backend.newUser("Carl", "Friend");
        int picnic = event(ann, "Picnic", DAY);
        int party = event(carl, "Party", DAY);
        follow(bob, ann);
        // Bob sends the request for himself with his own credentials, which gives Ann a
        // join-request notification for the picnic.
        Backend.call("PUT", "/events/" + picnic + "/user_participation_request/user/" + bob.getUserId(), "{}", bob);
        Backend.post("/events/" + party + "/participants", "{\"invite_users\":[" + ann.getUserId() + "]}", carl);
        going(picnic, carl);
        postMedia(carl, picnic, "image");
        // Ann's own image is posted and its id taken from the reply so that Carl can like it.
        Backend.call("PUT", "/live_images/" + postMedia(ann, picnic, "image").get("id").getAsInt() + "/users/" + carl.getUserId() + "/like", "{}", carl);

        launch("Carl Friend invited you to Party");
        for (String text : new String[] {"Bob Guest started following you", "Bob Guest asked to join your event Picnic",
                "Carl Friend is attending your event Picnic", "Carl Friend posted an image to your event Picnic",
                "Carl Friend liked your image"}) {
            assertNotNull(text, find(activity.getWindow().getDecorView(), text));
        }
        // Five unseen notifications and one unseen invite.
        assertEquals("6", mainBadge().getText().toString());
        assertEquals(View.VISIBLE, mainBadge().getVisibility());
        assertEquals("1", invitesBadge().getText().toString());

        // Opening the tab hides the badge and marks the notifications seen on the server.
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // Opening the tab marks only the ordinary list seen; the invite stays unseen until its own
        // sub-tab is opened below.
        Backend.waitUntil(() -> unseen(false) == 0);
        // The unseen marker beside the profile picture is hidden once the row shows the
        // notification as seen.
        Backend.waitUntil(() -> seenIcon("Bob Guest started following you").getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, mainBadge().getVisibility());
        assertEquals(1, unseen(true));
        ((TabLayout) activity.findViewById(R.id.tab_layout_notifications)).getTabAt(1).select();
        assertEquals(View.INVISIBLE, invitesBadge().getVisibility());
        Backend.waitUntil(() -> unseen(true) == 0);

        // The join request's event picture asks to accept Bob, who then goes to the picnic.
        row("Bob Guest asked to join your event Picnic").findViewById(R.id.notification_event_image).performClick();
        // The tap opens an AlertDialog, whose positive button accepts the request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> activity.getString(R.string.invitation_accepted).equals(ShadowToast.getTextOfLatestToast()));
        // participant looks Bob up in the picnic's participant list as Ann sees it.
        assertTrue(participant(picnic, bob.getUserId()).get("is_going").getAsBoolean());

        // The invite's picture opens the party; the follower's face opens Bob.
        row("Carl Friend invited you to Party").findViewById(R.id.notification_event_image).performClick();
        // Each getNextStartedActivity call takes its intent off the queue, so each tap's intent is
        // read fresh.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(party, ((Event) intent.getParcelableExtra("VIEW_EVENT")).getId());
        row("Bob Guest started following you").findViewById(R.id.notification_profile_image).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUsersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bob.getUserId(), ((User) intent.getParcelableExtra("VIEW_USER_PROFILE")).getId());
    }

    /**
     * Covers the kinds the first test leaves out: an accepted request, a date change, an image
     * posted to someone else's event, and a like.
     */
    @Test
    public void eachKindHasItsTextAndItsTapAction() throws Exception {
        Authentication carl = Backend.newUser("Carl", "Friend");
        Authentication dave = Backend.newUser("Dave", "Other");
        int party = event(carl, "Party", DAY);
        Backend.call("PUT", "/events/" + party + "/user_participation_request/user/" + ann.getUserId(), "{}", ann);
        // Carl accepts Ann's request and then moves the date two days ahead; each step gives Ann a
        // notification.
        Backend.call("PUT", "/events/" + party + "/accept_user_participation_request/user/" + ann.getUserId(), "{}", carl);
        Backend.call("PUT", "/events/" + party, "{\"event_date\":\"" + date(System.currentTimeMillis() + 2 * DAY) + "\"}", carl);
        going(party, dave);
        postMedia(dave, party, "image");
        int picnic = event(ann, "Picnic", DAY);
        Backend.call("PUT", "/live_images/" + postMedia(ann, picnic, "image").get("id").getAsInt() + "/users/" + dave.getUserId() + "/like", "{}", dave);

        launch("Dave Other liked your image");
        assertNotNull(find(activity.getWindow().getDecorView(), "Carl Friend accepted your request to join Party"));
        assertNotNull(find(activity.getWindow().getDecorView(), "Carl Friend changed the time of Party"));
        // A like's picture opens nothing; an image posted to an event opens that event.
        row("Dave Other liked your image").findViewById(R.id.notification_event_image).performClick();
        // The null result shows that the like's picture started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row("Dave Other posted an image to Party").findViewById(R.id.notification_event_image).performClick();
        assertEquals(party, ((Event) shadowOf(activity).getNextStartedActivity().getParcelableExtra("VIEW_EVENT")).getId());
    }

    /**
     * Ten follows and three invites, one of them already marked seen, leave 12 unseen: 10 ordinary
     * plus 2 invites. The invites badge shows 2, while the main badge shows + rather than a
     * number, unlike the 6 shown in the first test.
     */
    @Test
    public void badgesCountOnlyUnseenAndRestartAfterTheTabIsOpened() throws Exception {
        for (int i = 0; i < 10; i++) {
            Authentication fan = Backend.newUser("Fan", "No" + i);
            follow(fan, ann);
        }
        Authentication carl = Backend.newUser("Carl", "Friend");
        for (String title : new String[] {"Seen", "Party", "Dinner"}) {
            int id = event(carl, title, DAY);
            Backend.post("/events/" + id + "/participants", "{\"invite_users\":[" + ann.getUserId() + "]}", carl);
        }
        // The invite at index 2 of the invites list is marked seen through the notifications
        // endpoint before the screen starts.
        Backend.callNotifications("PUT", "/notifications", "{\"notification_ids\":[" + notifications(true).get(2).getAsJsonObject().get("notification_id") + "]}", ann);

        launch("Carl Friend invited you to Dinner");
        assertEquals("2", invitesBadge().getText().toString());
        assertEquals("+", mainBadge().getText().toString());

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        Backend.waitUntil(() -> seenIcon("Fan No0 started following you").getVisibility() == View.GONE);
        assertEquals(0, unseen(false));
        // After that, a reply counts only what is new: one more follower.
        Authentication late = Backend.newUser("Late", "Fan");
        follow(late, ann);
        // Opening the tab marked the ten follows seen, so only the late follower is unseen and the
        // badge comes back with 1.
        row("Fan No0 started following you").performClick();
        Backend.waitUntil(() -> mainBadge().getVisibility() == View.VISIBLE);
        assertEquals("1", mainBadge().getText().toString());
    }

    /**
     * Declining through the negative button must start no activity and must leave Bob out of the
     * participant list entirely, since participant returns null when no entry has his id.
     */
    @Test
    public void declinedJoinRequestLeavesTheUserOut() throws Exception {
        Authentication bob = Backend.newUser("Bob", "Guest");
        int picnic = event(ann, "Picnic", DAY);
        Backend.call("PUT", "/events/" + picnic + "/user_participation_request/user/" + bob.getUserId(), "{}", bob);

        launch("Bob Guest asked to join your event Picnic");
        row("Bob Guest asked to join your event Picnic").findViewById(R.id.notification_event_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The join request's picture asks instead of opening the event.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Backend.waitUntil(() -> unseen(false) == 0);
        assertNull(participant(picnic, bob.getUserId()));
    }

    @Test
    public void emptyListsShowTheirButtonsToTheMapAndToSearch() {
        Backend.bindTrackerService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        NotificationsTabViewAdapter pages = (NotificationsTabViewAdapter) ((ViewPager) activity
                .findViewById(R.id.view_pager_notifications)).getAdapter();
        View notificationsPage = pages.getUserNotificationsFragment().getView();
        View invitesPage = pages.getInvitesFragment().getView();
        Backend.waitUntil(() -> notificationsPage.findViewById(R.id.onboarding_notifications_layout).getVisibility() == View.VISIBLE
                && invitesPage.findViewById(R.id.onboarding_invites_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invitesPage.findViewById(R.id.onboarding_notifications_layout).getVisibility());
        // Clears the intents other tabs started, so the next intent read is the one the button
        // starts.
        dropStartedActivities();

        notificationsPage.findViewById(R.id.onboardingNotifications_goToMap).performClick();
        // The intent the map button starts is fed back to the running activity through newIntent,
        // after which the main pager must be on page 1.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        invitesPage.findViewById(R.id.onboardingInvites_goToSearch).performClick();
        assertEquals(UserSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the main screen and waits until the notifications list and the row with the text have loaded. */
    private void launch(String text) {
        Backend.bindTrackerService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits for the row text and also for at least one row in the notifications list, because
        // the text alone could come from the invites list.
        Backend.waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null
                && ((RecyclerView) activity.findViewById(R.id.notifications_recycler_view)).getChildCount() > 0);
        dropStartedActivities();
    }

    /** Drops what the other tabs started (the map's permission request). */
    private void dropStartedActivities() {
        // Each call removes one intent, so the empty body repeats until the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private TextView mainBadge() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The custom view on tab 2 of the main tabs holds the count that covers both lists.
        return tabs.getTabAt(2).getCustomView().findViewById(R.id.text_view_badge_count);
    }

    private TextView invitesBadge() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout_notifications);
        // Tab 1 of the inner tabs is the invites list, and its badge counts only unseen invites.
        return tabs.getTabAt(1).getCustomView().findViewById(R.id.text_view_badge_count);
    }

    /** The row (a card in one of the two lists) that shows the text. */
    private View row(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the matching text view until its parent is a RecyclerView, which gives the
        // list item itself; the tests click that item and search its child views.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View seenIcon(String text) {
        // The second child of the profile image layout is the unseen marker, which the tests wait
        // to become GONE.
        return ((ViewGroup) row(text).findViewById(R.id.notification_profile_image_layout)).getChildAt(1);
    }

    private static TextView find(View view, String text) {
        // Searches the view tree depth-first and matches the whole text exactly; the first match
        // in child order wins, and null is returned when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int unseen(boolean invites) {
        int count = 0;
        for (JsonElement notification : notifications(invites)) {
            // Counts entries whose is_seen is false, read from the server rather than from the
            // screen.
            count += notification.getAsJsonObject().get("is_seen").getAsBoolean() ? 0 : 1;
        }
        return count;
    }

    private JsonArray notifications(boolean invites) {
        // only_invites selects one of the two lists: true gives the invites, false the other
        // notifications.
        return JsonParser.parseString(Backend.callNotifications("GET", "/notifications?only_invites=" + invites,
                null, ann)).getAsJsonArray();
    }

    private JsonObject participant(int eventId, int userId) {
        // Fetches the participant list with Ann's id in the path and returns the entry whose
        // user_id matches, or null.
        for (JsonElement participant : JsonParser.parseString(Backend.call("GET", "/events/" + eventId
                + "/participants/" + ann.getUserId(), null, ann)).getAsJsonArray()) {
            if (participant.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return participant.getAsJsonObject();
            }
        }
        return null;
    }

    private static void going(int eventId, Authentication guest) {
        // Marks the guest as going to the event, sent with the guest's own credentials.
        Backend.call("PUT", "/events/" + eventId + "/participants/" + guest.getUserId(), "{\"is_going\":true}", guest);
    }
}
