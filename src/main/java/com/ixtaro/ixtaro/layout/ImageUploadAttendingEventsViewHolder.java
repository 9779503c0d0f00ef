package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtaro.ixtaro.listener.RecyclerViewListener;

/**
 * Holds one row_image_upload_events row. A click reports onItemSelected with the row itself, so
 * the listener can find the selected-state image inside it.
 */
public class ImageUploadAttendingEventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ViewDataBinding attendingEventsViewDataBinding;
    private RecyclerViewListener listener;

    public ImageUploadAttendingEventsViewHolder(View attendingEventView, RecyclerViewListener listener) {
        super(attendingEventView);
        attendingEventsViewDataBinding = DataBindingUtil.bind(attendingEventView);
        this.listener = listener;
        attendingEventView.setOnClickListener(this);
    }

    public ViewDataBinding getAttendingEventsViewDataBinding() {
        return attendingEventsViewDataBinding;
    }

    @Override
    public void onClick(View view) {
        if(listener != null)listener.onItemSelected(view, getAdapterPosition());
    }
}
