/*
 * A group entry in search results. It shares SearchTypeProvider and RankedItem with the other
 * search item kinds and is identified by the fixed label "GROUP". It carries display data,
 * membership and post counts, follow state and a posting flag, and sorts by rank. Some fields are
 * read from JSON keys whose names differ from the field names, so check the annotations before
 * renaming a key.
 */
package com.daltavex.video_public.models;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;
import com.google.gson.annotations.SerializedName;

public class SearchGroup implements SearchTypeProvider, Comparable<SearchGroup>, RankedItem {
    @SerializedName("name")
    String name;

    @SerializedName("user_name")
    String userName;

    /**
     * Read from the group_id key, not from id.
     */
    @SerializedName("group_id")
    String id;

    @SerializedName("image_url")
    String imageUrl;

    /**
     * Read from the users_followers_count key.
     */
    @SerializedName("users_followers_count")
    int memberCount;

    @SerializedName("new_post_count")
    int newPostCount;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("group_type")
    String type;

    /**
     * Boxed, so isPostingEnabled returns null when the key is absent; a caller that unboxes it
     * must handle that case.
     */
    @SerializedName("enable_posting")
    Boolean enablePosting;

    boolean showDeleteBtn;

    @SerializedName("rank")
    int rank;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public int getNewPostCount() {
        return newPostCount;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public Boolean isPostingEnabled() {
        return enablePosting;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setEnablePosting(Boolean enablePosting) {
        this.enablePosting = enablePosting;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPostCount(int newPostCount) {
        this.newPostCount = newPostCount;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SearchGroup() {
    }

    /**
     * Sets every field except rank, newPostCount and showDeleteBtn, which keep 0, 0 and false.
     */
    public SearchGroup(String id, String name, String userName, boolean isFollowed, int memberCount, String imageUrl, String type, Boolean enablePosting) {
        this.id = id;
        this.name = name;
        this.userName = userName;
        this.isFollowed = isFollowed;
        this.memberCount = memberCount;
        this.imageUrl = imageUrl;
        this.type = type;
        this.enablePosting = enablePosting;
    }

    @Override
    public int compareTo(SearchGroup searchGroup) {
        return Integer.valueOf(this.getRank()).compareTo(searchGroup.getRank());
    }

    @Override
    public String getSearchType() {
        return "GROUP";
    }
}
