/*
 * Gson wrapper that exposes the UserSearchResult under users_response, or null when that key is
 * absent.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class UsersResponseWrapper {
    @SerializedName("users_response")
    UserSearchResult userResponse;

    public UserSearchResult getUserResponse() {
        return userResponse;
    }
}
