/*
 * Holds direct references to the image upload screen's views and binds no data to them.
 * setVariable accepts no variable, and executeBindings only clears the pending flags. inflate and
 * bind create an instance after bind checks the root's layout tag. The constructor maps the title,
 * recycler, upload button, onboarding layout and map button into public fields for the owning code
 * to use.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.ViewDataBinding;

import com.ixtaro.ixtaro.R;

public class FragmentImageUploadBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final android.support.v7.widget.RecyclerView imageUploadRecyclerView;
    public final android.widget.TextView imageUploadTitleTextView;
    public final android.widget.Button uploadImageButton;
    public final android.widget.Button uploadImageGoToMapButton;
    public final android.widget.RelativeLayout uploadImageOnboardingLayout;

    /**
     * Starts with every bit set; invalidateAll narrows it to 0x1, the only bit this class ever
     * sets.
     */
    private long mDirtyFlags = -1;
    private android.widget.RelativeLayout rootLayout;

    public FragmentImageUploadBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Six slots: index 0 is the root, which has no entry in sViewsWithIds, and indexes 1 to 5
        // come from the ids in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imageUploadRecyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.imageUploadTitleTextView = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared, since it is the one view mapped without an id entry.
        this.rootLayout.setTag(null);
        this.uploadImageButton = (android.widget.Button) bindings[3];
        this.uploadImageGoToMapButton = (android.widget.Button) bindings[5];
        this.uploadImageOnboardingLayout = (android.widget.RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is recognised, so every call reports that nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here (the constructor passed 0 local fields), so there is never a
        // change to record.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is the whole pass, and afterwards hasPendingBindings
        // reports false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentImageUploadBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentImageUploadBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentImageUploadBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.fragment_image_upload, root, attachToRoot, bindingComponent);
    }
    public static FragmentImageUploadBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentImageUploadBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then checks the tag and maps the views
        // through bind.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.fragment_image_upload, null, false), bindingComponent);
    }
    public static FragmentImageUploadBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentImageUploadBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is null or any other value throws, so only a view inflated from this
        // layout can be bound.
        if (!"layout/fragment_image_upload_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentImageUploadBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's slot must match the index the constructor casts from bindings.
        sViewsWithIds.put(R.id.image_upload_title_text_view, 1);
        sViewsWithIds.put(R.id.image_upload_recycler_view, 2);
        sViewsWithIds.put(R.id.upload_image_button, 3);
        sViewsWithIds.put(R.id.uploadImage_onboardingLayout, 4);
        sViewsWithIds.put(R.id.uploadImage_goToMapButton, 5);
    };
}
