/*
 * Carries a batch of like and unlike ids in the same "like_ids" and "unlike_ids" shape as
 * LikeIdsRequest; the constructor sets both lists once.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeUnlikeRequest {

    @SerializedName("like_ids")
    private List<String> likeIds;

    @SerializedName("unlike_ids")
    private List<String> unlikeIds;

    public LikeUnlikeRequest(List<String> likeIds, List<String> unlikeIds) {
        this.likeIds = likeIds;
        this.unlikeIds = unlikeIds;
    }

    public List<String> getLikeIds() {
        return likeIds;
    }

    public List<String> getUnlikeIds() {
        return unlikeIds;
    }
}
