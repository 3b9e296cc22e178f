/*
 * Holds a price option as Gson reads it: a float amount for a number of days of a service, whose
 * id comes from the "service_type" key.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ServiceAmount {
    @SerializedName("amount")
    float amount;

    @SerializedName("days_count")
    int numberOfDays;

    @SerializedName("service_type")
    String serviceId;

    public float getAmount() {
        return amount;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public String getServiceId() {
        return serviceId;
    }
}
