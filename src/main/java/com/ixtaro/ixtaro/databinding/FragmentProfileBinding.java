/*
 * Binds the profile layout to a ProfileFragment and a User and passes both on to the included
 * profile-details binding. Setters and observed changes set bits in mDirtyFlags under synchronized
 * (this). executeBindings then reads those bits and refreshes only what changed: the settings
 * click listener, the cover photo from the user's coverImageUrl, and the included binding's user
 * and listener. The included binding is observed as local field 0 and the User as local field 1,
 * so their notifications arrive through onFieldChange. Each pass ends by running the included
 * binding's own pending work.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.ViewDataBinding;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class FragmentProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    private final android.widget.LinearLayout profileBodyLayout;
    public final android.widget.ImageView profileCoverPhoto;
    /**
     * Child binding for the included details layout; executeBindings passes it listener and user
     * on each pass whose flags call for it.
     */
    public final com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding profileDetails;
    public final android.widget.ImageView profileSettings;
    public final com.sothree.slidinguppanel.SlidingUpPanelLayout profileSlidingUpPanel;
    // variables
    private com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment mListener;
    private com.ixtaro.ixtaro.databinding.FragmentProfileBinding.OnClickListenerImpl mListenerOnSettingsClickedAndroidViewViewOnClickListener;
    private com.ixtaro.ixtaro.models.User mUser;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x10, which
     * every mask in executeBindings includes.
     */
    private long mDirtyFlags = -1;

    public FragmentProfileBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 2 is the number of observable local fields: 0 for profileDetails and 1 for the user.
        super(bindingComponent, root, 2);
        // Five slots: root 0, cover photo 1, settings icon 2, body layout 3, and the included
        // details binding 4 as described by sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.profileBodyLayout = (android.widget.LinearLayout) bindings[3];
        this.profileBodyLayout.setTag(null);
        this.profileCoverPhoto = (android.widget.ImageView) bindings[1];
        this.profileCoverPhoto.setTag(null);
        this.profileDetails = (com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding) bindings[4];
        // Registers profileDetails as a binding contained in this one.
        setContainedBinding(this.profileDetails);
        this.profileSettings = (android.widget.ImageView) bindings[2];
        this.profileSettings.setTag(null);
        this.profileSlidingUpPanel = (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[0];
        this.profileSlidingUpPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x10 alone, which every mask below includes, then invalidates the included
            // binding so it is fully rebound in the same pass.
            mDirtyFlags = 0x10L;
        }
        profileDetails.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, since executeBindings runs it through
        // executeBindingsOn.
        if (profileDetails.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case BR.listener :
                setListener((com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment) variable);
                break;
            case BR.user :
                setUser((com.ixtaro.ixtaro.models.User) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 0x4 feeds the 0x14 mask, which covers the settings click listener and the
            // included binding's listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment getListener() {
        return mListener;
    }
    public void setUser(com.ixtaro.ixtaro.models.User User) {
        // Registers the new user as observed local field 1, replacing the previous registration,
        // so its notifications reach onChangeUser.
        updateRegistration(1, User);
        this.mUser = User;
        synchronized (this) {
            // Bit 0x2 feeds both the 0x1a mask (cover photo) and the 0x12 mask (the details
            // binding's user).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration numbers: 0 is the included binding and 1 is the
        // user.
        switch (localFieldId) {
            case 0 :
                return onChangeProfileDetails((com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding) object, fieldId);
            case 1 :
                return onChangeUser((com.ixtaro.ixtaro.models.User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileDetails(com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding ProfileDetails, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                // Returning true reports the change as handled; the set bit also makes
                // hasPendingBindings true until the next pass.
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUser(com.ixtaro.ixtaro.models.User User, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // A change to coverImageUrl alone sets 0x8, which reloads the cover photo without
            // passing the user to the details binding again.
            case BR.coverImageUrl: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        // Other user properties return false, since coverImageUrl is the only user value this
        // binding reads itself.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so changes that arrive during the pass set
        // new bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment listener = mListener;
        com.ixtaro.ixtaro.models.User user = mUser;
        android.view.View.OnClickListener listenerOnSettingsClickedAndroidViewViewOnClickListener = null;
        com.ixtaro.ixtaro.databinding.FragmentProfileBinding.OnClickListenerImpl listenerOnSettingsClickedAndroidViewViewOnClickListenerJavaLangObjectNull = null;
        java.lang.String userCoverImageUrl = null;

        if ((dirtyFlags & 0x14L) != 0) {
            // With no listener, the settings icon gets a null click listener below.
            if (listener != null) {
                // read listener::onSettingsClicked
                if (mListenerOnSettingsClickedAndroidViewViewOnClickListener == null) {
                    listenerOnSettingsClickedAndroidViewViewOnClickListenerJavaLangObjectNull = new OnClickListenerImpl();
                    mListenerOnSettingsClickedAndroidViewViewOnClickListener = listenerOnSettingsClickedAndroidViewViewOnClickListenerJavaLangObjectNull;
                } else {
                    listenerOnSettingsClickedAndroidViewViewOnClickListenerJavaLangObjectNull = mListenerOnSettingsClickedAndroidViewViewOnClickListener;
                }
                listenerOnSettingsClickedAndroidViewViewOnClickListener = listenerOnSettingsClickedAndroidViewViewOnClickListenerJavaLangObjectNull.setValue(listener);
            }
        }
        // 0x1a covers a new user, a changed coverImageUrl or a full rebind; with a null user the
        // URL stays null and loadImage receives null.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (user != null) {
                    // read user.coverImageUrl
                    userCoverImageUrl = user.getCoverImageUrl();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.profileCoverPhoto, userCoverImageUrl);
        }
        // Example: setListener alone leaves 0x4; 0x4 & 0x14 is nonzero while 0x4 & 0x1a and 0x4 &
        // 0x12 are zero, so only the listeners are updated.
        if ((dirtyFlags & 0x14L) != 0) {
            this.profileDetails.setListener(listener);
            this.profileSettings.setOnClickListener(listenerOnSettingsClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.profileDetails.setUser(user);
        }
        // Runs last, so the included binding binds with the listener and user just passed to it.
        executeBindingsOn(profileDetails);
    }

    public static FragmentProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentProfileBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }
    public static FragmentProfileBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProfileBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.fragment_profile, null, false), bindingComponent);
    }
    public static FragmentProfileBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout passes; otherwise the RuntimeException message shows
        // the tag that was found.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): profileDetails
        flag 1 (0x2L): user
        flag 2 (0x4L): listener
        flag 3 (0x8L): user.coverImageUrl
        flag 4 (0x10L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment value;
        public OnClickListenerImpl setValue(com.ixtaro.ixtaro.fragment.dashboard.ProfileFragment value) {
            this.value = value;
            // A null fragment yields no click listener, so the settings icon is left without one.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSettingsClicked(arg0); 
        }
    }
    static {
        // Five slots; slot 3, the body layout, holds the include whose binding goes into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(3, 
            new String[] {"include_profile_details"},
            new int[] {4},
            new int[] {R.layout.include_profile_details});
        // No view in this layout is mapped by id.
        sViewsWithIds = null;
    };
}
