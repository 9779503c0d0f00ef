/*
 * Shows an event's media in three swipeable feed pages, with one shared bar whose like button acts
 * on whichever media is current. The feed fragments report the media on screen through
 * imageChanged, which binds it to the layout. Switching pages pauses video on the page left. Once
 * a fragment has reported, a page switch also binds the new page's media and resumes it if it is a
 * video. Tapping the like icon sends a like or unlike request for the current media. The reply
 * updates that media's flag and count locally and pushes the media to all three feeds through
 * notifyAllFeeds.
 */
package com.ixtaro.ixtaro.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.LiveFeedPagerAdapter;
import com.ixtaro.ixtaro.api.client.MediaRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.fragment.livefeed.BaseLiveFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.FollowingFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.LiveFeedFragment;
import com.ixtaro.ixtaro.fragment.livefeed.TopLikesFeedFragment;
import com.ixtaro.ixtaro.listener.OnImageChangedListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Media;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.IntentKeys;
import com.ixtaro.ixtaro.values.TabValues;

/**
 * Hosts three feed pages (TOP_LIKES_FEED, LIVE_FEED, FOLLOWING_FEED) and one like button that
 * acts on whichever media is current.
 */
public class LiveFeedActivity extends BaseActivity
        implements ResponseListener, ViewPager.OnPageChangeListener, OnImageChangedListener {

    private ViewPager viewPager;
    private LiveFeedPagerAdapter pagerAdapter;
    /**
     * With three pages and an offscreen limit of three, the pager keeps every page alive, so each
     * fragment stays attached.
     */
    private static final int NUMBER_OF_FEEDS = 3;
    /**
     * Page shown before the current selection. checkLastPosition reads it to pause video there.
     */
    private int lastPosition;

    /**
     * Created in onCreate. It holds the layout variables liveFeedEvent and liveFeedImage.
     */
    private ViewDataBinding dataBinding;
    private Event event;

    // textview
    private TextView textView_top, textView_Live, textView_following, textView_username, textView_number;
    private ImageView imageView_like;
    private LinearLayout layout_top, layout_live, layout_following;

    // fragment
    private LiveFeedFragment liveFeedFragment;
    private TopLikesFeedFragment topLikesFeedFragment;
    private FollowingFeedFragment followingFeedFragment;

    // media
    private Media currentMedia;
    /**
     * The media of the last like or unlike request. Its reply applies to this media, even when the
     * user has moved on to another one meanwhile.
     */
    private Media likedMedia;

    private User user;
    /**
     * False until a fragment first calls imageChanged. Until then, onPageSelected neither reads
     * nor binds media from the fragments.
     */
    private boolean firstCall;

    @Override
    protected void onNetworkConnectivityChanged(boolean isConnected) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through DataBindingUtil so its variables can be set.
        // setViewElements and getEventFromIntent depend on this running first.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_live_feed);
        setViewElements();
        getEventFromIntent();
        setOnClickListeners();
        setupViewPager();

        user = new User();
        // Only the id is set. This user is sent with every like and unlike request.
        user.setId(AuthenticationSettings.getUserId(this));

        // first page is live feed
        lastPosition = TabValues.LIVE_FEED;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Separate checks rather than else-if. Each fragment type fills only its own field.
        if (fragment instanceof LiveFeedFragment) {
            liveFeedFragment = (LiveFeedFragment) fragment;
        }

        if (fragment instanceof TopLikesFeedFragment) {
            topLikesFeedFragment = (TopLikesFeedFragment) fragment;
        }

        if (fragment instanceof FollowingFeedFragment) {
            followingFeedFragment = (FollowingFeedFragment) fragment;
        }
    }

    @Override
    public void onResponseSuccess(int statusCode, int requestType, String response) {
        // Only the two like types change any state. Any other type falls through to default.
        switch (requestType) {
            // image liked
            case ResponseFormat.LIKE_LIVE_IMAGE:
                // The count is adjusted locally by one instead of being reloaded, e.g. 4 likes
                // becomes 5. The icon changes only once the server has answered, and only while
                // that media is still shown.
                likedMedia.setLiked(true);
                likedMedia.setLikes(likedMedia.getLikes() + 1);
                if (likedMedia == currentMedia) imageView_like.setImageResource(R.drawable.story_liked);
                break;

            // image unliked
            case ResponseFormat.UNLIKE_LIVE_IMAGE:
                likedMedia.setLiked(false);
                // Example: 5 likes become 4. The icon reverts only if that media is still the
                // current one.
                likedMedia.setLikes(likedMedia.getLikes() - 1);
                if (likedMedia == currentMedia) imageView_like.setImageResource(R.drawable.story_like);
                break;

            default:
                break;
        }
        // Runs for every success type, including default, and sends likedMedia to each feed.
        notifyAllFeeds();
    }

    @Override
    public void onResponseFailure(int statusCode, int requestType, String response) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // stop the lastMedia if it's video
        checkLastPosition();
        // Each branch shows its own tab in white and dims the other two. If that page's fragment
        // exists and firstCall is set, it also binds the fragment's current media and resumes it
        // when it is a video.
        switch (position) {
            case TabValues.TOP_LIKES_FEED:
                textView_top.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                textView_Live.setTextColor(getResources().getColor(R.color.livefeed_deselecter));
                textView_following.setTextColor(getResources().getColor(R.color.livefeed_deselecter));
                if (topLikesFeedFragment != null && firstCall) {
                    Media topLikesMedia = topLikesFeedFragment.getCurrentMedia();
                    setCurrentMedia(topLikesMedia);
                    checkMedia(topLikesFeedFragment, topLikesMedia);
                }
                break;
            case TabValues.LIVE_FEED:
                textView_top.setTextColor(getResources().getColor(R.color.livefeed_deselecter));
                textView_Live.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                textView_following.setTextColor(getResources().getColor(R.color.livefeed_deselecter));
                if (liveFeedFragment != null && firstCall) {
                    Media liveMedia = liveFeedFragment.getCurrentMedia();
                    setCurrentMedia(liveMedia);
                    checkMedia(liveFeedFragment, liveMedia);
                }
                break;
            case TabValues.FOLLOWING_FEED:
                textView_top.setTextColor(getResources().getColor(R.color.livefeed_deselecter));
                textView_Live.setTextColor(getResources().getColor(R.color.livefeed_deselecter));
                textView_following.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                if (followingFeedFragment != null && firstCall) {
                    Media followingMedia = followingFeedFragment.getCurrentMedia();
                    setCurrentMedia(followingMedia);
                    checkMedia(followingFeedFragment, followingMedia);
                }
                break;
        }
        // store the last position
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void imageChanged(Media mediaSelected) {
        // Marks that the feeds have started reporting, so page switches may now read media from
        // the fragments.
        firstCall = true;

        setCurrentMedia(mediaSelected);
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager_live_feed);

        //Initializing ViewPager
        pagerAdapter = new LiveFeedPagerAdapter(getSupportFragmentManager(), this);

        // keep all feeds loaded
        viewPager.setOffscreenPageLimit(NUMBER_OF_FEEDS);

        // The listener is added after setAdapter. setCurrentItem below then makes the live page
        // the first one shown.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // set default item to live feed
        viewPager.setCurrentItem(TabValues.LIVE_FEED);
    }

    private void getEventFromIntent() {
        // Bound to the layout as liveFeedEvent without any check.
        event = getIntent().getParcelableExtra(IntentKeys.VIEW_EVENT);

        // set like to 0
        currentMedia = new Media();
        // The placeholder keeps setLikeStateOnImage from reading null before any feed has reported
        // media.
        currentMedia.setLikes(0);

        // binding variable id of the event
        dataBinding.setVariable(BR.liveFeedEvent, event);
    }

    public Event getEvent() {
        return this.event;
    }

    /**
     * Initialise all needed view elements( TextView, ImageView, Linearlayout )
     */
    private void setViewElements() {
        // textview
        textView_top = (TextView) findViewById(R.id.livefeed_textTop);
        textView_Live = (TextView) findViewById(R.id.livefeed_textLive);
        textView_following = (TextView) findViewById(R.id.livefeed_textFollowing);
        textView_username = (TextView) findViewById(R.id.livefeed_textUsername);
        textView_number = (TextView) findViewById(R.id.livefeed_textNumLikes);

        // imageview
        imageView_like = (ImageView) findViewById(R.id.livefeed_imageLikes);

        // layout
        layout_top = (LinearLayout) findViewById(R.id.livefeed_layoutTop);
        layout_live = (LinearLayout) findViewById(R.id.livefeed_layoutLive);
        layout_following = (LinearLayout) findViewById(R.id.livefeed_layoutFollowing);

        // setting the font
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSans-Light.ttf");
        textView_following.setTypeface(font);
        textView_Live.setTypeface(font);
        textView_number.setTypeface(font);
        textView_username.setTypeface(font);
        textView_top.setTypeface(font);
    }

    /**
     * Sets onClickListeners on layout_top, layout_live and layout_following
     */
    private void setOnClickListeners() {
        // topLikes on click
        layout_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped tab is coloured green and the others white before the pager moves.
                // These colours differ from the white and dimmed ones that onPageSelected sets.
                textView_top.setTextColor(getResources().getColor(R.color.ixtaroGreenPrimary));
                textView_Live.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                textView_following.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                viewPager.setCurrentItem(TabValues.TOP_LIKES_FEED);
            }
        });

        // live on click
        layout_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_top.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                textView_Live.setTextColor(getResources().getColor(R.color.ixtaroGreenPrimary));
                textView_following.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                viewPager.setCurrentItem(TabValues.LIVE_FEED);
            }
        });

        // following on click
        layout_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_top.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                textView_Live.setTextColor(getResources().getColor(R.color.ixtaroWhite));
                textView_following.setTextColor(getResources().getColor(R.color.ixtaroGreenPrimary));
                viewPager.setCurrentItem(TabValues.FOLLOWING_FEED);
            }
        });
    }

    /**
     * Pauses video only on the page being left. It acts only when that fragment is attached and
     * its current media is of type MEDIA_VIDEO.
     */
    private void checkLastPosition() {
        switch (lastPosition) {
            case TabValues.TOP_LIKES_FEED:
                if (topLikesFeedFragment != null) {
                    Media media = topLikesFeedFragment.getCurrentMedia();
                    if (media != null && media.getType().equals(Media.MEDIA_VIDEO)) {
                        topLikesFeedFragment.pauseVideo(media);
                    }
                }
                break;
            case TabValues.LIVE_FEED:
                if (liveFeedFragment != null) {
                    Media media = liveFeedFragment.getCurrentMedia();
                    if (media != null && media.getType().equals(Media.MEDIA_VIDEO)) {
                        liveFeedFragment.pauseVideo(media);
                    }
                }
                break;

            case TabValues.FOLLOWING_FEED:
                if (followingFeedFragment != null) {
                    Media media = followingFeedFragment.getCurrentMedia();
                    if (media != null && media.getType().equals(Media.MEDIA_VIDEO)) {
                        followingFeedFragment.pauseVideo(media);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Counterpart to checkLastPosition: resumes the newly shown media when it is a video, and does
     * nothing for images.
     */
    private void checkMedia(BaseLiveFeedFragment feedFragment, Media media) {
        if (media != null && media.getType().equals(Media.MEDIA_VIDEO)) {
            feedFragment.resumeVideo(media);
        }
    }

    /**
     * Null media is ignored, so the previous media and like icon stay as they were.
     */
    private void setCurrentMedia(Media media) {
        if (media != null) {
            currentMedia = media;

            // bind the media (binding variable id of the media)
            dataBinding.setVariable(BR.liveFeedImage, media);
            // Forces the binding to apply immediately instead of on the next frame, so the bar
            // shows the new media together with the icon chosen below.
            dataBinding.executePendingBindings();
            // set the like image
            if (media.isLiked()) {
                imageView_like.setImageResource(R.drawable.story_liked);
            } else {
                imageView_like.setImageResource(R.drawable.story_like);
            }
        }
    }

    public void setLikeStateOnImage(View view) {
        // The local liked flag changes only when a reply arrives in onResponseSuccess. The request
        // chosen here therefore follows the last confirmed state.
        if (currentMedia.isLiked()) {
            unlikeImage();
        } else {
            likeImage();
        }
    }

    private void likeImage() {
        // The reply arrives as LIKE_LIVE_IMAGE. Nothing changes locally before then.
        MediaRequest request = new MediaRequest(this);
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.LIKE_LIVE_IMAGE);
        likedMedia = currentMedia;
        request.likeLiveImageByUser(currentMedia, user, handler);
    }

    private void unlikeImage() {
        MediaRequest request = new MediaRequest(this);
        // The reply arrives as UNLIKE_LIVE_IMAGE. As with liking, the flag, count and icon change
        // only in onResponseSuccess.
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.UNLIKE_LIVE_IMAGE);
        likedMedia = currentMedia;
        request.unlikeLiveImageByUser(currentMedia, user, handler);
    }

    /**
     * The same updated media, the one just liked or unliked, goes to all three feeds, since one
     * item can appear in several. All three fragments must already be attached.
     */
    private void notifyAllFeeds() {
        topLikesFeedFragment.updateImageAtPosition(likedMedia);
        liveFeedFragment.updateImageAtPosition(likedMedia);
        followingFeedFragment.updateImageAtPosition(likedMedia);
    }
}
