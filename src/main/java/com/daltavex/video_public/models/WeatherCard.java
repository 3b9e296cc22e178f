/*
 * Holds a weather card's display text, image, temperature fields and an optional call-to-action,
 * which Gson reads from the annotated keys. The constructor sets only the six basic text and image
 * fields. The CTA, tenant, tracking, temperature and update-time fields are filled only by
 * deserialisation.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class WeatherCard {

    @SerializedName("id")
    String id;

    @SerializedName("type")
    String type;

    @SerializedName("photo_url")
    String photoUrl;

    @SerializedName("title")
    String title;

    @SerializedName("body")
    String body;

    @SerializedName("subtext")
    String subtext;

    @SerializedName("cta")
    BottomBarCta callToActionModel;

    @SerializedName("tenant")
    String tenant;

    @SerializedName("tracking_day")
    String trackingDay;

    /**
     * Boxed so that a missing has_fallen stays null instead of false; getHasFallen turns that null
     * into false.
     */
    @SerializedName("has_fallen")
    Boolean hasFallen;

    @SerializedName("added_info")
    String tempSubtext;

    @SerializedName("current_temp")
    String currentTemp;

    @SerializedName("last_updated")
    String lastUpdatedTime;

    /**
     * Leaves hasFallen null, so getHasFallen reports false for cards built here.
     */
    public WeatherCard(String id, String type, String photoUrl, String title, String body, String subtext) {
        this.id = id;
        this.type = type;
        this.photoUrl = photoUrl;
        this.title = title;
        this.body = body;
        this.subtext = subtext;
    }

    public String getBody() {
        return body;
    }

    public BottomBarCta getCallToActionModel() {
        return callToActionModel;
    }

    /**
     * This getter and the other CTA getters below use callToActionModel directly. They need a card
     * deserialised with a cta object, because a card built with the constructor has none.
     */
    public String getCtaType() {
        return callToActionModel.getType();
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public Boolean getHasFallen() {
        return hasFallen != null ? hasFallen : false;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public String getLink() {
        return callToActionModel.getLink();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTempSubtext() {
        return tempSubtext;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackingDay() {
        return trackingDay;
    }

    public String getType() {
        return type;
    }

    public Boolean isOpenOutside() {
        return callToActionModel.getOpenOutside();
    }

    public Boolean isPreferChrome() {
        return callToActionModel.getPreferChrome();
    }
}
