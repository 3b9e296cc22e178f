package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.UserItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike UsersResponse, it reads the key user_list and carries reloadRequired, which is false when
 * absent.
 */
public class UserListResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("user_list")
    List<UserItem> userList;

    @SerializedName("reload_required")
    boolean reloadRequired;

    public String getOffset() {
        return offset;
    }

    public List<UserItem> getUserList() {
        return userList;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
