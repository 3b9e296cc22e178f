package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.UserItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users grouped under one date, kept as the raw server string.
 */
public class UserListByDate {
    @SerializedName("date")
    String date;

    @SerializedName("user_list")
    List<UserItem> userList;

    public String getDate() {
        return date;
    }

    public List<UserItem> getUserList() {
        return userList;
    }
}
