/*
 * Binds one Event to a card row holding a title, a formatted date, two more text fields, the event
 * image and a circular attendee profile image. Setters and Event property callbacks only set bits
 * in mDirtyFlags and request a rebind: 0x1 for a new Event, 0x2 for the title, 0x4 for the date
 * and 0x8 for a full refresh. executeBindings takes and clears those bits and updates only the
 * views whose mask matches. Mask 0xb drives the title and 0xd the date. Mask 0x9 drives both
 * images and the two other texts, so these refresh only when the whole Event is replaced, reported
 * as BR._all, or invalidated.
 */
package com.ixtaro.ixtaro.databinding;

import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class RowEventBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that are looked up by id instead of a binding tag; here only the white line
     * view, placed at index 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.event_host_white_line, 7);
    }
    // views
    public final android.support.v7.widget.CardView eventCardView;
    public final android.widget.TextView eventDateAndPlace;
    public final android.widget.RelativeLayout eventHostWhiteLine;
    public final android.widget.ImageView eventImage;
    public final android.widget.TextView eventTitle;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    public final de.hdodenhof.circleimageview.CircleImageView profileImageOfAttending;
    // variables
    private com.ixtaro.ixtaro.models.Event mEvent;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowEventBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot; slot 0 holds the Event registered by setEvent.
        super(bindingComponent, root, 1);
        // Returns 8 slots: the bound views at 0 to 6 and the id-only white line at 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.eventCardView = (android.support.v7.widget.CardView) bindings[0];
        this.eventCardView.setTag(null);
        this.eventDateAndPlace = (android.widget.TextView) bindings[6];
        this.eventDateAndPlace.setTag(null);
        // No setTag(null) here, because this view was matched by its id rather than by a binding
        // tag.
        this.eventHostWhiteLine = (android.widget.RelativeLayout) bindings[7];
        this.eventImage = (android.widget.ImageView) bindings[4];
        this.eventImage.setTag(null);
        this.eventTitle = (android.widget.TextView) bindings[5];
        this.eventTitle.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.profileImageOfAttending = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.profileImageOfAttending.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view is written before any Event is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside 0x9, 0xb and 0xd, so every view is rewritten on the next pass.
                mDirtyFlags = 0x8L;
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
            // BR.event is the Event variable id. Any other id returns false.
            case BR.event : {
                setEvent((com.ixtaro.ixtaro.models.Event) variable);
                return true;
            }
        }
        return false;
    }

    public void setEvent(com.ixtaro.ixtaro.models.Event Event) {
        // Puts the Event in observable slot 0 so its property changes reach onFieldChange.
        updateRegistration(0, Event);
        this.mEvent = Event;
        synchronized(this) {
            // 0x1 is inside all three masks, so a new Event rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.Event getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEvent((com.ixtaro.ixtaro.models.Event) object, fieldId);
        }
        return false;
    }
    /**
     * Maps an Event property change to a dirty bit. Example: a change reported as BR.date sets
     * 0x4, which matches only 0xd, so only the date text is reformatted. Any property id not
     * listed here returns false, and no rebind follows for it.
     */
    private boolean onChangeEvent(com.ixtaro.ixtaro.models.Event Event, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.date: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.title: {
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
            // Taking and clearing under the lock means changes during the pass set new bits for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Date eventDate = null;
        java.lang.String eventAttendanceSring = null;
        java.lang.String eventDateToLocaleString = null;
        java.lang.String eventStartsInLabel = null;
        com.ixtaro.ixtaro.models.Event event = mEvent;
        java.lang.String eventImageUrl = null;
        java.lang.String eventProfileImageUrl = null;
        java.lang.String eventTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Only a new, fully changed or invalidated Event rereads these four values; a
                // title or date change skips them.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (event != null) {
                        // read Event.imageUrl
                        eventImageUrl = event.getImageUrl();
                        // read Event.profileImageUrl
                        eventProfileImageUrl = event.getProfileImageUrl();
                        // read Event.attendanceSring
                        eventAttendanceSring = event.getAttendanceSring();
                        // read Event.getStartsInLabel()
                        eventStartsInLabel = event.getStartsInLabel();
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (event != null) {
                        // read Event.date
                        eventDate = event.getDate();
                    }
                    // A null Event or a null date leaves the text null. Otherwise toLocaleString
                    // formats the date in the JVM's default locale.
                    if (eventDate != null) {
                        // read Event.date.toLocaleString()
                        eventDateToLocaleString = eventDate.toLocaleString();
                    }
                }
                // Reached for a new Event, a title change or a full refresh.
                if ((dirtyFlags & 0xbL) != 0) {
                    if (event != null) {
                        // read Event.title
                        eventTitle = event.getTitle();
                    }
                }
        }
        // Only the date text is tied to 0xd, matching the read above.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventDateAndPlace, eventDateToLocaleString);
        }
        // With a null Event both URLs and both texts stay null and are still passed to the views.
        if ((dirtyFlags & 0x9L) != 0) {

            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.eventImage, eventImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, eventAttendanceSring);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, eventStartsInLabel);
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.profileImageOfAttending, eventProfileImageUrl);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitle, eventTitle);
        }
    }

    public static RowEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RowEventBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_event, root, attachToRoot, bindingComponent);
    }
    public static RowEventBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowEventBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the tag check in bind applies.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_event, null, false), bindingComponent);
    }
    public static RowEventBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowEventBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; a view with another tag or no tag makes
        // bind throw.
        if (!"layout/row_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowEventBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): event.title
        flag 2 (0x4L): event.date
        flag 3 (0x8L): null
    flag mapping end*/
}
