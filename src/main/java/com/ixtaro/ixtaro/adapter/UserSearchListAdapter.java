package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.ixtaro.databinding.RowUserSearchBinding;
import com.ixtaro.ixtaro.models.User;

import java.util.ArrayList;

/**
 * Populates the user search {@link android.widget.ListView} with row_user_search rows; the list
 * is kept as in {@link FollowerListAdapter}.
 */
public class UserSearchListAdapter extends FollowerListAdapter {

    public UserSearchListAdapter(Context context, ArrayList<User> users) {
        super(context, users);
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
