package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.layout.NotificationViewHolder;
import com.ixtaro.ixtaro.models.Notification;

import java.util.ArrayList;

/**
 * The {@link android.support.v7.widget.RecyclerView.Adapter} to populate
 * a {@link android.support.v7.widget.RecyclerView} with notifications or invites
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private Context context;
    private ArrayList<Notification> notifications;
    private AdapterView.OnItemClickListener listener;

    /**
     * True when the list holds invites; the fragment reads it to pick its onboarding.
     */
    private boolean invite;

    /**
     * The list is kept by reference; callers that change it must notify this adapter. The context
     * gives the notification texts their strings.
     */
    public NotificationsAdapter(Context context, ArrayList<Notification> notifications, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new NotificationViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, int position) {
        Notification notification = notifications.get(position);
        // The text is built from the type before binding, since the binding only reads it.
        notification.setNotificationText(context);
        ViewDataBinding notificationBinding = viewHolder.getNotificationViewDataBinding();
        // Binding variable id of the notification
        notificationBinding.setVariable(BR.notification, notification);
        // Executing now keeps a recycled row from showing the previous notification for a frame.
        notificationBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * Marks every notification seen and redraws the rows, which hides their seen icons.
     */
    public void setAllToSeen() {
        for (Notification notification : notifications) {
            notification.setSeen(true);
        }
        notifyDataSetChanged();
    }
}
