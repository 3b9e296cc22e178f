package com.daltavex.video_public.networks.models;

/**
 * Amounts and changes are held as strings and are never parsed here. Whatever format they arrive
 * in is what callers get.
 */
public class RateElement {

    @pf.c("title")
    String title;

    @pf.c("base_amount")
    String baseAmount;

    @pf.c("curr_value")
    String currValue;

    @pf.c("description_value")
    String descriptionValue;

    @pf.c("change_value")
    String changeValue;

    @pf.c("change_percentage")
    String changePercentage;

    @pf.c("subtitle")
    String subtitle;

    /**
     * A primitive boolean, so when it is unset it reads as false, the same as "not fallen".
     */
    @pf.c("has_fallen")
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
