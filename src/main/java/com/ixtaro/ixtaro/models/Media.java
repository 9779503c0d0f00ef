/*
 * Holds one uploaded image or video record and moves it between JSON, Android parcels and
 * data-bound views. Gson fills the fields from server JSON, using the @SerializedName keys where
 * present and plain field names elsewhere, and toString writes the same form back. The Parcelable
 * side packs some of the fields into a Bundle under the private key constants, and CREATOR reads
 * them back under the same keys. The setters for likes, first and last name, and the liked flag
 * call notifyPropertyChanged, so bound layouts refresh when those values change.
 */
package com.ixtaro.ixtaro.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixtaro.ixtaro.BR;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class Media extends BaseObservable implements Parcelable {

    public static final String MEDIA_IMAGE = "image";
    public static final String MEDIA_VIDEO = "video";
    public static final String IMAGE_PARCEABLE = "image_parceable_key";
    public static final String IMAGE_REQUEST_KEY = "image_request_key";
    public static final String LOOP_LIST_PARCEABLE = "loop_list_parceable";
    public static final String LOCATION_KEY = "location";
    /**
     * These private keys are used by both writeToParcel and CREATOR. Each value must stay distinct
     * from the others, or two fields would overwrite each other in the Bundle.
     */
    private static final String ID_KEY = "id";
    private static final String PATH_KEY = "path";
    private static final String VIEWS_KEY = "views";
    private static final String LIKES_KEY = "likes";
    private static final String CREATED_BY_KEY = "created_by";
    private static final String CREATED_AT_KEY = "created_at";
    private static final String REPORTS_KEY = "reports";
    private static final String LIVE_MEDIA_URL_KEY = "live_media_url";
    private static final String URL_KEY = "url_key";
    private int id;
    private String path;
    private int views;
    private int reports;
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("live_media_url")
    @Bindable
    private String liveMediaUrl;
    @Bindable
    private int likes;

    @SerializedName("created_by")
    private int createdBy;
    @Expose
    @SerializedName("upload_url")
    private String url;

    @Bindable
    private String firstname;

    @Bindable
    private String lastname;

    @Bindable
    @SerializedName("is_liked")
    private boolean isLiked;

    @Bindable
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
        // Tells data binding that likes changed so bound views redraw; this also runs when CREATOR
        // restores a parcel.
        notifyPropertyChanged(BR.likes);
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        // Writes every serializable field under its @SerializedName key, so the string can be read
        // back with fromJson.
        return  gson.toJson(this);
    }

    public static Media fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Media.class);
    }

    public static ArrayList<Media> fromJsonAsList(String json) {
        Gson gson = new Gson();
        // The TypeToken from getArrayListType carries the element type, so Gson builds Media
        // objects rather than generic maps; a JSON array of two objects yields a list of size two.
        return gson.fromJson(json, getArrayListType());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id, path, views, likes, url, createdBy and createdAt are packed into one Bundle.
        // Every other field arrives at its default value after CREATOR runs.
        Bundle bundle = new Bundle();
        bundle.putInt(ID_KEY, this.id);
        bundle.putString(PATH_KEY, this.path);
        bundle.putInt(VIEWS_KEY, this.views);
        bundle.putInt(LIKES_KEY, this.likes);
        bundle.putString(URL_KEY, this.url);
        bundle.putInt(CREATED_BY_KEY, this.createdBy);
        bundle.putString(CREATED_AT_KEY, this.createdAt);
        dest.writeBundle(bundle);
    }

    /**
     * Required field for a parcelable
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        public Media createFromParcel(Parcel source) {
            // Reads the Bundle written by writeToParcel; a missing int key reads as 0 and a
            // missing string key as null.
            Bundle bundle = source.readBundle();
            Media image = new Media();
            image.setId(bundle.getInt(ID_KEY));
            image.setPath(bundle.getString(PATH_KEY));
            image.setViews(bundle.getInt(VIEWS_KEY));
            image.setLikes(bundle.getInt(LIKES_KEY));
            image.setUrl(bundle.getString(URL_KEY));
            image.setCreatedBy(bundle.getInt(CREATED_BY_KEY));
            image.setCreatedAt(bundle.getString(CREATED_AT_KEY));
            return image;
        }

        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    private static Type getArrayListType() {
        // The anonymous TypeToken subclass keeps ArrayList<Media> available at runtime despite
        // generic erasure.
        return new TypeToken<ArrayList<Media>>() {}.getType();
    }

    public static ArrayList<Media> collectionToArrayList(Collection<Media> collection) {
        // Copies the elements into a new list, so adding to or removing from either collection
        // afterwards does not change the other.
        return new ArrayList<>(collection);
    }

    public int getReports() {
        return reports;
    }

    public void setReports(int reports) {
        this.reports = reports;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLiveMediaUrl() {
        return liveMediaUrl;
    }

    public void setLiveMediaUrl(String liveMediaUrl) {
        this.liveMediaUrl = liveMediaUrl;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
        notifyPropertyChanged(BR.firstname);
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
        notifyPropertyChanged(BR.lastname);
    }

    /**
     * Recomputed on every call. Null parts are skipped but the middle space always stays, so
     * firstname Ana with a null lastname gives "Ana ", and two nulls give a single space.
     */
    @Bindable
    public String getFullName() {
        String fullname = "";
        if (firstname != null) {
            fullname += firstname;
        }
        fullname += " ";
        if (lastname != null) {
            fullname += lastname;
        }

        return fullname;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
        notifyPropertyChanged(BR.isLiked);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
