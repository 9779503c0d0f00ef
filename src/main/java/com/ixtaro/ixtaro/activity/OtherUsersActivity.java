/*
 * Shows another user's profile and lets the local user follow or unfollow that user. The user
 * arrives as a Parcelable intent extra; onCreate requests that user's full profile and the local
 * user's following list, and both answers come back to this activity's onResponseSuccess, routed
 * by ResponseFormat tag. The profile fills the layout through data binding, and the following list
 * sets the follow state and reveals the follow button. Each follow or unfollow response flips that
 * state and changes the displayed follower count locally, without fetching the profile again;
 * failures are ignored.
 */
package com.ixtaro.ixtaro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.IntentKeys;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also serves as the ResponseListener for all four of its requests.
 */
public class OtherUsersActivity extends BaseActivity implements ResponseListener {

    private ImageView coverPhoto;
    private CircleImageView profile_profile_photo;
    private TextView text_followers;
    private TextView text_following;
    private TextView text_nameUser;
    private ImageView button_follow;
    private RelativeLayout layout_follow;

    private ViewDataBinding dataBinding;


    /**
     * Whether the local user follows otherUser; false until the following list shows a match, then
     * toggled on each follow or unfollow response.
     */
    private boolean isFollowingUser = false;
    /**
     * Starts as the intent extra and is replaced by the fetched profile in setUserData.
     */
    private User otherUser;
    /**
     * Carries only the signed-in user's id, read from AuthenticationSettings.
     */
    private User localUser;

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_other_users);
        View rootView = dataBinding.getRoot();
        setViewElements(rootView);
        setFont(rootView);
        setRoundedImage();
        // Must run before getFollowing, which reads localUser set here.
        getUserData();
        getFollowing();
    }

    private void getUserData() {
        // getParcelableExtra returns null when the extra is absent, and that value is passed on to
        // getUserById as it is.
        otherUser = getIntent().getParcelableExtra(IntentKeys.VIEW_USER_PROFILE);

        localUser = new User();
        localUser.setId(AuthenticationSettings.getUserId(this));

        // Tags route responses: USER_SINGLE_BODY user profile, USER_ARRAY_BODY_FOLLOWING following
        // list, FOLLOW_USER follow, UN_FOLLOW_USER unfollow.
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.USER_SINGLE_BODY);
        UserRequest userRequest = new UserRequest(this);
        userRequest.getUserById(otherUser, handler);

    }

    private void getFollowing(){
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.USER_ARRAY_BODY_FOLLOWING);
        UserRequest userRequest = new UserRequest(this);
        // Asks for the local user's following list; its answer decides the initial follow state.
        userRequest.getFollowing(localUser, handler);
    }

    private void setViewElements(View view) {
        coverPhoto = (ImageView) view.findViewById(R.id.profile_cover_photo);
        profile_profile_photo = (CircleImageView) view.findViewById(R.id.profile_picture);
        text_followers = (TextView) view.findViewById(R.id.followers);
        text_following = (TextView) view.findViewById(R.id.following);
        text_nameUser = (TextView) view.findViewById(R.id.full_name);
        button_follow = (ImageView) view.findViewById(R.id.profile_imageFollow);
        layout_follow = (RelativeLayout) view.findViewById(R.id.profile_followLayout);
    }

    private void setFont(View view) {
        Typeface font = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/GillSans-Light.ttf");
        text_followers.setTypeface(font);
        // Only the three text views get the light face; the rest keep the fonts the context
        // wrapper gives them.
        text_nameUser.setTypeface(font);
        text_following.setTypeface(font);
    }

    public void setRoundedImage() {
        Resources res = getResources();
        Bitmap src = BitmapFactory.decodeResource(res, R.drawable.plus_green);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, src);
        // A radius of half the larger side rounds the bitmap into a circle or pill; for example,
        // 96x96 gives a radius of 48, which is a full circle.
        dr.setCornerRadius(Math.max(src.getWidth(), src.getHeight()) / 2.0f);
        profile_profile_photo.setImageDrawable(dr);
    }

    private void setFollowingButton() {
        // Blue follow icon when not following, green when following.
        if (isFollowingUser != true) {
            button_follow.setBackgroundResource(R.drawable.follow_blue);
        } else {
            // Following
            button_follow.setBackgroundResource(R.drawable.following_green);
        }

        // Reveals the follow control once a follow state is known; this is the only place in this
        // class that sets its visibility.
        if (layout_follow.getVisibility() != View.VISIBLE) {
            layout_follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the request from the current state; the state flips only when that request's response
     * arrives.
     */
    public void followUserClicked(View view) {
        if (isFollowingUser != true) {
            followUser();
        } else {
            unFollowUser();
        }
    }

    private void followUser(){
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.FOLLOW_USER);
        UserRequest userRequest = new UserRequest(this);
        userRequest.followUser(localUser, otherUser, handler);
    }

    private void unFollowUser(){
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.UN_FOLLOW_USER);
        UserRequest userRequest = new UserRequest(this);
        userRequest.unFollowUser(localUser, otherUser, handler);
    }

    private void setUserData(User user){
        // Also replaces otherUser, so later follow calls and onMyEventsClicked use the fetched
        // profile.
        otherUser = user;
        coverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        profile_profile_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dataBinding.setVariable(BR.user, user);
        dataBinding.executePendingBindings();
    }

    private void setFollowingUser(ArrayList<User> followingUsers){
        // The match uses User.equals against otherUser; a list without it leaves the flag as it
        // was.
        if(followingUsers.contains(otherUser)){
            isFollowingUser = true;
        }
    }

    public void onMyEventsClicked(View view){
        Intent intent = new Intent(this, UsersEventsActivity.class);
        // Passes otherUser on under the same key this activity reads its own extra from.
        intent.putExtra(IntentKeys.VIEW_USER_PROFILE, otherUser);
        startActivity(intent);
    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        switch (responseFormat){
            case ResponseFormat.USER_SINGLE_BODY:
                setUserData(User.fromJson(responseString));
                break;

            case ResponseFormat.USER_ARRAY_BODY_FOLLOWING:
                setFollowingUser(User.fromJsonAsList(responseString));
                setFollowingButton();
                break;

            case ResponseFormat.FOLLOW_USER:
                // Follow success: from false the toggle gives true, and the count goes up locally,
                // for example 10 followers becomes 11.
                isFollowingUser = (isFollowingUser ? false : true);
                otherUser.setNumberOfFollowers(otherUser.getNumberOfFollowers() + 1);
                setUserData(otherUser);
                setFollowingButton();
                break;

            case ResponseFormat.UN_FOLLOW_USER:
                isFollowingUser = (isFollowingUser ? false : true);
                // Unfollow success: from true the toggle gives false, and the count goes down
                // locally, for example 11 back to 10.
                otherUser.setNumberOfFollowers(otherUser.getNumberOfFollowers() - 1);
                setUserData(otherUser);
                setFollowingButton();
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font handling to views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
