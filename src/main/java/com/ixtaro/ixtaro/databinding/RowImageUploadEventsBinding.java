/*
 * Binds one Event to a card row: the title goes to a text view, and the image URL goes to a
 * circular image through MediaBindingAdapter.loadImage. A second circular image is only found by
 * id and gets no data. setEvent stores the event, registers it for property callbacks and marks it
 * dirty, and onChangeEvent turns callbacks into dirty bits. executeBindings then takes and clears
 * those bits under the object's lock and updates only the affected views. The static inflate and
 * bind factories create instances after checking the layout's root tag.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.models.Event;

import de.hdodenhof.circleimageview.CircleImageView;

public class RowImageUploadEventsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view id to slot 3 of the bindings array, so the selected-state image is found by id
     * even though it has no binding expression.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_upload_event_selected_state_image_view, 3);
    }
    // views
    public final CardView eventCardView;
    public final CircleImageView imageUploadEventSelectedStateImageView;
    private final TextView eventTitleView;
    public final CircleImageView uploadImageEventPic;
    // variables
    private Event mEvent;

    /**
     * Bit set: 0x1 means the event was replaced or changed as a whole, 0x2 its title changed, and
     * 0x4 everything must be redrawn. Starting at all ones keeps hasPendingBindings true until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RowImageUploadEventsBinding(DataBindingComponent bindingComponent, View root) {
        // The final 1 reserves one observed-object slot, the slot 0 used by updateRegistration in
        // setEvent and matched in onFieldChange.
        super(bindingComponent, root, 1);
        // Takes four views from the tagged layout; slots 0 to 2 carry binding tags, which are
        // cleared below once each view is captured.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eventCardView = (CardView) bindings[0];
        this.eventCardView.setTag(null);
        this.imageUploadEventSelectedStateImageView = (CircleImageView) bindings[3];
        this.eventTitleView = (TextView) bindings[2];
        this.eventTitleView.setTag(null);
        this.uploadImageEventPic = (CircleImageView) bindings[1];
        this.uploadImageEventPic.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x4 alone falls inside every mask tested in
                // executeBindings.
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
        boolean variableSet = true;
            switch (variableId) {
                case BR.event :
                    setEvent((Event) variable);
                    break;
                default :
                    variableSet = false;
            }
            return variableSet;
    }

    public void setEvent(Event Event) {
        // Moves the property listener from the previous event to this one, so later title changes
        // on it reach onFieldChange.
        updateRegistration(0, Event);
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    public Event getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEvent((Event) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEvent(Event Event, int fieldId) {
        // A whole-object change counts like a new event (0x1), which refreshes both title and
        // image; a title change sets only 0x2. Any other property returns false and sets nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means changes made during the view
        // updates set fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventTitle = null;
        java.lang.String eventImageUrl = null;
        com.ixtaro.ixtaro.models.Event eventEvent = mEvent;

        // Example: after a title change the flags are 0x2, so 0x2 & 0x5 is 0 and the image is not
        // reloaded, while 0x2 & 0x7 is nonzero and the title text is set again.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0) {
                    if (eventEvent != null) {
                        // read event.imageUrl
                        eventImageUrl = eventEvent.getImageUrl();
                    }
                }
                if (eventEvent != null) {
                    // read event.title
                    eventTitle = eventEvent.getTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitleView, eventTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.uploadImageEventPic, eventImageUrl);
        }
    }
    public static RowImageUploadEventsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowImageUploadEventsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowImageUploadEventsBinding)DataBindingUtil.<RowImageUploadEventsBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_image_upload_events, root, attachToRoot, bindingComponent);
    }
    public static RowImageUploadEventsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowImageUploadEventsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_image_upload_events, null, false), bindingComponent);
    }
    public static RowImageUploadEventsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowImageUploadEventsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout; inflate without a parent also goes through
        // here.
        if (!"layout/row_image_upload_events_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowImageUploadEventsBinding(bindingComponent, view);
    }
}
