/*
 * Pairs a date string with the user profiles listed for it. The list type is
 * networks.models.UserProfile, not the UserProfile class in this package.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListByDate {
    @SerializedName("date")
    String date;

    @SerializedName("user_list")
    List<UserProfile> userList;

    public String getDate() {
        return date;
    }

    public List<UserProfile> getUserList() {
        return userList;
    }
}
