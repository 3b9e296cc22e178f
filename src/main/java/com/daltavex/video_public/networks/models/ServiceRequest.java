/*
 * Holds a service id, a day count and a pincode set once by the constructor; Gson maps the service
 * id under "service_type".
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ServiceRequest {

    @SerializedName("service_type")
    private String serviceId;

    @SerializedName("days_count")
    private int numberOfDays;

    @SerializedName("pincode")
    private String pincode;

    public ServiceRequest(String serviceId, int numberOfDays, String pincode) {
        this.numberOfDays = numberOfDays;
        this.pincode = pincode;
        this.serviceId = serviceId;
    }
}
