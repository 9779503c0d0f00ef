/*
 * Shows one event passed in by intent. It sends parallel requests for the event's details, its
 * participants and its live images, and marks the event's notification as seen. Each reply reaches
 * onResponseSuccess, which stores the data and then recomputes which of four panels is visible:
 * response buttons, responded status, ask-to-join or invite. It also re-registers click listeners
 * and shows the edit and delete menu items only to the owner. The event, the current user's
 * participant entry and two received flags are shared state read by the layout helpers, so the
 * screen is rebuilt after each success, whatever order the replies arrive in.
 */
package com.ixtaro.ixtaro.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.ProfileImagesAdapter;
import com.ixtaro.ixtaro.api.client.EventsRequest;
import com.ixtaro.ixtaro.api.client.MediaRequest;
import com.ixtaro.ixtaro.api.client.NotificationRequest;
import com.ixtaro.ixtaro.api.client.ParticipantRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.dialog.EventDialog;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.EventWrapper;
import com.ixtaro.ixtaro.models.LiveImage;
import com.ixtaro.ixtaro.models.Participant;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Screen for one event. Every request is tagged with a response format (EVENT_LIVE_IMAGE last
 * live image, EVENT_FETCH_INFORMATION event, EVENT_PARTICIPANT participants, EVENT_DELETE delete,
 * EVENT_ASK_TO_JOIN ask to join, DONT_CARE fire-and-forget), and onResponseSuccess branches on it.
 */
public class EventActivity extends BaseActivity implements ResponseListener, RecyclerViewListener {

	/**
	 * Starts as an empty Event, is replaced by the intent extra and then by the server copy on
	 * EVENT_FETCH_INFORMATION; owner and invite checks read whichever copy is current.
	 */
	private Event event;
	private ViewDataBinding dataBinding;
	private ArrayList<LiveImage> liveImages;
	private ArrayList<Participant> participants;
	/**
	 * The list instance held by profileImagesAdapter, so it is only ever added to in place, never
	 * reassigned.
	 */
	private ArrayList<Participant> attending;
	private ProfileImagesAdapter profileImagesAdapter;
	private LinearLayout attendingLayout;
	private LinearLayout invitedLayout;
	private LinearLayout attendButtonLayout;
	private LinearLayout notAttendButtonLayout;
	private ImageView liveFeedImage;
	private ImageView inviteResponseImage;
	private TextView inviteResponseText;
	/**
	 * The logged-in user's own entry from the participant list, or null when none matched;
	 * isInvited treats null as not invited, and updateAttendingStatus creates one on demand.
	 */
	private Participant participant;
	private TextView numAttending;
	private TextView numInvited;
	private LinearLayout inviteResponseLayout;
	private LinearLayout inviteLayout;
	private LinearLayout responseLayout;
	private RelativeLayout askToJoinLayout;
	private RelativeLayout liveFeedImageLayout;
	private TextView eventTitle;
	private TextView eventLocation;
	private Menu menu;
	/**
	 * Each flag is set once its reply has arrived; setAskToJoinLayout waits for both before
	 * replacing the location text.
	 */
	private boolean eventInforationRecieved = false;
	private boolean eventParticipentRecieved = false;
	private TextView numLiveImagesText;
	private FloatingActionButton fab;

	@Override
	public void onNetworkConnectivityChanged(boolean isConnected) {
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_event);

		event = new Event();
		liveImages = new ArrayList<>();
		participants = new ArrayList<>();
		attending = new ArrayList<>();

		setMenu();
		setViewElements();
		// Must run before the three fetches and setEventAsSeen, since each of them reads the
		// event's id.
		retrieveEventFromIntent();
		fetchEventData();
		fetchParticipantData();
		fetchLastLiveImage();
		setupProfileImages();
		setEventAsSeen();

	}

	private void setMenu() {
		// action bar
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_event_view);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void fetchParticipantData() {
		User user = new User();
		// Only the id is filled in; it tells the request whose participant data to return.
		user.setId(AuthenticationSettings.getUserId(this));

		// EVENT_PARTICIPANT is handled in onResponseSuccess by rebuilding participants and the current
		// user's participant.
		ResponseHandler participantListResponseHandler = new ResponseHandler(this, this, ResponseFormat.EVENT_PARTICIPANT);
		EventsRequest eventsRequest = new EventsRequest(this);
		eventsRequest.getParticipantData(event, user, participantListResponseHandler);

	}

	private void fetchLastLiveImage() {

		// The reply is appended to liveImages, and the first item becomes the preview image.
		ResponseHandler liveImageResponseHandler = new ResponseHandler(this, this, ResponseFormat.EVENT_LIVE_IMAGE);
		MediaRequest mediaRequest = new MediaRequest(this);
		mediaRequest.getImagesFromLiveEvents(event, liveImageResponseHandler);

	}

	private void retrieveEventFromIntent() {
		this.event = getIntent().getParcelableExtra(IntentKeys.VIEW_EVENT);
	}

	private void fetchEventData() {
		ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.EVENT_FETCH_INFORMATION);
		EventsRequest eventsRequest = new EventsRequest(this);
		eventsRequest.getEventById(event, responseHandler);
	}

	private void setupProfileImages() {
		RecyclerView otherUsersGalleryList = (RecyclerView) findViewById(R.id.recycler_view_profile_images);
		otherUsersGalleryList.setLayoutManager(LayoutHelper.getHorizontalLayoutManager(this));

		// The adapter shares the attending list, so addAttending's additions followed by
		// notifyDataSetChanged refresh the row.
		profileImagesAdapter = new ProfileImagesAdapter(attending, this);
		otherUsersGalleryList.setAdapter(profileImagesAdapter);

	}

	private void setViewElements() {
		attendingLayout = (LinearLayout) findViewById(R.id.layoutAttending);
		invitedLayout = (LinearLayout) findViewById(R.id.layoutInvited);
		attendButtonLayout = (LinearLayout) findViewById(R.id.event_attendLayout);
		notAttendButtonLayout = (LinearLayout) findViewById(R.id.event_notAttendLayout);
		liveFeedImage = (ImageView) findViewById(R.id.roundImage);
		inviteResponseLayout = (LinearLayout) findViewById(R.id.event_responseRegisteredLayout);
		inviteLayout = (LinearLayout) findViewById(R.id.event_inviteLayout);
		inviteResponseText = (TextView) findViewById(R.id.event_textAttendStatus);
		inviteResponseImage = (ImageView) findViewById(R.id.event_imageAttendStatus);
		responseLayout = (LinearLayout) findViewById(R.id.responseLayout);
		askToJoinLayout = (RelativeLayout) findViewById(R.id.event_askToJoinLayout);
		liveFeedImageLayout = (RelativeLayout) findViewById(R.id.event_roundImageLayout);
		numAttending = (TextView) findViewById(R.id.event_numAttending);
		numInvited = (TextView) findViewById(R.id.event_numInvited);
		eventTitle = (TextView) findViewById(R.id.event_eventName);
		eventLocation = (TextView) findViewById(R.id.event_addressText);
		numLiveImagesText = (TextView) findViewById(R.id.event_numImagesText);
		fab = (FloatingActionButton) findViewById(R.id.fab2);

		setSemiBoldFont(numAttending);
		setSemiBoldFont(numInvited);
		setSemiBoldFont(eventTitle);

	}

	private void setSemiBoldFont(TextView textView) {
		// The font is loaded from assets on every call; a null view is skipped by the empty catch.
		Typeface font_semiBold = Typeface.createFromAsset(this.getAssets(), "fonts/GillSans-SemiBold.ttf");
		try {
			textView.setTypeface(font_semiBold);
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Called after every successful reply, replacing the same listeners each time; until the first
	 * reply arrives, no listener is set, so taps do nothing.
	 */
	private void setOnClickListeners() {

		attendingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGuestListActivity();
			}
		});
		invitedLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGuestListActivity();
			}
		});

		attendButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateAttendingStatus(true);
			}
		});

		notAttendButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateAttendingStatus(false);
			}
		});

		inviteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inviting is allowed when the event lets guests add people or the current user
				// owns it; otherwise a toast is shown.
				if (event.guestsCanAdd() || isEventOwner()) {
					startInviteListActivity();
				} else {
					Toast.makeText(EventActivity.this, "You do not have access to invite additional people",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		liveFeedImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLiveFeedActivity();
			}
		});

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Takes a View so it can act as a click handler; the view itself is ignored.
	 */
	@SuppressWarnings("UnusedParameters")
	public void startChangeResponseDialog(View view) {
		// Passes the current participant, which may be null, with this activity as the listener.
		EventDialog.createChangeEventResponseDialog(this, participant, this);
	}

	private void startLiveFeedActivity() {
		Intent intent = new Intent(this, LiveFeedActivity.class);
		intent.putExtra(IntentKeys.VIEW_EVENT, event);
		this.startActivity(intent);
	}

	private void setEventAsSeen() {
		NotificationRequest request = new NotificationRequest(this);
		// DONT_CARE has no case in onResponseSuccess, so success only refreshes layout, listeners
		// and toolbar.
		ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.DONT_CARE);

		EventWrapper eventWrapper = new EventWrapper();
		// Only the event id is sent.
		eventWrapper.setEventId(event.getId());

		request.putNotificationSeenByEventId(eventWrapper, responseHandler);
	}

	@SuppressWarnings("UnusedParameters")
	public void sendAskToJoinRequest(View view) {
		// Builds a fresh participant instead of reusing the field; a 400 reply for this request is
		// reported in onResponseFailure.
		Participant participant = new Participant();
		participant.setEventId(event.getId());
		participant.setUserId(AuthenticationSettings.getUserId(this));

		ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.EVENT_ASK_TO_JOIN);

		ParticipantRequest participantRequest = new ParticipantRequest(this);
		participantRequest.askToJoinEvent(participant, responseHandler);
	}

	public void updateAttendingStatus(boolean isAttending) {
		// A user with no entry, such as on a public event they were not invited to, gets one built
		// from the local user's id so that an answer can be sent.
		if (participant == null) {
			participant = new Participant();
			participant.setUserId(getLocalUser().getId());
		}

		participant.setEventId(event.getId());
		// The shared participant is changed before the request is sent, and the layout switches
		// right away without waiting for the reply.
		participant.setHasAnswered(true);
		participant.setAttending(isAttending);

		ParticipantRequest participantRequest = new ParticipantRequest(this);
		ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.DONT_CARE);
		participantRequest.changeIsGoingState(participant, responseHandler);

		// With participant now non-null and answered, this shows a check for attending and a cross
		// for not attending.
		setRespondedLayout();
	}

	private void startGuestListActivity() {
		Intent intent = new Intent(this, EventGuestListActivity.class);
		intent.putExtra(IntentKeys.VIEW_EVENT_GUEST_LIST, event);
		this.startActivity(intent);
	}

	private void startInviteListActivity() {
		Intent intent = new Intent(this, InviteGuestsActivity.class);

		intent.putExtra("event", event);
		intent.putExtra("inviteMorePeople", true);
		startActivityForResult(intent, 1);
	}

	@SuppressWarnings("UnusedParameters")
	public void onLiveImageClicked(View view) {
		startLiveFeedActivity();
	}

	@Override
	public void onResponseSuccess(int statusCode, int responseFormat, String responseData) {
		switch (responseFormat) {
			case ResponseFormat.EVENT_FETCH_INFORMATION:
				// Replaces the intent's event with the server copy and binds it; isEventOwner and
				// guestCanInvite read this copy from now on.
				this.event = Event.fromJson(responseData);
				dataBinding.setVariable(BR.event, this.event);
				dataBinding.executePendingBindings();

				eventInforationRecieved = true;
				break;
			case ResponseFormat.EVENT_PARTICIPANT:
				// The participant list is replaced, but addAttending appends attending members to
				// the existing attending list.
				this.participants = Participant.fromJsonAsList(responseData);
				addAttending();
				participant = getParticipant();

				eventParticipentRecieved = true;
				break;
			case ResponseFormat.EVENT_LIVE_IMAGE:
				// Example: a reply with 3 images makes the preview visible, binds the first image
				// and sets the count text to "3".
				liveImages.addAll(LiveImage.fromJsonAsList(responseData));
				if (liveImages.size() > 0) {
					liveFeedImageLayout.setVisibility(View.VISIBLE);
					dataBinding.setVariable(BR.liveImage, liveImages.get(0));
					dataBinding.executePendingBindings();
					numLiveImagesText.setText(String.valueOf(liveImages.size()));
				} else {
					// INVISIBLE hides the preview but keeps its space in the layout.
					liveFeedImageLayout.setVisibility(View.INVISIBLE);
				}

				break;
			case ResponseFormat.EVENT_DELETE:
				Toast.makeText(this, R.string.event_toast_deleted, Toast.LENGTH_SHORT).show();
				// The refresh below still runs on this instance after finish is requested.
				this.finish();
				break;
			case ResponseFormat.EVENT_ASK_TO_JOIN:
				Toast.makeText(this, R.string.event_toast_ask_to_join_event, Toast.LENGTH_SHORT).show();
				break;
		}

		// Runs for every format, including DONT_CARE and EVENT_DELETE, so each reply recomputes
		// the panels, listeners and menu.
		setLayout();
		setOnClickListeners();
		setToolbarItemsIfOwner();
	}

	private void hideLocation() {
		eventLocation.setText(getResources().getString(R.string.event_ask));
	}

	@Override
	public void onResponseFailure(int statusCode, int responseFormat, String responseString) {

		// Only a repeated ask-to-join, answered with HTTP 400, is reported; other failures are
		// silent.
		if (responseFormat == ResponseFormat.EVENT_ASK_TO_JOIN && statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
			Toast.makeText(this, R.string.event_toast_ask_to_join_event_repeat, Toast.LENGTH_LONG).show();
		}

	}

	private void addAttending() {
		for (Participant participant : participants) {
			if (participant.isAttending()) {
				attending.add(participant);
			}
		}
		profileImagesAdapter.notifyDataSetChanged();
	}

	private Participant getParticipant() {
		int userId = AuthenticationSettings.getUserId(this);

		for (Participant participant : participants) {
			// Compares the participant's getId with the logged-in user's id.
			if (participant.getId() == userId) {
				return participant;
			}
		}

		return null;
	}

	/**
	 * Example: a user who is not the owner, has no participant entry, on an event whose privacy is
	 * "Public", has not responded but passes the public check, so the response buttons show.
	 */
	private void setLayout() {
		if (!hasResponded()) {
			// The privacy text is lower-cased before comparing; a null privacy counts as not
			// public.
			if (isInvited() || (event.getPrivacy() != null && event.getPrivacy().toLowerCase().equals("public"))) {
				setResponseButtonsLayout();
			} else {
				setAskToJoinLayout();
			}
		} else {
			if (isEventParticipant()) {
				setRespondedLayout();
			} else {
				if (isInvited()) {
					setRespondedLayout();
				} else {
					setAskToJoinLayout();
				}
			}
		}
	}

	private void setRespondedLayout() {
		inviteResponseLayout.setVisibility(View.VISIBLE);
		inviteLayout.setVisibility(View.GONE);
		responseLayout.setVisibility(View.GONE);
		askToJoinLayout.setVisibility(View.GONE);

		// The owner always sees the invite panel; other users see it only when attending and the
		// event lets guests add people.
		if (isEventOwner()) {
			inviteLayout.setVisibility(View.VISIBLE);
		} else {
			if (isAttending()) {
				if (guestCanInvite()) {
					inviteLayout.setVisibility(View.VISIBLE);
				} else {
					inviteLayout.setVisibility(View.GONE);
				}
			} else {
				inviteLayout.setVisibility(View.GONE);
			}
		}

		// The check icon needs both a participant entry (or ownership) and attending; every other
		// case shows the cross.
		if (isEventParticipant() && isAttending()) {
			inviteResponseImage.setImageResource(R.drawable.check_green);
			inviteResponseText.setText(getResources().getString(R.string.event_attending));
		} else {
			inviteResponseImage.setImageResource(R.drawable.cross_red);
			inviteResponseText.setText(getResources().getString(R.string.event_notAttending));
		}
	}

	private boolean hasResponded() {
		// The owner counts as having responded even without a participant entry.
		return (isEventOwner()) || (participant != null && participant.hasAnswered());
	}

	private boolean isInvited() {
		return participant != null;
	}

	private boolean isAttending() {
		// Ownership short-circuits; otherwise participant is dereferenced, which holds on the
		// paths shown, since they reach here only with it set.
		return isEventOwner() || (participant.hasAnswered() && participant.isAttending());
	}

	private boolean guestCanInvite() {
		return event.guestsCanAdd();
	}

	private void setResponseButtonsLayout() {
		responseLayout.setVisibility(View.VISIBLE);
		inviteResponseLayout.setVisibility(View.GONE);
		askToJoinLayout.setVisibility(View.GONE);
		inviteLayout.setVisibility(View.GONE);
	}

	private void setAskToJoinLayout() {
		askToJoinLayout.setVisibility(View.VISIBLE);
		responseLayout.setVisibility(View.GONE);
		inviteResponseLayout.setVisibility(View.GONE);
		inviteLayout.setVisibility(View.GONE);

		// The location is replaced only once both event and participant data have arrived, so the
		// text set here comes after the EVENT_FETCH_INFORMATION case has bound the event.
		if (eventInforationRecieved && eventParticipentRecieved) {
			hideLocation();
		}
	}

	private boolean isEventOwner() {
		// Compares the event's owner id with the stored user id; returns false when event is null,
		// for example when the intent has no event extra.
		return event != null && event.getOwnerId() == AuthenticationSettings.getUserId(this);
	}

	private boolean isEventParticipant() {
		return isEventOwner() || participant != null;
	}

	private void setToolbarItemsIfOwner() {
		// Uses the menu saved in onCreateOptionsMenu, so the menu must exist before the first
		// reply arrives.
		MenuItem editButton = menu.findItem(R.id.action_event_edit);
		MenuItem deleteButton = menu.findItem(R.id.action_event_delete);

		editButton.setVisible(isEventOwner());
		deleteButton.setVisible(isEventOwner());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so setToolbarItemsIfOwner can toggle the edit and delete items after replies
		// arrive.
		this.menu = menu;

		getMenuInflater().inflate(R.menu.menu_event, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				break;
			case R.id.action_event_edit:
				Intent intent = new Intent(this, EnterEventInformationActivity.class);
				intent.putExtra(IntentKeys.EDIT_EVENT, event);
				this.startActivity(intent);
				break;
			case R.id.action_event_delete:
				ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.EVENT_DELETE);
				// The dialog carries the EVENT_DELETE handler, so a successful delete comes back
				// to onResponseSuccess, which shows the toast and closes the screen.
				EventDialog.createEventDeleteDialog(this, event, responseHandler);
				break;
		}
		// Always passes the item on to the superclass, even after handling it here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemSelected(View view, int position) {
		// Any tapped profile image opens the full guest list, whatever its position.
		startGuestListActivity();
	}

	@Override

	public void onSubItemClicked(View view, int position) {

	}

}
