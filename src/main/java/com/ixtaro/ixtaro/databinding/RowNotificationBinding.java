/*
 * Shows one Notification in a notification row: a seen icon, an event image, the notification
 * text, a time label and a round profile image. The constructor maps the inflated view tree into
 * fields, then marks everything dirty and asks for a rebind. Setting the notification, or a change
 * reported by the Notification it observes, ORs bits into mDirtyFlags under the object's lock.
 * executeBindings later takes and clears those bits in one step and redraws only the views whose
 * masks match. The static inflate and bind methods are the entry points, and bind refuses a view
 * whose root tag doesn't name this layout.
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
import com.ixtaro.ixtaro.models.Notification;

public class RowNotificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression, so mapBindings can still find them.
     * The value is their slot in the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The profile image layout goes into slot 6, and the constructor never clears its tag,
        // unlike the bound views.
        sViewsWithIds.put(R.id.notification_profile_image_layout, 6);
    }
    public final android.widget.ImageView notificationEventImage;
    private final android.support.v7.widget.CardView rootCardView;
    public final de.hdodenhof.circleimageview.CircleImageView notificationProfileImage;
    public final android.widget.RelativeLayout notificationProfileImageLayout;
    public final android.widget.TextView notificationName;
    private final android.widget.ImageView notificationSeenIcon;
    public final android.widget.TextView timeAgo;

    public RowNotificationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, index 0, which setNotification fills
        // through updateRegistration.
        super(bindingComponent, root, 1);
        // Seven is the size of the bindings array, so slots 0 to 6 must cover every view that is
        // bound or has an id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootCardView = (android.support.v7.widget.CardView) bindings[0];
        // Bound views carry tags that exist only so they can be found while mapping; clearing them
        // leaves View.setTag free for other code.
        this.rootCardView.setTag(null);
        this.notificationSeenIcon = (android.widget.ImageView) bindings[2];
        this.notificationSeenIcon.setTag(null);
        this.notificationEventImage = (android.widget.ImageView) bindings[5];
        this.notificationEventImage.setTag(null);
        this.notificationName = (android.widget.TextView) bindings[3];
        this.notificationName.setTag(null);
        this.notificationProfileImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.notificationProfileImage.setTag(null);
        this.notificationProfileImageLayout = (android.widget.RelativeLayout) bindings[6];
        this.timeAgo = (android.widget.TextView) bindings[4];
        this.timeAgo.setTag(null);
        setRootTag(root);
        // Without this first invalidate the row would stay blank until a notification is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x4 rather than ORing it in. 0x4 falls inside both the 0x5 mask and
                // the 0x7 mask, so every view is rewritten: 0x4 & 0x5 = 0x4, which is nonzero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This also returns true for the initial all-ones value before any bind has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than BR.notification return false, so a caller can tell the variable isn't
        // part of this layout.
        boolean variableSet = true;
            switch(variableId) {
                case BR.notification :
                    setNotification((Notification) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setNotification(Notification Notification) {
        // Moves observable slot 0 onto the new object. Its later property changes then reach
        // onFieldChange with localFieldId 0, and the old object stops reporting here.
        updateRegistration(0, Notification);
        this.mNotification = Notification;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The binding is itself observable, so anything watching the notification property hears
        // of the swap.
        notifyPropertyChanged(BR.notification);
        // The bits set above are applied only when the scheduled executeBindings runs, not here.
        super.requestRebind();
    }
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. Any other id returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeNotification((Notification) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for field ids that affect a view, and only after setting their bit. Other
     * ids return false and leave the flags as they are.
     */
    private boolean onChangeNotification(Notification notification, int fieldId) {
        switch (fieldId) {
            // Field id BR._all reports a change to the whole object. It sets the same bit as
            // setNotification, so every view except the profile image is redone.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Example: a profile URL change sets 0x2. Then 0x2 & 0x5 = 0, so the texts, the icon
            // and the event image are skipped. But 0x2 & 0x7 = 2, so only the profile image
            // reloads.
            case BR.profileImageUrl: {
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
        // Copying and clearing under the lock means a change that arrives while views are being
        // set raises fresh bits for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String notificationGetFormatedLastUpdated = null;
        String notificationGetNotificationText = null;
        int seenViewGONEViewVISIBLE = 0;
        String notificationGetProfileImageUrl = null;
        String notificationGetImageUrl = null;
        // Reads the field once, so all views in this pass see the same object even if
        // setNotification runs meanwhile.
        com.ixtaro.ixtaro.models.Notification notification = mNotification;
        boolean seen = false;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {

                // With no notification, the strings stay null and seen stays false, so the seen
                // icon ends up VISIBLE.
                if (notification != null) {
                    // read Notification.formatedLastUpdated
                    notificationGetFormatedLastUpdated = notification.getFormatedLastUpdated();
                    // read Notification.notificationText
                    notificationGetNotificationText = notification.getNotificationText();
                    // read Notification.seen
                    seen = notification.isSeen();
                    // read Notification.imageUrl
                    notificationGetImageUrl = notification.getImageUrl();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(seen) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read Notification.seen ? View.GONE : View.VISIBLE
                seenViewGONEViewVISIBLE = ((seen) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {



                // The profile URL is read whenever any of the three low bits is set, including a
                // whole-object change or invalidateAll, not only its own field bit.
                if (notification != null) {
                    // read Notification.profileImageUrl
                    notificationGetProfileImageUrl = notification.getProfileImageUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            this.notificationSeenIcon.setVisibility(seenViewGONEViewVISIBLE);
            MediaBindingAdapter.loadImage(this.notificationEventImage, notificationGetImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.notificationName, notificationGetNotificationText);
            // Gets the formatted last-updated string, not the raw time.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeAgo, notificationGetFormatedLastUpdated);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                MediaBindingAdapter.loadImage(this.notificationProfileImage, notificationGetProfileImageUrl);
        }
    }

    public static RowNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil returns the binding tied to R.layout.row_notification, which is why the
        // cast holds.
        return (RowNotificationBinding) DataBindingUtil.inflate(inflater, R.layout.row_notification, root, attachToRoot, bindingComponent);
    }

    public static RowNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowNotificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.row_notification, null, false), bindingComponent);
    }

    public static RowNotificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null tag or another layout's tag fails this check, because equals(null) is
        // false. It throws before any binding is made.
        if (!"layout/row_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowNotificationBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notification
        flag 1 (0x2L): notification field 31, rebinds the profile image
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): notification not seen
        flag 4 (0x10L): notification seen
    flag mapping end*/
    private Notification mNotification;
}
