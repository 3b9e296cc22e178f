/*
 * Describes one bottom bar ad slot, read from JSON by Gson or built in code: ad unit, type,
 * template and size, plus flags that choose an inline or anchored adaptive banner. Values are only
 * read back through getters once the object exists.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class BottomBarAdConfig {

    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("ad_type")
    private String adType;

    @SerializedName("template")
    private String template;

    /**
     * Width and height are boxed, so a missing key or a null constructor argument leaves them
     * null, and callers that unbox them must check first.
     */
    @SerializedName("ad_width")
    private Integer adWidth;

    @SerializedName("ad_height")
    private Integer adHeight;

    /**
     * Both banner flags read false when their keys are absent.
     */
    @SerializedName("show_inline_adaptive_banner")
    private boolean showInlineAdaptiveBanner;

    @SerializedName("inline_adaptive_banner_max_height")
    private Integer inlineAdaptiveBannerMaxHeight;

    @SerializedName("show_anchored_adaptive_banner")
    private boolean showAnchoredAdaptiveBanner;

    @SerializedName("templates")
    private Set<String> templates;

    /**
     * Sets only the five core values; both adaptive banner flags stay false and the max height and
     * template set stay null.
     */
    public BottomBarAdConfig (String adUnit, String adType, String template, Integer adWidth, Integer adHeight) {
        this.adUnit = adUnit;
        this.adType = adType;
        this.template = template;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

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

    public Integer getInlineAdaptiveBannerMaxHeight() {
        return inlineAdaptiveBannerMaxHeight;
    }

    public String getTemplate() {
        return template;
    }

    public Set<String> getTemplates() {
        return templates;
    }

    public boolean shouldShowAnchoredAdaptiveBanner() {
        return showAnchoredAdaptiveBanner;
    }

    public boolean shouldShowInlineAdaptiveBanner() {
        return showInlineAdaptiveBanner;
    }
}
