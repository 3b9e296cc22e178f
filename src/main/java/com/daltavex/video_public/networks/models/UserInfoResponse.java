/*
 * Extends CardFeedResponse with the user_info object, parsed as a UserProfile and read through
 * getUserInfoModel.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends CardFeedResponse {

    @SerializedName("user_info")
    UserProfile userInfoModel;

    public UserProfile getUserInfoModel() {
        return userInfoModel;
    }
}
