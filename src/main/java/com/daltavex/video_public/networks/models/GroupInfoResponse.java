package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.SearchGroup;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the group_info object to whatever CardFeedResponse deserializes.
 */
public class GroupInfoResponse extends CardFeedResponse {

    @SerializedName("group_info")
    SearchGroup groupInfo;

    public SearchGroup getGroupInfo() {
        return groupInfo;
    }
}
