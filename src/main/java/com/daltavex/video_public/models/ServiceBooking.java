/*
 * Describes a service booking sent as JSON: the client, amount, phone, payment and GST details,
 * the package, the number of service days and the publishing options. The constructor fills most
 * fields and copies the four GST fields out of a GstDetails object only when isGst is true. The
 * address, location code, publish type and service dates are not constructor arguments, so setters
 * fill them afterwards. Getters expose the values a caller may need to show again.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceBooking {

    @SerializedName("client_name")
    String name;

    @SerializedName("service")
    String service;

    /**
     * Stored as a float, which cannot hold every decimal exactly; for example, 0.1f is slightly
     * more than 0.1.
     */
    @SerializedName("amount")
    float amount;

    @SerializedName("phone_number")
    String phoneNumber;

    @SerializedName("is_cash_collected")
    boolean isCashCollected;

    @SerializedName("pin_code")
    String pinCode;

    @SerializedName("release_order")
    String releaseOrder;

    @SerializedName("address")
    String address;

    @SerializedName("address_list")
    List<String> addressList;

    @SerializedName("is_gst")
    boolean isGst;

    /**
     * An int flag sent alongside the boolean isGst. The constructor stores both without relating
     * them.
     */
    @SerializedName("is_gst_selected")
    int isGstSelected;

    @SerializedName("gst_number")
    String gstNumber;

    @SerializedName("gst_address")
    String gstAddress;

    @SerializedName("gst_client_name")
    String gstClientName;

    @SerializedName("gst_pin_code")
    String gstPinCode;

    /**
     * Sent as "days_count". The constructor stores the count without range checks, so zero or
     * negative values pass through.
     */
    @SerializedName("days_count")
    int serviceDays;

    @SerializedName("submit_draft")
    boolean submitDraft;

    @SerializedName("package_id")
    String packageId;

    @SerializedName("package_title")
    String packageTitle;

    @SerializedName("package_description")
    String packageDescription;

    @SerializedName("loc_code")
    String locCode;

    @SerializedName("publish_type")
    String publishType;

    @SerializedName("service_start_date")
    String serviceStartDate;

    @SerializedName("service_end_date")
    String serviceEndDate;

    @SerializedName("bulk_update")
    boolean bulkUpdate;

    @SerializedName("self_ad")
    boolean selfAd;

    /**
     * gstDetails is read only when isGst is true. Passing isGst false with a null gstDetails
     * works, but isGst true with a null gstDetails throws a NullPointerException at the first
     * getter call.
     */
    public ServiceBooking(String name, String service, float amount, String phoneNumber, boolean isCashCollected, String pinCode, String releaseOrder, boolean isGst, int isGstSelected, GstDetails gstDetails, int serviceDays, boolean submitDraft, boolean bulkUpdate, boolean selfAd, String packageId, String packageTitle, String packageDescription) {
        this.name = name;
        this.service = service;
        this.amount = amount;
        this.phoneNumber = phoneNumber;
        this.isCashCollected = isCashCollected;
        this.pinCode = pinCode;
        this.releaseOrder = releaseOrder;
        this.isGst = isGst;
        this.isGstSelected = isGstSelected;
        this.serviceDays = serviceDays;
        this.submitDraft = submitDraft;
        // The package id, title and description set here can be replaced later through their
        // setters.
        this.packageId = packageId;
        this.packageTitle = packageTitle;
        this.packageDescription = packageDescription;

        // With isGst false, the GST fields stay null, and a default Gson instance leaves null
        // fields out of the JSON.
        if(isGst){
            this.gstNumber = gstDetails.getGstNumber();
            this.gstAddress = gstDetails.getGstAddress();
            this.gstClientName = gstDetails.getGstClientName();
            this.gstPinCode = gstDetails.getGstPinCode();
        }

        this.bulkUpdate = bulkUpdate;
        this.selfAd = selfAd;
    }



    public float getAmount() {
        return amount;
    }

    public String getGstAddress() {
        return gstAddress;
    }

    public String getGstClientName() {
        return gstClientName;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public String getGstPinCode() {
        return gstPinCode;
    }

    public String getName() {
        return name;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReleaseOrder() {
        return releaseOrder;
    }

    public String getService() {
        return service;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public boolean isCashCollected() {
        return isCashCollected;
    }

    public boolean isGst() {
        return isGst;
    }

    /**
     * The constructor does not set the address, so call this before serializing if the address
     * should be sent.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    /**
     * The start and end dates are plain strings. Nothing here checks their format or that the
     * start comes before the end.
     */
    public void setServiceStartDate(String serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }
}
