/*
 * Keeps a round profile picture in step with one Participant. setParticipant, or a change the
 * Participant reports, sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes
 * and clears those bits and loads the picture URL into the image. The static inflate and bind
 * methods build the binding from the row_profile_picture layout, and the constructor's
 * invalidateAll makes the first pass load the picture.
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

import com.ixtaro.ixtaro.models.Participant;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one Participant to a round profile picture in the row of attending faces. The picture is
 * the row's root view.
 */
public class RowProfilePictureBinding extends ViewDataBinding {

    /**
     * Neither table is needed: the single view is the root, found through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final CircleImageView rowProfilePictureImage;
    // variables
    private Participant mParticipant;

    /**
     * Dirty bits. 0x1 means the Participant was replaced or notified as a whole (field 0), 0x2
     * field 32 (profilePicture), 0x4 invalidateAll. The start value -1 marks everything pending.
     */
    private long mDirtyFlags = -1L;

    public RowProfilePictureBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, slot 0, which follows the Participant.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rowProfilePictureImage = (CircleImageView) bindings[0];
        // After this the root no longer carries the layout tag, so calling bind on the same view
        // again throws.
        this.rowProfilePictureImage.setTag(null);
        // DataBindingUtil.getBinding finds this binding again through the root, as for a recycled
        // row.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: replacing -1 with 0x4 still falls within the 0x7 mask of
                // executeBindings, so everything is redone.
                mDirtyFlags = 0x4L;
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
                // 28: participant
                case BR.participant :
                    setParticipant((Participant) variable);
                    break;
                default :
                    // False tells the caller this layout has no such variable; a non-Participant
                    // value for BR.participant fails the cast.
                    variableSet = false;
            }
            return variableSet;
    }

    public void setParticipant(Participant Participant) {
        // Moves the change listener in slot 0 onto the new participant.
        updateRegistration(0, Participant);
        this.mParticipant = Participant;
        synchronized(this) {
            // Bit 0x1, not a field bit, so a new participant rereads every field.
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding's own participant property; the views are updated by
        // the rebind below.
        notifyPropertyChanged(BR.participant);
        super.requestRebind();
    }
    public Participant getParticipant() {
        return mParticipant;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeParticipant((Participant) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParticipant(Participant Participant, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // True makes the caller schedule a rebind; any other field id returns false and leaves
            // the views alone.
            return true;
        }
        else if (fieldId == BR.profilePicture) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so a change reported while this pass runs sets a
            // fresh bit for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String participantProfilePicture = null;
        // Read once, so both steps below use the same participant.
        com.ixtaro.ixtaro.models.Participant participant = mParticipant;

        // All three bits lie in 0x7, so any pending change rereads the picture; a null participant
        // yields a null URL.
        if ((dirtyFlags & 0x7L) != 0) {
            // read participant.profilePicture
            participantProfilePicture = (participant != null) ? participant.getProfilePicture() : null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.ixtaro.ixtaro.adapter.MediaBindingAdapter.loadImage(this.rowProfilePictureImage, participantProfilePicture);
        }
    }
    public static RowProfilePictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowProfilePictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowProfilePictureBinding)DataBindingUtil.<RowProfilePictureBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.row_profile_picture, root, attachToRoot, bindingComponent);
    }
    public static RowProfilePictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowProfilePictureBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, the root's layout_ attributes give it no LayoutParams.
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.row_profile_picture, null, false), bindingComponent);
    }
    public static RowProfilePictureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowProfilePictureBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/row_profile_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowProfilePictureBinding(bindingComponent, view);
    }
}
