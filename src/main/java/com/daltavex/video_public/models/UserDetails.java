/*
 * Holds a user profile parsed from JSON by Gson field names and stored with Realm. The copy
 * constructor builds a new object field by field from another profile; distance and the follow
 * state are the only fields with setters, so they are the only ones callers can change afterwards.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class UserDetails extends RealmObject {
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("bio")
    String bio;

    @SerializedName("user_name")
    String userName;

    @SerializedName("photo_url")
    String photoUrl;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("rank")
    int rank;

    @SerializedName("distance")
    String distance;

    public UserDetails() {

    }

    /**
     * A null source returns at once and leaves every field at its default: null strings, false and
     * 0.
     */
    public UserDetails(UserDetails profile) {
        if (profile == null) {
            return;
        }
        id = profile.getId();
        name = profile.getName();
        photoUrl = profile.getPhotoUrl();
        setFollowed(profile.isFollowed());
        userName = profile.getUserName();
        bio = profile.getBio();
        rank = profile.getRank();
        setDistance(profile.getDistance());
    }

    public String getBio() {
        return bio;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setDistance(String d) {
        distance = d;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
