/*
 * Reads the same user_info key as UserInfoResponse, but through getUserInfo; both extend
 * CardFeedResponse.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class UserInfoWrapperResponse extends CardFeedResponse {

    @SerializedName("user_info")
    UserProfile userInfo;

    public UserProfile getUserInfo() {
        return userInfo;
    }
}
