/*
 * Binds one notification row and reports taps on the row, the profile image and the event image to
 * an AdapterView.OnItemClickListener. Each call passes a null parent, the tapped view, the adapter
 * position and that view's id, so the receiver tells the three targets apart by the view.
 */
package com.ixtaro.ixtaro.layout;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.ixtaro.ixtaro.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ViewDataBinding notificationViewDataBinding;
    private AdapterView.OnItemClickListener listener;
    private View eventImage;
    private View profileImage;

    public NotificationViewHolder(View notificationView, final AdapterView.OnItemClickListener listener) {
        super(notificationView);
        notificationViewDataBinding = DataBindingUtil.bind(notificationView);
        this.listener = listener;
        notificationView.setOnClickListener(this);
        // The layout must contain both ids, because a click listener is set on each lookup result
        // right away.
        profileImage = itemView.findViewById(R.id.notification_profile_image);
        eventImage   = itemView.findViewById(R.id.notification_event_image);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(null, v, getAdapterPosition(), v.getId());
            }
        });
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(null, v, getAdapterPosition(), v.getId());
            }
        });
    }

    public ViewDataBinding getNotificationViewDataBinding() {
        return notificationViewDataBinding;
    }

    @Override
    public void onClick(View v) {
        // A tap outside the two images reports the row view itself.
        if(this.listener != null)listener.onItemClick(null, v, getAdapterPosition(), v.getId());
    }

}
