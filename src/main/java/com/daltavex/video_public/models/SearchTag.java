/*
 * A tag entry in search results, identified by the fixed label "TAG" and sorted by rank like the
 * other search item kinds. It can take two shapes. One carries tag text, post and follower counts
 * and an image. The other carries name, type, internal id and id. Each shape has its own
 * constructor. Two ad slot lists come only from JSON and have no setters.
 */
package com.daltavex.video_public.models;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SearchTag implements SearchTypeProvider, Comparable<SearchTag>, RankedItem {
    @SerializedName("tag")
    String tag;

    @SerializedName("users_post_count")
    int userPostCount;

    @SerializedName("users_followers_count")
    int usersFollowersCount;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("tag_image_url")
    String tagImageUrl;

    @SerializedName("type")
    String type;

    @SerializedName("internal_id")
    String internalId;

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("is_new")
    boolean isNew;

    @SerializedName("rank")
    int rank;

    /**
     * Null when the JSON omits it; it can be read only through getDfpAdSlots.
     */
    @SerializedName("ad_slots_dfp")
    private List<DfpAdSlot> dfpAdSlots;

    /**
     * Null when the JSON omits it; it can be read only through getBottomBarSlot.
     */
    @SerializedName("bottom_bar_slot")
    private List<CustomAdSlotDfp> bottomBarSlot;

    boolean showDeleteBtn;

    public List<CustomAdSlotDfp> getBottomBarSlot() {
        return bottomBarSlot;
    }

    public List<DfpAdSlot> getDfpAdSlots() {
        return dfpAdSlots;
    }

    public String getId() {
        return id;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public String getTag() {
        return tag;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public String getType() {
        return type;
    }

    public int getUserPostCount() {
        return userPostCount;
    }

    public int getUsersFollowersCount() {
        return usersFollowersCount;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public void setUserPostCount(int userPostCount) {
        this.userPostCount = userPostCount;
    }

    public void setUsersFollowersCount(int usersFollowersCount) {
        this.usersFollowersCount = usersFollowersCount;
    }

    public SearchTag() {
    }

    /**
     * Fills only the tag-style fields. Name, type, both ids and the ad slot lists stay null, and
     * rank stays 0.
     */
    public SearchTag(String tag, boolean isFollowed, int userPostCount, int usersFollowersCount, String tagImageUrl) {
        this.tag = tag;
        this.isFollowed = isFollowed;
        this.userPostCount = userPostCount;
        this.usersFollowersCount = usersFollowersCount;
        this.tagImageUrl = tagImageUrl;
    }

    /**
     * Fills only the identity fields. Tag and image stay null and both counts stay 0.
     */
    public SearchTag(String name, String type, String internalId, String id) {
        this.name = name;
        this.type = type;
        this.internalId = internalId;
        this.id = id;
    }

    /**
     * Orders by rank ascending, so rank 1 sorts before rank 2. Integer.compareTo avoids the
     * overflow that subtraction could cause.
     */
    @Override
    public int compareTo(SearchTag searchTag) {
        return Integer.valueOf(this.getRank()).compareTo(searchTag.getRank());
    }

    @Override
    public String getSearchType() {
        return "TAG";
    }
}
