/*
 * Binds a list of guest users into RecyclerView rows, one row per list entry, each through the row
 * holder's data binding. The list is kept by reference, so the caller must call the notify methods
 * after changing it. Every holder gets the same RecyclerViewListener to report row events.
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
import com.ixtaro.ixtaro.layout.GuestViewHolder;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.User;

import java.util.ArrayList;

/**
 * The {@link android.support.v7.widget.RecyclerView.Adapter} to populate
 * a {@link android.support.v7.widget.RecyclerView} with event guests
 */
public class EventGuestListAdapter extends RecyclerView.Adapter<GuestViewHolder> {
    /**
     * Used to inflate each guest row layout.
     */
    protected Context context;

    private ArrayList<User> guests;
    private RecyclerViewListener listener;

    public EventGuestListAdapter(Context context, ArrayList<User> guests, RecyclerViewListener listener) {
        this.context = context;
        this.guests = guests;
        this.listener = listener;
    }

    @Override
    public GuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_view_guest_list, parent, false);
        // Every row holder shares this one listener.
        return new GuestViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(GuestViewHolder viewHolder, int position) {
        User user = guests.get(position);
        ViewDataBinding guestsBinding = viewHolder.getGuestsViewBinding();
        // Binding variable id of the guest
        guestsBinding.setVariable(BR.user, user);
        // Applies the binding at once, so a recycled row does not show the previous guest for a
        // frame.
        guestsBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }
}
