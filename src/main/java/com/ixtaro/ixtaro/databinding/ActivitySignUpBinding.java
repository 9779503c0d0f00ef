/*
 * Binds an Error model to the sign-up layout: its errors string goes into one private text view,
 * while the header, the four edit texts and two buttons are exposed as fields found by id.
 * setError and _all notifications from the registered Error set bit 0x1, while invalidateAll sets
 * 0x2. executeBindings takes and clears those bits and rewrites the error text when either is set.
 * The static inflate and bind methods build the binding from the activity_sign_up layout, and bind
 * throws for a root without that layout's tag.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class ActivitySignUpBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 8 are the id-only views: header, first name, last name, email, password, sign-up
     * and cancel; callers read and change them directly because no values are bound to them.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.signup_headerText, 2);
        sViewsWithIds.put(R.id.edit_text_firstname, 3);
        sViewsWithIds.put(R.id.edit_text_lastname, 4);
        sViewsWithIds.put(R.id.edit_text_sign_up_email, 5);
        sViewsWithIds.put(R.id.edit_text_sign_up_password, 6);
        sViewsWithIds.put(R.id.button_sign_up, 7);
        sViewsWithIds.put(R.id.button_cancel_sign_up, 8);
    }
    // views
    public final Button buttonCancelSignUp;
    public final Button buttonSignUp;
    public final EditText editTextFirstname;
    public final EditText editTextLastname;
    public final EditText editTextSignUpEmail;
    public final EditText editTextSignUpPassword;
    private final android.widget.LinearLayout rootLayout;
    /**
     * Kept private, so the error text changes only through setError and the Error's notifications.
     */
    private final android.widget.TextView errorText;
    public final android.widget.TextView signupHeaderText;
    // variables
    private com.ixtaro.ixtaro.models.Error mError;

    public ActivitySignUpBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the single observed object, the Error held in local field 0.
        super(bindingComponent, root, 1);
        // Nine slots: 0 is the root layout and 1 the error text, both with tags cleared below;
        // slots 2 to 8 come from sViewsWithIds and keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonCancelSignUp = (Button) bindings[8];
        this.buttonSignUp = (Button) bindings[7];
        this.editTextFirstname = (EditText) bindings[3];
        this.editTextLastname = (EditText) bindings[4];
        this.editTextSignUpEmail = (EditText) bindings[5];
        this.editTextSignUpPassword = (EditText) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorText = (android.widget.TextView) bindings[1];
        this.errorText.setTag(null);
        this.signupHeaderText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, and the mask 0x3 used in executeBindings includes it,
                // so the error text is written on the first pass even with no Error.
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
        // Moves the change listener to the new Error; bit 0x1 then makes the next pass reread its
        // errors string, including when the new value is null.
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
        // Taking and clearing the flags together under the lock means a notification during the
        // pass sets new bits that trigger another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixtaro.ixtaro.models.Error error = mError;
        java.lang.String errorErrorsString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null Error leaves the errors string null, so the text view receives null.
                if (error != null) {
                    // read error.errorsString
                    errorErrorsString = error.getErrorsString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, errorErrorsString);
        }
    }

    public static ActivitySignUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySignUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySignUpBinding) DataBindingUtil.inflate(inflater, R.layout.activity_sign_up, root, attachToRoot, bindingComponent);
    }

    public static ActivitySignUpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySignUpBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_sign_up, null, false), bindingComponent);
    }

    public static ActivitySignUpBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySignUpBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the activity_sign_up layout tag; a different or missing tag throws a
        // RuntimeException before a binding is built.
        if (!"layout/activity_sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignUpBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
