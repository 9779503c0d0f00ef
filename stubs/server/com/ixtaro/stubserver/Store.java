// Stand-in for the app's REST backend: the in-memory data it keeps (users, tokens, events, media,
// notifications, devices) and the JSON it answers with, named as the app's models read it.
package com.ixtaro.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * All state of the server. Callers hold the store's lock while they use it.
 */
final class Store {

    /**
     * The app's wire format for dates (DateUtil.DATE_FORMAT_ISO). The Z is a literal: the app reads
     * and writes the time in its default time zone, so this server uses the default zone too.
     */
    static final String DATE_PATTERN = "EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** An event is live from its start for this long, then past. */
    static final long LIVE_PERIOD = 24L * 60 * 60 * 1000;

    static final String PUBLIC = "public", PRIVATE = "private", SECRET = "secret";
    static final String LIVE = "live", FUTURE = "future", PAST = "past";

    // Upload targets
    static final String LIVE_MEDIA = "live", EVENT_COVER = "event_cover",
            PROFILE_IMAGE = "profile_image", USER_COVER = "user_cover";

    static final class User {
        int id;
        String firstname, lastname, email, description, profileImageUrl, coverImageUrl;
        transient String salt, passwordHash, facebookUserId;
        transient final Set<Integer> following = new LinkedHashSet<>();
    }

    static final class Event {
        int id;
        String title, description, privacy, coverImageUrl, locationDescription;
        Date eventDate, rsvpTime;
        int ownerId;
        double latitude, longitude;
        boolean addToMap, guestsCanAdd;
        // Keyed by user id; the owner is a participant who goes.
        transient final Map<Integer, Participant> participants = new LinkedHashMap<>();
        transient final Set<Integer> joinRequests = new LinkedHashSet<>();
    }

    /** The participant's id is the user's id, which is what EventActivity looks it up by. */
    static final class Participant {
        int id, userId, eventId;
        boolean isGoing, hasAnswered;
    }

    static final class Media {
        int id, eventId, createdBy, views, reports;
        Date createdAt;
        String type, liveMediaUrl;
        transient boolean uploaded;
        transient final Set<Integer> likedBy = new LinkedHashSet<>();
    }

    /** A file slot behind an upload URL: PUT fills it, GET serves it. */
    static final class Upload {
        String kind, contentType;
        int targetId;
        byte[] data;
    }

    static final class Notification {
        int notificationId, notificationOwnerId, userId, eventId, liveImageId, notificationStack = 1;
        Date lastUpdated;
        String type;
        boolean isSeen;
    }

    static final class DynamicEvent {
        int id, eventId;
        float latitudeCurrent, longitudeCurrent, latitudeLast, longitudeLast;
    }

    static final class Token {
        final int userId;
        long expiresAt;

        Token(int userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Event> events = new LinkedHashMap<>();
    final Map<Integer, Media> media = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    final Map<Integer, DynamicEvent> dynamicEvents = new LinkedHashMap<>();
    final Map<String, Integer> devices = new LinkedHashMap<>();
    // Facebook access token: {facebook user id, first name, last name}
    final Map<String, String[]> facebookTokens = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    // A cluster id stands for one grid cell at one perception level: "level:x:y".
    final Map<String, Integer> clusterIds = new HashMap<>();
    final Map<Integer, int[]> clusterCells = new HashMap<>();

    /** Lifetimes of the tokens issued, in milliseconds: one hour and 30 days. */
    static final long ACCESS_TOKEN_LIFETIME = 60L * 60 * 1000;
    static final long REFRESH_TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;
    String baseUrl;

    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class,
                    (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(formatDate(date)))
            .create();

    /** The example event that every user may open (HomeFragment's EXAMPLE_EVENT_ID). */
    static final int EXAMPLE_EVENT_ID = 708;

    /** One sequence for all records keeps ids unique across kinds; it never hands out the example's id. */
    int newId() {
        if (nextId == EXAMPLE_EVENT_ID) {
            nextId++;
        }
        return nextId++;
    }

    String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        return format.format(date);
    }

    /** Reads the app's date format; the weekday must be English, as the app writes it. */
    static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new HttpError(422, "Bad date: " + text);
        }
    }

    // Passwords

    void setPassword(User user, String password) {
        user.salt = newSecret();
        user.passwordHash = hash(user.salt, password);
    }

    boolean checkPassword(User user, String password) {
        return user.passwordHash != null && user.passwordHash.equals(hash(user.salt, password));
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Tokens

    /** Issues a fresh access and refresh token, in the body that Authentication reads. */
    JsonObject issueTokens(int userId) {
        String access = newSecret();
        String refresh = newSecret();
        Token accessToken = new Token(userId, now() + ACCESS_TOKEN_LIFETIME);
        accessTokens.put(access, accessToken);
        refreshTokens.put(refresh, new Token(userId, now() + REFRESH_TOKEN_LIFETIME));
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        body.addProperty("expire_date", formatDate(new Date(accessToken.expiresAt)));
        return body;
    }

    /** The user behind an access token: 401 when unknown, 419 once expired. */
    int userForAccessToken(String token) {
        Token found = token == null ? null : accessTokens.get(token);
        if (found == null || !users.containsKey(found.userId)) {
            throw new HttpError(401, "Missing or invalid access token");
        }
        if (found.expiresAt <= now()) {
            throw new HttpError(419, "Access token expired");
        }
        return found.userId;
    }

    // Lookups

    User user(int id) {
        User user = users.get(id);
        if (user == null) {
            throw new HttpError(404, "No user " + id);
        }
        return user;
    }

    Event event(int id) {
        Event event = events.get(id);
        if (event == null) {
            throw new HttpError(404, "No event " + id);
        }
        return event;
    }

    /** Secret events exist only for their owner and participants. */
    Event visibleEvent(int id, int viewer) {
        Event event = event(id);
        if (!canSee(event, viewer)) {
            throw new HttpError(404, "No event " + id);
        }
        return event;
    }

    static boolean canSee(Event event, int viewer) {
        return !SECRET.equals(event.privacy) || event.participants.containsKey(viewer);
    }

    static boolean isGoing(Event event, int userId) {
        Participant participant = event.participants.get(userId);
        return participant != null && participant.isGoing && participant.hasAnswered;
    }

    static String timeslot(Event event) {
        long start = event.eventDate.getTime();
        if (now() < start) {
            return FUTURE;
        }
        return now() < start + LIVE_PERIOD ? LIVE : PAST;
    }

    List<User> followers(int userId) {
        List<User> result = new ArrayList<>();
        for (User user : users.values()) {
            if (user.following.contains(userId)) {
                result.add(user);
            }
        }
        return result;
    }

    /** Uploaded media of an event, newest first. */
    List<Media> eventMedia(int eventId, boolean includeVideo) {
        List<Media> result = new ArrayList<>();
        for (Media item : media.values()) {
            if (item.uploaded && item.eventId == eventId && (includeVideo || "image".equals(item.type))) {
                result.add(item);
            }
        }
        result.sort(Comparator.comparing((Media item) -> item.createdAt).reversed());
        return result;
    }

    String firstLiveImageUrl(Event event) {
        List<Media> images = eventMedia(event.id, false);
        return images.isEmpty() ? null : images.get(0).liveMediaUrl;
    }

    /** Opens an upload slot for a target and returns the URL that both PUT and GET use. */
    String openUpload(String kind, int targetId) {
        String key = newSecret();
        Upload upload = new Upload();
        upload.kind = kind;
        upload.targetId = targetId;
        uploads.put(key, upload);
        return baseUrl + "/media/" + key;
    }

    // Notifications

    /**
     * Tells owner that actor did something. Unseen notices of posted images (per event) and likes
     * (per image) stack into one, which then names the latest actor.
     */
    void notify(int owner, String type, int actor, int eventId, int mediaId) {
        if (owner == actor || !users.containsKey(owner)) {
            return;
        }
        boolean likes = "user_image_like".equals(type);
        boolean stacks = likes || type.endsWith("image_posted");
        if (stacks) {
            for (Notification old : notifications.values()) {
                if (!old.isSeen && old.notificationOwnerId == owner && old.type.equals(type)
                        && old.eventId == eventId && (!likes || old.liveImageId == mediaId)) {
                    old.notificationStack++;
                    old.userId = actor;
                    old.liveImageId = mediaId;
                    old.lastUpdated = new Date();
                    return;
                }
            }
        }
        Notification notification = new Notification();
        notification.notificationId = newId();
        notification.notificationOwnerId = owner;
        notification.type = type;
        notification.userId = actor;
        notification.eventId = eventId;
        notification.liveImageId = mediaId;
        notification.lastUpdated = new Date();
        notifications.put(notification.notificationId, notification);
    }

    static boolean isInvite(Notification notification) {
        return "invitee_invited".equals(notification.type);
    }

    /** The user's notifications of one kind, invites or the rest, newest first. */
    List<Notification> notificationsOf(int userId, boolean invites) {
        List<Notification> result = new ArrayList<>();
        for (Notification notification : notifications.values()) {
            if (notification.notificationOwnerId == userId && isInvite(notification) == invites) {
                result.add(notification);
            }
        }
        result.sort(Comparator.comparing((Notification n) -> n.lastUpdated)
                .thenComparing(n -> n.notificationId).reversed());
        return result;
    }

    /** Removes an event with everything that hangs on it. */
    void deleteEvent(Event event) {
        events.remove(event.id);
        media.values().removeIf(item -> item.eventId == event.id);
        notifications.values().removeIf(n -> n.eventId == event.id);
        dynamicEvents.values().removeIf(d -> d.eventId == event.id);
        for (Iterator<Upload> it = uploads.values().iterator(); it.hasNext(); ) {
            Upload upload = it.next();
            if ((EVENT_COVER.equals(upload.kind) && upload.targetId == event.id)
                    || (LIVE_MEDIA.equals(upload.kind) && !media.containsKey(upload.targetId))) {
                it.remove();
            }
        }
    }

    // JSON as the models read it

    static <T> JsonArray array(Collection<T> items, Function<T, JsonElement> toJson) {
        JsonArray array = new JsonArray();
        for (T item : items) {
            array.add(toJson.apply(item));
        }
        return array;
    }

    private JsonObject tree(Object entity) {
        return gson.toJsonTree(entity).getAsJsonObject();
    }

    /** User; the email only goes to its owner. */
    JsonObject userJson(User user, int viewer) {
        JsonObject json = tree(user);
        if (user.id != viewer) {
            json.remove("email");
        }
        json.addProperty("number_of_followers", followers(user.id).size());
        json.addProperty("number_of_following", user.following.size());
        return json;
    }

    private void addPerson(JsonObject json, int userId) {
        User user = users.get(userId);
        if (user != null) {
            json.addProperty("firstname", user.firstname);
            json.addProperty("lastname", user.lastname);
            json.addProperty("profile_image_url", user.profileImageUrl);
        }
    }

    /** Event (and ProfileEvent): the host's name and picture, counts, and the latest live image. */
    JsonObject eventJson(Event event) {
        JsonObject json = tree(event);
        json.addProperty("event_id", event.id);
        int invited = 0, going = 0;
        for (Participant participant : event.participants.values()) {
            if (participant.userId != event.ownerId) {
                invited++;
            }
            if (participant.isGoing && participant.hasAnswered) {
                going++;
            }
        }
        json.addProperty("invited_count", invited);
        json.addProperty("going_count", going);
        addPerson(json, event.ownerId);
        json.addProperty("firstLiveImageUrl", firstLiveImageUrl(event));
        return json;
    }

    JsonObject homeFeedJson(Event event) {
        JsonObject json = new JsonObject();
        json.addProperty("event_id", event.id);
        json.addProperty("title", event.title);
        json.addProperty("event_date", formatDate(event.eventDate));
        json.addProperty("cover_image_url", event.coverImageUrl);
        json.addProperty("first_live_image_url", firstLiveImageUrl(event));
        addPerson(json, event.ownerId);
        return json;
    }

    JsonObject participantJson(Participant participant) {
        JsonObject json = tree(participant);
        addPerson(json, participant.userId);
        return json;
    }

    /** Media for the live feed (Media) and the event screen (LiveImage) at once. */
    JsonObject mediaJson(Media item, int viewer) {
        JsonObject json = tree(item);
        json.addProperty("live_image_url", item.liveMediaUrl);
        json.addProperty("likes", item.likedBy.size());
        json.addProperty("is_liked", item.likedBy.contains(viewer));
        User creator = users.get(item.createdBy);
        if (creator != null) {
            json.addProperty("firstname", creator.firstname);
            json.addProperty("lastname", creator.lastname);
        }
        return json;
    }

    JsonObject notificationJson(Notification notification) {
        JsonObject json = tree(notification);
        addPerson(json, notification.userId);
        Event event = events.get(notification.eventId);
        if (event != null) {
            json.addProperty("title", event.title);
            json.addProperty("cover_image_url", event.coverImageUrl);
            json.addProperty("event_date", formatDate(event.eventDate));
        }
        Media item = media.get(notification.liveImageId);
        if (item != null) {
            json.addProperty("live_image_url", item.liveMediaUrl);
        }
        return json;
    }

    /** Dynamic event: its icon is the event's cover, else the host's picture. */
    JsonObject dynamicEventJson(DynamicEvent dynamicEvent) {
        JsonObject json = tree(dynamicEvent);
        Event event = events.get(dynamicEvent.eventId);
        json.addProperty("owner_id", event.ownerId);
        json.addProperty("event_date", formatDate(event.eventDate));
        User owner = users.get(event.ownerId);
        json.addProperty("icon_url", event.coverImageUrl != null ? event.coverImageUrl
                : owner == null ? null : owner.profileImageUrl);
        return json;
    }

    static JsonObject errors(String message) {
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        json.add("errors", list);
        return json;
    }

    /** Users that a set of ids names, in id order, skipping unknown ones. */
    List<User> usersOf(Collection<Integer> ids) {
        Set<Integer> sorted = new TreeSet<>(ids);
        List<User> result = new ArrayList<>();
        for (int id : sorted) {
            if (users.containsKey(id)) {
                result.add(users.get(id));
            }
        }
        return result;
    }
}
