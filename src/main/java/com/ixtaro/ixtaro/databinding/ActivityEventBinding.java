/*
 * Connects the event screen's layout to an Event model and a LiveImage model. It looks up the
 * layout's 43 views once. It then records in dirty bits which values changed, and on each rebind
 * copies only the affected Event properties and image URLs into the views. The setters and the
 * change callbacks from the registered Event OR bits into the shared mDirtyFlags under the
 * object's lock and then request a rebind. executeBindings takes and clears those bits in one
 * locked step and applies text and images. The static inflate and bind helpers are the ways to
 * obtain an instance for the activity_event layout.
 */
package com.ixtaro.ixtaro.databinding;

import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class ActivityEventBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included layouts to pass to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views found by id, which are slots 11 to
     * 42. Slots 0 to 10 hold the root and the views that carry bound expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fab2, 11);
        sViewsWithIds.put(R.id.eventFragmentLayout, 12);
        sViewsWithIds.put(R.id.toolbar_event_view, 13);
        sViewsWithIds.put(R.id.headerLayout, 14);
        sViewsWithIds.put(R.id.event_roundImageLayout, 15);
        sViewsWithIds.put(R.id.event_numImagesText, 16);
        sViewsWithIds.put(R.id.replyLayout, 17);
        sViewsWithIds.put(R.id.destinationLayout, 18);
        sViewsWithIds.put(R.id.pinIcon, 19);
        sViewsWithIds.put(R.id.clockIcon, 20);
        sViewsWithIds.put(R.id.dateLayout, 21);
        sViewsWithIds.put(R.id.calendarIcon, 22);
        sViewsWithIds.put(R.id.responseLayout, 23);
        sViewsWithIds.put(R.id.event_attendLayout, 24);
        sViewsWithIds.put(R.id.event_textAttend, 25);
        sViewsWithIds.put(R.id.event_notAttendLayout, 26);
        sViewsWithIds.put(R.id.event_textNotAttend, 27);
        sViewsWithIds.put(R.id.event_responseRegisteredLayout, 28);
        sViewsWithIds.put(R.id.event_layoutResponseStatus, 29);
        sViewsWithIds.put(R.id.event_imageAttendStatus, 30);
        sViewsWithIds.put(R.id.event_textAttendStatus, 31);
        sViewsWithIds.put(R.id.event_inviteLayout, 32);
        sViewsWithIds.put(R.id.event_invteText, 33);
        sViewsWithIds.put(R.id.event_askToJoinLayout, 34);
        sViewsWithIds.put(R.id.recycler_view_profile_images, 35);
        sViewsWithIds.put(R.id.event_verticalSeparator1, 36);
        sViewsWithIds.put(R.id.layoutInvited, 37);
        sViewsWithIds.put(R.id.event_textInvited, 38);
        sViewsWithIds.put(R.id.event_verticalSeparator2, 39);
        sViewsWithIds.put(R.id.layoutAttending, 40);
        sViewsWithIds.put(R.id.event_textAttending, 41);
        sViewsWithIds.put(R.id.infoLayout, 42);
    }
    // views
    public final android.widget.ImageView calendarIcon;
    public final android.widget.ImageView clockIcon;
    public final android.widget.LinearLayout dateLayout;
    public final android.widget.RelativeLayout destinationLayout;
    public final android.widget.TextView eventAddressText;
    public final android.widget.RelativeLayout eventAskToJoinLayout;
    public final android.widget.LinearLayout eventAttendLayout;
    public final android.widget.TextView eventCountdownText;
    public final android.widget.TextView eventDateText;
    public final android.widget.TextView eventEventName;
    public final android.widget.ImageView eventEventPhoto;
    public final android.widget.TextView eventEventText;
    public final android.widget.LinearLayout eventFragmentLayout;
    public final android.widget.ImageView eventImageAttendStatus;
    public final android.widget.LinearLayout eventInviteLayout;
    public final android.widget.TextView eventInvteText;
    public final android.widget.LinearLayout eventLayoutResponseStatus;
    public final android.widget.LinearLayout eventNotAttendLayout;
    public final android.widget.TextView eventNumAttending;
    public final android.widget.TextView eventNumImagesText;
    public final android.widget.TextView eventNumInvited;
    public final android.widget.LinearLayout eventResponseRegisteredLayout;
    public final android.widget.RelativeLayout eventRoundImageLayout;
    public final android.widget.TextView eventTextAttend;
    public final android.widget.TextView eventTextAttendStatus;
    public final android.widget.TextView eventTextAttending;
    public final android.widget.TextView eventTextInvited;
    public final android.widget.TextView eventTextNotAttend;
    public final android.widget.RelativeLayout eventVerticalSeparator1;
    public final android.widget.RelativeLayout eventVerticalSeparator2;
    public final android.support.design.widget.FloatingActionButton fab2;
    public final android.widget.RelativeLayout headerLayout;
    public final android.widget.LinearLayout infoLayout;
    public final android.widget.LinearLayout layoutAttending;
    public final android.widget.LinearLayout layoutInvited;
    /**
     * Root RelativeLayout in slot 0. It is private because only executeBindings and the
     * constructor use it.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.ImageView pinIcon;
    public final android.support.v7.widget.RecyclerView recyclerViewProfileImages;
    public final android.widget.LinearLayout replyLayout;
    public final android.widget.LinearLayout responseLayout;
    public final de.hdodenhof.circleimageview.CircleImageView roundImage;
    public final android.widget.TextView textViewCreateEventPrivacy;
    public final android.support.v7.widget.Toolbar toolbarEventView;
    // variables
    private com.ixtaro.ixtaro.models.Event mEvent;
    private com.ixtaro.ixtaro.models.LiveImage mLiveImage;

    /**
     * Fills every view field from one array built by mapBindings. Each cast assumes the view at
     * that slot has the declared type, so changing a view's type in the layout without changing
     * its cast here throws ClassCastException.
     */
    public ActivityEventBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields. Slot 0 is the Event registered by
        // updateRegistration(0, ...) in setEvent and handled as case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // Builds a 43-slot array (indices 0 to 42) by walking root, placing the id-mapped views at
        // the indices given in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds);
        this.calendarIcon = (android.widget.ImageView) bindings[22];
        this.clockIcon = (android.widget.ImageView) bindings[20];
        this.dateLayout = (android.widget.LinearLayout) bindings[21];
        this.destinationLayout = (android.widget.RelativeLayout) bindings[18];
        this.eventAddressText = (android.widget.TextView) bindings[5];
        // Only views in slots 0 to 10 have their tags reset to null here. The id-mapped views in
        // slots 11 to 42 are left as they are.
        this.eventAddressText.setTag(null);
        this.eventAskToJoinLayout = (android.widget.RelativeLayout) bindings[34];
        this.eventAttendLayout = (android.widget.LinearLayout) bindings[24];
        this.eventCountdownText = (android.widget.TextView) bindings[6];
        this.eventCountdownText.setTag(null);
        this.eventDateText = (android.widget.TextView) bindings[7];
        this.eventDateText.setTag(null);
        this.eventEventName = (android.widget.TextView) bindings[2];
        this.eventEventName.setTag(null);
        this.eventEventPhoto = (android.widget.ImageView) bindings[1];
        this.eventEventPhoto.setTag(null);
        this.eventEventText = (android.widget.TextView) bindings[10];
        this.eventEventText.setTag(null);
        this.eventFragmentLayout = (android.widget.LinearLayout) bindings[12];
        this.eventImageAttendStatus = (android.widget.ImageView) bindings[30];
        this.eventInviteLayout = (android.widget.LinearLayout) bindings[32];
        this.eventInvteText = (android.widget.TextView) bindings[33];
        this.eventLayoutResponseStatus = (android.widget.LinearLayout) bindings[29];
        this.eventNotAttendLayout = (android.widget.LinearLayout) bindings[26];
        this.eventNumAttending = (android.widget.TextView) bindings[9];
        this.eventNumAttending.setTag(null);
        this.eventNumImagesText = (android.widget.TextView) bindings[16];
        this.eventNumInvited = (android.widget.TextView) bindings[8];
        this.eventNumInvited.setTag(null);
        this.eventResponseRegisteredLayout = (android.widget.LinearLayout) bindings[28];
        this.eventRoundImageLayout = (android.widget.RelativeLayout) bindings[15];
        this.eventTextAttend = (android.widget.TextView) bindings[25];
        this.eventTextAttendStatus = (android.widget.TextView) bindings[31];
        this.eventTextAttending = (android.widget.TextView) bindings[41];
        this.eventTextInvited = (android.widget.TextView) bindings[38];
        this.eventTextNotAttend = (android.widget.TextView) bindings[27];
        this.eventVerticalSeparator1 = (android.widget.RelativeLayout) bindings[36];
        this.eventVerticalSeparator2 = (android.widget.RelativeLayout) bindings[39];
        this.fab2 = (android.support.design.widget.FloatingActionButton) bindings[11];
        this.headerLayout = (android.widget.RelativeLayout) bindings[14];
        this.infoLayout = (android.widget.LinearLayout) bindings[42];
        this.layoutAttending = (android.widget.LinearLayout) bindings[40];
        this.layoutInvited = (android.widget.LinearLayout) bindings[37];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pinIcon = (android.widget.ImageView) bindings[19];
        this.recyclerViewProfileImages = (android.support.v7.widget.RecyclerView) bindings[35];
        this.replyLayout = (android.widget.LinearLayout) bindings[17];
        this.responseLayout = (android.widget.LinearLayout) bindings[23];
        this.roundImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[4];
        this.roundImage.setTag(null);
        this.textViewCreateEventPrivacy = (android.widget.TextView) bindings[3];
        this.textViewCreateEventPrivacy.setTag(null);
        this.toolbarEventView = (android.support.v7.widget.Toolbar) bindings[13];
        // Marks root so that the binding belongs to this layout root.
        setRootTag(root);
        // Called last, after every view field is assigned, so the first rebind finds all views. It
        // replaces the all-ones initial value of mDirtyFlags with the single full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is included in every mask in executeBindings, so this one bit refreshes
                // every view. Assigning instead of OR-ing drops other pending bits, which 0x100
                // already covers.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True whenever any bit is pending, including the full-refresh bit set by the constructor
     * before the first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a BR variable id to its typed setter. An object of the wrong type throws
     * ClassCastException. An unknown id returns false, so the caller can tell that this binding
     * has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.event :
                setEvent((com.ixtaro.ixtaro.models.Event) variable);
                return true;
            case BR.liveImage :
                setLiveImage((com.ixtaro.ixtaro.models.LiveImage) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the event in observer slot 0 so that its property changes reach onFieldChange. Bit
     * 0x1 then makes every Event-derived view refresh. Passing null is accepted and clears those
     * views on the next pass.
     */
    public void setEvent(com.ixtaro.ixtaro.models.Event event) {
        updateRegistration(0, event);
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The rebind is only requested here, so views change when executeBindings later runs, not
        // inside this call.
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.Event getEvent() {
        return mEvent;
    }
    /**
     * Unlike setEvent, this does not register the LiveImage for observation. Changes inside the
     * same object are not seen, and only calling this setter again sets bit 0x2 and reloads
     * roundImage.
     */
    public void setLiveImage(com.ixtaro.ixtaro.models.LiveImage liveImage) {
        this.mLiveImage = liveImage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.liveImage);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.LiveImage getLiveImage() {
        return mLiveImage;
    }

    /**
     * localFieldId 0 is the Event registered in setEvent. Any other id returns false, meaning no
     * rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEvent((com.ixtaro.ixtaro.models.Event) object, fieldId);
        }
        return false;
    }
    /**
     * Each Event property gets its own bit: title 0x4, privacy 0x8, locationDescription 0x10,
     * invitedCount 0x20, goingCount 0x40 and description 0x80. Returning true asks for a rebind. A
     * property not listed here returns false and leaves the views unchanged.
     */
    private boolean onChangeEvent(com.ixtaro.ixtaro.models.Event Event, int fieldId) {
        switch (fieldId) {
            // Field id BR._all means all properties changed, so it is treated like replacing the event.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.invitedCount: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.goingCount: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.description: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.privacy: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.locationDescription: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.title: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
            // Copying and clearing happen in one locked step. Bits set by changes that arrive
            // while binding runs are therefore kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventPrettyRsvp = null;
        com.ixtaro.ixtaro.models.Event event = mEvent;
        java.lang.String eventImageUrl = null;
        java.lang.String eventPrettyDate = null;
        com.ixtaro.ixtaro.models.LiveImage liveImage = mLiveImage;
        java.lang.String eventInvitedCount = null;
        java.lang.String eventLocationDescription = null;
        java.lang.String liveImageLiveImageUrl = null;
        java.lang.String eventDescription = null;
        java.lang.String eventGoingCount = null;
        java.lang.String eventPrivacy = null;
        java.lang.String eventTitle = null;

        // 0x1fd is every bit from 0x1 to 0x100 except 0x2 (0x1ff minus 0x2). When only the
        // LiveImage changed, no Event getter is called.
        if ((dirtyFlags & 0x1fdL) != 0) {


            // Each mask pairs one property bit with 0x1 (event replaced or BR._all) and 0x100
            // (invalidateAll). prettyRsvp, imageUrl and prettyDate have no bit of their own, so
            // they are re-read only in those two cases. For example, a goingCount change sets
            // 0x40, and 0x40 & 0x101 is 0, so this block is skipped.
            if (((dirtyFlags & 0x101L) != 0) && (event != null)) {
                // read event.prettyRsvp
                eventPrettyRsvp = event.getPrettyRsvp();
                // read event.imageUrl
                eventImageUrl = event.getImageUrl();
                // read event.prettyDate
                eventPrettyDate = event.getPrettyDate();
            }
            // Example: an invitedCount change sets 0x20, and 0x20 & 0x121 is 0x20, so the count is
            // read. If event is null, the local stays null and is passed on as null.
            if (((dirtyFlags & 0x121L) != 0) && (event != null)) {
                // read event.invitedCount
                eventInvitedCount = event.getInvitedCount();
            }
            if (((dirtyFlags & 0x111L) != 0) && (event != null)) {
                // read event.locationDescription
                eventLocationDescription = event.getLocationDescription();
            }
            if (((dirtyFlags & 0x181L) != 0) && (event != null)) {
                // read event.description
                eventDescription = event.getDescription();
            }
            if (((dirtyFlags & 0x141L) != 0) && (event != null)) {
                // read event.goingCount
                eventGoingCount = event.getGoingCount();
            }
            if (((dirtyFlags & 0x109L) != 0) && (event != null)) {
                // read event.privacy
                eventPrivacy = event.getPrivacy();
            }
            // A title change sets 0x4, and 0x4 & 0x105 is nonzero, so the title is read again.
            if (((dirtyFlags & 0x105L) != 0) && (event != null)) {
                // read event.title
                eventTitle = event.getTitle();
            }
        }
        // Kept outside the Event block because bit 0x2 is excluded from 0x1fd. The mask 0x102
        // matches only setLiveImage and invalidateAll.
        if (((dirtyFlags & 0x102L) != 0) && (liveImage != null)) {
            // read liveImage.liveImageUrl
            liveImageLiveImageUrl = liveImage.getLiveImageUrl();
        }
        // Each view is written under the same mask its value was read with, so a view is touched
        // only when its value was just re-read.
        if ((dirtyFlags & 0x111L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventAddressText, eventLocationDescription);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventCountdownText, eventPrettyRsvp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventDateText, eventPrettyDate);
            // The event photo reloads only with the date and RSVP texts, on bit 0x1 or 0x100. The
            // URL may be null when event is null.
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.eventEventPhoto, eventImageUrl);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventEventName, eventTitle);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventEventText, eventDescription);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventNumAttending, eventGoingCount);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventNumInvited, eventInvitedCount);
        }
        // roundImage takes its URL from the LiveImage, not the Event, so replacing the event does
        // not reload it.
        if ((dirtyFlags & 0x102L) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.roundImage, liveImageLiveImageUrl);
        }
        // Privacy text refreshes on 0x8 (privacy changed), 0x1 or 0x100.
        if ((dirtyFlags & 0x109L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCreateEventPrivacy, eventPrivacy);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default DataBindingComponent and passes root and attachToRoot through unchanged.
     */
    public static ActivityEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates activity_event and builds its binding. The cast relies on that
     * layout mapping to this class.
     */
    public static ActivityEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityEventBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_event, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, using the default component.
     */
    public static ActivityEventBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then checks and binds the new root through
     * bind.
     */
    public static ActivityEventBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_event, null, false), bindingComponent);
    }
    public static ActivityEventBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Does not inflate anything; it wraps an existing view that must be the root of
     * activity_event.
     */
    public static ActivityEventBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/activity_event_0". Any other tag, including null,
        // which equals on the literal handles, throws a RuntimeException that shows the actual
        // tag.
        if (!"layout/activity_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEventBinding(bindingComponent, view);
    }
}
