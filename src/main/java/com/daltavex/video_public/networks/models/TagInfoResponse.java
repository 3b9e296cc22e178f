package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.SearchTag;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the tag_info object to whatever CardFeedResponse deserializes.
 */
public class TagInfoResponse extends CardFeedResponse {

    @SerializedName("tag_info")
    SearchTag tagModel;

    public SearchTag getTagModel() {
        return tagModel;
    }
}
