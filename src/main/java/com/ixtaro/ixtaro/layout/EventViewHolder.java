/*
 * Binds one event row and forwards each tap on the row to an AdapterView.OnItemClickListener. Each
 * call passes a null parent, the tapped view, the adapter position and the view's id.
 */
package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ViewDataBinding eventViewDataBinding;
    private AdapterView.OnItemClickListener listener;

    public EventViewHolder(View eventView, AdapterView.OnItemClickListener listener) {
        super(eventView);
        eventViewDataBinding = DataBindingUtil.bind(eventView);
        this.listener = listener;
        eventView.setOnClickListener(this);
    }

    public ViewDataBinding getEventViewDataBinding() {
        return eventViewDataBinding;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here, so the constructor must receive a non-null listener.
        listener.onItemClick(null, v, getAdapterPosition(), v.getId());
    }
}
