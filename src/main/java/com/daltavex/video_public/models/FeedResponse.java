/*
 * Gson model that pairs the discover feed listing with one ReloadState per section, such as
 * trending videos, trending tag and user, tags, users and groups. Only getters exist, so every
 * value comes from the JSON and is null when its key is absent.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedResponse {
    @SerializedName("popular_groups_status")
    ReloadState popularGroupsStatus;

    @SerializedName("users_listing_status")
    ReloadState usersListingStatus;

    @SerializedName("tags_listing_status")
    ReloadState tagsListingStatus;

    /**
     * Items keep the order of the JSON array.
     */
    @SerializedName("feed_listing")
    List<DiscoverFeedItem> feedListing;

    @SerializedName("trending_videos_status")
    ReloadState trendingVideosStatus;

    @SerializedName("trending_tag_status")
    ReloadState trendingTagStatus;

    @SerializedName("trending_user_status")
    ReloadState trendingUserStatus;

    public List<DiscoverFeedItem> getFeedListing() {
        return feedListing;
    }

    public ReloadState getPopularGroupsStatus() {
        return popularGroupsStatus;
    }

    public ReloadState getTagsListingStatus() {
        return tagsListingStatus;
    }

    public ReloadState getTrendingTagStatus() {
        return trendingTagStatus;
    }

    public ReloadState getTrendingUserStatus() {
        return trendingUserStatus;
    }

    public ReloadState getTrendingVideosStatus() {
        return trendingVideosStatus;
    }

    public ReloadState getUsersListingStatus() {
        return usersListingStatus;
    }

}
