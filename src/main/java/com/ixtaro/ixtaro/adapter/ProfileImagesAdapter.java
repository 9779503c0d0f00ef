/*
 * Shows participants' profile pictures in a RecyclerView, one participant per row.
 * onCreateViewHolder inflates the picture row and hands each holder the shared listener.
 * onBindViewHolder puts the participant at the row's position into that row's data binding
 * variable. The item count follows the size of the list passed in at construction.
 */
package com.ixtaro.ixtaro.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.ProfileImagesViewHolder;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Participant;

import java.util.ArrayList;

public class ProfileImagesAdapter extends RecyclerView.Adapter<ProfileImagesViewHolder> {
    private ArrayList<Participant> participants;
    private RecyclerViewListener listener;

    public ProfileImagesAdapter(ArrayList<Participant> participants, RecyclerViewListener listener) {
        this.participants = participants;
        this.listener = listener;
    }

    @Override
    public ProfileImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself while still using the parent's
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_picture, parent, false);
        return new ProfileImagesViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ProfileImagesViewHolder holder, int position) {
        ViewDataBinding dataBinding = holder.getDataBinding();
        // Data binding variable id of the participant
        dataBinding.setVariable(BR.participant, participants.get(position));
        // Forces the binding now, so recycled rows don't show a stale participant picture.
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return this.participants.size();
    }
}
