/*
 * Collects the details of an event (title, description, place, cover image, event date and RSVP
 * date) for a new event passed in under CREATE_EVENT or an existing one passed under EDIT_EVENT.
 * The nested date and time picker fragments are static, so they talk to the activity through
 * static fields and static text views. A static flag tells them whether the event date or the RSVP
 * date is being set. Place and image picks update the Event at once, while picked dates and the
 * typed text are copied into it only when Save is tapped. On save a new event goes on to
 * InviteGuestsActivity, while an edited one is sent through EventsRequest, and either response
 * opens EventActivity.
 */
package com.ixtaro.ixtaro.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.client.EventsRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.RotatedBitmap;
import com.ixtaro.ixtaro.utils.DateUtil;
import com.ixtaro.ixtaro.utils.FileHandler;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EnterEventInformationActivity extends BaseActivity implements PlaceSelectionListener, ResponseListener {

    /**
     * Request codes that let onActivityResult tell a place-picker result from an image-picker
     * result.
     */
    private static final int PLACE_PICKER_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST = 2;

    /**
     * Read from the intent in onCreate and then changed in place by place picks, image picks and
     * Save.
     */
    private Event event;

    /**
     * Holds "event" or "rsvp" and is set by the click listener just before the date picker is
     * shown. Both picker fragments read it to choose which text view and which group of static
     * fields to write, and any other value makes them write nothing.
     */
    public static String dateTypeFlag;
    /**
     * These fields are static so the static picker fragments can write them. Months are kept
     * 1-based here, both when read from a Date and when taken from the date picker.
     */
    protected static int eventMinute;
    protected static int eventHour;
    protected static int eventDay;
    protected static int eventMonth;
    protected static int eventYear;
    /**
     * The RSVP fields are used on save only when the RSVP text view is not empty.
     */
    protected static int rsvpMinute;
    protected static int rsvpHour;
    protected static int rsvpDay;
    protected static int rsvpMonth;
    protected static int rsvpYear;

    /**
     * Static so the picker fragments can append to its text. Key input is switched off in
     * setViewElements, so its text comes only from the pickers or the loaded event.
     */
    public static FormEditText textTimeDate;

    private TextView textEventType;
    public static EditText textRsvp;

    private FormEditText entryTitle, entryDescription, entryLocation;

    private RelativeLayout layoutSave;

    private ImageView eventCoverImage;
    private ImageView placeHolderCoverImage;

    private ProgressDialog updatingProgressDialog;

    /**
     * True only when the event came from EDIT_EVENT. On save it chooses the server update instead
     * of moving on to guest invitation.
     */
    private boolean isEditingExistingEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_event_information);
        // Views must be looked up before anything below touches them, since setEditEventData and
        // the privacy and colour setters write into them.
        setViewElements();
        setOnClickListeners();
        setFont();
        Intent intent = getIntent();
        // CREATE_EVENT is checked first. When it is present, EDIT_EVENT is never read and the edit
        // flag stays false.
        event = intent.getParcelableExtra(IntentKeys.CREATE_EVENT);
        if (event == null) {
            event = intent.getParcelableExtra(IntentKeys.EDIT_EVENT);
            if (event != null) {
                isEditingExistingEvent = true;
                setEditEventData();
            }
        }
        // Both of these read event.getPrivacy(), so they run for new and edited events alike.
        setCoverImageBackgroundColor();
        setEventPrivacyText();
    }

    /**
     * Fills the form from the loaded event. It also preloads the static date fields, so saving
     * without picking new dates resends the event's own dates rather than values left from an
     * earlier screen.
     */
    private void setEditEventData() {
        entryTitle.setText(event.getTitle());
        entryDescription.setText(event.getDescription());
        entryLocation.setText(event.getLocationDescription());
        textEventType.setText(event.getPrivacy());
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(event.getImageUrl(), eventCoverImage, options);
        // The placeholder is hidden because the event's own image is loaded into the cover view.
        placeHolderCoverImage.setVisibility(View.GONE);
        setEvenDateVariables();
        setRsvpDateVariables();
        textTimeDate.setText(DateUtil.getPrettyDate(event.getDate()));
        textRsvp.setText(DateUtil.getPrettyDate(event.getRsvp()));
    }

    private void setEvenDateVariables() {
        // java.util.Date getters are used: getYear counts from 1900, so 1900 is added to get the
        // full year, and getMonth counts from 0, so 1 is added for the 1-based month of setDate.
        eventMinute = event.getDate().getMinutes();
        eventHour = event.getDate().getHours();
        eventDay = event.getDate().getDate();
        eventMonth = event.getDate().getMonth() + 1;
        eventYear = event.getDate().getYear() + 1900;
    }

    /**
     * Same conversion as the event date: a getYear() of 124 becomes 2024, and a getMonth() of 2
     * becomes 3.
     */
    private void setRsvpDateVariables() {
        rsvpMinute = event.getRsvp().getMinutes();
        rsvpHour = event.getRsvp().getHours();
        rsvpDay = event.getRsvp().getDate();
        rsvpMonth = event.getRsvp().getMonth() + 1;
        rsvpYear = event.getRsvp().getYear() + 1900;
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean isConnected) {

    }

    private void setViewElements() {
        textEventType = (TextView) findViewById(R.id.eventInformation_textEventType);
        entryDescription = (FormEditText) findViewById(R.id.eventInformation_editTextDescription);
        entryLocation = (FormEditText) findViewById(R.id.eventInformation_textSetLocation);
        textRsvp = (EditText) findViewById(R.id.eventInformation_textSetTimeLimit);
        textTimeDate = (FormEditText) findViewById(R.id.eventInformation_textSetDateAndTime);
        entryTitle = (FormEditText) findViewById(R.id.eventInformation_editTextEventTitle);
        layoutSave = (RelativeLayout) findViewById(R.id.eventInformation_layoutSave);
        eventCoverImage = (ImageView) findViewById(R.id.eventInformation_imageEventImage);
        placeHolderCoverImage = (ImageView) findViewById(R.id.eventInformation_imageStandardImage);

        // TYPE_NULL stops the soft keyboard from typing here, so the field's text is set only by
        // place results or the loaded event.
        entryLocation.setInputType(InputType.TYPE_NULL);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/GillSans-SemiBold.ttf");
        // Removing the key listeners makes both date fields read-only to the keyboard. Their text
        // is written by the picker fragments opened from their click listeners.
        textTimeDate.setKeyListener(null);
        textRsvp.setKeyListener(null);
        textEventType.setTypeface(font);
        entryDescription.setTypeface(font);
        entryLocation.setTypeface(font);
        textRsvp.setTypeface(font);
        textTimeDate.setTypeface(font);
        entryTitle.setTypeface(font_semiBold);
    }

    private void setEventPrivacyText() {
        textEventType.setText(event.getPrivacy());
    }

    private void setFont() {
        // Sets the default font path that the Calligraphy wrapper in attachBaseContext applies to
        // views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GillSans-Light.ttf").build());
    }

    private void setCoverImageBackgroundColor() {
        // The text is lower-cased, so "Public" and "PUBLIC" both match the first case. Any other
        // value keeps the layout's default background.
        switch (event.getPrivacy().toLowerCase()) {
            case "public":
                eventCoverImage.setBackgroundColor(getResources().getColor(R.color.createEvent_blue));
                break;

            case "private":
                eventCoverImage.setBackgroundColor(getResources().getColor(R.color.createEvent_red));
                break;

            case "secret":
                eventCoverImage.setBackgroundColor(getResources().getColor(R.color.createEvent_yellow));
                break;
        }
    }

    private void setOnClickListeners() {
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // testValidity sits on the left of &&, so it is called on every field even after
                // one has failed, and each invalid field can show its own error. For example, with
                // the title valid, the description invalid and the location valid, the flag goes
                // true, false, false. The RSVP field is not in this list, so it may be left empty.
                boolean allValid = true;
                FormEditText[] allFields = new FormEditText[]{entryTitle, entryDescription,
                        entryLocation, textTimeDate};
                for (FormEditText field : allFields) {
                    if (field.testValidity() && allValid) {
                        allValid = true;
                    } else {
                        allValid = false;
                    }
                }
                if (allValid) {
                    // The month passed here is 1-based, as stored by onDateSet or
                    // setEvenDateVariables.
                    event.setDate(eventYear, eventMonth, eventDay, eventHour, eventMinute);
                    // With no RSVP picked, the RSVP date becomes the same moment as the event
                    // date.
                    if (textRsvp.getText().toString().equals("")) {
                        event.setRsvpDate(eventYear, eventMonth, eventDay, eventHour, eventMinute);
                    } else {
                        event.setRsvpDate(rsvpYear, rsvpMonth, rsvpDay, rsvpHour, rsvpMinute);
                    }
                    event.setTitle(entryTitle.getText().toString());
                    event.setDescription(entryDescription.getText().toString());
                    if (isEditingExistingEvent) {
                        updateExistingEvent();
                    } else {
                        Intent intent = new Intent(EnterEventInformationActivity.this, InviteGuestsActivity.class);
                        // A plain string key is used here, not an IntentKeys constant.
                        intent.putExtra("event", event);
                        startActivity(intent);
                    }
                }
            }
        });

        textTimeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a date then opens the time picker, so one tap sets both date and time
                // for the flagged target.
                dateTypeFlag = "event";
                DialogFragment dateFragment = new DatePickerFragment();
                dateFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        textRsvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTypeFlag = "rsvp";
                DialogFragment dateFragment = new DatePickerFragment();
                dateFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
    }

    private void updateExistingEvent() {
        // This non-cancelable, indeterminate dialog stays up until a response arrives and
        // startViewEventActivity dismisses it.
        updatingProgressDialog = ProgressDialog.show(this, getString(R.string.event_update_in_progress), null, true);
        // The activity is passed as both context and listener, so onResponseSuccess or
        // onResponseFailure below receives the result.
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.DONT_CARE);
        EventsRequest eventsRequest = new EventsRequest(this);
        eventsRequest.updateEvent(event, handler);
    }

    public void onPlaceClicked(View view) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        // If Play Services are missing or need repair, the stack trace is printed and no picker
        // opens.
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    public void onPickCoverImageClicked(View view) {
        // The chosen image comes back in onActivityResult under PICK_IMAGE_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onPlaceSelected(Place place) {
        event.setLatitude(place.getLatLng().latitude);
        event.setLongitude(place.getLatLng().longitude);
        event.setLocationDescription(place.getName().toString());
        entryLocation.setText(place.getName());
    }

    @Override
    public void onError(Status status) {

    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        // Success and failure both go to EventActivity with the event as edited here, so only the
        // toast shows the outcome.
        createToastMessage(R.string.event_update_success);
        startViewEventActivity();
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        createToastMessage(R.string.event_update_failed);
        startViewEventActivity();
    }

    private void createToastMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the progress dialog first. CLEAR_TOP makes an EventActivity already in the task
     * come to the top, with the activities above it removed.
     */
    private void startViewEventActivity() {
        dismissProgressDialog();
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void dismissProgressDialog() {
        // The dialog exists only once updateExistingEvent has run, so the null check covers
        // responses without it.
        if (updatingProgressDialog != null) {
            updatingProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled picker gives a result other than RESULT_OK, and the form and the event
            // are left as they were.
            case PLACE_PICKER_REQUEST:
                if (resultCode == RESULT_OK) {
                    Place place = PlacePicker.getPlace(data, this);
                    entryLocation.setText(place.getName());
                    event.setLocationDescription(place.getName().toString());
                    event.setLongitude(place.getLatLng().longitude);
                    event.setLatitude(place.getLatLng().latitude);
                    event.setLocationDescription(place.getName().toString());
                }
                break;
            case PICK_IMAGE_REQUEST:
                if (resultCode == RESULT_OK) {
                    try {
                        // The stream is closed right after decoding. RotatedBitmap receives the
                        // image URI along with the bitmap, and its result is what gets displayed
                        // and saved.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        Uri selectedImageURI = data.getData();
                        Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        RotatedBitmap rotatedBitmap = new RotatedBitmap(getBaseContext(), originalBitmap, selectedImageURI);
                        Bitmap correctedBitmap = rotatedBitmap.getRotatedBitmap();

                        eventCoverImage.setImageBitmap(correctedBitmap);
                        // The location returned by FileHandler.saveMediaFile is stored on the
                        // event. On IOException the stack trace is printed and the location is not
                        // set.
                        event.setImageFileLocation(FileHandler.saveMediaFile(this, correctedBitmap, 0));
                        findViewById(R.id.eventInformation_imageStandardImage).setVisibility(View.INVISIBLE);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Opened only by DatePickerFragment after a date is set. It appends the time to the date text
     * already written and stores the hour and minute.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private int currentHour;
        private int currentMinute;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCurrentTime();
            // Starts at the current time in 24-hour mode. Cancelling leaves the date text without
            // a time and keeps the earlier hour and minute values.
            return new TimePickerDialog(getActivity(), this, currentHour, currentMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // The date picker has already written the date, so the time is appended to it, giving
            // for example "14.3.2024, 9:30". Minutes under ten get a leading zero, as in 9:05.
            if (dateTypeFlag.equals("event")) {
                textTimeDate.setText(textTimeDate.getText() + ", " + hour + ":" + (minute < 10 ? "0" : "") + minute);
                eventHour = hour;
                eventMinute = minute;
            } else if (dateTypeFlag.equals("rsvp")){
                textRsvp.setText(textRsvp.getText() + ", " + hour + ":" + (minute < 10 ? "0" : "") + minute);
                rsvpHour = hour;
                rsvpMinute = minute;
            }
        }

        private void setCurrentTime() {
            final Calendar calendar = Calendar.getInstance();
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);
        }

    }

    /**
     * Shown from the two date fields' click listeners. It writes the date into the flagged text
     * view and fields and then opens the time picker.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private int currentDay;
        private int currentMonth;
        private int currentYear;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCurrentDate();
            // DatePickerDialog takes a 0-based month, the same as Calendar.MONTH, so no adjustment
            // is needed when opening it.
            return new DatePickerDialog(getActivity(), this, currentYear, currentMonth, currentDay);
        }

        private void setCurrentDate() {
            final Calendar calendar = Calendar.getInstance();
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            currentMonth = calendar.get(Calendar.MONTH);
            currentYear = calendar.get(Calendar.YEAR);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker reports a 0-based month. March arrives as 2, is stored as 3, and shows
            // as, for example, "14.3.2024".
            month += 1;
            if (dateTypeFlag.equals("event")) {
                textTimeDate.setText(day + "." +  month + "." + year);
                eventDay = day;
                eventMonth = month;
                eventYear = year;
            } else if (dateTypeFlag.equals("rsvp")) {
                textRsvp.setText(day + "." + month + "." + year);
                rsvpDay = day;
                rsvpMonth = month;
                rsvpYear = year;
            }

            // Opened after every date pick, so the time is set right after the date.
            DialogFragment timeFragment = new TimePickerFragment();
            timeFragment.show(getFragmentManager(), "timePicker");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped so that Calligraphy can apply the configured fonts to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
