/*
 * Describes one purchasable plan as mapped by Gson, with almost every value, amounts and counts
 * included, kept as a String. Getters expose all eighteen fields. Setters exist for all but
 * perPlan, subName and isRewarded, so those three cannot be changed through this class's methods.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PaymentPlan {

    /**
     * The amount is text, not a number: any arithmetic or comparison with originalAmount or
     * discount needs parsing by the caller, and null or non-numeric text passes through here
     * unchanged.
     */
    @SerializedName("amount")
    String amount;
    @SerializedName("created_at")
    String createdAt;

    @SerializedName("currency")
    String currency;

    @SerializedName("description")
    String description;

    @SerializedName("discount")
    String discount;

    @SerializedName("interval")
    String interval;

    /**
     * The only boolean field; a missing key leaves it false.
     */
    @SerializedName("is_rewarded")
    boolean isRewarded;

    /**
     * Kept as a String even though is_rewarded is a boolean, so checks on it must compare text
     * values, and a missing key gives null, not false.
     */
    @SerializedName("is_active")
    String isActive;

    @SerializedName("name")
    String name;

    @SerializedName("original_amount")
    String originalAmount;

    /**
     * Like sub_name, this has a getter but no setter.
     */
    @SerializedName("per_plan")
    String perPlan;

    @SerializedName("period")
    String period;

    @SerializedName("plan_id")
    String planId;

    @SerializedName("sub_name")
    String subName;

    @SerializedName("tax_inclusive")
    String taxInclusive;

    /**
     * The total count is also text; like the amounts, it must be parsed before use as a number.
     */
    @SerializedName("total_count")
    String totalCount;

    @SerializedName("type")
    String type;

    @SerializedName("updated_at")
    String updatedAt;

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getInterval() {
        return interval;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPerPlan() {
        return perPlan;
    }

    public String getPeriod() {
        return period;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSubName() {
        return subName;
    }

    public String getTaxInclusive() {
        return taxInclusive;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIsActive(String active) {
        isActive = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setTaxInclusive(String taxInclusive) {
        this.taxInclusive = taxInclusive;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
