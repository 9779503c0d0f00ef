/*
 * Binds a list of users into RecyclerView rows for the guest invitation screen, reusing
 * GuestViewHolder with the invite row layout. The constructor does not store its context argument;
 * rows inflate with the parent's context. The guest list is kept by reference, so the caller must
 * call the notify methods after changing it, and every holder shares the one listener.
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
 * a {@link android.support.v7.widget.RecyclerView} with guests to invite
 */
public class InviteGuestListAdapter extends RecyclerView.Adapter<GuestViewHolder> {
    private ArrayList<User> guests;
    private RecyclerViewListener listener;

    public InviteGuestListAdapter(Context context, ArrayList<User> guests, RecyclerViewListener listener) {
        this.guests = guests;
        this.listener = listener;
    }

    @Override
    public GuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent RecyclerView, since the constructor does not store
        // one.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invite_guests, parent, false);
        return new GuestViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(GuestViewHolder viewHolder, int position) {
        User user = guests.get(position);
        ViewDataBinding guestUserBinding = viewHolder.getGuestsViewBinding();
        // Binding variable id of the guest
        guestUserBinding.setVariable(BR.user, user);
        // Applies the binding at once, so a recycled row does not briefly show the previous user.
        guestUserBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the count follows its current size.
        return guests.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the superclass; no extra setup happens on attach.
        super.onAttachedToRecyclerView(recyclerView);
    }
}
