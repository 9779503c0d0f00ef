/*
 * Binds one profile image row and reports each tap to a RecyclerViewListener as onItemSelected
 * with the adapter position.
 */
package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtaro.ixtaro.listener.RecyclerViewListener;

public class ProfileImagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ViewDataBinding dataBinding;
    private RecyclerViewListener listener;

    public ProfileImagesViewHolder(View itemView, RecyclerViewListener listener) {
        super(itemView);
        dataBinding = DataBindingUtil.bind(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    public ViewDataBinding getDataBinding() {
        return dataBinding;
    }

    @Override
    public void onClick(View view) {
        // There is no null check here, so the listener passed to the constructor must not be null.
        listener.onItemSelected(view, getAdapterPosition());
    }
}
