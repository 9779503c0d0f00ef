/*
 * Holds a User for a follower row and gives access to its views. The round user image and the
 * username text have ids but no expressions: mapBindings finds them in slots 1 and 2 of a
 * three-slot array, and callers use the public fields. setUser only stores the reference.
 * onChangeUser sets bit 0x1 for a whole-object change on slot 0, and executeBindings only takes
 * and clears the flags. No method here writes to the image or the username view.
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
import com.ixtaro.ixtaro.models.User;

public class RowProfileFollowersBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.followerRow_imageUser, 1);
        // Slot 0 is the root layout, so the two id-only views fill slots 1 and 2.
        sViewsWithIds.put(R.id.followerRow_textUsername, 2);
    }
    public final de.hdodenhof.circleimageview.CircleImageView followerRowImageUser;
    public final android.widget.TextView followerRowTextUsername;
    private final android.widget.LinearLayout rootLayout;
    private User mUser;

    public RowProfileFollowersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves observable slot 0, whose changes onFieldChange sends to onChangeUser.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.followerRowImageUser = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.followerRowTextUsername = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root is a bound view, so only its tag is cleared. The id-only views keep
        // theirs.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which nothing in executeBindings reads. The call still makes
                // hasPendingBindings true until the next pass.
                mDirtyFlags = 0x2L;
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
        // Returns false for any id other than BR.user.
        boolean variableSet = true;
            switch(variableId) {
                case BR.user :
                    setUser((User) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setUser(User User) {
        // Sets no dirty bit and asks for no rebind, so hasPendingBindings doesn't change here.
        this.mUser = User;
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
    private boolean onChangeUser(User user, int fieldId) {
        switch (fieldId) {
            // A whole-object change sets 0x1 and returns true, so a rebind is scheduled.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Clearing the flags here is the pass's only effect, after which hasPendingBindings
            // returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    public static RowProfileFollowersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowProfileFollowersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowProfileFollowersBinding) DataBindingUtil.inflate(inflater, R.layout.row_profile_followers, root, attachToRoot, bindingComponent);
    }

    public static RowProfileFollowersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowProfileFollowersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.row_profile_followers, null, false), bindingComponent);
    }

    public static RowProfileFollowersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowProfileFollowersBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws before the binding is built.
        if (!"layout/row_profile_followers_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowProfileFollowersBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
