/*
 * Binds a User model to the other-users profile layout. The constructor looks up eleven views once
 * and keeps the User in mUser. setUser, and property notifications from the registered User, only
 * set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * and writes the name, description, follower and following counts and two image URLs into just the
 * views whose masks match. The static inflate and bind methods build the binding from the
 * activity_other_users layout, and bind rejects a root whose tag does not match that layout.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class ActivityOtherUsersBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array so mapBindings can find views that have an id
     * but no bound value; each slot number here must match the cast on the same slot in the
     * constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_scrollScrollView, 7);
        sViewsWithIds.put(R.id.profile_followLayout, 8);
        sViewsWithIds.put(R.id.profile_imageFollow, 9);
        sViewsWithIds.put(R.id.text_view_my_events, 10);
    }
    // views
    public final android.widget.TextView description;
    public final android.widget.TextView followers;
    public final android.widget.TextView following;
    public final android.widget.TextView fullName;
    public final android.widget.LinearLayout profileLayout;
    public final android.widget.RelativeLayout profileFollowLayout;
    public final android.widget.ImageView profileImageFollow;
    public final android.widget.ScrollView profileScrollScrollView;
    public final de.hdodenhof.circleimageview.CircleImageView profilePicture;
    public final android.widget.TextView textViewMyEvents;
    public final android.widget.ImageView profileCoverPhoto;
    // variables
    private com.ixtaro.ixtaro.models.User mUser;

    /**
     * Builds the binding on an already inflated root; the 1 passed to super is the number of
     * observed objects, which is only the User kept in local field 0.
     */
    public ActivityOtherUsersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills 11 slots: 0 is the root layout, 1 to 6 are the six views with bound
        // values, and 7 to 10 are the id-only views listed in sViewsWithIds; only slots 0 to 6
        // have their tags cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[6];
        this.description.setTag(null);
        this.followers = (android.widget.TextView) bindings[3];
        this.followers.setTag(null);
        this.following = (android.widget.TextView) bindings[4];
        this.following.setTag(null);
        this.fullName = (android.widget.TextView) bindings[5];
        this.fullName.setTag(null);
        this.profileLayout = (android.widget.LinearLayout) bindings[0];
        this.profileLayout.setTag(null);
        this.profileFollowLayout = (android.widget.RelativeLayout) bindings[8];
        this.profileImageFollow = (android.widget.ImageView) bindings[9];
        this.profileScrollScrollView = (android.widget.ScrollView) bindings[7];
        this.profilePicture = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.profilePicture.setTag(null);
        this.textViewMyEvents = (android.widget.TextView) bindings[10];
        this.profileCoverPhoto = (android.widget.ImageView) bindings[1];
        this.profileCoverPhoto.setTag(null);
        setRootTag(root);
        // Sets only bit 0x40, which every mask in executeBindings includes, so the first pass
        // fills all six bound views even before any User is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them in; 0x40 alone is enough because each
                // refresh mask contains it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; the check uses the same lock as
            // every writer of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // BR.user is the user variable id, the same one setUser passes to notifyPropertyChanged.
            // Unknown ids return false so callers can tell the variable was not taken.
            if (BR.user == variableId) {
                setUser((com.ixtaro.ixtaro.models.User) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * updateRegistration(0, User) moves the change listener to the new User, so its later property
     * notifications arrive through onFieldChange with local id 0. Bit 0x1 is in every refresh
     * mask, so replacing the User, even with null, refreshes all six views.
     */
    public void setUser(com.ixtaro.ixtaro.models.User User) {
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.ixtaro.ixtaro.models.User) object, fieldId);
        }
        return false;
    }
    /**
     * Gives each User property its own bit: _all 0x1, coverImageUrl 0x2, imageUrl 0x4,
     * numberOfFollowers 0x8, numberOfFollowing 0x10, description 0x20. Returning true tells the
     * base class a rebind is needed, while any other property id returns false and changes
     * nothing.
     */
    private boolean onChangeUser(com.ixtaro.ixtaro.models.User User, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                // whole user changed
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.coverImageUrl: {
                // cover image
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.description: {
                // description
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.imageUrl: {
                // profile image
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.numberOfFollowers: {
                // number of followers
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.numberOfFollowing: {
                // number of following
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives while views are
        // being written sets fresh bits and is handled on the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String UserDescription = null;
        int UserNumberOfFollowers = 0;
        java.lang.String UserImageUrl = null;
        java.lang.String UserCoverImageUrl = null;
        java.lang.String followersText = null;
        int UserNumberOfFollowing = 0;
        java.lang.String UserFullname = null;
        java.lang.String followingText = null;
        // Reads mUser once so the whole pass works from one User even if setUser runs meanwhile.
        com.ixtaro.ixtaro.models.User User = mUser;

        // Each mask joins a view's own bit with 0x1 (User replaced or _all) and 0x40
        // (invalidateAll): following 0x51, full name 0x41, picture 0x45, cover 0x43, followers
        // 0x49, description 0x61. Example: a numberOfFollowers notification sets only 0x8, and 0x8
        // & 0x49 is nonzero while every other mask gives 0, so only the followers text is rebuilt
        // and written.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {
                // With a null User the count stays 0 but the label is still built, so the view
                // gets a zero count followed by the label.
                if (User != null) {
                    // read user.numberOfFollowing
                    UserNumberOfFollowing = User.getNumberOfFollowing();
                }
                // "<count> <following label>"
                followingText = java.lang.String.valueOf(UserNumberOfFollowing) + ' ' + following.getResources().getString(R.string.following);
            }
            // The full name has no property bit, so it is reread only when the User is replaced,
            // notifies _all, or everything is invalidated.
            if ((dirtyFlags & 0x41L) != 0 && User != null) {
                // read user.fullname
                UserFullname = User.getFullname();
            }
            if ((dirtyFlags & 0x45L) != 0 && User != null) {
                // read user.imageUrl
                UserImageUrl = User.getImageUrl();
            }
            if ((dirtyFlags & 0x43L) != 0 && User != null) {
                // read user.coverImageUrl
                UserCoverImageUrl = User.getCoverImageUrl();
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (User != null) {
                    // read user.numberOfFollowers
                    UserNumberOfFollowers = User.getNumberOfFollowers();
                }
                // "<count> <followers label>"
                followersText = java.lang.String.valueOf(UserNumberOfFollowers) + ' ' + followers.getResources().getString(R.string.followers);
            }
            if ((dirtyFlags & 0x61L) != 0 && User != null) {
                // read user.description
                UserDescription = User.getDescription();
            }
        }
        // Writes use the same masks as the reads above, so a view is only touched when its value
        // was just recomputed; with a null User the string values written stay null.
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, UserDescription);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followers, followersText);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.following, followingText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullName, UserFullname);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Both images go through MediaBindingAdapter.loadImage, which receives a null URL when
            // there is no User.
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.profileCoverPhoto, UserCoverImageUrl);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.profilePicture, UserImageUrl);
        }
    }

    /**
     * Uses the default binding component; root and attachToRoot are passed to DataBindingUtil,
     * which decides whether the layout is attached.
     */
    public static ActivityOtherUsersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOtherUsersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityOtherUsersBinding) DataBindingUtil.inflate(inflater, R.layout.activity_other_users, root, attachToRoot, bindingComponent);
    }

    public static ActivityOtherUsersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOtherUsersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_other_users, null, false), bindingComponent);
    }

    public static ActivityOtherUsersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOtherUsersBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the activity_other_users layout tag; any other tag, including none,
        // throws a RuntimeException before a binding is built.
        if (!"layout/activity_other_users_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOtherUsersBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
