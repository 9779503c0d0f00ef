/*
 * Binds one Media object to a frame that holds an image view and a video texture view. It shows
 * the image view when the type is "image" and the video view when the type is "video", and hands
 * the media URL to the matching view. Setters and property callbacks only set bits in mDirtyFlags
 * and request a rebind: 0x1 for a new Media, 0x2 for its type, 0x4 for its URL and 0x8 for a full
 * refresh. executeBindings later takes and clears those bits under the lock, and the masks 0xb
 * (visibility), 0xd (video URI) and 0xf (image load) decide which view calls run. Instances come
 * from the static inflate and bind factories, which check the root tag before the constructor
 * runs.
 */
package com.ixtaro.ixtaro.databinding;

import com.ixtaro.ixtaro.BR;
import android.view.View;

public class ItemLiveFeedImageBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts and no views found by id alone; mapBindings locates all three bound
     * views through their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView liveImageView;
    private final android.widget.FrameLayout mediaFrame;
    public final com.ixtaro.ixtaro.layout.VideoPlayerTextureView mediaPlayerView;
    // variables
    private com.ixtaro.ixtaro.models.Media mLiveMedia;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemLiveFeedImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 is the one setLiveMedia registers the
        // Media in.
        super(bindingComponent, root, 1);
        // Returns the 3 bound views by index: 0 is the root frame, 1 the image view and 2 the
        // video view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.liveImageView = (android.widget.ImageView) bindings[1];
        // The tag only served to find the view during mapBindings, so it is cleared once the view
        // is held in a field.
        this.liveImageView.setTag(null);
        this.mediaFrame = (android.widget.FrameLayout) bindings[0];
        this.mediaFrame.setTag(null);
        this.mediaPlayerView = (com.ixtaro.ixtaro.layout.VideoPlayerTextureView) bindings[2];
        this.mediaPlayerView.setTag(null);
        setRootTag(root);
        // Forces a first full pass so the views are set before any setter runs, even while the
        // media is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask that executeBindings tests (0xb, 0xd, 0xf), so the
                // next pass recomputes and writes all three views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit still waits for executeBindings, including the 0x8 left by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // BR.liveMedia is the LiveMedia variable id. Any other id returns false, so the caller can tell
            // this binding does not hold that variable.
            case BR.liveMedia : {
                // If the id matches but the object is not a Media, the cast throws
                // ClassCastException.
                setLiveMedia((com.ixtaro.ixtaro.models.Media) variable);
                return true;
            }
        }
        return false;
    }

    public void setLiveMedia(com.ixtaro.ixtaro.models.Media LiveMedia) {
        // Puts the new object in observable slot 0 so its property changes arrive through
        // onFieldChange.
        updateRegistration(0, LiveMedia);
        this.mLiveMedia = LiveMedia;
        synchronized(this) {
            // 0x1 falls inside all three masks, so swapping the Media rebinds visibility, the
            // image and the video.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.liveMedia);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.Media getLiveMedia() {
        return mLiveMedia;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveMedia((com.ixtaro.ixtaro.models.Media) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property change on the observed Media to a dirty bit; true tells the base class a
     * rebind is due. For example, a change reported as BR.liveMediaUrl sets 0x4. That bit is
     * inside 0xd and 0xf but not 0xb, so the video URI and the image reload while visibility is
     * left alone. An unlisted property id returns false.
     */
    private boolean onChangeLiveMedia(com.ixtaro.ixtaro.models.Media LiveMedia, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.liveMediaUrl: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.type: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means changes that arrive while views are being
            // written set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean LiveMediaIsImage = false;
        boolean LiveMediaIsVideo = false;
        java.lang.String liveMediaType = null;
        com.ixtaro.ixtaro.models.Media liveMedia = mLiveMedia;
        java.lang.String liveMediaIsImageLiveMediaLiveMediaUrlJavaLangString = null;
        java.lang.String liveMediaLiveMediaUrl = null;
        int liveMediaIsImageLiveimageViewAndroidVisibilityVisibleLiveimageViewAndroidVisibilityGone = 0;
        int liveMediaIsVideoMediaPlayerViewAndroidVisibilityVisibleMediaPlayerViewAndroidVisibilityGone = 0;

        // The type is read on any dirty bit because both the visibility and the choice of image
        // URL depend on it. With a null Media the type stays null and both comparisons stay false,
        // so both views become GONE, the image gets "" and the video gets a null URI.
        if ((dirtyFlags & 0xfL) != 0) {


                if (liveMedia != null) {
                    // read LiveMedia.type
                    liveMediaType = liveMedia.getType();
                }
            if((dirtyFlags & 0xbL) != 0) {
                if (liveMediaType != null) {
                    // read (LiveMedia.type) == ("video")
                    LiveMediaIsVideo = liveMediaType.equals("video");
                }
                if(LiveMediaIsVideo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // read (LiveMedia.type) == ("video") ? View.VISIBLE : View.GONE
                liveMediaIsVideoMediaPlayerViewAndroidVisibilityVisibleMediaPlayerViewAndroidVisibilityGone = ((LiveMediaIsVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
                // isImage is computed outside the 0xb check because the image URL below needs it
                // even when only the URL bit 0x4 is set.
                if (liveMediaType != null) {
                    // read (LiveMedia.type) == ("image")
                    LiveMediaIsImage = liveMediaType.equals("image");
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(LiveMediaIsImage) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Bit 0x200 marks the image case so the URL is fetched further down even when 0xd
                // is clear. Example: only the type changes to "image" (0x2). Then 0x2 & 0xd is 0
                // and the read just below is skipped, but 0x200 makes the later read fetch the URL
                // for loadImage.
                if(LiveMediaIsImage) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            if((dirtyFlags & 0xbL) != 0) {
                // read (LiveMedia.type) == ("image") ? View.VISIBLE : View.GONE
                liveMediaIsImageLiveimageViewAndroidVisibilityVisibleLiveimageViewAndroidVisibilityGone = ((LiveMediaIsImage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xd covers a new Media, a URL change or a full refresh. A type-only change leaves
            // the URL read to the 0x200 branch.
            if ((dirtyFlags & 0xdL) != 0 && liveMedia != null) {
                // read LiveMedia.liveMediaUrl
                liveMediaLiveMediaUrl = liveMedia.getLiveMediaUrl();
            }
        }
        if ((dirtyFlags & 0x200L) != 0 && liveMedia != null) {
            // read LiveMedia.liveMediaUrl
            liveMediaLiveMediaUrl = liveMedia.getLiveMediaUrl();
        }
        // Any type other than "image" yields "" instead of the URL, so the image view is loaded
        // with an empty string while it is hidden.
        if ((dirtyFlags & 0xfL) != 0) {
                // read (LiveMedia.type) == ("image") ? @{LiveMedia.liveMediaUrl} : @{""}
                liveMediaIsImageLiveMediaLiveMediaUrlJavaLangString = ((LiveMediaIsImage) ? (liveMediaLiveMediaUrl) : (""));
        }
        // Visibility is only applied when the type or the Media could have changed; a URL-only
        // change keeps the current visibility.
        if ((dirtyFlags & 0xbL) != 0) {

            this.liveImageView.setVisibility(liveMediaIsImageLiveimageViewAndroidVisibilityVisibleLiveimageViewAndroidVisibilityGone);
            this.mediaPlayerView.setVisibility(liveMediaIsVideoMediaPlayerViewAndroidVisibilityVisibleMediaPlayerViewAndroidVisibilityGone);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs on every pass, since each of the bits 0x1 to 0x8 is inside 0xf.
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.liveImageView, liveMediaIsImageLiveMediaLiveMediaUrlJavaLangString);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // This call does not check LiveMediaIsVideo, so the video view receives the URL
            // whatever the type, even while it is GONE.
            this.mediaPlayerView.setVideoUri(liveMediaLiveMediaUrl);
        }
    }

    /**
     * Uses the default binding component; the four-argument overload inflates through
     * DataBindingUtil, which can attach the row to root.
     */
    public static ItemLiveFeedImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemLiveFeedImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemLiveFeedImageBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.item_live_feed_image, root, attachToRoot, bindingComponent);
    }
    public static ItemLiveFeedImageBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and binds the result directly, so the tag check in bind applies.
     */
    public static ItemLiveFeedImageBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.item_live_feed_image, null, false), bindingComponent);
    }
    public static ItemLiveFeedImageBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemLiveFeedImageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; a view with another tag or no tag makes
        // bind throw.
        if (!"layout/item_live_feed_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveFeedImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): liveMedia
        flag 1 (0x2L): liveMedia.type
        flag 2 (0x4L): liveMedia.liveMediaUrl
        flag 3 (0x8L): null
        flag 4 (0x10L): (liveMedia.type) == ("image") is false, visibility
        flag 5 (0x20L): (liveMedia.type) == ("image") is true, visibility
        flag 6 (0x40L): (liveMedia.type) == ("video") is false
        flag 7 (0x80L): (liveMedia.type) == ("video") is true
        flag 8 (0x100L): (liveMedia.type) == ("image") is false, image url
        flag 9 (0x200L): (liveMedia.type) == ("image") is true, image url
    flag mapping end*/
}
