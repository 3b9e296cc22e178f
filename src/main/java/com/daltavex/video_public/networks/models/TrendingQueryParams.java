/*
 * Query parameters for paged trending listings: a limit and an offset for each of videos, user
 * listing, popular users, trending users, trending tags and popular tags. Only the constructor
 * sets values and there are no getters, so the object exists to be serialized by Gson.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class TrendingQueryParams {
    @SerializedName("trending_videos_limit")
    private int trending_videos_limit;
    @SerializedName("trending_videos_offset")
    private String trending_videos_offset;
    @SerializedName("users_listing_limit")
    private int users_listing_limit;
    @SerializedName("users_listing_offset")
    private String users_listing_offset;
    @SerializedName("popular_users_limit")
    private int popular_users_limit;
    @SerializedName("popular_users_offset")
    private String popular_users_offset;
    @SerializedName("trending_user_limit")
    private int trending_user_limit;
    @SerializedName("trending_user_offset")
    private String trending_user_offset;
    @SerializedName("trending_tag_limit")
    private int trending_tag_limit;
    @SerializedName("trending_tag_offset")
    private String trending_tag_offset;
    @SerializedName("popular_tags_limit")
    private int popular_tags_limit;
    @SerializedName("popular_tags_offset")
    private String popular_tags_offset;

    /**
     * Sets three offsets and copies the user offset into users_listing_offset too; the other
     * offsets stay null and every limit stays 0.
     */
    public TrendingQueryParams(String trending_videos_offset, String trending_tag_offset, String trending_user_offset) {
        this.trending_videos_offset = trending_videos_offset;
        this.trending_tag_offset = trending_tag_offset;
        this.trending_user_offset = trending_user_offset;
        this.users_listing_offset = trending_user_offset;
    }
}
