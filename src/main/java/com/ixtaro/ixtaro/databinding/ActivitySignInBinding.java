/*
 * Binds an Error model to the sign-in layout, showing its errors string in one private text view
 * and exposing the three buttons that are found by id. setError and _all notifications from the
 * registered Error set bit 0x1, while invalidateAll sets 0x2. executeBindings takes and clears
 * those bits and rewrites the error text when either one is set. The static inflate and bind
 * methods build the binding from the activity_sign_in layout, and bind rejects a root whose tag
 * does not match it.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class ActivitySignInBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 4 hold the buttons looked up by id; they have no bound values, so the constructor
     * leaves their tags as they are.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button_facebook, 2);
        sViewsWithIds.put(R.id.button_to_sign_up_page, 3);
        sViewsWithIds.put(R.id.button_to_sign_in_page, 4);
    }
    // views
    public final com.facebook.login.widget.LoginButton buttonFacebook;
    public final Button buttonToSignInPage;
    public final Button buttonToSignUpPage;
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Kept private, so callers change the error text only through setError and the Error's
     * notifications.
     */
    private final android.widget.TextView errorText;
    // variables
    private com.ixtaro.ixtaro.models.Error mError;

    public ActivitySignInBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the single observed object, the Error held in local field 0.
        super(bindingComponent, root, 1);
        // Five slots: 0 is the root layout, 1 the error text, and 2 to 4 the buttons; only slots 0
        // and 1 get their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.buttonFacebook = (com.facebook.login.widget.LoginButton) bindings[2];
        this.buttonToSignInPage = (Button) bindings[4];
        this.buttonToSignUpPage = (Button) bindings[3];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorText = (android.widget.TextView) bindings[1];
        this.errorText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit, and the refresh mask 0x3 covers it, so the first pass
                // writes the error text even when no Error has been set.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // BR.error is the error variable id, matching notifyPropertyChanged in setError. Other ids
            // return false.
            if (BR.error == variableId) {
                setError((com.ixtaro.ixtaro.models.Error) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setError(com.ixtaro.ixtaro.models.Error Error) {
        // Moves the change listener to the new Error so its _all notifications reach onChangeError
        // through local field 0.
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
        switch (localFieldId) {
            case 0 :
                return onChangeError((com.ixtaro.ixtaro.models.Error) object, fieldId);
        }
        return false;
    }
    private boolean onChangeError(com.ixtaro.ixtaro.models.Error Error, int fieldId) {
        // Only property id BR._all marks the error dirty. Every other property change is ignored and
        // returns false.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
        // Flags are taken and cleared in one locked step, so changes made during the pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixtaro.ixtaro.models.Error error = mError;
        java.lang.String errorErrorsString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null Error the errors string stays null, and that null is what gets
                // written to the text view.
                if (error != null) {
                    // read error.errorsString
                    errorErrorsString = error.getErrorsString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, errorErrorsString);
        }
    }

    public static ActivitySignInBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySignInBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySignInBinding) DataBindingUtil.inflate(inflater, R.layout.activity_sign_in, root, attachToRoot, bindingComponent);
    }

    public static ActivitySignInBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySignInBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_sign_in, null, false), bindingComponent);
    }

    public static ActivitySignInBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySignInBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the activity_sign_in layout tag; any other tag, including none,
        // throws a RuntimeException.
        if (!"layout/activity_sign_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignInBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
