/*
 * Lets the user type a query, sends it as a user search request and lists the matching users;
 * tapping a row opens that user's profile. A tap on the search button and an enter or Done action
 * in the text field both store the text in queryString, bind a fresh adapter over the shared users
 * list and start the request. This activity is also the ResponseListener, so results come back
 * here: success refills users in place and refreshes listAdapter, failure shows a toast.
 * setViewElements must run before setOnClickListeners, because the listeners are attached to the
 * views it looks up.
 */
package com.ixtaro.ixtaro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.adapter.UserSearchListAdapter;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;

/**
 * This {@link Activity} controls the user search and
 * handles {@link EditText} view of search input.
 */
public class UserSearchActivity extends BaseActivity implements ResponseListener {
    private ImageButton imageButton_search;
    private EditText editText_search;
    private ListView listView;
    private TextView headerText;
    private String queryString;

    /**
     * Backing list handed to every adapter built by setUserSearchAdapter. It is cleared and
     * refilled in place rather than replaced, so the current adapter sees the new rows, and row
     * clicks index into it by position.
     */
    private ArrayList<User> users = new ArrayList<>();
    /**
     * Replaced on every search; onResponseSuccess calls it, and it is set because both search
     * paths call setUserSearchAdapter before fetchUsers.
     */
    private UserSearchListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);

        setViewElements();
        setOnClickListeners();
    }

    private void setViewElements() {
        imageButton_search = (ImageButton) findViewById(R.id.userSearch_imageButtonSearch);
        editText_search = (EditText) findViewById(R.id.searchUser_editTextSearch);
        listView = (ListView) findViewById(R.id.searchUser_listView);
        headerText = (TextView) findViewById(R.id.searchUser_textSearchHeader);
        setCustomFont(headerText);
    }

    private void setCustomFont(TextView textView) {
        // Reads the font file from the assets folder each time it is called; only the header text
        // uses it.
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/GillSans-SemiBold.ttf");
        textView.setTypeface(font_semiBold);
    }

    private void setOnClickListeners() {
        imageButton_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryString = editText_search.getText().toString();
                // The adapter is bound before the request starts, so listAdapter already exists
                // when the response arrives.
                setUserSearchAdapter();
                fetchUsers();

                // Hides the soft keyboard after a button search; the editor-action path below
                // leaves the keyboard handling to the IME.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto users, because the adapter shows that same list
                // in the same order.
                startProfileFragment(users.get(position));
            }
        });

        editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the null check; either a key event
                // carrying ENTER or the Done action starts a search.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    queryString = editText_search.getText().toString();
                    setUserSearchAdapter();
                    fetchUsers();
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // action still runs.
                return false;
            }
        });
    }

    private void startProfileFragment(User userListElement) {
        // Only the id is copied, so the profile screen receives a User that carries nothing but
        // the id.
        User user = new User();
        user.setId(userListElement.getId());

        // Other users' profiles open in OtherUsersActivity; the signed-in user's id comes from
        // AuthenticationSettings.
        if (user.getId() != AuthenticationSettings.getUserId(this)) {
            Intent intent = new Intent(this, OtherUsersActivity.class);
            intent.putExtra(IntentKeys.VIEW_USER_PROFILE, user);
            startActivity(intent);
        } else {
            // For displaying current user's profile
            Intent intent = new Intent(this, MainActivity.class);
            // For the signed-in user MainActivity receives an empty User instead of one with the
            // id.
            intent.putExtra(IntentKeys.VIEW_USER_PROFILE, new User());
            startActivity(intent);
        }
    }

    private void fetchUsers() {
        // The activity is passed twice, once as context and once as the listener that gets the
        // result callbacks.
        ResponseHandler handler = new ResponseHandler(this, this, ResponseFormat.DONT_CARE);
        UserRequest request = new UserRequest(this);
        request.getUserByStringSearch(queryString, handler);
    }

    private void setUserSearchAdapter() {
        listAdapter = new UserSearchListAdapter(this, users);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onNetworkConnectivityChanged(boolean connected) {

    }

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, final String responseString) {
        // Clearing first means the results of the previous query are replaced, not merged.
        users.clear();
        users.addAll(User.fromJsonAsList(responseString));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, final String responseString) {
        // Every failure shows the same short-query message, whatever the status code or body.
        Toast toast = Toast.makeText(this, R.string.error_user_search_short_query, Toast.LENGTH_LONG);
        toast.show();
    }
}
