/*
 * Holds one page of users from a search, under the "users" key, with an offset string. The list
 * holds networks.models.UserProfile objects.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("users")
    List<UserProfile> users;

    public String getOffset() {
        return offset;
    }

    public List<UserProfile> getUsers() {
        return users;
    }
}
