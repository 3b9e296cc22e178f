/*
 * Models a user's analytics payload read by Gson: a top-level show flag plus eight optional
 * sections, each a nested static class bound to its own JSON object. Every section has its own
 * show flag, and all but WeeklyData also carry an int rank, alongside text parts such as marker,
 * sub_text and highlight_text. Counts such as views and likes mostly arrive as strings. A section
 * missing from the JSON leaves its field null. Nested fields are public and also have getters.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class UserAnalytics {

    /**
     * Top-level flag for the whole payload; it is false when the key is missing, because Gson
     * leaves primitives at their defaults.
     */
    @SerializedName("show")
    boolean show;

    /**
     * Each section field below stays null if its key is absent from the JSON.
     */
    @SerializedName("total_videos")
    TotalVideos totalVideos;

    @SerializedName("best_video")
    BestVideo bestVideo;

    @SerializedName("views_graph")
    ViewsGraph viewsGraph;

    @SerializedName("last_30_days_data")
    Last30DaysData last30DaysData;

    @SerializedName("weekly_data")
    WeeklyData weeklyData;

    @SerializedName("aston_band_performance")
    AstonBandPerformance astonBandPerformance;

    @SerializedName("trending_influencers")
    TrendingInfluencers trendingInfluencers;

    @SerializedName("ipx_upsell")
    IpxUpsell ipxUpsell;

    /**
     * Getters return the stored section objects themselves, so callers reading them see, and can
     * change, the same public fields.
     */
    public AstonBandPerformance getAstonBandPerformance() {
        return astonBandPerformance;
    }

    public BestVideo getBestVideo() {
        return bestVideo;
    }

    public IpxUpsell getIpxUpsell() {
        return ipxUpsell;
    }

    public Last30DaysData getLast30DaysData() {
        return last30DaysData;
    }

    public TotalVideos getTotalVideos() {
        return totalVideos;
    }

    public TrendingInfluencers getTrendingInfluencers() {
        return trendingInfluencers;
    }

    public ViewsGraph getViewsGraph() {
        return viewsGraph;
    }

    public WeeklyData getWeeklyData() {
        return weeklyData;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Summary section with a marker and two text lines, sub text and highlight text.
     */
    public static class TotalVideos {

        @SerializedName("show")
        public boolean show;
        @SerializedName("marker")
        public String marker;
        /**
         * rank is an int, so a missing rank reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        @SerializedName("rank")
        public int rank;
        @SerializedName("sub_text")
        public String subText;
        @SerializedName("highlight_text")
        public String highlightText;

        public String getHighlightText() {
            return highlightText;
        }

        public String getMarker() {
            return marker;
        }

        public int getRank() {
            return rank;
        }

        public String getSubText() {
            return subText;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Section describing one video: its card id, title and image link, with views, likes and
     * comments held as strings.
     */
    public static class BestVideo {

        @SerializedName("show")
        public boolean show;
        @SerializedName("rank")
        public int rank;
        /**
         * Unlike the snake_case keys around it, this key is read as cardId in camel case.
         */
        @SerializedName("cardId")
        public String cardId;
        @SerializedName("title")
        public String title;
        @SerializedName("image_link")
        public String imageLink;
        /**
         * views, likes and comments are strings, so any numeric comparison needs parsing first.
         */
        @SerializedName("views")
        public String views;
        @SerializedName("likes")
        public String likes;
        @SerializedName("comments")
        public String comments;
        @SerializedName("sub_text")
        public String subText;

        public String getCardId() {
            return cardId;
        }

        public String getComments() {
            return comments;
        }

        public String getImageLink() {
            return imageLink;
        }

        public String getLikes() {
            return likes;
        }

        public int getRank() {
            return rank;
        }

        public String getSubText() {
            return subText;
        }

        public String getTitle() {
            return title;
        }

        public String getViews() {
            return views;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Section with a views_map object, plus rank, marker and highlight text.
     */
    public static class ViewsGraph {

        @SerializedName("show")
        public boolean show;
        @SerializedName("rank")
        public int rank;
        /**
         * Gson builds this map from a JSON object with one entry per key; a missing key leaves it
         * null, while an empty object gives an empty map.
         */
        @SerializedName("views_map")
        public Map<String, Integer> viewsMap;
        @SerializedName("marker")
        public String marker;
        @SerializedName("highlight_text")
        public String highlightText;


        public String getHighlightText() {
            return highlightText;
        }

        public String getMarker() {
            return marker;
        }

        public int getRank() {
            return rank;
        }

        public Map<String, Integer> getViewsMap() {
            return viewsMap;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class Last30DaysData {

        /**
         * show defaults to false when the key is absent, even if the section object itself is
         * present.
         */
        @SerializedName("show")
        public boolean show;
        @SerializedName("rank")
        public int rank;
        /**
         * total_views is a string here, while ViewsGraph holds its view counts as Integer values.
         */
        @SerializedName("total_views")
        public String totalViews;
        @SerializedName("marker")
        public String marker;
        @SerializedName("highlight_text")
        public String highlightText;
        @SerializedName("likes_and_comments")
        public String likesAndComments;
        @SerializedName("duration_string")
        public String durationString;

        public String getDurationString() {
            return durationString;
        }

        public String getHighlightText() {
            return highlightText;
        }

        public String getLikesAndComments() {
            return likesAndComments;
        }

        public String getMarker() {
            return marker;
        }

        public int getRank() {
            return rank;
        }

        public String getTotalViews() {
            return totalViews;
        }

        public boolean isShow() {
            return show;
        }

    }

    /**
     * The only section without a rank field; it carries show, marker, sub text and highlight text.
     */
    public static class WeeklyData {

        @SerializedName("show")
        public boolean show;

        @SerializedName("marker")
        public String marker;

        @SerializedName("sub_text")
        public String subText;

        @SerializedName("highlight_text")
        public String highlightText;

        public String getHighlightText() {
            return highlightText;
        }

        public String getMarker() {
            return marker;
        }

        public String getSubText() {
            return subText;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Section with a rank, a views string and an image link.
     */
    public static class AstonBandPerformance {
        @SerializedName("rank")
        public int rank;

        @SerializedName("show")
        public boolean show;

        @SerializedName("views")
        public String views;

        @SerializedName("image_link")
        public String imageLink;

        public String getImageLink() {
            return imageLink;
        }

        public int getRank() {
            return rank;
        }

        public String getViews() {
            return views;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Section holding a list of TrendingUser entries from user_info_meta; the list is null if
     * absent and keeps the JSON order.
     */
    public static class TrendingInfluencers {

        @SerializedName("show")
        public boolean show;

        @SerializedName("rank")
        public int rank;

        @SerializedName("user_info_meta")
        public List<TrendingUser> userInfoMeta;

        public int getRank() {
            return rank;
        }

        public List<TrendingUser> getUserInfoMeta() {
            return userInfoMeta;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * One entry of the trending list, with no show flag or rank of its own; verification appears
     * three ways, as an int value and two separate booleans.
     */
    public static class TrendingUser {
        @SerializedName("user_id")
        public String userId;

        @SerializedName("image_link")
        public String imageLink;

        @SerializedName("name")
        public String name;

        @SerializedName("user_verified_value")
        public int userVerifiedValue;

        /**
         * is_user_verified and is_user_verified_v2 are read independently, so they can disagree.
         */
        @SerializedName("is_user_verified")
        public boolean isUserVerified;

        @SerializedName("is_user_verified_v2")
        public boolean isUserVerifiedV2;

        @SerializedName("views")
        public String views;
        public String getImageLink() {
            return imageLink;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public int getUserVerifiedValue() {
            return userVerifiedValue;
        }

        public String getViews() {
            return views;
        }

        public boolean isUserVerified() {
            return isUserVerified;
        }

        public boolean isUserVerifiedV2() {
            return isUserVerifiedV2;
        }
    }

    /**
     * Section with rank, show flag, two text lines and an ipx_header_id string.
     */
    public static class IpxUpsell {
        @SerializedName("rank")
        public int rank;

        @SerializedName("show")
        public boolean show;

        @SerializedName("sub_text")
        public String subText;

        @SerializedName("highlight_text")
        public String highlightText;

        @SerializedName("ipx_header_id")
        public String ipxHeaderId;

        public String getHighlightText() {
            return highlightText;
        }

        public String getIpxHeaderId() {
            return ipxHeaderId;
        }

        public int getRank() {
            return rank;
        }

        public String getSubText() {
            return subText;
        }

        public boolean isShow() {
            return show;
        }
    }
}
