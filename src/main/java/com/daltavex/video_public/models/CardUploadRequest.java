/*
 * Builds the JSON body for uploading a card: a caption, the card and post types, a group, several
 * location parts and an upload id, all as strings. The class is filled only through setters and
 * has no getters, because Gson reads the fields directly when it serializes. Any field left unset
 * stays null.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class CardUploadRequest {

    @SerializedName("caption")
    String caption;

    @SerializedName("card_type")
    String cardType;

    /**
     * Named groupId in the code but sent under the key "groups", as a single string.
     */
    @SerializedName("groups")
    String groupId;

    @SerializedName("location_address")
    String locationAddress;

    @SerializedName("location_admin_area")
    String locationAdminArea;

    /**
     * Latitude and longitude are strings, so the caller decides their number format before setting
     * them.
     */
    @SerializedName("location_lat")
    String locationLat;

    @SerializedName("location_locality")
    String locationLocality;

    @SerializedName("location_long")
    String locationLong;

    @SerializedName("location_plus_code")
    String locationPlusCode;

    @SerializedName("location_postal_code")
    String locationPostalCode;

    @SerializedName("location_sub_admin_area")
    String locationSubAdminArea;

    @SerializedName("location_sub_district")
    String locationSubDistrict;

    /**
     * The field name and the JSON key differ: setLocationSubDistrictCode fills the
     * "user_selected_location" key.
     */
    @SerializedName("user_selected_location")
    String locationSubDistrictCode;

    @SerializedName("post_type")
    String postType;

    @SerializedName("upload_id")
    String uploadID;

    /**
     * Each setter only assigns its value. Nothing is trimmed, checked or defaulted, so an empty
     * string is sent as an empty string.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationAdminArea(String locationAdminArea) {
        this.locationAdminArea = locationAdminArea;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLocality(String locationLocality) {
        this.locationLocality = locationLocality;
    }

    public void setLocationLong(String locationLong) {
        this.locationLong = locationLong;
    }

    public void setLocationPlusCode(String locationPlusCode) {
        this.locationPlusCode = locationPlusCode;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public void setLocationSubAdminArea(String locationSubAdminArea) {
        this.locationSubAdminArea = locationSubAdminArea;
    }

    public void setLocationSubDistrict(String locationSubDistrict) {
        this.locationSubDistrict = locationSubDistrict;
    }

    public void setLocationSubDistrictCode(String locationSubDistrictCode) {
        this.locationSubDistrictCode = locationSubDistrictCode;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setUploadID(String uploadID) {
        this.uploadID = uploadID;
    }
}
