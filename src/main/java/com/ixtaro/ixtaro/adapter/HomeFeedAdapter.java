/*
 * Binds HomeFeedElement items into RecyclerView rows through each holder's data binding, with one
 * row per list entry. The list is kept by reference, so the caller must call the notify methods
 * after changing it. Every newly inflated row also has its live feed image view stored in
 * liveFeedImage, and every holder shares the one RecyclerViewListener.
 */
package com.ixtaro.ixtaro.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.HomeFeedViewHolder;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.HomeFeedElement;

import java.util.ArrayList;

/**
 * The {@link android.support.v7.widget.RecyclerView.Adapter} to populate
 * a {@link android.support.v7.widget.RecyclerView} with home feed elements
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedViewHolder> {
    private RecyclerViewListener listener;
    private ArrayList<HomeFeedElement> homeFeedElements;

    // View Elements.
    private ImageView liveFeedImage;

    public HomeFeedAdapter(ArrayList<HomeFeedElement> homeFeedElements, RecyclerViewListener listener) {
        this.homeFeedElements = homeFeedElements;
        this.listener = listener;
    }

    @Override
    public HomeFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_feed, parent, false);
        // Called for every new row, overwriting the previous reference, so it never follows
        // binding or recycling.
        setViewElements(v);
        // The holder gets the shared listener for row events.
        return new HomeFeedViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(HomeFeedViewHolder viewHolder, int position) {
        HomeFeedElement homeFeedElement = homeFeedElements.get(position);
        ViewDataBinding homeFeedBinding = viewHolder.getHomeFeedDataBinding();
        // Binding variable id of the home feed element
        homeFeedBinding.setVariable(BR.homeFeedElement, homeFeedElement);
        // Applies the binding now, so a recycled row does not briefly show the previous element.
        homeFeedBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count changes as soon as the caller's list does.
        return homeFeedElements.size();
    }

    private void setViewElements(View v) {
        liveFeedImage = (ImageView) v.findViewById(R.id.rowHome_liveFeedImage);
    }

}
