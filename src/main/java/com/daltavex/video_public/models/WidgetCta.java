/*
 * Holds a call-to-action entry parsed from JSON by Gson field names and stored with Realm: a link,
 * an image, a phone number, tracking URLs and two flags on how the link opens. The copy
 * constructor builds a new object field by field; the link and the two flags are the only fields
 * with setters.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class WidgetCta extends RealmObject {
    @SerializedName("id")
    String id;

    @SerializedName("link")
    String link;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("open_outside")
    boolean openOutside;

    @SerializedName("prefer_chrome")
    boolean preferChrome;

    @SerializedName("type")
    String type;

    @SerializedName("phone_number")
    String phoneNumber;

    @SerializedName("impression_track_url")
    String impressionTrackUrl;

    @SerializedName("click_track_url")
    String clickTrackUrl;

    public WidgetCta() {
    }

    /**
     * A null source returns at once, leaving null strings and false flags.
     */
    public WidgetCta(final WidgetCta cta) {
        if (cta == null) return;

        id = cta.getId();
        setLink(cta.getLink());
        imageUrl = cta.getImageUrl();
        setOpenOutside(cta.isOpenOutside());
        setPreferChrome(cta.isPreferChrome());
        type = cta.getType();
        phoneNumber = cta.getPhoneNumber();
        impressionTrackUrl = cta.getImpressionTrackUrl();
        clickTrackUrl = cta.getClickTrackUrl();
    }

    public String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImpressionTrackUrl() {
        return impressionTrackUrl;
    }

    public String getLink() {
        return link;
    }

    /**
     * Boxes the primitive flag, so it never returns null; isOpenOutside gives the same value.
     */
    public Boolean getOpenOutside() {
        return openOutside;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Boolean getPreferChrome() {
        return preferChrome;
    }

    public String getType() {
        return type;
    }

    public boolean isOpenOutside() {
        return openOutside;
    }

    public boolean isPreferChrome() {
        return preferChrome;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Takes a Boolean but stores a primitive, so passing null throws NullPointerException on
     * unboxing; setPreferChrome behaves the same way.
     */
    public void setOpenOutside(Boolean openOutside) {
        this.openOutside = openOutside;
    }

    public void setPreferChrome(Boolean preferChrome) {
        this.preferChrome = preferChrome;
    }
}
