/*
 * Binds one Event to a map-cluster card: title, going count and a formatted date go to text views,
 * and the image URL is loaded with a placeholder drawable. setEvent stores the event, registers it
 * for property callbacks and marks it dirty. onChangeEvent gives the whole event, its title and
 * its going count separate bits. executeBindings reads and clears the bits under the lock and
 * touches only the views those bits concern. The static inflate and bind factories create
 * instances after checking the root tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.models.Event;

public class RowMapEventBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView attendingEventInCluster;
    public final TextView eventTitleInCluster;
    private final CardView eventCardView;
    private final ImageView eventImageView;
    private final TextView eventPrettyDateView;
    // variables
    private Event mEvent;

    /**
     * Bits: 0x1 event replaced or changed as a whole, 0x2 title, 0x4 going count, 0x8 full redraw.
     * The all-ones start keeps the binding pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public RowMapEventBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves observed-object slot 0, which setEvent registers and onFieldChange
        // dispatches on.
        super(bindingComponent, root, 1);
        // Takes five views, slots 0 to 4, from their binding tags, which are then cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.attendingEventInCluster = (TextView) bindings[3];
        this.attendingEventInCluster.setTag(null);
        this.eventTitleInCluster = (TextView) bindings[2];
        this.eventTitleInCluster.setTag(null);
        this.eventCardView = (CardView) bindings[0];
        this.eventCardView.setTag(null);
        this.eventImageView = (ImageView) bindings[1];
        this.eventImageView.setTag(null);
        this.eventPrettyDateView = (TextView) bindings[4];
        this.eventPrettyDateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone falls inside every mask used in executeBindings, so this one
                // assignment redraws all views.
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
        // Moves the property listener to the new event, so its title and going-count changes reach
        // onChangeEvent.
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
    /**
     * Only the title and going count have their own bits; the image URL and date have none, so
     * they refresh only through 0x1 or 0x8. Other properties return false.
     */
    private boolean onChangeEvent(Event Event, int fieldId) {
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
        else if (fieldId == BR.goingCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy-and-zero under the lock, so changes made during the update are kept for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventTitle = null;
        java.lang.String eventGoingCount = null;
        java.lang.String eventPrettyDate = null;
        java.lang.String eventImageUrl = null;
        com.ixtaro.ixtaro.models.Event eventEvent = mEvent;

        if ((dirtyFlags & 0xfL) != 0) {
                // Masks: 0x9 (event, redraw) gates image and date, 0xd (event, going count,
                // redraw) the count, and 0xb (event, title, redraw) the title. Example: a
                // going-count change sets 0x4; 0x4 & 0xd is 4, so the count is reread, while 0x4 &
                // 0xb and 0x4 & 0x9 are 0, leaving title, image and date untouched.
                if ((dirtyFlags & 0x9L) != 0 && eventEvent != null) {
                    // read event.imageUrl
                    eventImageUrl = eventEvent.getImageUrl();
                    // read event.prettyDate
                    eventPrettyDate = eventEvent.getPrettyDate();
                }
                if ((dirtyFlags & 0xdL) != 0 && eventEvent != null) {
                    // read event.goingCount
                    eventGoingCount = eventEvent.getGoingCount();
                }
                if ((dirtyFlags & 0xbL) != 0 && eventEvent != null) {
                    // read event.title
                    eventTitle = eventEvent.getTitle();
                }
        }
        // With a null event every string stays null and the text views receive null.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.attendingEventInCluster, eventGoingCount);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitleInCluster, eventTitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The placeholder drawable is looked up through the image view on each pass that
            // includes 0x9 and is passed along with the URL, which may be null.
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImageWithPlaceholder(this.eventImageView, eventImageUrl, getDrawableFromResource(eventImageView, R.drawable.feed_event_placeholder));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventPrettyDateView, eventPrettyDate);
        }
    }
    public static RowMapEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowMapEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowMapEventBinding)DataBindingUtil.<RowMapEventBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_map_event, root, attachToRoot, bindingComponent);
    }
    public static RowMapEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowMapEventBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_map_event, null, false), bindingComponent);
    }
    public static RowMapEventBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowMapEventBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against views from another layout; inflate without a parent also goes through
        // this check.
        if (!"layout/row_map_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowMapEventBinding(bindingComponent, view);
    }
}
