/*
 * Holds caption, background music, location, summary and flag data for a card, which Gson maps to
 * snake_case JSON keys. Most setters store their argument as given, but several turn an empty
 * string into null. The admin-area setters test the stored locality rather than their own
 * argument, so setLocality has to run before setAdminArea and setSubAdminArea. Coordinates are
 * kept as strings, not numbers.
 */
package com.daltavex.video_public.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CardMetadata {

    @SerializedName("caption")
    String caption;

    @SerializedName("bg_music_id")
    String bgMusicId;

    @SerializedName("bg_music_url")
    String bgMusicUrl;

    @SerializedName("bg_music_title")
    String bgMusicTitle;

    @SerializedName("location_name")
    String locationName;

    @SerializedName("location_address")
    String locationAddress;

    /**
     * Latitude and longitude stay as the JSON strings, and nothing here parses or range-checks
     * them.
     */
    @SerializedName("location_lat")
    String latitude;

    @SerializedName("location_long")
    String longitude;

    @SerializedName("location_locality")
    String locality;

    @SerializedName("location_id")
    String locationId;

    @SerializedName("location_plus_code")
    String locationPlusCode;

    @SerializedName("location_sub_district")
    String subDistrict;

    @SerializedName("location_admin_area")
    String adminArea;

    @SerializedName("location_sub_admin_area")
    String subAdminArea;

    @SerializedName("location_postal_code")
    String postalCode;

    /**
     * Primitive flags default to false when the key is missing.
     */
    @SerializedName("interview_news")
    boolean interviewNews;

    @SerializedName("summary_text")
    String summary;

    @SerializedName("promotional_video")
    boolean promotionalVideo;

    /**
     * Unix time as a long; it stays 0 when the key is absent or the object is newly built.
     */
    @SerializedName("event_date_unix")
    long eventDateUnix;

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

    public long getEventDateUnix() {
        return eventDateUnix;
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

    public String getPostalCode() {
        return postalCode;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isInterviewNews() {
        return interviewNews;
    }

    public boolean isPromotionalVideo() {
        return promotionalVideo;
    }

    /**
     * Keeps the argument only if the stored locality is non-empty; the argument itself is not
     * tested. For example, setLocality("") followed by setAdminArea("North") leaves adminArea
     * null, while setLocality("Town") first keeps "North".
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

    public void setEventDateUnix(long eventDateUnix) {
        this.eventDateUnix = eventDateUnix;
    }

    public void setInterviewNews(boolean interviewNews) {
        this.interviewNews = interviewNews;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either becomes null here; any other
     * text, even whitespace, is stored unchanged.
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

    /**
     * Turns an empty postal code into null, the same way setLocality does.
     */
    public void setPostalCode(String postalCode) {
        if (TextUtils.isEmpty(postalCode)) {
            this.postalCode = null;
        } else {
            this.postalCode = postalCode;
        }
    }

    public void setPromotionalVideo(boolean promotionalVideo) {
        this.promotionalVideo = promotionalVideo;
    }

    /**
     * Gated on the stored locality like setAdminArea, so call setLocality first or the sub-admin
     * area is dropped.
     */
    public void setSubAdminArea(String subAdminArea) {
        if (TextUtils.isEmpty(locality)) {
            this.subAdminArea = null;
        } else {
            this.subAdminArea = subAdminArea;
        }
    }

    /**
     * Empty input becomes null, which keeps the field absent rather than blank in JSON that Gson
     * writes with its default settings.
     */
    public void setSubDistrict(String subDistrict) {
        if (TextUtils.isEmpty(subDistrict)) {
            this.subDistrict = null;
        } else {
            this.subDistrict = subDistrict;
        }
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
