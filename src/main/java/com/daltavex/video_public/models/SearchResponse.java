/*
 * Bundles the sections of a search reply: cards, tags, users and groups, each as its own paged
 * response type, plus a list of top results. A section whose key is missing from the JSON stays
 * null, so callers must check each getter's result.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("cards_response")
    VideosResponse videosResponse;

    @SerializedName("tags_response")
    TagsResponse tagsResponse;

    @SerializedName("users_response")
    UsersResponse usersResponse;

    @SerializedName("groups_response")
    GroupsResponse groupsResponse;

    @SerializedName("top_response")
    List<RecentSearchModel> topResponse;

    public GroupsResponse getGroupsResponse() {
        return groupsResponse;
    }

    public TagsResponse getTagsResponse() {
        return tagsResponse;
    }

    public List<RecentSearchModel> getTopResponse() {
        return topResponse;
    }

    public UsersResponse getUsersResponse() {
        return usersResponse;
    }

    public VideosResponse getVideosResponse() {
        return videosResponse;
    }
}
