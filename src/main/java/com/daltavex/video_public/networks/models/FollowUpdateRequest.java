/*
 * Request body with ids to follow and to unfollow, written as follow_ids and unfollow_ids.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowUpdateRequest {

    @SerializedName("follow_ids")
    List<String> followIds;

    @SerializedName("unfollow_ids")
    List<String> unFollowIds;

    /**
     * Keeps the given list references unchanged; there is no no-argument constructor, so callers
     * supply both lists, and null is accepted without a check.
     */
    public FollowUpdateRequest(List<String> followIds, List<String> unFollowIds) {
        this.followIds = followIds;
        this.unFollowIds = unFollowIds;
    }

    public List<String> getFollowIds() {
        return followIds;
    }

    public List<String> getUnFollowIds() {
        return unFollowIds;
    }

    public void setFollowIds(List<String> followIds) {
        this.followIds = followIds;
    }

    public void setUnFollowIds(List<String> unFollowIds) {
        this.unFollowIds = unFollowIds;
    }
}
