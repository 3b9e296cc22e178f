/*
 * Holds one page of users with its offset string and a reload flag. The users are
 * networks.models.UserProfile objects, not the class with the same name in this package.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("user_list")
    List<UserProfile> userList;

    @SerializedName("reload_required")
    boolean reloadRequired;

    public String getOffset() {
        return offset;
    }

    public List<UserProfile> getUserList() {
        return userList;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
