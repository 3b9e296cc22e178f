package com.daltavex.video_public.networks.models;

/**
 * Only the offsets are set by the constructor. Every limit stays 0 and the popular offsets stay
 * null.
 */
public class TrendingQueryParams {
    @pf.c("trending_videos_limit")
    private int trending_videos_limit;
    @pf.c("trending_videos_offset")
    private String trending_videos_offset;
    @pf.c("users_listing_limit")
    private int users_listing_limit;
    @pf.c("users_listing_offset")
    private String users_listing_offset;
    @pf.c("popular_users_limit")
    private int popular_users_limit;
    @pf.c("popular_users_offset")
    private String popular_users_offset;
    @pf.c("trending_user_limit")
    private int trending_user_limit;
    @pf.c("trending_user_offset")
    private String trending_user_offset;
    @pf.c("trending_tag_limit")
    private int trending_tag_limit;
    @pf.c("trending_tag_offset")
    private String trending_tag_offset;
    @pf.c("popular_tags_limit")
    private int popular_tags_limit;
    @pf.c("popular_tags_offset")
    private String popular_tags_offset;

    /**
     * The arguments run videos, tag, user, which differs from the field order. Because all three
     * are Strings, a misordered call still compiles.
     */
    public TrendingQueryParams(String trending_videos_offset, String trending_tag_offset, String trending_user_offset) {
        this.trending_videos_offset = trending_videos_offset;
        this.trending_tag_offset = trending_tag_offset;
        this.trending_user_offset = trending_user_offset;
        // The users listing reuses the trending-user offset, so the two always start from the same
        // value.
        this.users_listing_offset = trending_user_offset;
    }
}
