/*
 * Gson model of the discover screen's response, one field per section: trending videos,
 * localization cards, popular tags, users and groups, and the trending tag and user. It exposes
 * only getters, so each section is whatever the JSON held and is null when its key is missing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.TagInfoResponse;
import com.daltavex.video_public.networks.models.UserInfoResponse;

public class DiscoverResponse {
    @SerializedName("trending_videos")
    CardFeedResponse trendingVideos;

    @SerializedName("popular_tag")
    HeaderTagListResponse popularTags;

    @SerializedName("popular_user")
    UserListResponse popularUsers;

    @SerializedName("localization_cards")
    CardFeedResponse localizationCards;

    @SerializedName("popular_groups")
    GroupListResponse popularGroups;

    /**
     * Only the keys ending in _v2 fill these two fields.
     */
    @SerializedName("trending_tag_v2")
    TagInfoResponse trendingTag;

    @SerializedName("trending_user_v2")
    UserInfoResponse trendingUser;

    public CardFeedResponse getLocalizationCards() {
        return localizationCards;
    }

    public GroupListResponse getPopularGroups() {
        return popularGroups;
    }

    public HeaderTagListResponse getPopularTags() {
        return popularTags;
    }

    public UserListResponse getPopularUsers() {
        return popularUsers;
    }

    public TagInfoResponse getTrendingTag() { return trendingTag; }

    public UserInfoResponse getTrendingUser() { return trendingUser; }

    public CardFeedResponse getTrendingVideos() {
        return trendingVideos;
    }
}
