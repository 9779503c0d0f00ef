/*
 * Binds a profile-details layout to a User model and a ProfileFragment click handler. Views are
 * looked up once in the constructor. Setters and model-change callbacks mark bits in a dirty mask
 * and request a rebind. executeBindings then snapshots and clears that mask and updates only the
 * views whose bits were set. Five small click-listener classes forward each view's clicks to the
 * matching fragment method, and each one is cached and reused across rebinds.
 */
package com.ixtaro.ixtaro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment;
import com.ixtaro.ixtaro.models.User;

/**
 * Bit meanings for mDirtyFlags are listed in the flag mapping at the end of the class. Bit 0x40
 * stands for a full refresh, and every mask tested in executeBindings includes it.
 */
public class IncludeProfileDetailsBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout pulls in no nested bound layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry no binding tag and are
     * found by id instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 10 and 11 sit after the tagged views in slots 0 to 9. That is why the constructor
        // asks mapBindings for 12 slots.
        sViewsWithIds.put(R.id.profile_editProfileLayout, 10);
        sViewsWithIds.put(R.id.events_recycler_view, 11);
    }

    // views
    @Nullable
    public final android.widget.ImageButton attendance;
    @Nullable
    public final android.widget.TextView description;
    @Nullable
    public final android.widget.TextView edit;
    @Nullable
    public final android.support.v7.widget.RecyclerView eventsRecyclerView;
    @Nullable
    public final android.widget.TextView followers;
    @Nullable
    public final android.widget.TextView following;
    @Nullable
    public final android.widget.TextView fullName;
    @Nullable
    public final android.widget.ImageButton hosting;
    @Nullable
    private final android.widget.FrameLayout mboundView1;
    @Nullable
    public final android.support.v4.widget.NestedScrollView nestedScrollView;
    @Nullable
    public final android.widget.RelativeLayout profileEditProfileLayout;
    @Nullable
    public final de.hdodenhof.circleimageview.CircleImageView profilePicture;
    // variables
    @Nullable
    private ProfileFragment mListener;
    @Nullable
    private User mUser;
    // listeners
    @Nullable
    private OnClickListenerImpl mListenerOnHostingClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mListenerOnFollowersClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mListenerOnFollowingClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mListenerOnEditProfileAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mListenerOnAttendingClickedAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Casts each slot of the bindings array to its view type, so the slot numbers must match both
     * the layout and sViewsWithIds. The views found by tag get setTag(null) after lookup. The two
     * found by id (slots 10 and 11) are left as they are.
     */
    public IncludeProfileDetailsBinding(@Nullable final android.databinding.DataBindingComponent bindingComponent, @Nullable final View root) {
        // The 1 is the number of observable fields this binding watches. Only the user exists,
        // registered in slot 0 by setUser.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.attendance = (android.widget.ImageButton) bindings[8];
        this.attendance.setTag(null);
        this.description = (android.widget.TextView) bindings[7];
        this.description.setTag(null);
        this.edit = (android.widget.TextView) bindings[6];
        this.edit.setTag(null);
        this.eventsRecyclerView = (android.support.v7.widget.RecyclerView) bindings[11];
        this.followers = (android.widget.TextView) bindings[3];
        this.followers.setTag(null);
        this.following = (android.widget.TextView) bindings[4];
        this.following.setTag(null);
        this.fullName = (android.widget.TextView) bindings[5];
        this.fullName.setTag(null);
        this.hosting = (android.widget.ImageButton) bindings[9];
        this.hosting.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nestedScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.nestedScrollView.setTag(null);
        this.profileEditProfileLayout = (android.widget.RelativeLayout) bindings[10];
        this.profilePicture = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.profilePicture.setTag(null);
        // Stores this binding on the root, so later lookups on that view can return the existing
        // binding.
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x40 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any finer bits already pending are dropped, and 0x40
                // alone is enough because every mask in executeBindings contains it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is until executeBindings has taken and cleared
     * the mask.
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
     * Routes a variable by its BR id. Unknown ids return false and change nothing. A value of the
     * wrong type for a known id fails at the cast with a ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.listener : // listener
                setListener((ProfileFragment) variable);
                break;
            case BR.user : // user
                setUser((User) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x2, which makes the next executeBindings rebuild or clear all five click
     * listeners. A null fragment detaches them.
     */
    public void setListener(@Nullable ProfileFragment listener) {
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Nullable
    public ProfileFragment getListener() {
        return mListener;
    }
    /**
     * Slot 0 here must match case 0 in onFieldChange. Re-registering moves property-change
     * tracking from the old user to the new one, and passing null removes it.
     */
    public void setUser(@Nullable User user) {
        // Called before the field is assigned, so change callbacks from the old user are unhooked
        // before mUser points at the new one.
        updateRegistration(0, user);
        this.mUser = user;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    /**
     * Receives change notices from the User registered in slot 0. A true result tells the base
     * class that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed User property into its own dirty bit, so only the matching view is
     * refreshed. Example: a change to numberOfFollowers sets 0x8 and then only the followers text
     * is rebuilt. A fullname change has no case here, so it returns false and causes no rebind
     * unless BR._all is sent.
     */
    private boolean onChangeUser(User user, int fieldId) {
        switch (fieldId) {
            // Treated like a new user: bit 0x1 is part of every user-related mask, so all
            // user-derived views are refreshed.
            case BR._all: { // all properties
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.description: { // description
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.imageUrl: { // imageUrl
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.numberOfFollowers: { // numberOfFollowers
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.numberOfFollowing: { // numberOfFollowing
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a snapshot of the dirty mask to decide which values to compute and which views to
     * update. Example: a mask of 0x8 passes the 0x7d and 0x49 tests only, so only the followers
     * text is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change that lands during binding
        // sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userGetFullname = null;
        java.lang.String stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers = null;
        android.view.View.OnClickListener listenerOnHostingClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listenerOnFollowersClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listenerOnFollowingClickedAndroidViewViewOnClickListener = null;
        java.lang.String userImageUrl = null;
        android.view.View.OnClickListener listenerOnEditProfileAndroidViewViewOnClickListener = null;
        java.lang.String userDescription = null;
        android.view.View.OnClickListener listenerOnAttendingClickedAndroidViewViewOnClickListener = null;
        java.lang.String stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing = null;
        com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment listener = mListener;
        com.ixtaro.ixtaro.models.User user = mUser;
        int userNumberOfFollowers = 0;
        int userNumberOfFollowing = 0;

        // 0x42 is the listener bit plus the full-refresh bit. When the fragment is null the five
        // locals stay null, and the views are later given null listeners.
        if ((dirtyFlags & 0x42L) != 0) {



                // Each cached listener is created once and then reused with the current fragment.
                // setValue returns the listener itself here because the fragment is non-null.
                if (listener != null) {
                    // read listener::onHostingClicked
                    listenerOnHostingClickedAndroidViewViewOnClickListener = (((mListenerOnHostingClickedAndroidViewViewOnClickListener == null) ? (mListenerOnHostingClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnHostingClickedAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onFollowersClicked
                    listenerOnFollowersClickedAndroidViewViewOnClickListener = (((mListenerOnFollowersClickedAndroidViewViewOnClickListener == null) ? (mListenerOnFollowersClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mListenerOnFollowersClickedAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onFollowingClicked
                    listenerOnFollowingClickedAndroidViewViewOnClickListener = (((mListenerOnFollowingClickedAndroidViewViewOnClickListener == null) ? (mListenerOnFollowingClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mListenerOnFollowingClickedAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onEditProfile
                    listenerOnEditProfileAndroidViewViewOnClickListener = (((mListenerOnEditProfileAndroidViewViewOnClickListener == null) ? (mListenerOnEditProfileAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mListenerOnEditProfileAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onAttendingClicked
                    listenerOnAttendingClickedAndroidViewViewOnClickListener = (((mListenerOnAttendingClickedAndroidViewViewOnClickListener == null) ? (mListenerOnAttendingClickedAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mListenerOnAttendingClickedAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        // 0x7d is the union of the user, imageUrl, followers, following, description and
        // full-refresh bits, so any user-related change enters this block.
        if ((dirtyFlags & 0x7dL) != 0) {


                // With no user the count is 0, which still gives a string: "0 " followed by the
                // R.string.following text. Example: a count of 12 gives "12 " followed by that
                // text.
                if ((dirtyFlags & 0x51L) != 0) {
                        // read user != null ? user.numberOfFollowing : 0
                        userNumberOfFollowing = ((user != null) ? user.getNumberOfFollowing() : 0);
                        // read String.valueOf(user != null ? user.numberOfFollowing : 0)
                        stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing = java.lang.String.valueOf(userNumberOfFollowing);
                    // read (String.valueOf(user != null ? user.numberOfFollowing : 0)) + (' ')
                    stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing = (stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing) + (' ');
                    // read (((String.valueOf(user != null ? user.numberOfFollowing : 0)) + (' ')) + (following.getResources().getString(R.string.following)))
                    stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing = (stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing) + (following.getResources().getString(R.string.following));
                }
                // The full name depends only on the user and full-refresh bits, since it has no
                // property bit of its own.
                if ((dirtyFlags & 0x41L) != 0) {

                        // read user != null ? user.fullname : null
                        userGetFullname = ((user != null) ? user.getFullname() : null);
                }
                if ((dirtyFlags & 0x45L) != 0) {

                        // read user != null ? user.imageUrl : null
                        userImageUrl = ((user != null) ? user.getImageUrl() : null);
                }
                // Builds the followers label the same way: the count, a space, then the
                // R.string.followers text. A missing user gives a count of 0.
                if ((dirtyFlags & 0x49L) != 0) {


                        // read user != null ? user.numberOfFollowers : 0
                        userNumberOfFollowers = ((user != null) ? user.getNumberOfFollowers() : 0);
                    // read String.valueOf(user != null ? user.numberOfFollowers : 0)
                    stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers = java.lang.String.valueOf(userNumberOfFollowers);
                    // read (String.valueOf(user != null ? user.numberOfFollowers : 0)) + (' ')
                    stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers = (stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers) + (' ');
                    // read (((String.valueOf(user != null ? user.numberOfFollowers : 0)) + (' ')) + (followers.getResources().getString(R.string.followers)))
                    stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers = (stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers) + (followers.getResources().getString(R.string.followers));
                }
                // A null user leaves the description null, and that null is what gets passed to
                // the view.
                if ((dirtyFlags & 0x61L) != 0) {

                        // read user != null ? user.description : null
                        userDescription = ((user != null) ? user.getDescription() : null);
                }
        }
        // Uses the same 0x42 test as the block that computed the listeners, so they are applied
        // whenever they were recomputed.
        if ((dirtyFlags & 0x42L) != 0) {

            this.attendance.setOnClickListener(listenerOnAttendingClickedAndroidViewViewOnClickListener);
            this.edit.setOnClickListener(listenerOnEditProfileAndroidViewViewOnClickListener);
            this.followers.setOnClickListener(listenerOnFollowersClickedAndroidViewViewOnClickListener);
            this.following.setOnClickListener(listenerOnFollowingClickedAndroidViewViewOnClickListener);
            this.hosting.setOnClickListener(listenerOnHostingClickedAndroidViewViewOnClickListener);
        }
        // Each view update below uses the same mask as the block that computed its value.
        // Otherwise a view could be set from a local that still holds its null or 0 default.
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, userDescription);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.followers, stringValueOfUserNumberOfFollowersCharFollowersAndroidStringFollowers);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.following, stringValueOfUserNumberOfFollowingCharFollowingAndroidStringFollowing);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullName, userGetFullname);
        }
        // The image URL (possibly null) is handed to the project's own loadImage adapter for the
        // profile picture.
        if ((dirtyFlags & 0x45L) != 0) {

            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.profilePicture, userImageUrl);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the fragment that clicks are forwarded to. It is replaced on each rebind that has
         * a non-null listener.
         */
        private ProfileFragment value;
        /**
         * Returns null for a null fragment so the caller can set no listener at all. Otherwise it
         * returns this, which lets the call be chained inside the conditional expression.
         */
        public OnClickListenerImpl setValue(ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Only attached when setValue returned this, so value is non-null at that point.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHostingClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ProfileFragment value;
        public OnClickListenerImpl1 setValue(ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFollowersClicked(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ProfileFragment value;
        public OnClickListenerImpl2 setValue(ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFollowingClicked(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ProfileFragment value;
        public OnClickListenerImpl3 setValue(ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEditProfile(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ProfileFragment value;
        public OnClickListenerImpl4 setValue(ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAttendingClicked(arg0);
        }
    }
    /**
     * Uses the app-wide default binding component.
     */
    @NonNull
    public static IncludeProfileDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil, which can attach the view to root and returns the matching
     * binding.
     */
    @NonNull
    public static IncludeProfileDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<IncludeProfileDetailsBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.include_profile_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeProfileDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind. The tag check
     * therefore applies to the new view as well.
     */
    @NonNull
    public static IncludeProfileDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.include_profile_details, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeProfileDetailsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only a root tagged for this layout is accepted. Any other view, including one with no tag,
     * fails with a RuntimeException that names the tag it found.
     */
    @NonNull
    public static IncludeProfileDetailsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The string literal is compared against the tag, so a null tag also fails the check
        // rather than throwing a NullPointerException.
        if (!"layout/include_profile_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeProfileDetailsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): listener
        flag 2 (0x4L): user.imageUrl
        flag 3 (0x8L): user.numberOfFollowers
        flag 4 (0x10L): user.numberOfFollowing
        flag 5 (0x20L): user.description
        flag 6 (0x40L): null
    flag mapping end*/
}
