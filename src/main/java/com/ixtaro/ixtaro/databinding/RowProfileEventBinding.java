/*
 * Shows one ProfileEvent in a card: a host profile image, attendance and starts-in labels, a cover
 * image, a title and a date text. Construction maps eight view slots into fields and calls
 * invalidateAll. setProfileEvent registers the object in slot 0, so its property changes come back
 * through onFieldChange as per-field dirty bits. executeBindings takes and clears the bits under
 * the lock. It then uses each view's mask, which joins its own field bit with 0x1 for a
 * whole-object change and 0x20 for invalidate-all, to decide which getters to call and which views
 * to set.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.MediaBindingAdapter;
import com.ixtaro.ixtaro.models.ProfileEvent;

public class RowProfileEventBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The white line has an id but no expression, so it sits in slot 7 and its tag is not
        // cleared.
        sViewsWithIds.put(R.id.event_host_white_line, 7);
    }
    public final android.support.v7.widget.CardView eventCardView;
    public final android.widget.TextView eventDateAndPlace;
    public final android.widget.RelativeLayout eventHostWhiteLine;
    public final android.widget.ImageView eventImage;
    private final android.widget.TextView eventAttendance;
    private final android.widget.TextView eventStartsIn;
    public final de.hdodenhof.circleimageview.CircleImageView profileImageOfEventHost;
    private ProfileEvent mProfileEvent;

    public RowProfileEventBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, which holds the ProfileEvent.
        super(bindingComponent, root, 1);
        // Eight slots, 0 to 7, cover the seven bound views and the white line.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.eventCardView = (android.support.v7.widget.CardView) bindings[0];
        this.eventCardView.setTag(null);
        this.eventDateAndPlace = (android.widget.TextView) bindings[6];
        this.eventDateAndPlace.setTag(null);
        this.eventHostWhiteLine = (android.widget.RelativeLayout) bindings[7];
        this.eventImage = (android.widget.ImageView) bindings[4];
        this.eventImage.setTag(null);
        this.eventTitle = (android.widget.TextView) bindings[5];
        this.eventTitle.setTag(null);
        this.eventAttendance = (android.widget.TextView) bindings[2];
        this.eventAttendance.setTag(null);
        this.eventStartsIn = (android.widget.TextView) bindings[3];
        this.eventStartsIn.setTag(null);
        this.profileImageOfEventHost = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.profileImageOfEventHost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every view mask below, so this alone redraws the whole card.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
            switch(variableId) {
                case BR.profileEvent :
                    setProfileEvent((ProfileEvent) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setProfileEvent(ProfileEvent ProfileEvent) {
        // Slot 0 now observes the new event. Its field notifications are handled by
        // onChangeProfileEvent.
        updateRegistration(0, ProfileEvent);
        this.mProfileEvent = ProfileEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.profileEvent);
        super.requestRebind();
    }
    public ProfileEvent getProfileEvent() {
        return mProfileEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileEvent((ProfileEvent) object, fieldId);
        }
        return false;
    }
    /**
     * Only four field ids get their own bits. The attendance and starts-in labels have none, so
     * they refresh only when bit 0x1 or 0x20 is set.
     */
    private boolean onChangeProfileEvent(ProfileEvent profileEvent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.profileImageUrl: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.coverImageUrl: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Example: a title change sets 0x8. Then 0x8 & 0x29 = 0x8 redraws the title, while 0x8
            // & 0x21 = 0, 0x8 & 0x31 = 0, 0x8 & 0x25 = 0 and 0x8 & 0x23 = 0 leave the other views
            // as they are.
            case BR.title: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.eventDate: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock means a change during this pass sets new
        // bits instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String profileEventGetStartsInLabel = null;
        String profileEventTitle = null;
        String profileEventGetAttendanceSring = null;
        java.lang.String eventDateToLocaleString = null;
        java.util.Date profileEventEventDate = null;
        String profileEventCoverImageUrl = null;
        String profileEventProfileImageUrl = null;
        com.ixtaro.ixtaro.models.ProfileEvent profileEvent = mProfileEvent;

        // 0x3f joins all six bits, so nothing is read when no flag is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x21L) != 0) {

                    if (profileEvent != null) {
                        // read ProfileEvent.startsInLabel
                        profileEventGetStartsInLabel = profileEvent.getStartsInLabel();
                        // read ProfileEvent.getAttendanceSring()
                        profileEventGetAttendanceSring = profileEvent.getAttendanceSring();
                    }
            }
            // The date mask is its own field bit 0x10 plus 0x1 and 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (profileEvent != null) {
                        // read ProfileEvent.eventDate
                        profileEventEventDate = profileEvent.getEventDate();
                    }


                    // A missing event or a null date leaves the text null. Otherwise
                    // Date.toLocaleString formats it in the device's default locale.
                    if (profileEventEventDate != null) {
                        // read ProfileEvent.eventDate.toLocaleString()
                        eventDateToLocaleString = profileEventEventDate.toLocaleString();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (profileEvent != null) {
                        // read ProfileEvent.coverImageUrl
                        profileEventCoverImageUrl = profileEvent.getCoverImageUrl();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (profileEvent != null) {
                        // read ProfileEvent.profileImageUrl
                        profileEventProfileImageUrl = profileEvent.getProfileImageUrl();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (profileEvent != null) {
                        // read ProfileEvent.title
                        profileEventTitle = profileEvent.getTitle();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // The view is named for date and place, but only the formatted date is written to it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventDateAndPlace, eventDateToLocaleString);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            MediaBindingAdapter.loadImage(this.eventImage, profileEventCoverImageUrl);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitle, profileEventTitle);
        }
        // Attendance and starts-in share the mask 0x21, so they always update together.
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventAttendance, profileEventGetAttendanceSring);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventStartsIn, profileEventGetStartsInLabel);
        }
        // Mask 0x23 lets the host image refresh on its own field bit 0x2, as well as on a
        // whole-object change or invalidate-all.
        if ((dirtyFlags & 0x23L) != 0) {

            MediaBindingAdapter.loadImage(this.profileImageOfEventHost, profileEventProfileImageUrl);
        }
    }

    public static RowProfileEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowProfileEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds the binding tied to
        // R.layout.row_profile_event.
        return (RowProfileEventBinding) DataBindingUtil.inflate(inflater, R.layout.row_profile_event, root, attachToRoot, bindingComponent);
    }

    public static RowProfileEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowProfileEventBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.row_profile_event, null, false), bindingComponent);
    }

    public static RowProfileEventBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowProfileEventBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws here, so only a root inflated from this layout can be
        // bound.
        if (!"layout/row_profile_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowProfileEventBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileEvent
        flag 1 (0x2L): profileEvent field 31, rebinds the host profile image
        flag 2 (0x4L): profileEvent field 1, rebinds the cover image
        flag 3 (0x8L): profileEvent field 34, rebinds the title
        flag 4 (0x10L): profileEvent field 7, rebinds the event date
        flag 5 (0x20L): invalidate all
    flag mapping end*/
    public final android.widget.TextView eventTitle;
}
