/*
 * A titled group of District entries read from the JSON keys title and states; getLoctionList
 * returns that states list.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationGroup {

    @SerializedName("title")
    String title;
    @SerializedName("states")
    List<District> locationList;

    public List<District> getLoctionList() {
        return locationList;
    }

    public String getTitle() {
        return title;
    }

}
