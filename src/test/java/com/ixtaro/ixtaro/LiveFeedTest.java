/*
 * Robolectric tests of the event live feed against Backend. setUp creates a host, a guest and a
 * signed-in viewer, an event that started before now, two photos and a video, one like and one
 * follow, so that each tab has known content. It also gives the video URL fake media info and
 * records every MediaPlayer created, so playing() can count running players. openFeed must run
 * before assertShown or item, because it sets feed and the three label fields. Because server
 * replies arrive asynchronously, labels are waited for rather than read straight away.
 */
package com.ixtaro.ixtaro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.ixtaro.activity.LiveFeedActivity;
import com.ixtaro.ixtaro.fragment.livefeed.BaseLiveFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.FollowingFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.LiveFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.TopLikesFeedFragment;
import com.ixtaro.ixtaro.models.Authentication;
import com.ixtaro.ixtaro.models.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixtaro.ixtaro.Backend.event;
import static com.ixtaro.ixtaro.Backend.follow;
import static com.ixtaro.ixtaro.Backend.fragment;
import static com.ixtaro.ixtaro.Backend.postMedia;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: the live feed of an event with photos and a video on the server. Newest first, the live
 * page holds the host's video, the guest's photo and the host's older photo, which the guest
 * likes; the viewer follows the host.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFeedTest {

    /**
     * Every MediaPlayer created during a test, filled by the shadow's create listener; playing()
     * counts over this list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Authentication host;
    private Authentication viewer;
    /**
     * Read by openFeed and serverVideo; the empty-feed test points it at a new event before
     * opening.
     */
    private int eventId;
    private int videoId;
    /**
     * feed and the three views below are set by openFeed and read by assertShown and the tests.
     */
    private LiveFeedActivity feed;
    private TextView name;
    private TextView likes;
    private ImageView like;

    @Before
    public void setUp() throws Exception {
        Backend.server();
        host = Backend.newUser("Hana", "Host");
        Authentication guest = Backend.newUser("Gus", "Guest");
        viewer = Backend.signIn(Backend.newUser("Vic", "Viewer"));
        // A negative offset puts the start before now, so the event is already under way when the
        // feed opens.
        eventId = event(host, "Party", -60000);
        // The guest answers as going before posting its photo.
        Backend.call("PUT", "/events/" + eventId + "/participants/" + guest.getUserId(), "{\"is_going\":true}", guest);
        // Posting order fixes feed order: the video, posted last, comes first on the live page,
        // which is why every test opens on "Hana Host".
        int older = postMedia(host, eventId, "image").get("id").getAsInt();
        postMedia(guest, eventId, "image");
        JsonObject video = postMedia(host, eventId, "video");
        videoId = video.get("id").getAsInt();
        // Gives the host's older photo one like from the guest; top likes later opens on it with
        // "1" but unliked, because the viewer did not like it.
        setLiked(older, guest, true);
        // Makes the following tab hold only the host's two items, the video and the older photo.
        follow(viewer, host);

        // MediaInfo(10000, 0) is a 10000 ms duration with no preparation delay, so the video is
        // ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(video.get("live_media_url").getAsString())), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * The path ends in /like or /unlike and is sent with an empty body as the given user.
     */
    private static void setLiked(int mediaId, Authentication as, boolean liked) {
        Backend.call("PUT", "/live_images/" + mediaId + "/users/" + as.getUserId() + (liked ? "/like" : "/unlike"), "", as);
    }

    /** The video as the server shows it to the viewer. */
    private JsonObject serverVideo() {
        // Fetched as the viewer with includevideo=true, so likes and is_liked reflect the viewer;
        // the list is scanned for videoId, and an AssertionError is thrown if it is absent.
        for (JsonElement item : new JsonParser().parse(Backend.call("GET", "/live_images/events/" + eventId
                + "/live?includevideo=true", null, viewer)).getAsJsonArray()) {
            if (item.getAsJsonObject().get("id").getAsInt() == videoId) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no video");
    }

    /** Opens the event's live feed, as the event screen does, and waits for its first item. */
    private void openFeed(String firstName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveFeedActivity.class);
        intent.putExtra("VIEW_EVENT", Event.fromJson(Backend.call("GET", "/events/" + eventId, null, viewer)));
        feed = Robolectric.buildActivity(LiveFeedActivity.class, intent).setup().get();
        name = (TextView) feed.findViewById(R.id.livefeed_textUsername);
        likes = (TextView) feed.findViewById(R.id.livefeed_textNumLikes);
        like = (ImageView) feed.findViewById(R.id.livefeed_imageLikes);
        // An empty firstName is used for a feed with no items.
        Backend.waitUntil(() -> name.getText().toString().equals(firstName));
    }

    private void assertShown(String who, String count, boolean liked) {
        // Waits for the name and the count together, then checks the like icon by the resource it
        // was created from.
        Backend.waitUntil(() -> name.getText().toString().equals(who) && likes.getText().toString().equals(count));
        assertEquals(liked ? R.drawable.story_liked : R.drawable.story_like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /** The item view of a page's entry: the photo's image view or the video's player. */
    private static View item(BaseLiveFeedFragment page, int position, int id) {
        // getViewAtPosition's parent holds the item's sibling views, so the player and the image
        // view are found through it.
        return ((View) page.adapter.getViewAtPosition(position).getParent()).findViewById(id);
    }

    private int playing() {
        int count = 0;
        for (MediaPlayer player : players) {
            count += player.isPlaying() ? 1 : 0;
        }
        return count;
    }

    @Test
    public void liveFeedPagesLikesAndPlaysTheVideo() {
        openFeed("Hana Host");
        // The title is found by position: the second child of the pager's parent, then its first
        // child; changing that layout breaks this lookup.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) feed.findViewById(R.id.view_pager_live_feed).getParent())
                .getChildAt(1)).getChildAt(0);
        assertEquals("Party", title.getText().toString());
        // The live page opens on the newest item, the video, which plays.
        assertShown("Hana Host", "0", false);
        assertEquals(1, playing());

        // Each click toggles: the first gives 1 and liked on screen and server, the second brings
        // both back to 0.
        like.performClick();
        assertShown("Hana Host", "1", true);
        assertEquals(1, serverVideo().get("likes").getAsInt());
        assertTrue(serverVideo().get("is_liked").getAsBoolean());
        like.performClick();
        assertShown("Hana Host", "0", false);
        assertEquals(0, serverVideo().get("likes").getAsInt());

        // A tap goes to the next item; leaving the video stops it.
        BaseLiveFeedFragment live = fragment(feed, LiveFeedFragment.class);
        // Tapping the video moves on to the guest's photo, so the video player stops.
        item(live, 0, R.id.media_player_view).performClick();
        assertShown("Gus Guest", "0", false);
        assertEquals(0, playing());

        // Top likes starts with the liked photo; following holds only the host's two items.
        feed.findViewById(R.id.livefeed_layoutTop).performClick();
        assertShown("Hana Host", "1", false);
        // Top likes holds all three items; following drops the guest's photo, leaving 2.
        assertEquals(3, fragment(feed, TopLikesFeedFragment.class).adapter.getCount());
        feed.findViewById(R.id.livefeed_layoutFollowing).performClick();
        assertShown("Hana Host", "0", false);
        assertEquals(2, fragment(feed, FollowingFeedFragment.class).adapter.getCount());
        // The following page opens on the host's video, so one player runs again.
        assertEquals(1, playing());
    }

    @Test
    public void likeStateComesFromTheServerAndARefusedLikeChangesNothing() throws InterruptedException {
        // Liked before opening, so the first display, 1 and liked, comes from the server.
        setLiked(videoId, viewer, true);
        openFeed("Hana Host");
        assertShown("Hana Host", "1", true);
        like.performClick();
        assertShown("Hana Host", "0", false);
        assertEquals(0, serverVideo().get("likes").getAsInt());

        // Liked meanwhile on another device: the server refuses a second like; the screen stays.
        setLiked(videoId, viewer, true);
        // The screen still shows 0 and unliked, so this click asks for a like. The labels already
        // match what is expected, so the sleep gives the reply time to arrive before the check.
        like.performClick();
        Thread.sleep(1000);
        assertShown("Hana Host", "0", false);
        assertEquals(1, serverVideo().get("likes").getAsInt());
    }

    @Test
    public void likeAnsweredAfterMovingOnMarksTheLikedItemOnly() {
        openFeed("Hana Host");
        BaseLiveFeedFragment live = fragment(feed, LiveFeedFragment.class);
        // The like's reply is held until after the feed has moved on to item 1.
        Backend.server().holdReplies();
        like.performClick();
        item(live, 0, R.id.media_player_view).performClick();
        Backend.server().releaseReplies();
        // The reply marks item 0, the video, with its one like, while the screen keeps showing the
        // guest's photo at 0.
        Backend.waitUntil(() -> live.adapter.getCurrentImage(0).isLiked());
        assertEquals(1, live.adapter.getCurrentImage(0).getLikes());
        assertShown("Gus Guest", "0", false);
    }

    @Test
    public void videoShowsInThePlayerWhichPausesWhileAnotherPageIsShown() {
        openFeed("Hana Host");
        BaseLiveFeedFragment live = fragment(feed, LiveFeedFragment.class);
        // Position 0, the video, shows the player and hides the image view; position 1, a photo,
        // does the reverse.
        assertEquals(View.VISIBLE, item(live, 0, R.id.media_player_view).getVisibility());
        assertEquals(View.GONE, item(live, 0, R.id.live_image_view).getVisibility());
        assertEquals(View.VISIBLE, item(live, 1, R.id.live_image_view).getVisibility());
        assertEquals(View.GONE, item(live, 1, R.id.media_player_view).getVisibility());
        assertEquals(1, playing());

        feed.findViewById(R.id.livefeed_layoutTop).performClick();
        assertEquals(0, playing());
        feed.findViewById(R.id.livefeed_layoutLive).performClick();
        assertEquals(1, playing());
    }

    @Test
    public void aVideoLeftAndShownAgainWhilePreparingPlaysOnceReady() {
        // The players refuse calls in a wrong state as a device does.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        // Replaces setUp's info for the same URL with a 1000 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(serverVideo().get("live_media_url").getAsString())), new ShadowMediaPlayer.MediaInfo(10000, 1000));
        openFeed("Hana Host");
        // Leaving the live page and coming back both happen before preparation ends, so nothing
        // plays yet.
        feed.findViewById(R.id.livefeed_layoutTop).performClick();
        feed.findViewById(R.id.livefeed_layoutLive).performClick();
        assertEquals(0, playing());
        // Idling the main looper for one second lets preparation finish, and the video starts once
        // ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, playing());
    }

    @Test
    public void anEventWithNothingPostedYetOpensAnEmptyFeed() throws InterruptedException {
        // A new event with nothing posted; it replaces eventId before openFeed reads it.
        eventId = event(host, "Quiet", -60000);
        openFeed("");
        // openFeed's wait for an empty name passes at once, so the sleep and idle let the feed's
        // load finish before counting.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment(feed, LiveFeedFragment.class).adapter.getCount());
        assertEquals("", name.getText().toString());
    }
}
