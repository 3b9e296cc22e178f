/*
 * Holds one entry of a discover feed that Gson reads from JSON, or a loader placeholder made
 * through the constructor with every parsed field left empty. The is...Object and isTrendingVideo
 * checks classify an entry by comparing feedType with the constants below. They all test for null
 * or empty first, so placeholders and entries without a feed type are never classified. The fields
 * without a JSON key (videoFeedRank, the three ReloadState models and genericCard) get their
 * values only through setters after construction.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.daltavex.video_public.helpers.AppUtils;

public class DiscoverFeedItem {

    @SerializedName("feed_type")
    String feedType;
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("photo_url")
    String photoUrl;
    @SerializedName("video_url")
    String videoUrl;
    @SerializedName("type")
    String type;

    /**
     * Exact, case-sensitive values of feedType that the classification methods match against.
     */
    public static final String TRENDING_USER = "TRENDING_USER";
    public static final String POPULAR_USER = "POPULAR_USER";
    public static final String TRENDING_TAG = "TRENDING_TAG";
    public static final String POPULAR_TAG = "POPULAR_TAG";
    public static final String TRENDING_VIDEO = "TRENDING_VIDEO";

    @SerializedName("autoplay_enabled")
    boolean autoplayEnabled;

    @SerializedName("rank")
    int rank;
    /**
     * Zero until setVideoFeedRank is called; it is kept apart from the parsed rank.
     */
    int videoFeedRank = 0;

    boolean isLoader;


    ReloadState trendingVideoModel;
    ReloadState tagsModel;
    ReloadState userModel;


    GenericCard genericCard = null;


    /**
     * Sets only the loader flag, so strings stay null, booleans false and rank 0.
     */
    public DiscoverFeedItem(boolean isLoader) {
        this.isLoader = isLoader;
    }

    public boolean isLoader() {
        return isLoader;
    }

    public void setLoader(boolean loader) {
        isLoader = loader;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getType() {
        return type;
    }

    public int getRank() {
        return rank;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoFeedRank(int videoFeedRank) {
        this.videoFeedRank = videoFeedRank;
    }

    public int getVideoFeedRank() {
        return videoFeedRank;
    }

    public ReloadState getTrendingVideoModel() {
        return trendingVideoModel;
    }

    public void setTrendingVideoModel(ReloadState trendingVideoModel) {
        this.trendingVideoModel = trendingVideoModel;
    }

    public ReloadState getTagsModel() {
        return tagsModel;
    }

    public void setTagsModel(ReloadState tagsModel) {
        this.tagsModel = tagsModel;
    }

    public ReloadState getUserModel() {
        return userModel;
    }

    public void setUserModel(ReloadState userModel) {
        this.userModel = userModel;
    }

    public boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    /**
     * The null-or-empty check comes first so equals is never called on a null feedType.
     */
    public boolean isUserObject() {
        return !AppUtils.isNullOrEmpty(feedType) && (feedType.equals(TRENDING_USER) || feedType.equals(POPULAR_USER));
    }

    public boolean isHashTagObject() {
        return !AppUtils.isNullOrEmpty(feedType) && (feedType.equals(TRENDING_TAG) || feedType.equals(POPULAR_TAG));
    }

    public boolean isTrendingVideo() {
        return !AppUtils.isNullOrEmpty(feedType) && feedType.equals(TRENDING_VIDEO);
    }

    /**
     * True for TRENDING_VIDEO or either tag type, but only when videoUrl is non-empty. For
     * example, a POPULAR_TAG entry with an empty videoUrl gives false here while isHashTagObject
     * still gives true.
     */
    public boolean isVideoObject() {
        return !AppUtils.isNullOrEmpty(feedType) && (feedType.equals(TRENDING_VIDEO) || (isHashTagObject())) &&
                !TextUtils.isEmpty(getVideoUrl());
    }

    public GenericCard getGenericCard() {
        return genericCard;
    }

    public void setGenericCard(GenericCard genericCard) {
        this.genericCard = genericCard;
    }
}
