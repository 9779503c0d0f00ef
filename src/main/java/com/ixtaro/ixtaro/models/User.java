package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixtaro.ixtaro.BR;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A user of the app: Gson JSON from the server, data binding in the profile layouts and Parcel
 * for the intents that open a profile. The password travels only in the sign-in and sign-up
 * bodies; it is never parceled.
 */
public class User extends BaseObservable implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private int id;
    @Bindable
    @Expose
    private String firstname;
    @Bindable
    @Expose
    private String lastname;
    @Bindable
    @Expose
    private String email;
    @Expose
    private String password;
    @Bindable
    @Expose
    private String description;
    @Bindable
    @SerializedName("profile_image_url")
    private String imageUrl;
    @Bindable
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @Bindable
    @SerializedName("number_of_followers")
    private int numberOfFollowers;
    @Bindable
    @SerializedName("number_of_following")
    private int numberOfFollowing;

    /**
     * Local state of the invite list only; transient keeps it out of every JSON body.
     */
    private transient boolean invited;

    public User() {
    }

    private User(Parcel in) {
        id = in.readInt();
        firstname = in.readString();
        lastname = in.readString();
        email = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        coverImageUrl = in.readString();
        numberOfFollowers = in.readInt();
        numberOfFollowing = in.readInt();
    }

    public static User fromJson(String json) {
        return new Gson().fromJson(json, User.class);
    }

    /**
     * Gson returns null for an empty string, not an empty list.
     */
    public static ArrayList<User> fromJsonAsList(String json) {
        return new Gson().fromJson(json, getArrayListType());
    }

    private static Type getArrayListType() {
        return new TypeToken<ArrayList<User>>() {}.getType();
    }

    /**
     * Names, email, password and description. Null fields are dropped, so an update without a
     * password leaves the password on the server as it is.
     */
    public String signUpToString() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    /**
     * Only email and password, e.g. {"email":"a@b.no","password":"secret"}.
     */
    public String signInToString() {
        User credentials = new User();
        credentials.setEmail(email);
        credentials.setPassword(password);
        return credentials.signUpToString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * First and last name with one space between them.
     */
    public String getFullname() {
        return firstname + " " + lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getNumberOfFollowers() {
        return numberOfFollowers;
    }

    /**
     * Notifies the bound layouts, since the counts can arrive after the user is bound.
     */
    public void setNumberOfFollowers(int numberOfFollowers) {
        this.numberOfFollowers = numberOfFollowers;
        notifyPropertyChanged(BR.numberOfFollowers);
    }

    public int getNumberOfFollowing() {
        return numberOfFollowing;
    }

    public void setNumberOfFollwing(int numberOfFollowing) {
        this.numberOfFollowing = numberOfFollowing;
        notifyPropertyChanged(BR.numberOfFollowing);
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    /**
     * Equality rests on id alone, so a user from one server list matches the same user in
     * another.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof User && ((User) o).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(email);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(coverImageUrl);
        dest.writeInt(numberOfFollowers);
        dest.writeInt(numberOfFollowing);
    }
}
