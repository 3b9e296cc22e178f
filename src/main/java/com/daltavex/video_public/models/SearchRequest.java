/*
 * Describes a search query sent as JSON, with one flag per result kind: tags, users, groups and
 * cards. The two-argument constructor turns on all four flags and records whether this is a new
 * search. The five-argument one sets each flag separately and leaves isNewSearch false.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class SearchRequest {
    @SerializedName("query")
    String query;

    @SerializedName("search_group")
    boolean searchGroup;

    @SerializedName("search_card")
    boolean searchVideo;

    @SerializedName("search_tag")
    boolean searchTag;

    @SerializedName("search_user")
    boolean searchUser;

    boolean isNewSearch;

    public SearchRequest(String query, boolean isNewSearch) {
        this.query = query;
        this.searchTag = true;
        this.searchUser = true;
        this.searchGroup = true;
        this.searchVideo = true;
        this.isNewSearch = isNewSearch;
    }

    public String getQuery() {
        return query;
    }

    public boolean isNewSearch() {
        return isNewSearch;
    }

    /**
     * Returns the group flag alone without checking the others, so after the two-argument
     * constructor this and the other three isOnly getters all return true.
     */
    public boolean isOnlyGroupSearch() {
        return searchGroup;
    }

    public boolean isOnlyTagSearch() {
        return searchTag;
    }

    public boolean isOnlyUserSearch() {
        return searchUser;
    }

    public boolean isOnlyVideoSearch() {
        return searchVideo;
    }

    /**
     * True only when all four flags are set; for example, (q, true, false, false, false) gives
     * false here while isOnlyTagSearch returns true.
     */
    public boolean isSearchAll() {
        return searchTag && searchUser && searchGroup && searchVideo;
    }

    public SearchRequest(String query, boolean searchTag, boolean searchUser, boolean searchGroup, boolean searchVideo) {
        this.query = query;
        this.searchTag = searchTag;
        this.searchUser = searchUser;
        this.searchGroup = searchGroup;
        this.searchVideo = searchVideo;
    }
}
