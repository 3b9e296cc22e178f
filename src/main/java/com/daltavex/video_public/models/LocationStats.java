/*
 * Holds location statistics mapped by Gson: a date, a district name and score, district and state
 * lists of CardMeta, and a list of user profiles. Two further lists of SectionCardItem have no key
 * annotation, start null and are assigned through their setters, so the updated getters return
 * null until those setters run.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationStats {
    @SerializedName("date")
    String date;

    @SerializedName("district_list")
    private List<CardMeta> districtList;

    @SerializedName("district_name")
    String districtName;

    /**
     * The score arrives as a JSON number; a missing key leaves it 0, which cannot be told apart
     * from a real score of 0.
     */
    @SerializedName("district_score")
    int districtScore;

    @SerializedName("state_list")
    private List<CardMeta> stateList;


    private List<SectionCardItem> updatedDistrictList;

    private List<SectionCardItem> updatedStateList;

    @SerializedName("user_list")
    List<UserProfile> userList;

    public String getDate() {
        return date;
    }

    public List<CardMeta> getDistricList() {
        return districtList;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getDistrictScore() {
        return districtScore;
    }

    public List<CardMeta> getStateList() {
        return stateList;
    }

    public List<SectionCardItem> getUpdatedDistrictList() {
        return updatedDistrictList;
    }

    public List<SectionCardItem> getUpdatedStateList() {
        return updatedStateList;
    }

    public List<UserProfile> getUserList() {
        return userList;
    }

    public void setUpdatedDistrictList(List<SectionCardItem> updatedDistrictList) {
        this.updatedDistrictList = updatedDistrictList;
    }

    public void setUpdatedStateList(List<SectionCardItem> updatedStateList) {
        this.updatedStateList = updatedStateList;
    }

    public void setUserList(List<UserProfile> userList) {
        this.userList = userList;
    }
}
