/*
 * Robolectric tests drive the event screens against a stub server reached through Backend, and
 * check both what the screens show and what the server then stores. Before each test, setUp
 * obtains the server and signs in Olga as owner, the user whose credentials the server queries
 * use. Party builds a fixed event and its guest answers through REST calls, so most tests start
 * from a known event rather than from the creation form. The static helpers open the event screen,
 * follow started intents into the next activity, lay out recycler lists, and answer dialogs and
 * pickers. Each helper runs the main looper where needed before the test reads the screen.
 */
package com.ixtaro.ixtaro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.EnterEventInformationActivity;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.EventGuestListActivity;
import com.ixtaro.ixtaro.activity.InviteGuestsActivity;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.activity.OtherUsersActivity;
import com.ixtaro.ixtaro.activity.SelectPrivacyActivity;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixtaro.ixtaro.AccountTest.type;
import static com.ixtaro.ixtaro.Backend.date;
import static com.ixtaro.ixtaro.Backend.follow;
import static com.ixtaro.ixtaro.Backend.postMedia;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J17 to J21: events created, viewed, answered, edited, deleted and their guest lists, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Olga's signed-in account, set anew before each test; event() and going() query the server
     * with it, whichever user the screen is signed in as.
     */
    private Authentication owner;

    @Before
    public void setUp() {
        // The server is obtained before any user is created or signed in, and the signIn result is
        // kept as owner.
        Backend.server();
        owner = Backend.signIn(Backend.newUser("Olga", "Owner"));
    }

    @Test
    public void j17_createPrivateEventWithPlaceDatesCoverAndGuests() throws Exception {
        // Fay follows Olga and Olga follows Finn; the invite list below is expected to reach
        // exactly two rows, one for each of these links.
        Authentication fan = Backend.newUser("Fay", "Fan");
        Authentication friend = Backend.newUser("Finn", "Friend");
        follow(fan, owner);
        follow(owner, friend);

        Backend.bindTrackerService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents started while MainActivity was set up, so the next getNextStartedActivity
        // returns the one started by the create-event tap.
        shadowOf(main).clearNextStartedActivities();
        ArrayList<View> found = new ArrayList<>();
        // The create-event control is found by content description, not by its visible text.
        main.getWindow().getDecorView().findViewsWithText(found,
                main.getString(R.string.label_create_event), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        SelectPrivacyActivity privacy = next(main, SelectPrivacyActivity.class);
        privacy.findViewById(R.id.selectPrivacy_layoutPrivate).performClick();
        EnterEventInformationActivity form = next(privacy, EnterEventInformationActivity.class);
        type(form, R.id.eventInformation_editTextEventTitle, "Lake party");
        type(form, R.id.eventInformation_editTextDescription, "Bring a towel");
        form.findViewById(R.id.eventInformation_textSetLocation).performClick();
        // The place picker is never really shown: its intent is read back and answered with a
        // Place named "Lake", which the server later stores as location_description.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                PlacePicker.resultIntent(new Place("Lake", new LatLng(60.5, 24.25))));
        // DatePicker months are zero-based, so month 6 is July: the field then reads "20.7.2031,
        // 18:30", as asserted. The time limit is 18 July at 12:00, two days before the event.
        pickDate(form, R.id.eventInformation_textSetDateAndTime, 2031, 6, 20, 18, 30);
        pickDate(form, R.id.eventInformation_textSetTimeLimit, 2031, 6, 18, 12, 0);
        assertEquals("20.7.2031, 18:30", text(form, R.id.eventInformation_textSetDateAndTime));

        // An 8 by 8 PNG is registered under a content Uri, so when the form reads the picked image
        // it gets real image bytes; the server stores the cover, so cover_image_url is not null.
        Uri image = Uri.parse("content://media/external/images/media/7");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        form.findViewById(R.id.eventInformation_imageEventImage).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        form.findViewById(R.id.eventInformation_layoutSave).performClick();
        // Saving opens the invite screen, whose candidate list loads asynchronously; the test
        // waits for both rows before tapping them.
        InviteGuestsActivity invite = next(form, InviteGuestsActivity.class);
        RecyclerView list = invite.findViewById(R.id.create_event_guests_list_recyclerview);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        tapRow(list, 0);
        tapRow(list, 1);
        ((CheckBox) invite.findViewById(R.id.checkbox_event_guests_can_invite)).setChecked(true);
        ((CheckBox) invite.findViewById(R.id.checkbox_event_add_to_map)).setChecked(true);
        // found still holds the view from MainActivity, so it is cleared; otherwise get(0) would
        // click the old control.
        found.clear();
        invite.getWindow().getDecorView().findViewsWithText(found,
                invite.getString(R.string.label_invite_facebook_friends), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Done sends the event and then starts MainActivity; the wait ends once that intent
        // appears.
        invite.findViewById(R.id.createEventGuestList_textDone).performClick();
        Backend.waitUntil(() -> shadowOf(invite).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        // The event is checked on the server. Olga hosts only this one, so it is element 0, and
        // invited_count is 2 for Fay and Finn.
        JsonArray hosting = JsonParser.parseString(Backend.call("GET",
                "/users/" + owner.getUserId() + "/events/hosting", null, owner)).getAsJsonArray();
        JsonObject event = hosting.get(0).getAsJsonObject();
        assertEquals("Lake party", event.get("title").getAsString());
        assertEquals("private", event.get("privacy").getAsString());
        assertEquals("Lake", event.get("location_description").getAsString());
        assertTrue(event.get("guests_can_add").getAsBoolean());
        assertTrue(event.get("add_to_map").getAsBoolean());
        assertEquals(2, event.get("invited_count").getAsInt());
        assertFalse(event.get("cover_image_url").isJsonNull());
    }

    @Test
    public void j17_createdEventClosesItsProgressDialogBeforeTheMainScreen() {
        // The Event is built in code and passed as the "event" extra, skipping the form. Only the
        // invite screen and its Done step are tested here.
        Event event = new Event();
        event.setTitle("Picnic");
        event.setPrivacy(Event.PUBLIC);
        event.setDate(2031, 6, 20, 18, 30);
        event.setRsvpDate(2031, 6, 20, 18, 30);
        InviteGuestsActivity invite = Robolectric.buildActivity(InviteGuestsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteGuestsActivity.class).putExtra("event", event)).setup().get();
        invite.findViewById(R.id.createEventGuestList_textDone).performClick();
        // The progress dialog must be showing right after Done and dismissed by the time the next
        // activity is started.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Backend.waitUntil(() -> shadowOf(invite).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
    }

    @Test
    public void j18_invitedGuestSeesTheEventAttendingFacesAndLastLiveImage() throws Exception {
        // Ada posts one image to the event, so the live-image badge should appear with count "1".
        Party party = new Party(owner, Event.PRIVATE);
        postMedia(party.ada, party.id, "image");

        EventActivity screen = open(party.id, party.gus);
        assertEquals("Picnic", text(screen, R.id.event_eventName));
        assertEquals("Park", text(screen, R.id.event_addressText));
        // Attending is 2, Ada and Olga (the guest list tab below lists both), and invited is 3:
        // Gus, Ada and Nia. Gus has not answered yet, so the response layout is visible.
        assertEquals("2", text(screen, R.id.event_numAttending));
        assertEquals("3", text(screen, R.id.event_numInvited));
        RecyclerView faces = screen.findViewById(R.id.recycler_view_profile_images);
        assertEquals(2, faces.getAdapter().getItemCount());
        Backend.waitUntil(() -> screen.findViewById(R.id.event_roundImageLayout).getVisibility() == View.VISIBLE);
        assertEquals("1", text(screen, R.id.event_numImagesText));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.responseLayout).getVisibility());
    }

    @Test
    public void j19_guestAttendsThenChangesResponseAndOutsiderAsksToJoinOnce() {
        Party party = new Party(owner, Event.PRIVATE);
        EventActivity screen = open(party.id, party.gus);
        // The status text changes at once, while the server update is awaited separately through
        // going().
        screen.findViewById(R.id.event_attendLayout).performClick();
        assertEquals("You are attending", text(screen, R.id.event_textAttendStatus));
        Backend.waitUntil(() -> going(party, party.gus));

        // Changing an answer goes through a confirmation dialog, which confirm() accepts.
        screen.findViewById(R.id.event_responseRegisteredLayout).performClick();
        confirm();
        assertEquals("You are not attending", text(screen, R.id.event_textAttendStatus));
        Backend.waitUntil(() -> !going(party, party.gus));

        // open() signs in as Una, who is not invited, so the screen offers ask-to-join. A second
        // request must give the already-asked toast instead of sending again.
        EventActivity outsider = open(party.id, party.una);
        assertEquals(View.VISIBLE, outsider.findViewById(R.id.event_askToJoinLayout).getVisibility());
        outsider.findViewById(R.id.event_askToJoinLayout).performClick();
        Backend.waitUntil(() -> "Your request to join was sent".equals(ShadowToast.getTextOfLatestToast()));
        outsider.findViewById(R.id.event_askToJoinLayout).performClick();
        Backend.waitUntil(() -> "You have already asked to join this event".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j19_attendingGuestInvitesMorePeople() {
        Party party = new Party(owner, Event.PRIVATE);
        // Ada follows Pia and Gus, so both are candidates before the already-invited filter.
        Authentication pal = Backend.newUser("Pia", "Pal");
        follow(party.ada, pal);
        follow(party.ada, party.gus);

        EventActivity screen = open(party.id, party.ada);
        screen.findViewById(R.id.event_inviteLayout).performClick();
        InviteGuestsActivity invite = next(screen, InviteGuestsActivity.class);
        // When inviting from an existing event, the map and guests-can-invite options are hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.createEventGuestList_layoutMapAndGuests).getVisibility());
        RecyclerView list = invite.findViewById(R.id.create_event_guests_list_recyclerview);
        // Gus is invited already, so only Pia is offered.
        Backend.waitUntil(() -> invite.findViewById(R.id.progress_event_invite_guests).getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        invite.findViewById(R.id.createEventGuestList_textDone).performClick();
        Backend.waitUntil(invite::isFinishing);
        // The invite screen finishes with RESULT_OK, and the server's participant list then holds
        // Pia.
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        assertTrue(Backend.call("GET", "/events/" + party.id + "/participants", null, owner).contains("\"Pia\""));
    }

    @Test
    public void j20_ownerEditsTheEventThenDeletesIt() throws Exception {
        Party party = new Party(owner, Event.PRIVATE);
        // The date is read before editing, so the test can show that a title-only edit keeps
        // event_date unchanged.
        String date = event(party.id).get("event_date").getAsString();
        EventActivity screen = open(party.id, owner);
        shadowOf(screen).clickMenuItem(R.id.action_event_edit);
        EnterEventInformationActivity form = next(screen, EnterEventInformationActivity.class);
        assertEquals("Picnic", text(form, R.id.eventInformation_editTextEventTitle));
        type(form, R.id.eventInformation_editTextEventTitle, "Picnic at noon");
        form.findViewById(R.id.eventInformation_layoutSave).performClick();
        Backend.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("The event was updated", ShadowToast.getTextOfLatestToast());
        // After the update, the form starts EventActivity and shows the updated toast.
        assertEquals(EventActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = event(party.id);
        assertEquals("Picnic at noon", saved.get("title").getAsString());
        assertEquals(date, saved.get("event_date").getAsString());
        assertTrue(saved.get("guests_can_add").getAsBoolean());
        assertTrue(saved.get("add_to_map").getAsBoolean());

        // Deleting needs confirmation; the screen then finishes.
        shadowOf(screen).clickMenuItem(R.id.action_event_delete);
        confirm();
        Backend.waitUntil(screen::isFinishing);
        assertEquals("The event was deleted", ShadowToast.getTextOfLatestToast());
        // event() is expected to throw an AssertionError whose message mentions 404. If it returns
        // instead, fail() also throws an AssertionError, but its message lacks 404, so the check
        // in the catch fails the test.
        try {
            event(party.id);
            fail("the event is still on the server");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }

    @Test
    public void j21_guestListTabsShowInvitedAttendingAndNotAttendingAndOpenAUser() {
        Party party = new Party(owner, Event.PRIVATE);
        EventActivity screen = open(party.id, owner);
        screen.findViewById(R.id.layoutAttending).performClick();
        EventGuestListActivity guests = next(screen, EventGuestListActivity.class);
        ViewPager pager = guests.findViewById(R.id.view_pager_event_guest_list);
        TabLayout tabs = guests.findViewById(R.id.tab_view_event_guest_list);
        // Each row holds a tab title followed by the names that tab's list must show, in order.
        // Olga counts as attending but does not appear under Invited.
        String[][] expected = {{"Invited", "Ada Attends", "Gus Guest", "Nia Nope"},
                {"Attending", "Ada Attends", "Olga Owner"}, {"Not attending", "Nia Nope"}};
        RecyclerView list = null;
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(expected[tab][0], tabs.getTabAt(tab).getText().toString());
            // instantiateItem hands back the tab's fragment, whose view holds that tab's list.
            RecyclerView shown = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView()
                    .findViewById(R.id.recycler_view_guest_list);
            Backend.waitUntil(() -> shown.getAdapter().getItemCount() > 0);
            List<String> names = new ArrayList<>();
            // Rows exist only after measure and layout, and only the rows that fit the laid-out
            // area are read.
            layout(shown);
            for (int i = 0; i < shown.getChildCount(); i++) {
                names.add(((TextView) shown.getChildAt(i).findViewById(R.id.guestList_textName)).getText().toString());
            }
            assertEquals(Arrays.asList(expected[tab]).subList(1, expected[tab].length), names);
            // After the loop, list is the Not attending tab, so row 0 is Nia, whose id the profile
            // intent must carry.
            list = shown;
        }
        tapRow(list, 0);
        Intent profile = shadowOf(guests).getNextStartedActivity();
        assertEquals(OtherUsersActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(party.nia.getUserId(), ((User) profile.getParcelableExtra("VIEW_USER_PROFILE")).getId());
    }

    /**
     * Olga's event with guests: Gus (invited, no answer yet), Ada (going) and Nia (not going); Una is
     * not invited.
     */
    static final class Party {
        /**
         * Each Party makes four new users, so tests never share guests.
         */
        final Authentication gus = Backend.newUser("Gus", "Guest"), ada = Backend.newUser("Ada", "Attends"),
                nia = Backend.newUser("Nia", "Nope"), una = Backend.newUser("Una", "Outsider");
        final int id;

        Party(Authentication owner, String privacy) {
            // Dividing by 60000 drops to whole minutes; 3*24*60 = 4320 minutes adds three days;
            // multiplying by 60000 gives milliseconds again. The same value is used as the RSVP
            // time.
            String date = date((System.currentTimeMillis() / 60000 + 3 * 24 * 60) * 60000);
            // Olga creates the event, and the server's reply supplies its id.
            id = JsonParser.parseString(Backend.post("/events", "{\"title\":\"Picnic\",\"description\":\"Food\","
                    + "\"privacy\":\"" + privacy + "\",\"event_date\":\"" + date + "\",\"rsvp_time\":\"" + date
                    + "\",\"location_description\":\"Park\",\"add_to_map\":true,\"guests_can_add\":true}", owner))
                    .getAsJsonObject().get("id").getAsInt();
            // Olga invites Gus, Ada and Nia but not Una; each then answers as themselves, and Gus
            // gives no answer.
            Backend.post("/events/" + id + "/participants", "{\"invite_users\":[" + gus.getUserId() + ","
                    + ada.getUserId() + "," + nia.getUserId() + "]}", owner);
            Backend.call("PUT", "/events/" + id + "/participants/" + ada.getUserId(), "{\"is_going\":true}", ada);
            Backend.call("PUT", "/events/" + id + "/participants/" + nia.getUserId(), "{\"is_going\":false}", nia);
        }
    }

    /**
     * Reads the event as Olga. open() may have signed in another user, but this call passes owner.
     */
    private JsonObject event(int id) {
        return JsonParser.parseString(Backend.call("GET", "/events/" + id, null, owner)).getAsJsonObject();
    }

    /** Whether the server lists the user among those going. */
    private boolean going(Party party, Authentication user) {
        // The trailing comma stops a prefix match: for id 1 the search is "\"id\":1,", which does
        // not match "\"id\":12,". This relies on another field following id in the reply.
        return Backend.call("GET", "/events/" + party.id + "/participants?is_going=true", null, owner)
                .contains("\"id\":" + user.getUserId() + ",");
    }

    /** Opens the event as the given user, as the app's lists do (an Event with its id), once it has loaded. */
    static EventActivity open(int eventId, Authentication as) {
        // Signing in first makes the screen load as that user. Only the id is set on the Event, so
        // the screen must fetch the rest.
        Backend.signIn(as);
        Event event = new Event();
        event.setId(eventId);
        return open(new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("VIEW_EVENT", event));
    }

    /** Starts the event screen from the intent that opens it, and waits until it has loaded. */
    static EventActivity open(Intent intent) {
        // On a device the first frame, which builds the menu, comes well before the replies.
        Backend.server().holdReplies();
        // Replies stay held while the activity is set up and 100 ms of main-looper time run, so
        // menu and first-frame code runs before the event has loaded.
        EventActivity screen = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.server().releaseReplies();
        RecyclerView faces = screen.findViewById(R.id.recycler_view_profile_images);
        // The wait needs both the name and at least one face, so callers can read counts and the
        // attendee list right away.
        Backend.waitUntil(() -> !text(screen, R.id.event_eventName).isEmpty() && faces.getAdapter().getItemCount() > 0);
        return screen;
    }

    /**
     * Clicks the positive button of the newest dialog, which must be a support AlertDialog, then
     * idles the looper so posted work runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view must be a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, checks its target class, and builds that activity from the
     * same intent so its extras reach it. If no intent was started, this fails with a
     * NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lays out the list first because a RecyclerView has no child rows before layout. The position
     * is a child index, which matches the adapter position only while the list is unscrolled, as
     * here.
     */
    static void tapRow(RecyclerView list, int position) {
        layout(list);
        list.getChildAt(position).performClick();
    }

    private static void layout(RecyclerView list) {
        // Fixed 1000 by 2000 pixel bounds give the rows room without depending on a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /** Taps a date field, then answers the date picker and the time picker that follows it. */
    static void pickDate(Activity form, int field, int year, int month, int day, int hour, int minute) {
        form.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
