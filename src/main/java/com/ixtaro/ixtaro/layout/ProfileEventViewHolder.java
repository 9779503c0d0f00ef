/*
 * Wraps one row view for a RecyclerView: the constructor binds the row once and makes the holder
 * its click listener, so the adapter fills the row through the kept binding and taps go to the
 * listener passed in.
 */
package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtaro.ixtaro.listener.RecyclerViewListener;

/**
 * Holds one row_profile_event row. The whole row reports clicks as onItemSelected with its adapter
 * position.
 */
public class ProfileEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ViewDataBinding profileEventViewDataBinding;
    /**
     * May be null, in which case taps on the row are ignored.
     */
    private RecyclerViewListener listener;

    public ProfileEventViewHolder(View profileEventView, RecyclerViewListener listener) {
        super(profileEventView);
        profileEventViewDataBinding = DataBindingUtil.bind(profileEventView);
        this.listener = listener;
        profileEventView.setOnClickListener(this);
    }

    public ViewDataBinding getProfileEventViewDataBinding() {
        return profileEventViewDataBinding;
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time, so it follows moves since binding; it is -1 while the
        // row is being removed.
        if(listener != null)listener.onItemSelected(view, getAdapterPosition());
    }
}
