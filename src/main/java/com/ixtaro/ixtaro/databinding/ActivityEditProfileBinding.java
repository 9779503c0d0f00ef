/*
 * Binds a User model to the edit-profile layout and keeps eleven views in step with it, including
 * the root layout. The bound views show the cover image, the profile picture, the full name, the
 * follower and following counts, the description and the email, and edits to the description field
 * are written back into the user. setUser, or a property change reported by the observed user,
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of those
 * bits, clears them and refreshes only the views whose bits are set. The static inflate and bind
 * methods build instances, and the bind path checks the root view's layout tag before constructing
 * one.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.MediaBindingAdapter;
import com.ixtaro.ixtaro.models.User;

public class ActivityEditProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the cancel, done and private-information views to slots 8, 9 and 10 of the
     * array that mapBindings fills, so those three views are located by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.editProfile_textCancel, 8);
        sViewsWithIds.put(R.id.editProfile_textDone, 9);
        sViewsWithIds.put(R.id.editProfile_textPrivateInformation, 10);
    }
    // views
    @NonNull
    public final android.widget.TextView editProfileFollowersTextView;
    @NonNull
    public final android.widget.TextView editProfileFollowingTextView;
    @NonNull
    public final android.widget.TextView editProfileTextCancel;
    @NonNull
    public final android.widget.EditText editProfileTextDescription;
    @NonNull
    public final android.widget.TextView editProfileTextDone;
    @NonNull
    public final android.widget.EditText editProfileTextEmail;
    @NonNull
    public final android.widget.TextView editProfileTextPrivateInformation;
    @NonNull
    public final android.widget.TextView editProfileTextUserName;
    @NonNull
    public final android.widget.ImageView profileCoverPhoto;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profilePicture;
    // variables
    @Nullable
    private User mUser;
    // listeners
    private InverseBindingListener descriptionAttrChanged = new InverseBindingListener(){

        // Runs when the description EditText changes and copies its current text into the bound
        // user. This carries the edit from view to model, while executeBindings' setText carries
        // the other direction.
        @Override
        public void onChange() {
            // Inverse of user.description
            //         is user.setDescription((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editProfileTextDescription);
            // localize variables for thread safety
            // user
            User user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user
            userJavaLangObjectNull = (user) != (null);


            // mUser was read once into a local, so a concurrent setUser cannot swap it between
            // this null check and the setter call. With no user bound, the typed text is simply
            // not stored anywhere.
            if (userJavaLangObjectNull) {



                user.setDescription(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Each bit marks one source of change: 0x1 the user object, 0x2 the cover image URL, 0x4 the
     * image URL, 0x8 the followers count, 0x10 the following count, 0x20 the first name, 0x40 the
     * last name, 0x80 the description, 0x100 the email and 0x200 a full refresh. The field starts
     * with every bit set, and the constructor's invalidateAll then narrows it to 0x200.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Nullable
    private final android.widget.LinearLayout rootLayout;

    public ActivityEditProfileBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot. Slot 0 is the User registered in setUser and
        // dispatched in onFieldChange.
        super(bindingComponent, root, 1);
        // 11 is the number of binding slots, indices 0 to 10, which match the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.editProfileFollowersTextView = (android.widget.TextView) bindings[3];
        // Each view located through its binding tag has that tag cleared once it is captured. The
        // three views found by id (slots 8 to 10) are left as they are.
        this.editProfileFollowersTextView.setTag(null);
        this.editProfileFollowingTextView = (android.widget.TextView) bindings[4];
        this.editProfileFollowingTextView.setTag(null);
        this.editProfileTextCancel = (android.widget.TextView) bindings[8];
        this.editProfileTextDescription = (android.widget.EditText) bindings[6];
        this.editProfileTextDescription.setTag(null);
        this.editProfileTextDone = (android.widget.TextView) bindings[9];
        this.editProfileTextEmail = (android.widget.EditText) bindings[7];
        this.editProfileTextEmail.setTag(null);
        this.editProfileTextPrivateInformation = (android.widget.TextView) bindings[10];
        this.editProfileTextUserName = (android.widget.TextView) bindings[5];
        this.editProfileTextUserName.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileCoverPhoto = (android.widget.ImageView) bindings[1];
        this.profileCoverPhoto.setTag(null);
        this.profilePicture = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.profilePicture.setTag(null);
        // Attaches this binding to the root view, and invalidateAll then schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x200 alone matches every mask in
                // executeBindings. A full pass therefore refreshes all value-backed views and also
                // installs the description text watcher, which depends on this bit alone.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any change bit is still waiting for executeBindings, which resets
            // the field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // BR.user is the only variable id this layout accepts. Any other id returns false and
            // changes nothing.
            case BR.user :
                setUser((User) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the bound user and schedules a refresh of every value-backed view.
     */
    public void setUser(@Nullable User User) {
        // Moves observed-field slot 0 onto the new user, so that its property changes reach
        // onFieldChange.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 is part of every value mask, so a new user recomputes all the views except
            // the text watcher, which is installed only under 0x200.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so changes from any other slot are ignored
                // and return false.
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        // Marks only the bit for the property that changed and returns true to request a rebind.
        // An unlisted property id returns false and schedules nothing. BR._all marks 0x1, which
        // makes every value-backed view refresh.
        switch (fieldId) {
            // whole user
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // user.coverImageUrl
            case BR.coverImageUrl: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // user.description
            case BR.description: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // user.email
            case BR.email: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            // part of the user's name
            case BR.firstname: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // user.imageUrl
            case BR.imageUrl: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // part of the user's name
            case BR.lastname: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // user.numberOfFollowers
            case BR.numberOfFollowers: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // user.numberOfFollowing
            case BR.numberOfFollowing: {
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
        // The bits are copied and cleared under the lock, so a change arriving while this pass
        // runs sets fresh bits for the next pass instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userEmail = null;
        int userNumberOfFollowers = 0;
        String firstnameLastname = null;
        int userNumberOfFollowing = 0;
        java.lang.String userFirstname = null;
        java.lang.String userLastname = null;
        java.lang.String userImageUrl = null;
        java.lang.String userCoverImageUrl = null;
        java.lang.String userDescription = null;
        java.lang.String followingText = null;
        java.lang.String followersText = null;
        User user = mUser;
        boolean userJavaLangObjectNull = false;
        // 0x3ff covers all ten bits, so any pending change enters this block. Each inner mask is
        // the property's own bit plus 0x1 (new user) and 0x200 (full refresh). For example, if
        // only the followers count changed, dirtyFlags is 0x8: 0x8 & 0x209 is nonzero while 0x8 &
        // 0x211 is zero, so only the followers text is rebuilt.
        if ((dirtyFlags & 0x3ffL) != 0) {

                    // read user != null
                    userJavaLangObjectNull = (user) != (null);
                // A null user leaves the count at its default of 0, so the text becomes "0 "
                // followed by the R.string.following string. A count of 25 gives "25 " followed by
                // that same string.
                if((dirtyFlags & 0x211L) != 0) {
                    if(userJavaLangObjectNull) {
                            // read user.numberOfFollowing
                            userNumberOfFollowing = user.getNumberOfFollowing();
                    }
                    // read ("") + (user.numberOfFollowing)
                    java.lang.String userNumberOfFollowingString = ("") + (userNumberOfFollowing);
                    // read ((("") + (user.numberOfFollowing)) + (" "))
                    java.lang.String userNumberOfFollowingSpace = ((userNumberOfFollowingString) + (" "));
                    // read editProfileFollowingTextView.getResources()
                    android.content.res.Resources editProfileFollowingTextViewAndroidResources = editProfileFollowingTextView.getResources();
                    // read editProfileFollowingTextView.getResources().getString(R.string.following)
                    java.lang.String editProfileFollowingTextViewAndroidResourcesGetStringRStringFollowing = editProfileFollowingTextViewAndroidResources.getString(R.string.following);
                    // read (((("") + (user.numberOfFollowing)) + (" "))) + (editProfileFollowingTextView.getResources().getString(R.string.following))
                    followingText = ((userNumberOfFollowingSpace) + (editProfileFollowingTextViewAndroidResourcesGetStringRStringFollowing));
                }
                // The picture URL stays null when there is no user, and that null is still passed
                // to loadImage below.
                if((dirtyFlags & 0x205L) != 0) {
                    if(userJavaLangObjectNull) {
                        // read user.imageUrl
                        userImageUrl = user.getImageUrl();
                    }
                }
                if((dirtyFlags & 0x301L) != 0) {
                    if(userJavaLangObjectNull) {
                        // read user.email
                        userEmail = user.getEmail();
                    }
                }
                // Both name bits (0x20 first, 0x40 last) share this mask, so a change to either
                // one rebuilds the whole "first last" string, joined by a single space.
                if((dirtyFlags & 0x261L) != 0) {
                    if(userJavaLangObjectNull) {
                        // read user.lastname
                        userLastname = user.getLastname();
                            // read user.firstname
                            userFirstname = user.getFirstname();
                    }
                    // read (user.firstname) + (" ")
                    java.lang.String userFirstnameAndroidStringSpace = (userFirstname) + (" ");
                    // read ((user.firstname) + (" ")) + (user.lastname)
                    firstnameLastname = (userFirstnameAndroidStringSpace) + (userLastname);
                }
                // The cover URL is read under its own mask 0x203, so a picture change alone does
                // not reload the cover.
                if((dirtyFlags & 0x203L) != 0) {
                    if(userJavaLangObjectNull) {
                        // read user.coverImageUrl
                        userCoverImageUrl = user.getCoverImageUrl();
                    }
                }
                // Built the same way as the following text, but from the followers count and
                // R.string.followers; a count of 3 gives "3 " followed by that string.
                if((dirtyFlags & 0x209L) != 0) {
                    if(userJavaLangObjectNull) {
                            // read user.numberOfFollowers
                            userNumberOfFollowers = user.getNumberOfFollowers();
                    }
                    // read ("") + (user.numberOfFollowers)
                    java.lang.String userNumberOfFollowersString = ("") + (userNumberOfFollowers);
                    // read ((("") + (user.numberOfFollowers)) + (" "))
                    java.lang.String userNumberOfFollowersSpace = ((userNumberOfFollowersString) + (" "));
                    // read editProfileFollowersTextView.getResources()
                    android.content.res.Resources editProfileFollowersTextViewAndroidResources = editProfileFollowersTextView.getResources();
                    // read editProfileFollowersTextView.getResources().getString(R.string.followers)
                    java.lang.String editProfileFollowersTextViewAndroidResourcesGetStringRStringFollowers = editProfileFollowersTextViewAndroidResources.getString(R.string.followers);
                    // read (((("") + (user.numberOfFollowers)) + (" "))) + (editProfileFollowersTextView.getResources().getString(R.string.followers))
                    followersText = ((userNumberOfFollowersSpace) + (editProfileFollowersTextViewAndroidResourcesGetStringRStringFollowers));
                }
                if((dirtyFlags & 0x281L) != 0) {
                    if(userJavaLangObjectNull) {
                        // read user.description
                        userDescription = user.getDescription();
                    }
                }
        }
        // This apply step uses the same masks as the read step. Each view is therefore written
        // only when its value was computed above; otherwise the locals would still hold their null
        // or 0 defaults.
        if ((dirtyFlags & 0x209L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editProfileFollowersTextView, followersText);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editProfileFollowingTextView, followingText);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editProfileTextDescription, userDescription);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // Installs descriptionAttrChanged as the field's only change callback, with no before
            // or on-change hooks. This happens only on a full refresh, because the listener object
            // itself never changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editProfileTextDescription, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, descriptionAttrChanged);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editProfileTextEmail, userEmail);
        }
        if ((dirtyFlags & 0x261L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editProfileTextUserName, firstnameLastname);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            // Cover and picture go through the same loadImage call and differ only in the target
            // view and the URL.
            MediaBindingAdapter.loadImage(this.profileCoverPhoto, userCoverImageUrl);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            MediaBindingAdapter.loadImage(this.profilePicture, userImageUrl);
        }
    }
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; DataBindingUtil.inflate inflates the layout under the given
        // parent and returns the binding attached to it.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityEditProfileBinding)android.databinding.DataBindingUtil.<ActivityEditProfileBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.activity_edit_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component for the parentless overload below.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching it, then goes through bind, so the
        // layout-tag check there applies.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.activity_edit_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of activity_edit_profile carries the tag layout/activity_edit_profile_0. Any
        // other view, including one with no tag at all, is rejected with a RuntimeException naming
        // the tag that was found.
        if (!"layout/activity_edit_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, tags the root and schedules the first full bind.
        return new ActivityEditProfileBinding(bindingComponent, view);
    }
}
