/*
 * One row of a rate card: a title and subtitle, the base, current and descriptive values, the
 * change as a value and as a percentage, and a flag for a fall.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class RateElement {

    @SerializedName("title")
    String title;

    /**
     * Amounts and changes arrive as strings and are returned unparsed, so any formatting in the
     * JSON reaches the caller as is.
     */
    @SerializedName("base_amount")
    String baseAmount;

    @SerializedName("curr_value")
    String currValue;

    @SerializedName("description_value")
    String descriptionValue;

    @SerializedName("change_value")
    String changeValue;

    @SerializedName("change_percentage")
    String changePercentage;

    @SerializedName("subtitle")
    String subtitle;

    /**
     * Primitive, so it reads false when the key is absent.
     */
    @SerializedName("has_fallen")
    boolean hasFallen;

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getChangePercentage() {
        return changePercentage;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public String getCurrValue() {
        return currValue;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasFallen() {
        return hasFallen;
    }
}
