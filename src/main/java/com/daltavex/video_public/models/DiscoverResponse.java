package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.TagInfoResponse;
import com.daltavex.video_public.networks.models.UserInfoResponse;

/**
 * Sections of the discover screen, each held independently: trending videos, localization cards,
 * popular tags, users and groups, and the trending tag and user. Getters return each section as
 * stored, with no defaults.
 */
public class DiscoverResponse {
    @pf.c("trending_videos")
    CardFeedResponse trendingVideos;

    @pf.c("popular_tag")
    HeaderTagListResponse popularTags;

    @pf.c("popular_user")
    UserListResponse popularUsers;

    @pf.c("localization_cards")
    CardFeedResponse localizationCards;

    @pf.c("popular_groups")
    GroupListResponse popularGroups;

    @pf.c("trending_tag_v2")
    TagInfoResponse trendingTag;

    @pf.c("trending_user_v2")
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
