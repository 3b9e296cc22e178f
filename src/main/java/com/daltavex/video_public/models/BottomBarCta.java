/*
 * Holds one call-to-action record. Gson maps each field to the JSON key in its @SerializedName,
 * and Realm can store it because the class extends RealmObject. The bottom-cube images and click
 * URLs each arrive as one comma-joined string. The AsList getters split those strings into lists
 * only when asked. The copy constructor builds a new instance by reading every field of another
 * one through its getters.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomBarCta extends RealmObject {
    /**
     * Kept as one comma-joined string so it fits a single Realm column;
     * getBottomCubeClickUrlsAsList turns it into a list.
     */
    @SerializedName("bottom_cube_click_urls")
    private String bottomCubeClickUrls;
    @SerializedName("bottom_cube_display_position")
    private String bottomCubeDisplayPosition;
    @SerializedName("bottom_cube_display_type")
    private String bottomCubeDisplayType;
    /**
     * Primitive boolean, so it reads false when the JSON key is absent, unlike the boxed Boolean
     * fields below.
     */
    @SerializedName("bottom_cube_enable_user_swipe")
    private boolean bottomCubeEnableUserSwipe;
    @SerializedName("bottom_cube_images")
    private String bottomCubeImages;
    @SerializedName("click_track_url")
    String clickTrackUrl;
    @SerializedName("id")
    String id;
    @SerializedName("image_url")
    String imageUrl;
    @SerializedName("impression_track_url")
    String impressionTrackUrl;
    @SerializedName("link")
    String link;
    /**
     * Boxed Boolean: this is null when the key is absent, so callers that unbox it must check for
     * null first.
     */
    @SerializedName("open_outside")
    Boolean openOutside;
    @SerializedName("phone_number")
    String phoneNumber;
    @SerializedName("prefer_chrome")
    Boolean preferChrome;
    @SerializedName("share_text")
    String shareText;
    @SerializedName("type")
    String type;
    @SerializedName("user_id")
    String userId;

    /**
     * No-argument constructor, which Realm requires for RealmObject subclasses and which Gson can
     * use to build instances.
     */
    public BottomBarCta() {
    }

    public String getBottomCubeClickUrls() {
        return bottomCubeClickUrls;
    }

    /**
     * Splits on commas with no trimming, so "a, b" gives "a" and " b", and String.split drops
     * trailing empty parts. Returns null rather than an empty list when AppUtils.isNullOrEmpty
     * reports the string null or empty. The result is wrapped in a new ArrayList, so it can be
     * resized, unlike the fixed-size list from Arrays.asList.
     */
    public List<String> getBottomCubeClickUrlsAsList() {
        if (!AppUtils.isNullOrEmpty(bottomCubeClickUrls)) {
            return new ArrayList<>(Arrays.asList(bottomCubeClickUrls.split(",")));
        }
        return null;
    }

    public String getBottomCubeDisplayPosition() {
        return bottomCubeDisplayPosition;
    }

    public String getBottomCubeDisplayType() {
        return bottomCubeDisplayType;
    }

    public String getBottomCubeImages() {
        return bottomCubeImages;
    }

    /**
     * Same splitting and null rules as getBottomCubeClickUrlsAsList: for example, "x.png,y.png"
     * becomes a list of two entries.
     */
    public List<String> getBottomCubeImagesAsList() {
        if (!AppUtils.isNullOrEmpty(bottomCubeImages)) {
            return new ArrayList<>(Arrays.asList(bottomCubeImages.split(",")));
        }
        return null;
    }

    public String getClickTrackUrl() {
        return this.clickTrackUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getImpressionTrackUrl() {
        return this.impressionTrackUrl;
    }

    public String getLink() {
        return this.link;
    }

    public Boolean getOpenOutside() {
        return this.openOutside;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public Boolean getPreferChrome() {
        return this.preferChrome;
    }

    public String getShareText() {
        return this.shareText;
    }

    public String getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isBottomCubeEnableUserSwipe() {
        return this.bottomCubeEnableUserSwipe;
    }

    /**
     * Returns the same field as getOpenOutside; the two accessors are interchangeable.
     */
    public Boolean isOpenOutside() {
        return this.openOutside;
    }

    public Boolean isPreferChrome() {
        return this.preferChrome;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOpenOutside(Boolean bool) {
        this.openOutside = bool;
    }

    public void setPreferChrome(Boolean bool) {
        this.preferChrome = bool;
    }


    /**
     * Copy constructor. With a null argument it returns at once and leaves every field at its
     * default: null, or false for the swipe flag. Each value is read through the source's getters
     * rather than its fields.
     */
    public BottomBarCta(BottomBarCta cta) {
        if (cta == null) {
            return;
        }
        this.id = cta.getId();
        this.link = cta.getLink();
        this.imageUrl = cta.getImageUrl();
        this.openOutside = cta.isOpenOutside();
        this.preferChrome = cta.isPreferChrome();
        this.type = cta.getType();
        this.phoneNumber = cta.getPhoneNumber();
        this.impressionTrackUrl = cta.getImpressionTrackUrl();
        this.clickTrackUrl = cta.getClickTrackUrl();
        this.shareText = cta.getShareText();
        this.userId = cta.getUserId();
        this.bottomCubeImages = cta.getBottomCubeImages();
        this.bottomCubeClickUrls = cta.getBottomCubeClickUrls();
        this.bottomCubeEnableUserSwipe = cta.isBottomCubeEnableUserSwipe();
        this.bottomCubeDisplayType = cta.getBottomCubeDisplayType();
        this.bottomCubeDisplayPosition = cta.getBottomCubeDisplayPosition();
    }
}
