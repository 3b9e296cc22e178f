/*
 * Gson model of a card's caption, location, upload and background-music fields, read and written
 * through getters and setters. Most setters store their argument as given, but those for locality,
 * postal code and sub-district turn an empty string into null, so an empty value is never stored
 * there. setAdminArea and setSubAdminArea test the stored locality rather than their own argument,
 * so setLocality must run before them or they store null.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

public class CardDetails {
    @SerializedName("location_sub_district")
    String subDistrict;

    @SerializedName("location_admin_area")
    String adminArea;

    @SerializedName("location_sub_admin_area")
    String subAdminArea;

    @SerializedName("location_locality")
    String locality;

    @SerializedName("location_postal_code")
    String postalCode;

    @SerializedName("location_plus_code")
    String locationPlusCode;

    @SerializedName("location_address")
    String locationAddress;

    @SerializedName("location_name")
    String locationName;

    /**
     * Coordinates are kept as strings exactly as received; nothing here parses or range-checks
     * them.
     */
    @SerializedName("location_long")
    String longitude;

    @SerializedName("location_lat")
    String latitude;

    @SerializedName("location_id")
    String locationId;

    @SerializedName("caption")
    String caption;

    @SerializedName("card_type")
    String cardType;

    @SerializedName("parent_id")
    String parentId;

    @SerializedName("source_md5")
    String sourceMd5;

    @SerializedName("upload_id")
    String uploadId;

    @SerializedName("bg_music_id")
    String bgMusicId;

    @SerializedName("bg_music_url")
    String bgMusicUrl;

    @SerializedName("bg_music_title")
    String bgMusicTitle;

    @SerializedName("user_selected_location")
    String userSelectedLocation;

    public String getAdminArea() {
        return adminArea;
    }

    public String getBgMusicId() {
        return bgMusicId;
    }

    public String getBgMusicTitle() {
        return bgMusicTitle;
    }

    public String getBgMusicUrl() {
        return bgMusicUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationPlusCode() {
        return locationPlusCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSourceMd5() {
        return sourceMd5;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUserSelectedLocation() {
        return userSelectedLocation;
    }

    /**
     * Keeps adminArea only when a non-empty locality is already stored; otherwise null is stored
     * whatever is passed. Example: setLocality("X") then setAdminArea("Y") keeps "Y", while
     * calling them in the reverse order leaves adminArea null.
     */
    public void setAdminArea(String adminArea) {
        if (TextUtils.isEmpty(locality)) {
            this.adminArea = null;
        } else {
            this.adminArea = adminArea;
        }
    }

    public void setBgMusicId(String bgMusicId) {
        this.bgMusicId = bgMusicId;
    }

    public void setBgMusicTitle(String bgMusicTitle) {
        this.bgMusicTitle = bgMusicTitle;
    }

    public void setBgMusicUrl(String bgMusicUrl) {
        this.bgMusicUrl = bgMusicUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Null and "" both become null, so getLocality never returns an empty string after this
     * setter; later setAdminArea and setSubAdminArea calls read this field.
     */
    public void setLocality(String locality) {
        if (TextUtils.isEmpty(locality)) {
            this.locality = null;
        } else {
            this.locality = locality;
        }
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationPlusCode(String locationPlusCode) {
        this.locationPlusCode = locationPlusCode;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Empty or null input is stored as null.
     */
    public void setPostalCode(String postalCode) {
        if (TextUtils.isEmpty(postalCode)) {
            this.postalCode = null;
        } else {
            this.postalCode = postalCode;
        }
    }

    public void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
    }

    /**
     * Follows the same rule as setAdminArea: the argument is kept only if a non-empty locality is
     * already stored.
     */
    public void setSubAdminArea(String subAdminArea) {
        if (TextUtils.isEmpty(locality)) {
            this.subAdminArea = null;
        } else {
            this.subAdminArea = subAdminArea;
        }
    }

    /**
     * Empty or null input is stored as null.
     */
    public void setSubDistrict(String subDistrict) {
        if (TextUtils.isEmpty(subDistrict)) {
            this.subDistrict = null;
        } else {
            this.subDistrict = subDistrict;
        }
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUserSelectedLocation(String userSelectedLocation) {
        this.userSelectedLocation = userSelectedLocation;
    }
}
