// Stand-in for the app's REST backend: every path that the request classes in api/client build,
// under /api/v1 and the notification root /v0, and the work each one does on the Store.
package com.ixtaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.ixtaro.stubserver.Store.*;

/**
 * Serves the backend's REST paths from the shared Store. The constructor fills an ordered table of
 * routes and adds one example event. Each route is a method plus a slash-split pattern in which
 * "#" matches a whole number of up to nine digits, with an optional minus sign. dispatch tries the
 * routes in table order: the first one whose pattern and method both fit stores the numbers it
 * matched in the Call, checks the token unless the route is open, and then runs its handler. The
 * handlers read the Call, change the Store's users, events, media, notifications and devices, and
 * refuse a request by throwing HttpError with a status. A cluster id becomes known to
 * locations/#/events only after a GET of locations has assigned it.
 */
final class Routes {

    /** A handler gets the call and gives the reply; it may throw HttpError. */
    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final boolean open;

        Route(String method, String pattern, Handler handler, boolean open) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
            this.open = open;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Routes(Store store) {
        this.store = store;
        // "#" matches a number, which the handler reads with call.id(i). Only these four are open;
        // every other path needs a valid access token.
        String api = "api/v1/";
        routes.add(new Route("POST", api + "auth/local", this::signIn, true));
        routes.add(new Route("POST", api + "auth/facebook", this::signInWithFacebook, true));
        routes.add(new Route("POST", api + "refresh_tokens", this::refreshTokens, true));
        routes.add(new Route("POST", api + "users", this::createUser, true));

        add("GET", api + "users/search", this::searchUsers);
        add("GET", api + "users/#", c -> Reply.ok(store.userJson(store.user(c.id(0)), c.viewer())));
        add("PUT", api + "users/#", this::updateUser);
        add("POST", api + "users/#/follows/#", this::follow);
        add("DELETE", api + "users/#/follows/#", this::unfollow);
        add("GET", api + "users/#/followers", c -> users(c, store.followers(store.user(c.id(0)).id)));
        add("GET", api + "users/#/following", c -> users(c, store.usersOf(store.user(c.id(0)).following)));
        add("GET", api + "users/#/profile_image_upload_url", c -> userUpload(c, PROFILE_IMAGE));
        add("GET", api + "users/#/cover_image_upload_url", c -> userUpload(c, USER_COVER));
        add("GET", api + "users/#/events/attending", this::attendingEvents);
        add("GET", api + "users/#/events/hosting", this::hostingEvents);

        add("POST", api + "events", this::createEvent);
        add("GET", api + "events/#", c -> Reply.ok(store.eventJson(store.visibleEvent(c.id(0), c.viewer()))));
        add("PUT", api + "events/#", this::updateEvent);
        add("DELETE", api + "events/#", this::deleteEvent);
        add("GET", api + "events/#/cover_image_upload_url", this::eventCoverUpload);
        add("POST", api + "events/#/participants", this::invite);
        add("GET", api + "events/#/participants", this::participantUsers);
        add("GET", api + "events/#/participants/#", this::participants);
        add("PUT", api + "events/#/participants/#", this::respond);
        add("PUT", api + "events/#/user_participation_request/user/#", this::askToJoin);
        add("PUT", api + "events/#/accept_user_participation_request/user/#", this::acceptJoinRequest);

        add("GET", api + "live_images/events/#/users/#/live_media_upload_url", this::liveMediaUpload);
        add("GET", api + "live_images/events/#/live", c -> mediaList(c, store.eventMedia(
                store.visibleEvent(c.id(0), c.viewer()).id, c.flag("includevideo"))));
        add("GET", api + "live_images/events/#/top_likes", this::topLikes);
        add("GET", api + "live_images/events/#/users/#/following", this::followingMedia);
        add("PUT", api + "live_images/#/users/#/like", c -> like(c, true));
        add("PUT", api + "live_images/#/users/#/unlike", c -> like(c, false));

        add("GET", api + "home_feed/live/user/#", c -> homeFeed(c, LIVE));
        add("GET", api + "home_feed/upcoming/user/#", c -> homeFeed(c, FUTURE));

        add("GET", api + "locations", this::clusters);
        add("GET", api + "locations/#/events", this::clusterEvents);

        add("GET", api + "dynamic_events", this::allDynamicEvents);
        add("GET", api + "dynamic_events/users/#", this::userDynamicEvents);
        add("PUT", api + "dynamic_events/#", this::moveDynamicEvent);

        String notifications = "v0/";
        add("GET", notifications + "notifications", this::notifications);
        add("PUT", notifications + "notifications", this::setSeen);
        add("PUT", notifications + "#/view", this::viewNotification);
        add("DELETE", notifications + "#", this::deleteNotification);
        add("POST", notifications + "users/devices", this::addDevice);
        addExampleEvent();
    }

    /**
     * The example event that the home feed's onboarding opens by its fixed id: public, so any
     * signed-in user sees it, hosted by a user of its own, a month ahead of the server's start.
     */
    private void addExampleEvent() {
        User host = new User();
        host.id = store.newId();
        host.firstname = "Evie";
        host.lastname = "Example";
        store.users.put(host.id, host);
        Event event = new Event();
        event.id = EXAMPLE_EVENT_ID;
        event.ownerId = host.id;
        event.privacy = PUBLIC;
        event.title = "Picnic by the lake";
        event.description = "An example event: bring a blanket, we bring the food.";
        event.locationDescription = "Lakeside Park";
        event.latitude = 59.3293;
        event.longitude = 18.0686;
        event.eventDate = new Date(now() + 30L * 24 * 60 * 60 * 1000);
        event.rsvpTime = new Date(event.eventDate.getTime() - 24L * 60 * 60 * 1000);
        join(event, host.id, true);
        store.events.put(event.id, event);
    }

    private void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, false));
    }

    /**
     * Finds the route for the path: 404 when no pattern matches, 405 when only the method differs.
     * The token is checked before anything else, so an expired one always gets 419.
     */
    Reply dispatch(Call call) {
        boolean pathKnown = false;
        for (Route route : routes) {
            List<Integer> ids = match(route.parts, call.segments);
            if (ids != null) {
                pathKnown = true;
                if (route.method.equals(call.method)) {
                    call.ids = ids;
                    if (!route.open) {
                        call.viewer();
                    }
                    return route.handler.handle(call);
                }
            }
        }
        throw new HttpError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No such path: ")
                + call.method + " /" + String.join("/", call.segments));
    }

    private static List<Integer> match(String[] parts, String[] segments) {
        if (parts.length != segments.length) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("#")) {
                if (!segments[i].matches("-?\\d{1,9}")) {
                    return null;
                }
                ids.add(Integer.parseInt(segments[i]));
            } else if (!parts[i].equals(segments[i])) {
                return null;
            }
        }
        return ids;
    }

    // Helpers

    private Reply users(Call call, List<User> users) {
        int viewer = call.viewer();
        return Reply.ok(array(users, user -> store.userJson(user, viewer)));
    }

    private Reply events(List<Event> events) {
        events.sort(Comparator.comparing((Event event) -> event.eventDate));
        return Reply.ok(array(events, store::eventJson));
    }

    private Reply mediaList(Call call, List<Media> items) {
        int viewer = call.viewer();
        return Reply.ok(array(items, item -> store.mediaJson(item, viewer)));
    }

    /** The path names the user acting, who must be the signed-in one. */
    private static int self(Call call, int pathUserId) {
        int viewer = call.viewer();
        if (viewer != pathUserId) {
            throw new HttpError(403, "Only user " + pathUserId + " may do this");
        }
        return viewer;
    }

    private static String required(JsonObject body, String key) {
        String value = Call.string(body, key);
        if (value == null || value.trim().isEmpty()) {
            throw new HttpError(422, "Missing " + key);
        }
        return value.trim();
    }

    private static Reply uploadReply(String url, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("upload_url", url);
        json.addProperty("type", type);
        return Reply.ok(json);
    }

    // Authentication

    private Reply signIn(Call call) {
        JsonObject body = call.body();
        String email = required(body, "email");
        required(body, "password");
        String password = Call.string(body, "password");
        for (User user : store.users.values()) {
            if (email.equalsIgnoreCase(user.email) && store.checkPassword(user, password)) {
                return Reply.ok(store.issueTokens(user.id));
            }
        }
        throw new HttpError(401, "Wrong email or password");
    }

    /**
     * Facebook's check of the token is played by the accounts given to addFacebookUser; the
     * Facebook person finds their user, or gets a new one with their names.
     */
    private Reply signInWithFacebook(Call call) {
        JsonObject body = call.body();
        String[] person = store.facebookTokens.get(required(body, "facebook_access_token"));
        if (person == null) {
            throw new HttpError(401, "Facebook did not accept the access token");
        }
        for (User user : store.users.values()) {
            if (person[0].equals(user.facebookUserId)) {
                return Reply.ok(store.issueTokens(user.id));
            }
        }
        User user = new User();
        user.id = store.newId();
        user.facebookUserId = person[0];
        user.firstname = person[1];
        user.lastname = person[2];
        store.users.put(user.id, user);
        return Reply.created(store.issueTokens(user.id));
    }

    /** A refresh token is used once; an unknown or expired one gets 419, as ResponseHandler expects. */
    private Reply refreshTokens(Call call) {
        String refreshToken = Call.string(call.body(), "refresh_token");
        Token token = refreshToken == null ? null : store.refreshTokens.remove(refreshToken);
        if (token == null || token.expiresAt <= now() || !store.users.containsKey(token.userId)) {
            throw new HttpError(419, "Refresh token expired or unknown");
        }
        return Reply.ok(store.issueTokens(token.userId));
    }

    // Users

    private Reply createUser(Call call) {
        JsonObject body = call.body();
        User user = new User();
        user.firstname = required(body, "firstname");
        user.lastname = required(body, "lastname");
        user.email = required(body, "email");
        required(body, "password");
        String password = Call.string(body, "password");
        if (!user.email.contains("@")) {
            throw new HttpError(422, "Not an email address: " + user.email);
        }
        checkEmailFree(user.email, 0);
        user.description = Call.string(body, "description");
        store.setPassword(user, password);
        user.id = store.newId();
        store.users.put(user.id, user);
        return Reply.created(store.userJson(user, user.id));
    }

    private void checkEmailFree(String email, int userId) {
        for (User other : store.users.values()) {
            if (other.id != userId && email.equalsIgnoreCase(other.email)) {
                throw new HttpError(409, "Email already in use");
            }
        }
    }

    /** Only the fields sent change; a missing password leaves the old one. */
    private Reply updateUser(Call call) {
        User user = store.user(self(call, call.id(0)));
        JsonObject body = call.body();
        String email = Call.string(body, "email");
        if (email != null && !email.trim().isEmpty()) {
            checkEmailFree(email.trim(), user.id);
            user.email = email.trim();
        }
        user.firstname = or(body, "firstname", user.firstname);
        user.lastname = or(body, "lastname", user.lastname);
        user.description = or(body, "description", user.description);
        String password = Call.string(body, "password");
        if (password != null && !password.isEmpty()) {
            store.setPassword(user, password);
        }
        return Reply.ok(store.userJson(user, user.id));
    }

    private Reply follow(Call call) {
        User user = store.user(self(call, call.id(0)));
        User other = store.user(call.id(1));
        if (other.id == user.id) {
            throw new HttpError(400, "Users can't follow themselves");
        }
        if (!user.following.add(other.id)) {
            throw new HttpError(409, "Already following user " + other.id);
        }
        store.notify(other.id, "user_follow", user.id, 0, 0);
        return Reply.created(store.userJson(other, user.id));
    }

    private Reply unfollow(Call call) {
        User user = store.user(self(call, call.id(0)));
        if (!user.following.remove(call.id(1))) {
            throw new HttpError(404, "Not following user " + call.id(1));
        }
        return Reply.noContent();
    }

    /** Names or email containing the search string, which must be at least two letters. */
    private Reply searchUsers(Call call) {
        String query = call.query("search_string");
        query = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (query.length() < 2) {
            throw new HttpError(400, "Search string too short");
        }
        List<User> found = new ArrayList<>();
        for (User user : store.users.values()) {
            String text = (user.firstname + " " + user.lastname + " " + (user.email == null ? "" : user.email))
                    .toLowerCase(Locale.ROOT);
            if (text.contains(query)) {
                found.add(user);
            }
        }
        return users(call, found);
    }

    private Reply userUpload(Call call, String kind) {
        int userId = self(call, call.id(0));
        return uploadReply(store.openUpload(kind, userId), "image");
    }

    /** Events the user goes to in one timeslot; secret ones only when asked for. */
    private Reply attendingEvents(Call call) {
        int userId = store.user(call.id(0)).id;
        String slot = call.query("event_timeslot");
        if (slot != null && !slot.equals(LIVE) && !slot.equals(FUTURE) && !slot.equals(PAST)) {
            throw new HttpError(400, "Bad event_timeslot: " + slot);
        }
        List<Event> found = new ArrayList<>();
        for (Event event : store.events.values()) {
            if (isGoing(event, userId) && (slot == null || slot.equals(timeslot(event)))
                    && shown(call, event)) {
                found.add(event);
            }
        }
        return events(found);
    }

    private Reply hostingEvents(Call call) {
        int userId = store.user(call.id(0)).id;
        List<Event> found = new ArrayList<>();
        for (Event event : store.events.values()) {
            if (event.ownerId == userId && shown(call, event)) {
                found.add(event);
            }
        }
        return events(found);
    }

    private boolean shown(Call call, Event event) {
        return (call.flag("get_secret_events") || !SECRET.equals(event.privacy))
                && canSee(event, call.viewer());
    }

    // Events

    private Reply createEvent(Call call) {
        int viewer = call.viewer();
        Event event = new Event();
        JsonObject body = call.body();
        required(body, "title");
        required(body, "privacy");
        required(body, "event_date");
        applyEvent(event, body);
        event.ownerId = viewer;
        event.id = store.newId();
        join(event, viewer, true);
        store.events.put(event.id, event);
        return Reply.created(store.eventJson(event));
    }

    /** Copies the fields that the body carries; ids, owner and counts are the server's. */
    private static void applyEvent(Event event, JsonObject body) {
        String privacy = Call.string(body, "privacy");
        if (privacy != null) {
            event.privacy = privacy.toLowerCase(Locale.ROOT);
            if (!event.privacy.equals(PUBLIC) && !event.privacy.equals(PRIVATE) && !event.privacy.equals(SECRET)) {
                throw new HttpError(422, "Privacy must be public, private or secret");
            }
        }
        event.title = or(body, "title", event.title);
        if (event.title.trim().isEmpty()) {
            throw new HttpError(422, "Missing title");
        }
        event.description = or(body, "description", event.description);
        event.locationDescription = or(body, "location_description", event.locationDescription);
        event.coverImageUrl = or(body, "cover_image_url", event.coverImageUrl);
        String date = Call.string(body, "event_date"), rsvp = Call.string(body, "rsvp_time");
        event.eventDate = date == null ? event.eventDate : parseDate(date);
        event.rsvpTime = rsvp == null ? event.rsvpTime : parseDate(rsvp);
        event.latitude = body.has("latitude") ? body.get("latitude").getAsDouble() : event.latitude;
        event.longitude = body.has("longitude") ? body.get("longitude").getAsDouble() : event.longitude;
        event.addToMap = body.has("add_to_map") ? body.get("add_to_map").getAsBoolean() : event.addToMap;
        event.guestsCanAdd = body.has("guests_can_add") ? body.get("guests_can_add").getAsBoolean() : event.guestsCanAdd;
    }

    /** Adds the user to the event: invited, or going when they have said so already. */
    private static Participant join(Event event, int userId, boolean going) {
        Participant participant = new Participant();
        participant.id = participant.userId = userId;
        participant.eventId = event.id;
        participant.isGoing = participant.hasAnswered = going;
        event.participants.put(userId, participant);
        return participant;
    }

    /** The body's string for the key, or the old value when the body has none. */
    private static String or(JsonObject body, String key, String old) {
        String value = Call.string(body, key);
        return value == null ? old : value;
    }

    private Event ownEvent(Call call, int eventId) {
        Event event = store.visibleEvent(eventId, call.viewer());
        if (event.ownerId != call.viewer()) {
            throw new HttpError(403, "Only the host may do this");
        }
        return event;
    }

    /** A new date is told to everyone else taking part. */
    private Reply updateEvent(Call call) {
        Event event = ownEvent(call, call.id(0));
        Date oldDate = event.eventDate;
        applyEvent(event, call.body());
        if (!event.eventDate.equals(oldDate)) {
            for (Participant participant : event.participants.values()) {
                store.notify(participant.userId, "invitee_time_changed", event.ownerId, event.id, 0);
            }
        }
        return Reply.ok(store.eventJson(event));
    }

    private Reply deleteEvent(Call call) {
        store.deleteEvent(ownEvent(call, call.id(0)));
        return Reply.noContent();
    }

    private Reply eventCoverUpload(Call call) {
        Event event = ownEvent(call, call.id(0));
        return uploadReply(store.openUpload(EVENT_COVER, event.id), "image");
    }

    /** The host, or a guest who goes when guests may add, invites; each new guest is told. */
    private Reply invite(Call call) {
        int viewer = call.viewer();
        Event event = store.visibleEvent(call.id(0), viewer);
        if (event.ownerId != viewer && !(event.guestsCanAdd && isGoing(event, viewer))) {
            throw new HttpError(403, "You may not invite people to this event");
        }
        JsonElement ids = call.body().get("invite_users");
        if (ids == null || !ids.isJsonArray()) {
            throw new HttpError(422, "Missing invite_users");
        }
        JsonArray added = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            User user = store.users.get(id.getAsInt());
            if (user == null) {
                throw new HttpError(422, "No user " + id);
            }
            if (!event.participants.containsKey(user.id)) {
                event.joinRequests.remove(user.id);
                store.notify(user.id, "invitee_invited", viewer, event.id, 0);
                added.add(store.participantJson(join(event, user.id, false)));
            }
        }
        return Reply.created(added);
    }

    /** Guests as users: all invited (is_going absent), or those who answered yes or no. */
    private Reply participantUsers(Call call) {
        Event event = store.visibleEvent(call.id(0), call.viewer());
        String isGoing = call.query("is_going");
        List<Integer> ids = new ArrayList<>();
        for (Participant participant : event.participants.values()) {
            boolean listed = isGoing == null ? participant.userId != event.ownerId
                    : participant.hasAnswered && participant.isGoing == Boolean.parseBoolean(isGoing);
            if (listed) {
                ids.add(participant.userId);
            }
        }
        return users(call, store.usersOf(ids));
    }

    /** Every participant of the event, for the user's view of it (EventActivity reads a list). */
    private Reply participants(Call call) {
        Event event = store.visibleEvent(call.id(0), call.viewer());
        store.user(call.id(1));
        return Reply.ok(array(event.participants.values(), store::participantJson));
    }

    /** Going or not; anyone may answer a public event, others only when invited. */
    private Reply respond(Call call) {
        int viewer = self(call, call.id(1));
        Event event = store.visibleEvent(call.id(0), viewer);
        JsonElement going = call.body().get("is_going");
        if (going == null || going.isJsonNull()) {
            throw new HttpError(422, "Missing is_going");
        }
        Participant participant = event.participants.get(viewer);
        if (participant == null) {
            if (!PUBLIC.equals(event.privacy)) {
                throw new HttpError(403, "Not invited to this event");
            }
            participant = join(event, viewer, false);
        }
        participant.hasAnswered = true;
        participant.isGoing = going.getAsBoolean();
        if (participant.isGoing) {
            store.notify(event.ownerId, "host_user_attending", viewer, event.id, 0);
        }
        return Reply.ok(store.participantJson(participant));
    }

    /** A request to join goes to the host; asking twice, or when already in, is a 400. */
    private Reply askToJoin(Call call) {
        int viewer = self(call, call.id(1));
        Event event = store.visibleEvent(call.id(0), viewer);
        if (event.participants.containsKey(viewer)) {
            throw new HttpError(400, "Already taking part in this event");
        }
        if (!event.joinRequests.add(viewer)) {
            throw new HttpError(400, "Already asked to join this event");
        }
        store.notify(event.ownerId, "host_asked_join", viewer, event.id, 0);
        JsonObject json = new JsonObject();
        json.addProperty("event_id", event.id);
        json.addProperty("user_id", viewer);
        return Reply.created(json);
    }

    /** The host lets the user in, who then goes, and is told. */
    private Reply acceptJoinRequest(Call call) {
        Event event = ownEvent(call, call.id(0));
        int userId = call.id(1);
        if (!event.joinRequests.remove(userId)) {
            throw new HttpError(404, "User " + userId + " has not asked to join");
        }
        store.notify(userId, "invitee_event_join_accepted", event.ownerId, event.id, 0);
        return Reply.ok(store.participantJson(join(event, userId, true)));
    }

    // Media

    /** Someone going to a live or upcoming event gets a slot for a photo or video. */
    private Reply liveMediaUpload(Call call) {
        int viewer = self(call, call.id(1));
        Event event = store.visibleEvent(call.id(0), viewer);
        String type = call.query("type");
        if (!"image".equals(type) && !"video".equals(type)) {
            throw new HttpError(400, "type must be image or video");
        }
        if (!isGoing(event, viewer)) {
            throw new HttpError(403, "Only people going may post to this event");
        }
        if (PAST.equals(timeslot(event))) {
            throw new HttpError(400, "The event is over");
        }
        Media item = new Media();
        item.id = store.newId();
        item.eventId = event.id;
        item.createdBy = viewer;
        item.type = type;
        item.liveMediaUrl = store.openUpload(LIVE_MEDIA, item.id);
        store.media.put(item.id, item);
        JsonObject json = store.mediaJson(item, viewer);
        json.addProperty("upload_url", item.liveMediaUrl);
        return Reply.ok(json);
    }

    /** Most liked first, newest first among equals. */
    private Reply topLikes(Call call) {
        Event event = store.visibleEvent(call.id(0), call.viewer());
        List<Media> items = store.eventMedia(event.id, call.flag("includevideo"));
        items.sort(Comparator.comparing((Media item) -> -item.likedBy.size()));
        return mediaList(call, items);
    }

    private Reply followingMedia(Call call) {
        Event event = store.visibleEvent(call.id(0), call.viewer());
        User user = store.user(call.id(1));
        List<Media> items = store.eventMedia(event.id, call.flag("includevideo"));
        items.removeIf(item -> !user.following.contains(item.createdBy));
        return mediaList(call, items);
    }

    private Reply like(Call call, boolean like) {
        int viewer = self(call, call.id(1));
        Media item = store.media.get(call.id(0));
        if (item == null || !item.uploaded || !canSee(store.event(item.eventId), viewer)) {
            throw new HttpError(404, "No live image " + call.id(0));
        }
        if (like ? !item.likedBy.add(viewer) : !item.likedBy.remove(viewer)) {
            throw new HttpError(409, like ? "Already liked" : "Not liked");
        }
        if (like) {
            store.notify(item.createdBy, "user_image_like", viewer, item.eventId, item.id);
        }
        return Reply.ok(store.mediaJson(item, viewer));
    }

    // Home feed

    /** Live or upcoming events the user hosts or is invited to, and public ones of people followed. */
    private Reply homeFeed(Call call, String slot) {
        User user = store.user(call.id(0));
        List<Event> found = new ArrayList<>();
        for (Event event : store.events.values()) {
            boolean related = event.participants.containsKey(user.id)
                    || (PUBLIC.equals(event.privacy) && user.following.contains(event.ownerId));
            if (related && slot.equals(timeslot(event))) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparing((Event event) -> event.eventDate));
        return Reply.ok(array(found, store::homeFeedJson));
    }

    // Map

    /**
     * Perception levels 0 to 9 span the map's zoom 2 to 21. A cell is about one map tile wide at
     * that zoom; each cell with events on the map near the point is one cluster.
     */
    private static double cellSize(int level) {
        return 360 / Math.pow(2, 2 + level * 19.0 / 9);
    }

    private static final int CELLS_AROUND = 4;

    private static boolean onMap(Event event) {
        return event.addToMap && !SECRET.equals(event.privacy) && event.eventDate != null;
    }

    private static int cellX(double longitude, double size) {
        return (int) Math.floor((longitude + 180) / size);
    }

    private static int cellY(double latitude, double size) {
        return (int) Math.floor((latitude + 90) / size);
    }

    private Reply clusters(Call call) {
        double latitude, longitude;
        int level;
        try {
            latitude = Double.parseDouble(call.query("latitude"));
            longitude = Double.parseDouble(call.query("longitude"));
            level = Math.max(0, Math.min(9, Integer.parseInt(call.query("perceptionlevel"))));
        } catch (NullPointerException | NumberFormatException e) {
            throw new HttpError(400, "latitude, longitude and perceptionlevel are needed");
        }
        double size = cellSize(level);
        int x0 = cellX(longitude, size), y0 = cellY(latitude, size);
        Map<String, List<Event>> cells = new TreeMap<>();
        for (Event event : store.events.values()) {
            int x = cellX(event.longitude, size), y = cellY(event.latitude, size);
            if (onMap(event) && Math.abs(x - x0) <= CELLS_AROUND && Math.abs(y - y0) <= CELLS_AROUND) {
                cells.computeIfAbsent(level + ":" + x + ":" + y, k -> new ArrayList<>()).add(event);
            }
        }
        JsonArray clusters = new JsonArray();
        for (Map.Entry<String, List<Event>> cell : cells.entrySet()) {
            Integer id = store.clusterIds.get(cell.getKey());
            if (id == null) {
                id = store.newId();
                store.clusterIds.put(cell.getKey(), id);
                String[] parts = cell.getKey().split(":");
                store.clusterCells.put(id, new int[]{Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[1]), Integer.parseInt(parts[2])});
            }
            JsonObject cluster = new JsonObject();
            double sumLatitude = 0, sumLongitude = 0;
            Map<String, Integer> slots = new HashMap<>();
            for (Event event : cell.getValue()) {
                sumLatitude += event.latitude;
                sumLongitude += event.longitude;
                slots.merge(timeslot(event), 1, Integer::sum);
            }
            int count = cell.getValue().size();
            cluster.addProperty("id", id);
            cluster.addProperty("number_of_leaves", count);
            cluster.addProperty("latitude", sumLatitude / count);
            cluster.addProperty("longitude", sumLongitude / count);
            cluster.addProperty("number_of_live_events", slots.getOrDefault(LIVE, 0));
            cluster.addProperty("number_of_future_events", slots.getOrDefault(FUTURE, 0));
            cluster.addProperty("number_of_past_events", slots.getOrDefault(PAST, 0));
            clusters.add(cluster);
        }
        return Reply.ok(clusters);
    }

    private Reply clusterEvents(Call call) {
        int[] cell = store.clusterCells.get(call.id(0));
        if (cell == null) {
            throw new HttpError(404, "No cluster " + call.id(0));
        }
        double size = cellSize(cell[0]);
        List<Event> found = new ArrayList<>();
        for (Event event : store.events.values()) {
            if (onMap(event) && cellX(event.longitude, size) == cell[1] && cellY(event.latitude, size) == cell[2]) {
                found.add(event);
            }
        }
        return events(found);
    }

    // Dynamic events

    private Reply allDynamicEvents(Call call) {
        int viewer = call.viewer();
        List<DynamicEvent> found = new ArrayList<>();
        for (DynamicEvent dynamicEvent : store.dynamicEvents.values()) {
            if (canSee(store.event(dynamicEvent.eventId), viewer)) {
                found.add(dynamicEvent);
            }
        }
        return Reply.ok(array(found, store::dynamicEventJson));
    }

    private Reply userDynamicEvents(Call call) {
        int userId = store.user(call.id(0)).id;
        List<DynamicEvent> found = new ArrayList<>();
        for (DynamicEvent dynamicEvent : store.dynamicEvents.values()) {
            if (store.event(dynamicEvent.eventId).participants.containsKey(userId)) {
                found.add(dynamicEvent);
            }
        }
        return Reply.ok(array(found, store::dynamicEventJson));
    }

    /** The host's device moves the event; an unknown one gets 400, which stops TrackerService. */
    private Reply moveDynamicEvent(Call call) {
        int viewer = call.viewer();
        DynamicEvent dynamicEvent = store.dynamicEvents.get(call.id(0));
        if (dynamicEvent == null) {
            throw new HttpError(400, "No dynamic event " + call.id(0));
        }
        Event event = store.event(dynamicEvent.eventId);
        if (event.ownerId != viewer) {
            throw new HttpError(403, "Only the host moves this event");
        }
        JsonObject body = call.body();
        if (!body.has("latitude") || !body.has("longitude")) {
            throw new HttpError(400, "latitude and longitude are needed");
        }
        dynamicEvent.latitudeLast = dynamicEvent.latitudeCurrent;
        dynamicEvent.longitudeLast = dynamicEvent.longitudeCurrent;
        event.latitude = body.get("latitude").getAsDouble();
        event.longitude = body.get("longitude").getAsDouble();
        dynamicEvent.latitudeCurrent = (float) event.latitude;
        dynamicEvent.longitudeCurrent = (float) event.longitude;
        return Reply.ok(store.dynamicEventJson(dynamicEvent));
    }

    // Notifications

    private Reply notifications(Call call) {
        List<Notification> found = store.notificationsOf(call.viewer(), call.flag("only_invites"));
        return Reply.ok(array(found, store::notificationJson));
    }

    private Notification ownNotification(Call call) {
        Notification notification = store.notifications.get(call.id(0));
        if (notification == null || notification.notificationOwnerId != call.viewer()) {
            throw new HttpError(404, "No notification " + call.id(0));
        }
        return notification;
    }

    /** Answers with the list the notification is in, as the notifications tab reads the reply. */
    private Reply viewNotification(Call call) {
        Notification notification = ownNotification(call);
        notification.isSeen = true;
        List<Notification> found = store.notificationsOf(notification.notificationOwnerId, isInvite(notification));
        return Reply.ok(array(found, store::notificationJson));
    }

    /** Marks seen the notifications named by notification_ids, or all of one event_id. */
    private Reply setSeen(Call call) {
        int viewer = call.viewer();
        JsonObject body = call.body();
        JsonElement ids = body.get("notification_ids");
        JsonElement eventId = body.get("event_id");
        if ((ids == null || !ids.isJsonArray()) && (eventId == null || eventId.isJsonNull())) {
            throw new HttpError(422, "Missing notification_ids or event_id");
        }
        Set<Integer> named = new HashSet<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                named.add(id.getAsInt());
            }
        }
        List<Notification> changed = new ArrayList<>();
        for (Notification notification : store.notifications.values()) {
            boolean chosen = named.contains(notification.notificationId)
                    || (eventId != null && !eventId.isJsonNull() && notification.eventId == eventId.getAsInt());
            if (notification.notificationOwnerId == viewer && chosen && !notification.isSeen) {
                notification.isSeen = true;
                changed.add(notification);
            }
        }
        return Reply.ok(array(changed, store::notificationJson));
    }

    private Reply deleteNotification(Call call) {
        store.notifications.remove(ownNotification(call).notificationId);
        return Reply.noContent();
    }

    /** Registers a device's push token for the user, or swaps an old token for a new one. */
    private Reply addDevice(Call call) {
        int viewer = call.viewer();
        JsonObject body = call.body();
        String token = Call.string(body, "fcm_token");
        String newToken = Call.string(body, "new_fcm_token");
        if (token == null && newToken == null) {
            throw new HttpError(422, "Missing fcm_token");
        }
        if (body.has("user_id") && body.get("user_id").getAsInt() != viewer) {
            throw new HttpError(403, "Devices are added to the signed-in user only");
        }
        if (newToken != null) {
            String oldToken = Call.string(body, "old_fcm_token");
            if (oldToken != null && store.devices.containsKey(oldToken)) {
                if (store.devices.get(oldToken) != viewer) {
                    throw new HttpError(403, "Not your device");
                }
                store.devices.remove(oldToken);
            }
            token = newToken;
        }
        store.devices.put(token, viewer);
        JsonObject json = new JsonObject();
        json.addProperty("user_id", viewer);
        json.addProperty("fcm_token", token);
        return Reply.created(json);
    }
}
