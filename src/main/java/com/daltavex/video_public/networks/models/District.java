/*
 * Describes a location with an id, name, image and rank, nesting its sub-locations as further
 * District objects so that Gson can read a whole tree. searchName and searchRank carry no JSON key
 * annotation and are set through their setters.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class District {
    @SerializedName("idx")
    String idx;

    @SerializedName("name")
    String name;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("rank")
    int rank;

    @SerializedName("sub_locations")
    List<District> subDistricts;

    String searchName;
    int searchRank;

    /**
     * Returns the "idx" value; getPhotoUrl likewise returns the "image_url" value.
     */
    public String getId() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return imageUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getSearchName() {
        return searchName;
    }

    public int getSearchRank() {
        return searchRank;
    }

    public List<District> getSubDistricts() {
        return subDistricts;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchRank(int searchRank) {
        this.searchRank = searchRank;
    }
}
