package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.WidgetCta;

import java.util.List;

/**
 * CTA-derived getters fall back to defaults when the CTA is absent; the plain field getters may
 * return null.
 */
public class RateCardWidget {

    @pf.c("heading")
    String heading;

    @pf.c("rate_elements")
    List<RateElement> rateElements;

    @pf.c("cta")
    WidgetCta callToActionModel;

    @pf.c("logo_url")
    String logoUrl;

    @pf.c("provider_url")
    String providerUrl;

    @pf.c("color_hex_code")
    String colorHexCode;

    @pf.c("tracking_day")
    String trackingDay;

    @pf.c("last_updated")
    String lastUpdated;

    @pf.c("type")
    String type;

    public WidgetCta getCallToActionModel() {
        return callToActionModel;
    }

    public String getColorHexCode() {
        return colorHexCode;
    }

    /**
     * Returns "" rather than null when there is no CTA, so callers can compare the type without a
     * null check.
     */
    public String getCtaType() {
        return callToActionModel != null ? callToActionModel.getType():"";
    }

    public String getHeading() {
        return heading;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLink() {
        return callToActionModel != null ? callToActionModel.getLink() : "";
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public List<RateElement> getRateElements() {
        return rateElements;
    }

    public String getTrackingDay() {
        return trackingDay;
    }

    public String getType() {
        return type;
    }

    /**
     * Defaults to true when there is no CTA, so a widget without one is treated as opening
     * outside.
     */
    public boolean isOpenOutside() {
        return callToActionModel == null || callToActionModel.isOpenOutside();
    }

    /**
     * Also defaults to true when the CTA is absent, matching isOpenOutside.
     */
    public boolean isPreferChrome() {
        return callToActionModel == null || callToActionModel.isPreferChrome();
    }
}
