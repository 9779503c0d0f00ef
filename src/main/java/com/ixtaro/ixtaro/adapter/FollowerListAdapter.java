package com.ixtaro.ixtaro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtaro.ixtaro.databinding.RowProfileFollowersBinding;
import com.ixtaro.ixtaro.models.User;

import java.util.ArrayList;

/**
 * {@link android.widget.BaseAdapter} implementation to populate the followers or following
 * {@link android.widget.ListView} with row_profile_followers rows.
 */
public class FollowerListAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<User> users;

    /**
     * The list is kept by reference; callers that change it must notify this adapter.
     */
    public FollowerListAdapter(Context context, ArrayList<User> users) {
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
        RowProfileFollowersBinding binding = (convertView != null) ? DataBindingUtil.<RowProfileFollowersBinding>getBinding(convertView) : null;
        if (binding == null) {
            binding = RowProfileFollowersBinding.inflate(LayoutInflater.from(context), parent, false);
        }
        User user = users.get(position);
        binding.setUser(user);
        // The binding writes nothing to its views, so the row is filled here.
        MediaBindingAdapter.loadImage(binding.followerRowImageUser, user.getImageUrl());
        binding.followerRowTextUsername.setText(user.getFullname());
        return binding.getRoot();
    }
}
