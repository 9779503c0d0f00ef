/*
 * Event model that is built from server JSON by fromJson and fromJsonAsList, and sent back as an
 * upload body by createEventToJsonString, which honours @Expose. Data binding reads it through
 * @Bindable fields and getters that return text. Android components pass it by packing selected
 * fields into a Bundle. Dates are held as Joda DateTime and converted to java.util.Date or ISO
 * text at the edges, through DateUtil and DateTimeTypeConverter. Identity is the id alone, while
 * natural ordering follows the event date.
 */
package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixtaro.ixtaro.utils.DateTimeTypeConverter;
import com.ixtaro.ixtaro.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * One model serves three paths: Gson JSON, data binding and Parcel. Each path carries a different
 * set of fields. A Parcel keeps only the Bundle keys below, so counts, names and eventId come
 * back as defaults.
 */
public class Event extends BaseObservable implements Parcelable, Comparable<Event>{

    /**
     * Reads the Bundle written by writeToParcel, so its keys must be the same constants. A missing
     * key gives the Bundle default: 0, null, 0.0 or false.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            Bundle bundle = source.readBundle();
            Event event = new Event();
            event.setId(bundle.getInt(EVENT_ID_KEY));
            event.setTitle(bundle.getString(EVENT_TITLE_KEY));
            event.setDescription(bundle.getString(EVENT_DESCRIPTION_KEY));
            event.setImageUrl(bundle.getString(EVENT_IMAGE_URL_KEY));
            event.setImageFileLocation(bundle.getString(EVENT_IMAGE_FILE_LOCATION_KEY));
            // Date and rsvp arrive as DateTime.toString() ISO text. The String overloads parse
            // them back and keep null as no date.
            event.setDate(bundle.getString(EVENT_DATE_KEY));
            event.setRsvp(bundle.getString(EVENT_RSVP_KEY));
            event.setLatitude(bundle.getDouble(LATITUDE_KEY));
            event.setLongitude(bundle.getDouble(LONGITUDE_KEY));
            event.setPrivacy(bundle.getString(PRIVACY_KEY));
            event.setOwnerId(bundle.getInt(OWNER_ID_KEY));
            event.setLocationDescription(bundle.getString(LOCATION_DESCRIPTION_KEY));
            event.setAddToMap(bundle.getBoolean(ADD_TO_MAP_KEY));
            event.setGuestsCanAdd(bundle.getBoolean(GUESTS_CAN_ADD_KEY));
            return event;
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
    /**
     * These constants are the only link between writeToParcel and CREATOR. Changing one value
     * changes both sides together, but a key used on only one side would come back as its default.
     */
    private static final String EVENT_TITLE_KEY = "event_title";
    private static final String EVENT_DESCRIPTION_KEY = "event_description";
    private static final String EVENT_IMAGE_URL_KEY = "event_image_url";
    private static final String EVENT_IMAGE_FILE_LOCATION_KEY = "event_image_file_location";
    private static final String EVENT_ID_KEY = "EVENT_ID_KEY";
    private static final String LATITUDE_KEY = "event_latitiude_url";
    private static final String LONGITUDE_KEY = "event_longitude_url";
    private static final String PRIVACY_KEY = "privacy";
    private static final String OWNER_ID_KEY = "owner_id";
    private static final String LOCATION_DESCRIPTION_KEY = "event_location_description";
    private static final String ADD_TO_MAP_KEY = "add_to_map";
    private static final String GUESTS_CAN_ADD_KEY = "guests_can_add";


    private static final String EVENT_DATE_KEY = "event_date";
    private static final String EVENT_RSVP_KEY = "event_RSVP";

    /**
     * Text values for the privacy field. setPrivacy does not check against them, and they are
     * separate from the int codes in EventType.
     */
    public static final String PRIVATE = "private";
    public static final String PUBLIC = "public";
    public static final String SECRET = "secret";

    @SerializedName("event_id")
    private int eventId;

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }


    public String getDescription(){
        return description;
    }

    public void setPrivacy(String privacy){
        this.privacy = privacy;
    }

    public String getPrivacy(){
        return privacy;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public Date getDate() {
        return DateUtil.jodaTimeToJavaDate(date);
    }

    public void setDate(Date date) {
        this.date = DateUtil.javaDateToJodaTime(date);
    }

    /**
     * Joda months are 1-based (month 3 is March, unlike java.util.Calendar). The default time zone
     * is used and seconds are zero. Out-of-range fields throw IllegalFieldValueException.
     */
    public void setDate(int year, int month, int day, int hour, int minute){
        this.date = new DateTime(year, month, day, hour, minute);
    }

    /**
     * Goes through Joda's Object constructor, where a null string would mean the current time, so
     * null is kept as no date. A parcel with no date comes back without one.
     */
    public void setDate(String dateTimeAsString){
        this.date = dateTimeAsString == null ? null : new DateTime(dateTimeAsString);
    }

    /**
     * Same field rules as setDate with int parts: 1-based month, default zone, and an exception on
     * an invalid day such as 31 in a 30-day month.
     */
    public void setRsvpDate(int year, int month, int day, int hour, int minute){
        this.rsvp = new DateTime(year, month, day, hour, minute);
    }

    public void setAddToMap(boolean addToMap) {
        this.addToMap = addToMap;
    }

    public void setGuestsCanAdd(boolean guestsCanAdd) {
        this.guestsCanAdd = guestsCanAdd;
    }

    public boolean guestsCanAdd(){
        return guestsCanAdd;
    }

    public Date getRsvp() {
        return DateUtil.jodaTimeToJavaDate(rsvp);
    }

    /**
     * Returns null rather than text when no date is set. writeToParcel stores that null, and
     * CREATOR turns it back into no date.
     */
    private String getEventDateAsString(){
        return date == null ? null : date.toString();
    }

    private String getRsvpAsString(){
        return rsvp == null ? null : rsvp.toString();
    }

    private void setRsvp(Date rsvp) {
        this.rsvp = new DateTime(rsvp);
    }

    private void setRsvp(String rsvpString){
        this.rsvp = rsvpString == null ? null : new DateTime(rsvpString);
    }

    @Expose(serialize = false)
    private int id;
    @Bindable
    @Expose
    @SerializedName("cover_image_url")
    private String imageUrl;
    @Bindable
    @Expose
    private String description;
    @Bindable
    @Expose
    private String privacy;
    @Bindable
    @Expose
    private String title;
    /**
     * Every builder here registers DateTimeTypeConverter for this field and for rsvp.
     * setDateFormat has no effect in this class, since it only affects java.util.Date fields and
     * none exist here.
     */
    @Bindable
    @Expose
    @SerializedName("event_date")
    private DateTime date;

    @Expose
    @SerializedName("owner_id")
    private int ownerId;

    @Bindable
    @Expose
    @SerializedName("rsvp_time")
    private DateTime rsvp;

    @Expose
    private double latitude;

    @Expose
    private double longitude;

    @Bindable
    @Expose
    @SerializedName("location_description")
    private String locationDescription;

    /**
     * Stored as an int for JSON. getInvitedCount and getGoingCount return it as text for binding,
     * e.g. 12 becomes "12".
     */
    @Bindable
    @Expose
    @SerializedName("invited_count")
    private int invitedCount;

    @Bindable
    @Expose
    @SerializedName("going_count")
    private int goingCount;

    @Expose
    @SerializedName("add_to_map")
    private boolean addToMap;

    @Expose
    @SerializedName("guests_can_add")
    private boolean guestsCanAdd;

    private String imageFileLocation;

    /**
     * Filled from the JSON keys firstname, lastname, firstLiveImageUrl and profile_image_url. None
     * of these is parceled or uploaded.
     */
    private String firstname;
    private String lastname;
    private String firstLiveImageUrl;

    @SerializedName("profile_image_url")
    private String profileImageUrl;

    public static Event fromJson(String jsonString){
        GsonBuilder gsonBuilder = new GsonBuilder()
        .setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonString, Event.class);
    }

    @Override
    public String toString() {
        // serializeNulls writes every field, with null ones as JSON null, including local fields
        // such as imageFileLocation.
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }

    /**
     * Same fields as toString but without serializeNulls, so null fields are dropped from the
     * output.
     */
    public String toStringWithoutEmptyValues() {
        GsonBuilder gsonBuilder = new GsonBuilder().
                setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());

        Gson gson = gsonBuilder.create();
        return gson.toJson(this);

    }
    public String createEventToJsonString(){
        GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);

    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go into a Bundle so CREATOR reads them by key rather than by write order. Fields
        // without a key here, such as the counts, are lost.
        Bundle bundle = new Bundle();
        bundle.putInt(EVENT_ID_KEY, id);
        bundle.putString(EVENT_TITLE_KEY, title);
        bundle.putString(EVENT_DESCRIPTION_KEY, description);
        bundle.putString(EVENT_IMAGE_URL_KEY, imageUrl);
        bundle.putString(EVENT_DATE_KEY, getEventDateAsString());
        bundle.putString(EVENT_RSVP_KEY, getRsvpAsString());
        bundle.putString(EVENT_IMAGE_FILE_LOCATION_KEY, imageFileLocation);
        bundle.putDouble(LATITUDE_KEY, latitude);
        bundle.putDouble(LONGITUDE_KEY, longitude);
        bundle.putString(PRIVACY_KEY, privacy);
        bundle.putString(LOCATION_DESCRIPTION_KEY, locationDescription);
        bundle.putInt(OWNER_ID_KEY, ownerId);
        bundle.putBoolean(ADD_TO_MAP_KEY, addToMap);
        bundle.putBoolean(GUESTS_CAN_ADD_KEY, guestsCanAdd);
        dest.writeBundle(bundle);
    }

    /**
     * Same Gson setup as fromJson. The TypeToken makes the elements come back as Event rather than
     * maps.
     */
    public static ArrayList<Event> fromJsonAsList(String jsonString){
        GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonString, getArrayListType());
    }

    private static Type getArrayListType(){
        return new TypeToken<ArrayList<Event>>() {}.getType();
    }

    /**
     * True as soon as a local file path is set, whether or not imageUrl is also present.
     */
    public boolean hasImageLocation() {
        return imageFileLocation != null;
    }

    public String getImageFileLocation(){
        return imageFileLocation;
    }

    public void setImageFileLocation(String imageFileLocation){
        this.imageFileLocation = imageFileLocation;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getInvitedCount(){
        return Integer.toString(invitedCount);
    }

    public String getGoingCount(){
        return Integer.toString(goingCount);
    }

    public String getPrettyRsvp(){
        return DateUtil.getPrettyJodaDateTime(rsvp);
    }

    public String getPrettyDate(){
        return DateUtil.getPrettyJodaDateTime(date);
    }


    public String getLocationDescription(){
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription){
        this.locationDescription = locationDescription;
    }

    public String getAttendanceSring(){
        // Plain concatenation, so a missing name prints as null: firstname "A" with no lastname
        // gives "A null is attending".
        return firstname + " "+ lastname + " is attending";
    }

    public String getStartsInLabel(){
        return DateUtil.getStartsInLabel(getDate());
    }

    public String getFirstLiveImageUrl() {
        return firstLiveImageUrl;
    }

    public void setFirstLiveImageUrl(String firstLiveImageUrl) {
        this.firstLiveImageUrl = firstLiveImageUrl;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode by using id only. Events parsed separately with the same id are equal
        // even if other fields differ, and all events with the default id 0 are equal.
        return o instanceof Event && ((Event)o).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(Event o) {
        // Sorts by event date, ascending. Two different events on the same date compare as 0 even
        // though equals returns false for them.
        return this.getDate().compareTo(o.getDate());
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
