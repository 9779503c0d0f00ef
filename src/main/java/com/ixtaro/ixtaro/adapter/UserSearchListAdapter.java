package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtaro.ixtaro.databinding.RowUserSearchBinding;
import com.ixtaro.ixtaro.models.User;

import java.util.ArrayList;

/**
 * {@link android.widget.BaseAdapter} implementation to populate the user search
 * {@link android.widget.ListView} with row_user_search rows.
 */
public class UserSearchListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<User> users;

    /**
     * The list is kept by reference; callers that change it must notify this adapter.
     */
    public UserSearchListAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return users.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its binding, so only new rows are inflated.
        RowUserSearchBinding binding = (convertView != null) ? DataBindingUtil.<RowUserSearchBinding>getBinding(convertView) : null;
        if (binding == null) {
            binding = RowUserSearchBinding.inflate(LayoutInflater.from(context), parent, false);
        }
        binding.setUser(users.get(position));
        // Executing now keeps a recycled row from showing the previous user for a frame.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
