/*
 * Fills a RecyclerView with one row_map_event row per event in the given list. Each new row holder
 * receives the shared click listener, and each bind puts that position's event into the row's data
 * binding.
 */
package com.ixtaro.ixtaro.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.EventViewHolder;
import com.ixtaro.ixtaro.models.Event;

import java.util.ArrayList;

/**
 * The {@link android.support.v7.widget.RecyclerView.Adapter} to populate
 * a {@link android.support.v7.widget.RecyclerView} with the events of a tapped map cluster
 */
public class MapEventsAdapter extends RecyclerView.Adapter<EventViewHolder> {
    /**
     * Kept by reference, so a caller that changes this list must notify the adapter.
     */
    private ArrayList<Event> events;
    private AdapterView.OnItemClickListener listener;

    public MapEventsAdapter(ArrayList<Event> events, AdapterView.OnItemClickListener listener) {
        this.events = events;
        this.listener = listener;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_map_event, parent, false);
        return new EventViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(EventViewHolder viewHolder, int position) {
        Event event = events.get(position);
        ViewDataBinding eventBinding = viewHolder.getEventViewDataBinding();
        // Binding variable id of the event
        eventBinding.setVariable(BR.event, event);
        // Binding right away keeps a recycled row from showing the previous event for a frame.
        eventBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return events.size();
    }
}
