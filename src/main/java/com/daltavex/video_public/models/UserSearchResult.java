/*
 * Gson model of one page of user search results together with its paging offset.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.SearchTypeProvider;

public class UserSearchResult {
    @SerializedName("offset")
    String offset;

    @SerializedName("users")
    List<UserProfile> usersList;

    public String getOffset() {
        return offset;
    }

    /**
     * Copies the users into a new list typed as SearchTypeProvider. It returns null when no users
     * were parsed and an empty list for an empty array, and changes to the copy do not affect
     * usersList.
     */
    public List<SearchTypeProvider> getSearchItems() {
        if (usersList == null) {
            return null;
        }
        List<SearchTypeProvider> userSearchList = new ArrayList<>();
        userSearchList.addAll(usersList);
        return userSearchList;
    }

    public List<UserProfile> getUsersList() {
        return usersList;
    }
}
