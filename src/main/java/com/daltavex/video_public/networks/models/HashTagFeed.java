/*
 * Extends the card feed page with the "tag_info" object, read as a SearchTag, alongside the keys
 * from CardFeedResponse.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.SearchTag;
import com.google.gson.annotations.SerializedName;

public class HashTagFeed extends CardFeedResponse {
    @SerializedName("tag_info")
    SearchTag hashInfo;

    public SearchTag getHashInfo() {
        return hashInfo;
    }
}
