/*
 * Lists either the followers of the logged-in user or the users they follow, chosen by the
 * "listFilter" string extra, and opens a profile when a row is tapped. onCreate finds the views,
 * attaches the adapter, sets the header and starts one fetch. The shared users list is held by the
 * adapter and refilled on each successful reply.
 */
package com.ixtaro.ixtaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.FollowerListAdapter;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;

public class FollowerListActivity extends BaseActivity implements ResponseListener {

	private String listFilter;
	private ListView listView;
	private TextView headerText;
	private FollowerListAdapter listAdapter;
	/**
	 * The same instance is given to the adapter, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private ArrayList<User> users = new ArrayList<>();

	@Override
	protected void onNetworkConnectivityChanged(boolean isConnected) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get content view
		setContentView(R.layout.activity_follower_list);

		// read which list to show
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Without extras, listFilter stays null.
			listFilter = (String) bundle.get("listFilter");
		}

		setViewElements();
		setFollowerListAdapter();

		// A value other than "followers" or "following" sets no header and sends no request, so
		// the list stays empty.
		if (listFilter.equals("followers")) {
			headerText.setText(getResources().getString(R.string.followerList_followers));
			fetchFollowers();
		} else if (listFilter.equals("following")) {
			headerText.setText(getResources().getString(R.string.followerList_following));
			fetchFollowing();
		}
		
		setOnClickListeners();
	}

	private void fetchFollowers() {
		UserRequest userRequest = new UserRequest(this);
		ResponseHandler userListResponseHandler = new ResponseHandler(this, this, ResponseFormat.USER_ARRAY_BODY_FOLLOWERS);
		User userQuery = new User();
		userQuery.setId(AuthenticationSettings.getUserId(this));

		userRequest.getFollowers(userQuery, userListResponseHandler);
	}

	private void fetchFollowing() {
		UserRequest userRequest = new UserRequest(this);
		ResponseHandler userListResponseHandler = new ResponseHandler(this, this, ResponseFormat.USER_ARRAY_BODY_FOLLOWING);
		User userQuery = new User();
		userQuery.setId(AuthenticationSettings.getUserId(this));

		userRequest.getFollowing(userQuery, userListResponseHandler);
	}

	private void setFollowerListAdapter() {
		listAdapter = new FollowerListAdapter(this, users);
		listView.setAdapter(listAdapter);
	}

	private void setViewElements() {
		listView = (ListView) findViewById(R.id.followerList_list);
		headerText = (TextView) findViewById(R.id.followerList_headerText);
	}
	
	private void setOnClickListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes users, which is the same list the adapter shows, so rows
				// and entries line up.
				startProfileFragment(users.get(position));
			}
		});
	}
	
	private void startProfileFragment(User userListElement) {
		// Only the id is copied into the User that is passed on.
		User user = new User();
		user.setId(userListElement.getId());
		// Another user's id opens OtherUsersActivity; the user's own id opens MainActivity with an
		// empty User instead.
		if(user.getId() != AuthenticationSettings.getUserId(this)) {
			Intent intent = new Intent(this, OtherUsersActivity.class);
			intent.putExtra(IntentKeys.VIEW_USER_PROFILE, user);
			this.startActivity(intent);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra(IntentKeys.VIEW_USER_PROFILE, new User());
			this.startActivity(intent);
		}
	}
	
	@Override
	public void onResponseSuccess(int statusCode, int responseFormat, String responseData) {
		// Both fetches (USER_ARRAY_BODY_FOLLOWING and USER_ARRAY_BODY_FOLLOWERS) land here, and each
		// replaces the whole list.
		users.clear();
		users.addAll(User.fromJsonAsList(responseData));
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
		// Error, toast
		Toast toast = Toast.makeText(this, R.string.error_user_search_short_query, Toast.LENGTH_LONG);
		toast.show();
	}

}
