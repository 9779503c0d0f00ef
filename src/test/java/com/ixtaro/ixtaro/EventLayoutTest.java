/*
 * Robolectric tests of how the event screen, the new-event form and the privacy picker react to
 * who is looking and what has been entered. Before each test, setUp signs in an owner, and each
 * party is created under that account. The first test opens one event as four different viewers
 * and checks each screen with assertLayout. The second presses the form's save button three times
 * as fields are filled. The third walks the three privacy choices, using one index to pair the
 * button, colour and privacy string held in parallel arrays.
 */
package com.ixtaro.ixtaro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.ixtaro.ixtaro.activity.EnterEventInformationActivity;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.activity.InviteGuestsActivity;
import com.ixtaro.ixtaro.activity.SelectPrivacyActivity;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import static com.ixtaro.ixtaro.AccountTest.type;
import static com.ixtaro.ixtaro.EventJobsTest.next;
import static com.ixtaro.ixtaro.EventJobsTest.open;
import static com.ixtaro.ixtaro.EventJobsTest.pickDate;
import static com.ixtaro.ixtaro.EventJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The branches that the event jobs rest on: EventActivity's layout per viewer, the form's checks, privacy. */
@RunWith(RobolectricTestRunner.class)
public class EventLayoutTest {

    /**
     * The signed-in account that creates both parties below; a new one is made before each test.
     */
    private Authentication owner;

    @Before
    public void setUp() {
        // Comes before newUser and signIn, which both go through Backend.
        Backend.server();
        owner = Backend.signIn(Backend.newUser("Olga", "Owner"));
    }

    @Test
    public void eventScreenFitsOwnerAttendingNotAttendingAndUninvitedViewers() {
        // Going by the checks below, ada is an attending guest, nia an invited guest who is not
        // attending, and una is not invited.
        EventJobsTest.Party party = new EventJobsTest.Party(owner, Event.PRIVATE);
        // Only the owner gets the edit and delete menu items; ada, also attending, keeps the
        // invite row but not the menu.
        assertLayout(open(party.id, owner), R.id.event_responseRegisteredLayout, "You are attending", true, true);
        assertLayout(open(party.id, party.ada), R.id.event_responseRegisteredLayout, "You are attending", true, false);
        assertLayout(open(party.id, party.nia), R.id.event_responseRegisteredLayout, "You are not attending", false, false);
        // An uninvited viewer of a private event gets only the ask-to-join layout, and the address
        // text is replaced by a prompt.
        EventActivity outsider = open(party.id, party.una);
        assertLayout(outsider, R.id.event_askToJoinLayout, null, false, false);
        assertEquals("Ask to join to see the location", text(outsider, R.id.event_addressText));

        // Anyone may answer a public event, and sees where it is.
        EventJobsTest.Party fair = new EventJobsTest.Party(owner, Event.PUBLIC);
        EventActivity visitor = open(fair.id, fair.una);
        // On a public event the same uninvited una gets the ordinary response layout and the real
        // location.
        assertLayout(visitor, R.id.responseLayout, null, false, false);
        assertEquals("Park", text(visitor, R.id.event_addressText));
    }

    /**
     * Exactly the layout passed as shown must be VISIBLE and the other two GONE. A null status
     * skips the attend-text check, as both calls for uninvited viewers do. The boolean owner
     * parameter decides whether edit and delete must both be visible; it is unrelated to the owner
     * field.
     */
    private static void assertLayout(EventActivity screen, int shown, String status, boolean invite, boolean owner) {
        for (int layout : new int[] {R.id.responseLayout, R.id.event_responseRegisteredLayout, R.id.event_askToJoinLayout}) {
            assertEquals(layout == shown ? View.VISIBLE : View.GONE, screen.findViewById(layout).getVisibility());
        }
        if (status != null) {
            assertEquals(status, text(screen, R.id.event_textAttendStatus));
        }
        assertEquals(invite ? View.VISIBLE : View.GONE, screen.findViewById(R.id.event_inviteLayout).getVisibility());
        // The items are read from the toolbar's menu, so this relies on setup() having inflated
        // it.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar_event_view)).getMenu();
        assertEquals(owner, menu.findItem(R.id.action_event_edit).isVisible());
        assertEquals(owner, menu.findItem(R.id.action_event_delete).isVisible());
    }

    @Test
    public void formNeedsTitleDescriptionPlaceAndDateAndAnEmptyRsvpTakesTheEventTime() {
        Event created = new Event();
        created.setPrivacy(Event.PUBLIC);
        // The form is started with a public event under CREATE_EVENT, and nothing else filled in.
        Intent intent = new Intent().putExtra("CREATE_EVENT", created);
        EnterEventInformationActivity form = Robolectric.buildActivity(EnterEventInformationActivity.class, intent)
                .setup().get();
        int[] fields = {R.id.eventInformation_editTextEventTitle, R.id.eventInformation_editTextDescription,
                R.id.eventInformation_textSetLocation, R.id.eventInformation_textSetDateAndTime};
        // With all four fields empty, save starts nothing and every field below carries an error.
        form.findViewById(R.id.eventInformation_layoutSave).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        for (int field : fields) {
            assertNotNull(((EditText) form.findViewById(field)).getError());
        }

        // Title, place and date are set but the description is still empty, so the save that
        // follows must start nothing.
        type(form, R.id.eventInformation_editTextEventTitle, "Quiz");
        form.findViewById(R.id.eventInformation_textSetLocation).performClick();
        // Answers the started place-picker intent with RESULT_OK and a place named "Pub", as if
        // the user had picked it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                PlacePicker.resultIntent(new Place("Pub", new LatLng(1, 2))));
        // GregorianCalendar months are zero-based, so month 0 is the first month; the same five
        // numbers build the expected date below.
        pickDate(form, R.id.eventInformation_textSetDateAndTime, 2030, 0, 31, 20, 5);
        form.findViewById(R.id.eventInformation_layoutSave).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.eventInformation_editTextDescription, "Teams of four");
        form.findViewById(R.id.eventInformation_layoutSave).performClick();
        // The fourth field makes the form complete: the next screen receives the built Event under
        // "event".
        Event event = shadowOf(form).getNextStartedActivity().getParcelableExtra("event");
        assertEquals("Quiz", event.getTitle());
        assertEquals("Pub", event.getLocationDescription());
        assertEquals(new GregorianCalendar(2030, 0, 31, 20, 5).getTime(), event.getDate());
        // No RSVP deadline was entered, so it takes the event's own date.
        assertEquals(event.getDate(), event.getRsvp());
    }

    @Test
    public void privacyChoiceColoursTheFormAndSecretEventsHideMapAndGuestOptions() {
        // Each row pairs a privacy button with the colour the form's header image must show; row i
        // matches privacies[i].
        int[][] choices = {{R.id.selectPrivacy_layoutPublic, R.color.createEvent_blue},
                {R.id.selectPrivacy_layoutPrivate, R.color.createEvent_red},
                {R.id.selectPrivacy_layoutSecret, R.color.createEvent_yellow}};
        String[] privacies = {Event.PUBLIC, Event.PRIVATE, Event.SECRET};
        SelectPrivacyActivity privacy = Robolectric.buildActivity(SelectPrivacyActivity.class).setup().get();
        for (int i = 0; i < choices.length; i++) {
            privacy.findViewById(choices[i][0]).performClick();
            EnterEventInformationActivity form = next(privacy, EnterEventInformationActivity.class);
            assertEquals(privacies[i], text(form, R.id.eventInformation_textEventType));
            assertEquals(form.getResources().getColor(choices[i][1]),
                    ((ColorDrawable) form.findViewById(R.id.eventInformation_imageEventImage).getBackground()).getColor());

            Event event = new Event();
            event.setPrivacy(privacies[i]);
            InviteGuestsActivity invite = Robolectric.buildActivity(InviteGuestsActivity.class,
                    new Intent().putExtra("event", event)).setup().get();
            // Index 2 is SECRET, the only choice for which the map-and-guests layout is GONE.
            assertEquals(i == 2 ? View.GONE : View.VISIBLE,
                    invite.findViewById(R.id.createEventGuestList_layoutMapAndGuests).getVisibility());
        }
    }
}
