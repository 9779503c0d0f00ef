/*
 * Gives every fragment a local user. The user comes from the host BaseActivity when the fragment
 * is attached there, and otherwise is built once from the stored user id on first use.
 */
package com.ixtaro.ixtaro.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixtaro.ixtaro.activity.BaseActivity;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.AuthenticationSettings;

public abstract class BaseFragment extends Fragment {

    private User localUser;

    protected User getLocalUser() {
        if (localUser == null) {
            // Only the id is filled in on this fallback user; its other fields stay as the
            // constructor leaves them.
            localUser = new User();
            localUser.setId(AuthenticationSettings.getUserId(getContext()));
        }
        return localUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseActivity) {
            localUser = ((BaseActivity) context).getLocalUser();
        }
    }
}
