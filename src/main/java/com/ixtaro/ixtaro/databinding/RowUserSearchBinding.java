/*
 * Keeps a user search row in step with one User: the picture shows imageUrl and the text shows
 * firstname, a space, then lastname. setUser, or a change the User reports, sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears the bits, rereads only
 * the properties those bits touch and updates only the views that depend on them.
 * UserSearchListAdapter finds the binding again through a recycled row's root.
 */
package com.ixtaro.ixtaro.databinding;

import com.ixtaro.ixtaro.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaro.ixtaro.models.User;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one User to a user search row: profile picture and full name.
 */
public class RowUserSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, both views are found through their binding tags, which are then cleared
     * below.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final CircleImageView userSearchImageUser;
    public final TextView userSearchTextName;
    private final LinearLayout mboundView0;
    // variables
    private User mUser;

    /**
     * Dirty bits. 0x1 means the User was replaced or notified as a whole (field 0). 0x2 means
     * field 12 (imageUrl), 0x4 field 8 (firstname), 0x8 field 16 (lastname). 0x10 means
     * invalidateAll. The start value -1 marks everything pending.
     */
    private long mDirtyFlags = -1L;

    public RowUserSearchBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, slot 0, which follows the User.
        super(bindingComponent, root, 1);
        // Three bound views: bindings[0] is the root LinearLayout, then the image and the name.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userSearchImageUser = (CircleImageView) bindings[1];
        this.userSearchImageUser.setTag(null);
        this.userSearchTextName = (TextView) bindings[2];
        this.userSearchTextName.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding on a recycled row, as
        // UserSearchListAdapter does.
        setRootTag(root);
        // Replaces -1 with 0x10, which lies in both the 0x13 and 0x1d masks, so the first pass
        // sets picture and name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the start value -1, before any pass has run.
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
                // 36: user
                case BR.user :
                    setUser((User) variable);
                    break;
                default :
                    // Any other id returns false, meaning this layout has no such variable; a
                    // non-User value for BR.user fails the cast.
                    variableSet = false;
            }
            return variableSet;
    }

    public void setUser(User User) {
        // Moves the change listener in slot 0 onto the new user.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks every property stale, so a new user rereads the picture and both
            // names.
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding's own user property; the views follow from the rebind.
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
        // Any other User property returns false, so its change causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so a change reported during this pass sets a fresh
            // bit and gets its own pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String userFullName = null;
        java.lang.String userFirstname = null;
        java.lang.String userImageUrl = null;
        java.lang.String userLastname = null;
        // Read once, so every read below uses the same user.
        com.ixtaro.ixtaro.models.User userUser = mUser;

        // 0x1f covers all five bits, so any pending change enters here; the inner masks choose
        // what to reread.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 is 0x1|0x2|0x10: a new user, field 12 or invalidateAll reloads the picture.
            if ((dirtyFlags & 0x13L) != 0) {
                // read user.imageUrl
                userImageUrl = (userUser != null) ? userUser.getImageUrl() : null;
            }
            // 0x1d is 0x1|0x4|0x8|0x10: fields 8 and 16 both rebuild the name.
            if ((dirtyFlags & 0x1dL) != 0) {
                // With no user both name parts stay null.
                if (userUser != null) {
                    // read user.lastname
                    userLastname = userUser.getLastname();
                    // read user.firstname
                    userFirstname = userUser.getFirstname();
                }
                // read (user.firstname + " ") + (user.lastname)
                userFullName = (userFirstname + " ") + (userLastname);
            }
        }
        // The picture is reloaded only for bits in 0x13. For example, a firstname change alone
        // sets 0x4; 0x4 & 0x13 is 0, so the picture is left as it is, while 0x4 & 0x1d is 0x4 and
        // the name is reset.
        if ((dirtyFlags & 0x13L) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.userSearchImageUser, userImageUrl);
        }
        // A picture change alone sets 0x2, and 0x2 & 0x1d is 0, so the name text is not touched.
        if ((dirtyFlags & 0x1dL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userSearchTextName, userFullName);
        }
    }
    public static RowUserSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowUserSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowUserSearchBinding)DataBindingUtil.<RowUserSearchBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_user_search, root, attachToRoot, bindingComponent);
    }
    public static RowUserSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowUserSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, the root's layout_ attributes give it no LayoutParams.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_user_search, null, false), bindingComponent);
    }
    public static RowUserSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowUserSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/row_user_search_0".equals(view.getTag())) {
            // The constructor clears the root's tag, so binding the same view twice ends here;
            // DataBindingUtil.getBinding returns the existing binding instead.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowUserSearchBinding(bindingComponent, view);
    }
}
