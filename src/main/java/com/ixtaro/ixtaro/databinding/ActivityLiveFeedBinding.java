/*
 * Binds the activity_live_feed layout to two model objects, a Media and an Event, and keeps three
 * text views in step with them: the event title, the image's full name and the image's like count.
 * Setters and observed field changes only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later reads and clears those bits under the object lock and refreshes only the
 * views whose bits are set. The constructor maps all twelve views of the inflated root into
 * fields, and the static inflate and bind factories create the binding.
 */
package com.ixtaro.ixtaro.databinding;

import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class ActivityLiveFeedBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings returns; slots 4 to 11 are found by
        // id, while slots 0 to 3 (the root and the three text views with bound values) have no
        // entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager_live_feed, 4);
        sViewsWithIds.put(R.id.livefeed_layoutTop, 5);
        sViewsWithIds.put(R.id.livefeed_textTop, 6);
        sViewsWithIds.put(R.id.livefeed_layoutLive, 7);
        sViewsWithIds.put(R.id.livefeed_textLive, 8);
        sViewsWithIds.put(R.id.livefeed_layoutFollowing, 9);
        sViewsWithIds.put(R.id.livefeed_textFollowing, 10);
        sViewsWithIds.put(R.id.livefeed_imageLikes, 11);
    }
    // views
    public final android.widget.TextView liveFeedEventTitleTextView;
    public final android.widget.ImageView livefeedImageLikes;
    public final android.widget.LinearLayout livefeedLayoutFollowing;
    public final android.widget.LinearLayout livefeedLayoutLive;
    public final android.widget.LinearLayout livefeedLayoutTop;
    public final android.widget.TextView livefeedTextFollowing;
    public final android.widget.TextView livefeedTextLive;
    public final android.widget.TextView livefeedTextNumLikes;
    public final android.widget.TextView livefeedTextTop;
    public final android.widget.TextView livefeedTextUsername;
    private final android.widget.FrameLayout mboundView0;
    public final android.support.v4.view.ViewPager viewPagerLiveFeed;
    // variables
    private com.ixtaro.ixtaro.models.Media mLiveFeedImage;
    /**
     * The image is watched under local slot 0 and this event under slot 1, the ids that
     * onFieldChange switches on.
     */
    private com.ixtaro.ixtaro.models.Event mLiveFeedEvent;
    // binding methods
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that lands while the views
        // are being set adds fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveFeedImageFullName = null;
        com.ixtaro.ixtaro.models.Media liveFeedImage = mLiveFeedImage;
        java.lang.String liveFeedImageLikesJavaLangObjectNullString = null;
        int liveFeedImageLikes = 0;
        com.ixtaro.ixtaro.models.Event liveFeedEvent = mLiveFeedEvent;
        java.lang.String liveFeedEventTitle = null;

        // Mask 0x15 joins image replaced (0x1), likes changed (0x4) and invalidate all (0x10); a
        // likes-only change gives 0x4, which passes here but fails the 0x11 name test and the 0x1a
        // title test, so only the count view is set.
        if ((dirtyFlags & 0x15L) != 0) {
                // The name is read only when the whole image changed or every view is invalid,
                // because the 0x4 likes bit alone does not refresh it.
                if ((dirtyFlags & 0x11L) != 0 && liveFeedImage != null) {
                    // read liveFeedImage.fullName
                    liveFeedImageFullName = liveFeedImage.getFullName();
                }
                if (liveFeedImage != null) {
                    // read liveFeedImage.likes
                    liveFeedImageLikes = liveFeedImage.getLikes();
                }
                // read String.valueOf(liveFeedImage.likes)
                liveFeedImageLikesJavaLangObjectNullString = String.valueOf(liveFeedImageLikes);
        }
        // Mask 0x1a joins event replaced (0x2), title changed (0x8) and invalidate all (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {

                if (liveFeedEvent != null) {
                    // read liveFeedEvent.title
                    liveFeedEventTitle = liveFeedEvent.getTitle();
                }
        }
        // Views are written only after all values are read, each under the same mask that chose
        // its value.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.liveFeedEventTitleTextView, liveFeedEventTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.livefeedTextNumLikes, liveFeedImageLikesJavaLangObjectNullString);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.livefeedTextUsername, liveFeedImageFullName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLiveFeedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local slots, matching the two updateRegistration ids
        // used by the setters.
        super(bindingComponent, root, 2);
        // Twelve slots, one per view in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.liveFeedEventTitleTextView = (android.widget.TextView) bindings[1];
        // Tags of the bound views and the root are cleared once mapping is done; views found only
        // by id are left unchanged.
        this.liveFeedEventTitleTextView.setTag(null);
        this.livefeedImageLikes = (android.widget.ImageView) bindings[11];
        this.livefeedLayoutFollowing = (android.widget.LinearLayout) bindings[9];
        this.livefeedLayoutLive = (android.widget.LinearLayout) bindings[7];
        this.livefeedLayoutTop = (android.widget.LinearLayout) bindings[5];
        this.livefeedTextFollowing = (android.widget.TextView) bindings[10];
        this.livefeedTextLive = (android.widget.TextView) bindings[8];
        this.livefeedTextNumLikes = (android.widget.TextView) bindings[3];
        this.livefeedTextNumLikes.setTag(null);
        this.livefeedTextTop = (android.widget.TextView) bindings[6];
        this.livefeedTextUsername = (android.widget.TextView) bindings[2];
        this.livefeedTextUsername.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPagerLiveFeed = (android.support.v4.view.ViewPager) bindings[4];
        setRootTag(root);
        // Sets 0x10 so the first executeBindings fills all three text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so overwriting any pending bits
                // loses nothing and refreshes every bound view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any bit is set until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false, so the caller can tell the variable is not used here. An
        // object of the wrong type for BR.liveFeedEvent or BR.liveFeedImage throws ClassCastException.
        boolean variableSet = true;
        // 19: liveFeedEvent, 20: liveFeedImage
        if (BR.liveFeedImage == variableId) {
            setLiveFeedImage((com.ixtaro.ixtaro.models.Media) variable);
        }
        else if (BR.liveFeedEvent == variableId) {
            setLiveFeedEvent((com.ixtaro.ixtaro.models.Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLiveFeedImage(com.ixtaro.ixtaro.models.Media LiveFeedImage) {
        // Registers the new object under slot 0 before storing it, so later change events from it
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, LiveFeedImage);
        this.mLiveFeedImage = LiveFeedImage;
        synchronized(this) {
            // Bit 0x1 refreshes both the full name and the like count.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.liveFeedImage);
        // Asks for a later executeBindings pass; the views change then, not during this call.
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.Media getLiveFeedImage() {
        return mLiveFeedImage;
    }
    public void setLiveFeedEvent(com.ixtaro.ixtaro.models.Event LiveFeedEvent) {
        // Same steps as setLiveFeedImage, but under slot 1 and bit 0x2, which refreshes only the
        // title.
        updateRegistration(1, LiveFeedEvent);
        this.mLiveFeedEvent = LiveFeedEvent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.liveFeedEvent);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.Event getLiveFeedEvent() {
        return mLiveFeedEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; true asks for a rebind, false
        // ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveFeedImage((com.ixtaro.ixtaro.models.Media) object, fieldId);
            case 1 :
                return onChangeLiveFeedEvent((com.ixtaro.ixtaro.models.Event) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveFeedImage(com.ixtaro.ixtaro.models.Media LiveFeedImage, int fieldId) {
        // field id BR._all marks a change of the whole object
        if (fieldId == BR._all) {
            // A whole-object change counts as a new image (0x1), refreshing both name and count.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.likes) {
            // A likes change sets only 0x4, so only the count view is rebuilt.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other field id sets no bit and returns false.
        return false;
    }
    private boolean onChangeLiveFeedEvent(com.ixtaro.ixtaro.models.Event LiveFeedEvent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            // A title change sets 0x8, which only the title mask 0x1a covers.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public static ActivityLiveFeedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Without a component, the default one from DataBindingUtil is used.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLiveFeedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityLiveFeedBinding)android.databinding.DataBindingUtil.<ActivityLiveFeedBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.activity_live_feed, root, attachToRoot, bindingComponent);
    }
    public static ActivityLiveFeedBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLiveFeedBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then wraps the view through bind, which checks the root tag.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.activity_live_feed, null, false), bindingComponent);
    }
    public static ActivityLiveFeedBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLiveFeedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout, or one whose tag was
        // already cleared, throws before any field is mapped.
        if (!"layout/activity_live_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLiveFeedBinding(bindingComponent, view);
    }
}
