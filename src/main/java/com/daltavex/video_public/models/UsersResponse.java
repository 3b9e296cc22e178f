package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.UserItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of user search results. Both fields stay null when absent.
 */
public class UsersResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("users")
    List<UserItem> users;

    public String getOffset() {
        return offset;
    }

    public List<UserItem> getUsers() {
        return users;
    }
}
