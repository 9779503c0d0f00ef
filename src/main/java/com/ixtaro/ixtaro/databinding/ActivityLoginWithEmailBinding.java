/*
 * Binds the activity_login_with_email layout to one Error model and shows its errorsString in the
 * unnamed TextView held in slot 1. setError and a whole-object change notice set bit 0x1 and ask
 * for a rebind, and invalidateAll sets 0x2. executeBindings clears both bits and rewrites the text
 * when either was set. The other views (the header, the two edit texts and the two buttons) are
 * only mapped into public fields and get no bound values.
 */
package com.ixtaro.ixtaro.databinding;

import android.view.View;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class ActivityLoginWithEmailBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 6 are found by id; slot 0 is the root and slot 1 the error text view, which
        // have no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.signInWithEmail_headerTextView, 2);
        sViewsWithIds.put(R.id.edit_text_login_email, 3);
        sViewsWithIds.put(R.id.edit_text_login_password, 4);
        sViewsWithIds.put(R.id.button_sign_in, 5);
        sViewsWithIds.put(R.id.button_sign_in_cancel, 6);
    }
    // views
    public final android.widget.Button buttonSignIn;
    public final android.widget.Button buttonSignInCancel;
    public final android.widget.EditText editTextLoginEmail;
    public final android.widget.EditText editTextLoginPassword;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows error.getErrorsString() and is written only from executeBindings.
     */
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView signInWithEmailHeaderTextView;
    // variables
    private com.ixtaro.ixtaro.models.Error mError;
    // binding methods
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setError during this pass leaves its
        // bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixtaro.ixtaro.models.Error error = mError;
        java.lang.String errorErrorsString = null;

        // Mask 0x3 covers error replaced (0x1) and invalidate all (0x2); with a null error the
        // text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (error != null) {
                    // read error.errorsString
                    errorErrorsString = error.getErrorsString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, errorErrorsString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginWithEmailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed slot: the Error, registered as slot 0.
        super(bindingComponent, root, 1);
        // Seven slots for the seven views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonSignIn = (android.widget.Button) bindings[5];
        this.buttonSignInCancel = (android.widget.Button) bindings[6];
        this.editTextLoginEmail = (android.widget.EditText) bindings[3];
        this.editTextLoginPassword = (android.widget.EditText) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags of the root and the bound text view are cleared after mapping; views found by id
        // are left unchanged.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.signInWithEmailHeaderTextView = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Starts with bit 0x2 set, so the first pass writes the error text even before setError is
        // called, writing null while no error is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits; 0x2 alone still passes the 0x3 mask, so nothing is
                // lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any bit is set until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false; a value for BR.error that is not an Error throws
        // ClassCastException.
        boolean variableSet = true;
        // 5: error
        if (BR.error == variableId) {
            setError((com.ixtaro.ixtaro.models.Error) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setError(com.ixtaro.ixtaro.models.Error Error) {
        // Registers under slot 0 before storing, so field events from this Error reach
        // onChangeError.
        updateRegistration(0, Error);
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.models.Error getError() {
        return mError;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeError((com.ixtaro.ixtaro.models.Error) object, fieldId);
        }
        return false;
    }
    private boolean onChangeError(com.ixtaro.ixtaro.models.Error Error, int fieldId) {
        // field id BR._all marks a change of the whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public static ActivityLoginWithEmailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginWithEmailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityLoginWithEmailBinding)android.databinding.DataBindingUtil.<ActivityLoginWithEmailBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.activity_login_with_email, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginWithEmailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginWithEmailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag in bind.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.activity_login_with_email, null, false), bindingComponent);
    }
    public static ActivityLoginWithEmailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginWithEmailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root that does not carry this layout's tag, before any view is mapped.
        if (!"layout/activity_login_with_email_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginWithEmailBinding(bindingComponent, view);
    }
}
