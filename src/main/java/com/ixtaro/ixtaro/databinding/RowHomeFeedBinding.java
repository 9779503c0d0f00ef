/*
 * Binds a HomeFeedElement to a card row with a title, a formatted event date, two more text
 * fields, a cover image, the host's profile image and a circular live-image thumbnail. Nothing
 * inside the element is observed. The constructor passes 0 observable slots and onFieldChange
 * always returns false, so views refresh only when setHomeFeedElement assigns an element (bit 0x2)
 * or invalidateAll runs (bit 0x4). Both bits fall in mask 0x6, so each pass rereads every property
 * and rewrites all seven bound views. setLiveImage only stores its argument, and executeBindings
 * does not read it.
 */
package com.ixtaro.ixtaro.databinding;

import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class RowHomeFeedBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views looked up by id instead of a binding tag; here only the white line view, placed
     * at index 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.event_host_white_line, 8);
    }
    // views
    public final android.support.v7.widget.CardView eventCardView;
    public final android.widget.TextView eventDateAndPlace;
    public final android.widget.RelativeLayout eventHostWhiteLine;
    public final android.widget.ImageView eventImage;
    public final android.widget.TextView eventTitle;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    public final de.hdodenhof.circleimageview.CircleImageView profileImageOfEventHost;
    public final de.hdodenhof.circleimageview.CircleImageView rowHomeLiveFeedImage;
    // variables
    private com.ixtaro.ixtaro.models.LiveImage mLiveImage;
    private com.ixtaro.ixtaro.models.HomeFeedElement mHomeFeedElement;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowHomeFeedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: no updateRegistration call is made, so property changes inside
        // the element never trigger a rebind.
        super(bindingComponent, root, 0);
        // Returns 9 slots: the bound views at 0 to 7 and the id-only white line at 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.eventCardView = (android.support.v7.widget.CardView) bindings[0];
        this.eventCardView.setTag(null);
        this.eventDateAndPlace = (android.widget.TextView) bindings[6];
        this.eventDateAndPlace.setTag(null);
        // No setTag(null) here, because this view was matched by its id rather than by a binding
        // tag.
        this.eventHostWhiteLine = (android.widget.RelativeLayout) bindings[8];
        this.eventImage = (android.widget.ImageView) bindings[4];
        this.eventImage.setTag(null);
        this.eventTitle = (android.widget.TextView) bindings[5];
        this.eventTitle.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.profileImageOfEventHost = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.profileImageOfEventHost.setTag(null);
        this.rowHomeLiveFeedImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[7];
        this.rowHomeLiveFeedImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside 0x6, so the next pass rewrites every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // BR.liveImage is the LiveImage id and BR.homeFeedElement is the HomeFeedElement id. Any
            // other id returns false.
            case BR.liveImage : {
                // If the id matches but the object is not a LiveImage, the cast throws
                // ClassCastException.
                setLiveImage((com.ixtaro.ixtaro.models.LiveImage) variable);
                return true;
            }
            case BR.homeFeedElement : {
                setHomeFeedElement((com.ixtaro.ixtaro.models.HomeFeedElement) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind, so the views are
     * unchanged by this call.
     */
    public void setLiveImage(com.ixtaro.ixtaro.models.LiveImage LiveImage) {
        this.mLiveImage = LiveImage;
    }
    public com.ixtaro.ixtaro.models.LiveImage getLiveImage() {
        return mLiveImage;
    }
    public void setHomeFeedElement(com.ixtaro.ixtaro.models.HomeFeedElement HomeFeedElement) {
        // The element is not registered for observation, so to show later changes to its
        // properties, call this setter again or call invalidateAll.
        this.mHomeFeedElement = HomeFeedElement;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.homeFeedElement);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.HomeFeedElement getHomeFeedElement() {
        return mHomeFeedElement;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so there is nothing to map and the answer is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The local named event holds the HomeFeedElement, not an Event.
        com.ixtaro.ixtaro.models.HomeFeedElement event = mHomeFeedElement;
        java.util.Date eventDate = null;
        java.lang.String eventAttendanceSring = null;
        java.lang.String eventDateToLocaleString = null;
        java.lang.String eventStartsInLabel = null;
        java.lang.String eventFirstLiveImageUrl = null;
        java.lang.String eventCoverImageUrl = null;
        java.lang.String eventProfileImageUrl = null;
        java.lang.String eventTitle = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // With a null element every value stays null, and each text and image view
                // receives null.
                if (event != null) {
                    // read event.title
                    eventTitle = event.getTitle();
                    // read event.startsInLabel
                    eventStartsInLabel = event.getStartsInLabel();
                    // read event.firstLiveImageUrl
                    eventFirstLiveImageUrl = event.getFirstLiveImageUrl();
                    // read event.coverImageUrl
                    eventCoverImageUrl = event.getCoverImageUrl();
                    // read event.eventDate
                    eventDate = event.getEventDate();
                    // read event.attendanceSring
                    eventAttendanceSring = event.getAttendanceSring();
                    // read event.profileImageUrl
                    eventProfileImageUrl = event.getProfileImageUrl();
                }
                // toLocaleString formats the date in the JVM's default locale; a null date leaves
                // the text null.
                if (eventDate != null) {
                    // read event.eventDate.toLocaleString()
                    eventDateToLocaleString = eventDate.toLocaleString();
                }
        }
        // Uses the same mask as the reads above, so values read in this pass are always applied
        // together.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventDateAndPlace, eventDateToLocaleString);
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.eventImage, eventCoverImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitle, eventTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, eventAttendanceSring);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, eventStartsInLabel);
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.profileImageOfEventHost, eventProfileImageUrl);
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.rowHomeLiveFeedImage, eventFirstLiveImageUrl);
        }
    }

    public static RowHomeFeedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHomeFeedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RowHomeFeedBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_home_feed, root, attachToRoot, bindingComponent);
    }
    public static RowHomeFeedBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHomeFeedBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the tag check in bind applies.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_home_feed, null, false), bindingComponent);
    }
    public static RowHomeFeedBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHomeFeedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; a view with another tag or no tag makes
        // bind throw.
        if (!"layout/row_home_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowHomeFeedBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 1 (0x2L): homeFeedElement
        flag 2 (0x4L): null
    flag mapping end*/
}
