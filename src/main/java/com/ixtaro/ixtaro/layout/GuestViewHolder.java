/*
 * Binds one guest row. When built with a RecyclerViewListener, it reports row taps as
 * onItemSelected with the adapter position.
 */
package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtaro.ixtaro.listener.RecyclerViewListener;

public class GuestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ViewDataBinding guestsViewBinding;
    private RecyclerViewListener listener;

    public GuestViewHolder(View guestsView, RecyclerViewListener listener) {
        super(guestsView);
        guestsViewBinding = DataBindingUtil.bind(guestsView);
        this.listener = listener;
        guestsView.setOnClickListener(this);
    }

    /**
     * Registers no click listener, so rows built this way ignore taps and listener stays null.
     */
    public GuestViewHolder(View guestsView){
        super(guestsView);
        guestsViewBinding = DataBindingUtil.bind(guestsView);
    }

    public ViewDataBinding getGuestsViewBinding() {
        return guestsViewBinding;
    }

    @Override
    public void onClick(View view) {
        // The null check covers holders built by the one-argument constructor.
        if(listener != null)listener.onItemSelected(view, getAdapterPosition());
    }
}
