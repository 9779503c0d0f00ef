/*
 * Binds a list of events into RecyclerView rows of the image upload screen, one row per list
 * entry, each through the holder's data binding. The list is kept by reference, so the caller must
 * call the notify methods after changing it. Every holder shares the one RecyclerViewListener that
 * reports row events.
 */
package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.ImageUploadAttendingEventsViewHolder;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;

import java.util.List;

/**
 * {@link android.support.v7.widget.RecyclerView.Adapter} implementation
 * to populate a recyclerView with attending events for image upload
 */
public class ImageUploadAttendingEventsAdapter extends RecyclerView.Adapter<ImageUploadAttendingEventsViewHolder> {
    /**
     * Stored, but rows are inflated with the parent's context instead.
     */
    private Context context;
    private List<Event> events;
    private RecyclerViewListener listener;

    public ImageUploadAttendingEventsAdapter(Context context, List<Event> events, RecyclerViewListener listener) {
        this.context = context;
        this.events = events;
        this.listener = listener;
    }

    @Override
    public ImageUploadAttendingEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_upload_events, parent, false);
        // The holder receives the shared listener, which reports events for its row.
        return new ImageUploadAttendingEventsViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ImageUploadAttendingEventsViewHolder attendingEventsViewHolder, int position) {
        Event event = events.get(position);
        ViewDataBinding eventBinding = attendingEventsViewHolder.getAttendingEventsViewDataBinding();
        // Binding variable id of the attending event
        eventBinding.setVariable(BR.event, event);
        // Applies the event binding now, so a recycled row does not show the previous event for a
        // frame.
        eventBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list as it is at the moment of the call.
        return events.size();
    }
}
