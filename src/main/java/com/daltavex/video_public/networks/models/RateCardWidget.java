/*
 * A rate card read from JSON: a heading, a list of rate rows, styling and provider details,
 * tracking fields and an optional call-to-action. The getters for the action's type, link and open
 * behavior read through the action object and supply fixed defaults when it is missing, so callers
 * need not check it for null.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.models.WidgetCta;

import java.util.List;

public class RateCardWidget {

    @SerializedName("heading")
    String heading;

    @SerializedName("rate_elements")
    List<RateElement> rateElements;

    @SerializedName("cta")
    WidgetCta callToActionModel;

    @SerializedName("logo_url")
    String logoUrl;

    @SerializedName("provider_url")
    String providerUrl;

    @SerializedName("color_hex_code")
    String colorHexCode;

    @SerializedName("tracking_day")
    String trackingDay;

    @SerializedName("last_updated")
    String lastUpdated;

    @SerializedName("type")
    String type;

    public WidgetCta getCallToActionModel() {
        return callToActionModel;
    }

    public String getColorHexCode() {
        return colorHexCode;
    }

    public String getCtaType() {
        // With no action object this returns "" instead of null; getLink below follows the same
        // rule.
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

    public boolean isOpenOutside() {
        // Defaults to true when there is no action object, and isPreferChrome does the same, so a
        // card without a "cta" block reports true for both.
        return callToActionModel == null || callToActionModel.isOpenOutside();
    }

    public boolean isPreferChrome() {
        return callToActionModel == null || callToActionModel.isPreferChrome();
    }
}
