/*
 * Wraps a list of user ids as an int array, so the output looks like {"invite_users":[3,7]}.
 */
package com.ixtaro.ixtaro.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class InviteUsers {

    @SerializedName("invite_users")
    private int[] inviteUsers;

    public InviteUsers(ArrayList<Integer> inviteUsers){
        setInviteUsers(inviteUsers);
    }

    public void setInviteUsers(ArrayList<Integer> inviteUsers) {
        // An empty list gives []. A null element makes ArrayUtils.toPrimitive throw
        // NullPointerException, and a null list fails at toArray.
        this.inviteUsers = ArrayUtils.toPrimitive(inviteUsers.toArray(new Integer[0]));
    }

    public String toJson(){
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }
}
