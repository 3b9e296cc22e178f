/*
 * A card entry in search results. It is one of several item kinds that share SearchTypeProvider
 * and RankedItem, so cards can sit in a mixed list with other kinds. getSearchType returns the
 * fixed label "CARD" to identify the kind, and compareTo orders cards by rank. All fields have
 * serialized names except showDeleteBtn, which is changed through its setter.
 */
package com.daltavex.video_public.models;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;
import com.google.gson.annotations.SerializedName;

public class SearchCard implements SearchTypeProvider, Comparable<SearchCard>, RankedItem {
    @SerializedName("name")
    String name;

    @SerializedName("user_name")
    String userName;

    @SerializedName("id")
    String id;

    @SerializedName("photo_url")
    String photoUrl;

    @SerializedName("created_at")
    long createdAt;

    @SerializedName("rank")
    int rank;

    boolean showDeleteBtn;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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

    public SearchCard() {
    }

    /**
     * Leaves rank at 0 and showDeleteBtn false.
     */
    public SearchCard(String id, String name, String userName, String photoUrl, long createdAt) {
        this.id = id;
        this.name = name;
        this.userName = userName;
        this.photoUrl = photoUrl;
        this.createdAt = createdAt;
    }

    /**
     * Orders by rank ascending, so rank 1 sorts before rank 2. Integer.compareTo is used rather
     * than subtraction, so extreme ranks cannot overflow.
     */
    @Override
    public int compareTo(SearchCard searchCard) {
        return Integer.valueOf(this.getRank()).compareTo(searchCard.getRank());
    }

    @Override
    public String getSearchType() {
        return "CARD";
    }
}
