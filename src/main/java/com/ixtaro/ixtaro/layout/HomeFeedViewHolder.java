/*
 * Holds the data binding for one home feed row and reports taps to a RecyclerViewListener with the
 * holder's adapter position. A tap on the row reports onItemSelected. A tap on the live feed image
 * reports exactly one of onSubItemClicked or onItemSelected. A null listener makes both taps do
 * nothing.
 */
package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;

public class HomeFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ViewDataBinding                     homeFeedDataBinding;
    private RecyclerViewListener                listener;
    private ImageView liveFeedImage;

    public HomeFeedViewHolder(View homeFeedElementView, final RecyclerViewListener listener) {
        super(homeFeedElementView);
        homeFeedDataBinding = DataBindingUtil.bind(homeFeedElementView);
        this.listener = listener;
        homeFeedElementView.setOnClickListener(this);

        // The row layout must contain rowHome_liveFeedImage, because a click listener is set on
        // the lookup result right away.
        liveFeedImage = (ImageView)homeFeedElementView.findViewById(R.id.rowHome_liveFeedImage);
        // The anonymous listener reads the final constructor parameter, which holds the same value
        // as the field.
        liveFeedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded image opens the sub item, otherwise the whole item is selected
                if(listener != null && liveFeedImage.getDrawable() != null){
                    listener.onSubItemClicked(v, getAdapterPosition());
                }else if(listener != null && liveFeedImage.getDrawable() == null){
                    listener.onItemSelected(v, getAdapterPosition());
                }
            }
        });
    }

    public ViewDataBinding getHomeFeedDataBinding() {
        return homeFeedDataBinding;
    }

    @Override
    public void onClick(View view) {
        if(listener != null)listener.onItemSelected(view, getAdapterPosition());
    }


}
