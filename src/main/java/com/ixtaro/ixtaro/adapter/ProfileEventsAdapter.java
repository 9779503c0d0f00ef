/*
 * Fills a RecyclerView with profile events, one event per row. onCreateViewHolder inflates the
 * event row layout and gives each holder the listener shared by all rows. onBindViewHolder puts
 * the event at the row's position into that row's data binding. The adapter keeps the list
 * reference it is given, so its item count follows that list's current size.
 */
package com.ixtaro.ixtaro.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.ProfileEventViewHolder;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.ProfileEvent;

import java.util.ArrayList;

public class ProfileEventsAdapter extends RecyclerView.Adapter<ProfileEventViewHolder> {
    private ArrayList<ProfileEvent> profileEvents;
    private RecyclerViewListener listener;

    public ProfileEventsAdapter(ArrayList<ProfileEvent> profileEvents, RecyclerViewListener listener) {
        this.profileEvents = profileEvents;
        this.listener = listener;
    }

    @Override
    public ProfileEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the parent's layout params, and passing false
        // leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_event, parent, false);
        return new ProfileEventViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ProfileEventViewHolder holder, int position) {
        ProfileEvent element = profileEvents.get(position);
        ViewDataBinding viewDataBinding = holder.getProfileEventViewDataBinding();
        // Data binding variable id of the profile event
        viewDataBinding.setVariable(BR.profileEvent, element);
        // Applies the binding immediately instead of on the next frame, so a recycled row never
        // briefly shows the event it held before.
        viewDataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return this.profileEvents.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Lets a click handler turn a row position back into its event; any position outside 0 to size
     * minus one throws from the list.
     */
    public ProfileEvent getEventByPosition(int position) {
        return this.profileEvents.get(position);
    }

}
