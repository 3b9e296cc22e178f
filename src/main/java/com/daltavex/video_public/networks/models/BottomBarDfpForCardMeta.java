/*
 * Realm-stored ad settings for a bottom bar, filled by Gson from JSON: ad unit, type, fixed width
 * and height, templates, a size list, and adaptive-banner flags with a max height. Read-only
 * getters expose each field, and a copy constructor builds a new instance from another one.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.ads.models.AdSizeObj;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BottomBarDfpForCardMeta extends RealmObject {

    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("ad_type")
    private String adType;

    /**
     * Integer rather than int, so an absent width or height stays null instead of becoming 0.
     */
    @SerializedName("ad_width")
    private Integer adWidth;

    @SerializedName("ad_height")
    private Integer adHeight;

    @SerializedName("templates")
    private RealmList<String> templates;

    @SerializedName("show_anchored_adaptive_banner")
    private boolean showAnchoredAdaptiveBanner;

    @SerializedName("show_inline_adaptive_banner")
    private boolean showInlineAdaptiveBanner;

    @SerializedName("size")
    private RealmList<AdSizeObj> size;

    @SerializedName("inline_adaptive_banner_max_height")
    private Integer inlineAdaptiveBannerMaxHeight;

    public Integer getAdHeight() {
        return adHeight;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    /**
     * The getter name differs from the field; it returns inlineAdaptiveBannerMaxHeight.
     */
    public Integer getBottomBarInlineAdaptiveBannerMaxHeight() {
        return inlineAdaptiveBannerMaxHeight;
    }

    public RealmList<AdSizeObj> getSize() {
        return size;
    }

    public RealmList<String> getTemplates() {
        return templates;
    }

    public boolean shouldShowAnchoredAdaptiveBanner() {
        return showAnchoredAdaptiveBanner;
    }

    public boolean shouldShowInlineAdaptiveBanner() {
        return showInlineAdaptiveBanner;
    }

    /**
     * Public no-argument constructor, which Realm requires of RealmObject subclasses.
     */
    public BottomBarDfpForCardMeta() {
        super();
    }

    @SuppressWarnings("unused")
    public BottomBarDfpForCardMeta(BottomBarDfpForCardMeta adsMeta) {
        super();

        // A null source returns early and leaves every field at its default, which is null for
        // objects and false for the flags.
        if (adsMeta == null) {
            return;
        }
        this.adUnit = adsMeta.getAdUnit();
        this.adType = adsMeta.getAdType();
        this.adWidth = adsMeta.getAdWidth();
        this.adHeight = adsMeta.getAdHeight();
        // templates and size take the source's RealmList references rather than copies, so both
        // objects share those lists.
        this.templates = adsMeta.getTemplates();
        this.showAnchoredAdaptiveBanner = adsMeta.shouldShowAnchoredAdaptiveBanner();
        this.showInlineAdaptiveBanner = adsMeta.shouldShowInlineAdaptiveBanner();
        this.size = adsMeta.getSize();
        this.inlineAdaptiveBannerMaxHeight = adsMeta.getBottomBarInlineAdaptiveBannerMaxHeight();
    }
}
