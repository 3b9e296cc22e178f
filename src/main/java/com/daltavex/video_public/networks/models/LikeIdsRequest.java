/*
 * Sends ids to like and ids to unlike together as "like_ids" and "unlike_ids"; both lists are
 * fixed by the constructor and only read afterwards.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeIdsRequest {

    @SerializedName("like_ids")
    private List<String> likeIds;

    @SerializedName("unlike_ids")
    private List<String> unlikeIds;

    public LikeIdsRequest(List<String> likeIds, List<String> unlikeIds) {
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
