/*
 * Binds one User to an invite row: a full name built from first and last name, a profile image
 * through MediaBindingAdapter.loadImage, and the invited state on a checkbox. setUser stores the
 * user, registers it for property callbacks and marks it dirty. onChangeUser gives the whole user,
 * first name, image URL and last name separate bits. executeBindings reads and clears the bits
 * under the lock and updates only the views whose bits are set. The static inflate and bind
 * factories create instances after checking the layout's root tag.
 */
package com.ixtaro.ixtaro.databinding;

import com.ixtaro.ixtaro.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtaro.ixtaro.models.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class RowInviteGuestsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so each of the four views is reached through its binding tag alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView guestName;
    public final CircleImageView guestProfileImage;
    public final CheckBox inviteGuest;
    private final CardView guestCardView;
    // variables
    private User mUser;

    /**
     * Bits: 0x1 user replaced or changed as a whole, 0x2 image URL, 0x4 first name, 0x8 last name,
     * 0x10 full redraw. Starting at all ones keeps a binding pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public RowInviteGuestsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves the single observed-object slot 0 that setUser registers and
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.guestName = (TextView) bindings[2];
        this.guestName.setTag(null);
        this.guestProfileImage = (CircleImageView) bindings[1];
        this.guestProfileImage.setTag(null);
        this.inviteGuest = (CheckBox) bindings[3];
        this.inviteGuest.setTag(null);
        this.guestCardView = (CardView) bindings[0];
        this.guestCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside all three masks in executeBindings, so this one assignment
                // redraws name, image and checkbox.
                mDirtyFlags = 0x10L;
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
                // Only BR.user is accepted. Any other id returns false, and a value of the wrong
                // type fails the cast.
                case BR.user :
                    setUser((User) variable);
                    break;
                default :
                    variableSet = false;
            }
            return variableSet;
    }

    public void setUser(User User) {
        // Moves the property listener from the previous user to this one, so its later field
        // changes arrive in onChangeUser.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    /**
     * There is no bit for the invited property, so a change to it alone returns false here. The
     * checkbox updates only when the whole user is flagged or everything is invalidated.
     */
    private boolean onChangeUser(User User, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.firstname) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.imageUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.lastname) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed in one locked step, so changes made during the view updates
        // set new bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String guestNameCharUserLastname = null;
        java.lang.String userFirstname = null;
        boolean userInvited = false;
        java.lang.String userImageUrl = null;
        java.lang.String userLastname = null;
        com.ixtaro.ixtaro.models.User userUser = mUser;

        // Masks: 0x13 (user, image URL, redraw) gates the image, 0x1d (user, first name, last
        // name, redraw) gates the name, and 0x11 (user, redraw) gates the checkbox. Example: a
        // first-name change gives 0x4, which meets only 0x1d, so just the name text is rebuilt.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                // read user.imageUrl
                userImageUrl = (userUser != null) ? userUser.getImageUrl() : null;
            }

                if ((dirtyFlags & 0x1dL) != 0) {
                    // read user.firstname + " " + user.lastname
                    {
                        // With no user both name parts stay null, and Java string concatenation
                        // then yields the text "null null".
                        if (userUser != null) {
                            // read user.lastname
                            userLastname = userUser.getLastname();
                            // read user.firstname
                            userFirstname = userUser.getFirstname();
                        }
                        // read user.firstname + " "
                        guestNameCharUserLastname = (userFirstname + " ");
                        // read (user.firstname + " ") + (user.lastname)
                        guestNameCharUserLastname = guestNameCharUserLastname + (userLastname);
                    }
                }
            if ((dirtyFlags & 0x11L) != 0) {
                // read user.invited
                userInvited = (userUser != null) ? userUser.isInvited() : false;
            }
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.guestName, guestNameCharUserLastname);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.guestProfileImage, userImageUrl);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Only sets the checked state; nothing in this class writes a tap on the checkbox back
            // to the user.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.inviteGuest, userInvited);
        }
    }
    public static RowInviteGuestsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowInviteGuestsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowInviteGuestsBinding)DataBindingUtil.<RowInviteGuestsBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_invite_guests, root, attachToRoot, bindingComponent);
    }
    public static RowInviteGuestsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowInviteGuestsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_invite_guests, null, false), bindingComponent);
    }
    public static RowInviteGuestsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowInviteGuestsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view was not inflated from row_invite_guests, for example a row from
        // another layout.
        if (!"layout/row_invite_guests_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowInviteGuestsBinding(bindingComponent, view);
    }
}
