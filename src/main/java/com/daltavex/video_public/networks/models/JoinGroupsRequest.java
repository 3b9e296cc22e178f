/*
 * Carries group ids to follow and to unfollow in one object, which Gson maps to "follow_list" and
 * "unfollow_list".
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoinGroupsRequest {
    @SerializedName("follow_list")
    List<String> followIds;

    @SerializedName("unfollow_list")
    List<String> unFollowIds;

    /**
     * Either list may be null; Gson leaves null fields out of its output by default.
     */
    public JoinGroupsRequest(List<String> followIds, List<String> unFollowIds) {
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
