/*
 * Booking record that Gson fills from JSON, holding client contact details, package, amount,
 * payment and GST data, ad creative and analytics, the service period and draft and edit flags.
 * Every getter but getServiceDays returns its field unchanged, so boxed values such as amount and
 * rank may be null. Because the class is Serializable, Java serialization of an instance also
 * needs ViewClickStats, BookingAdCreativeInfo, BookingPaymentInfo and GstDetails to be
 * serializable.
 */
package com.daltavex.video_public.networks.models.networks;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.models.BookingAdCreativeInfo;
import com.daltavex.video_public.models.BookingPaymentInfo;
import com.daltavex.video_public.models.GstDetails;
import com.daltavex.video_public.networks.models.ViewClickStats;

import java.io.Serializable;

public class BookingsModel implements Serializable {
  @SerializedName("id")
  private String id;

  @SerializedName("ad_analytics")
  ViewClickStats adAnalytics;

  @SerializedName("ad_creative")
  private BookingAdCreativeInfo adCreativeInfo;

  @SerializedName("address")
  private String address;

  @SerializedName("amount")
  private Float amount;

  /**
   * The client_name key lands in name, so getName returns the client's name, not a package or
   * service name.
   */
  @SerializedName("client_name")
  private String name;

  @SerializedName("package_description")
  private String packageDescription;

  @SerializedName("package_title")
  private String packageTitle;

  @SerializedName("payment_info")
  private BookingPaymentInfo paymentInfo;

  /**
   * Read by both getPaymentLinkExpired and isPaymentLinkExpired, which return the same value;
   * false when the key is absent.
   */
  @SerializedName("payment_link_expired")
  private boolean paymentLinkExpired;

  @SerializedName("phone_number")
  private String phoneNumber;

  @SerializedName("pin_code")
  private String pinCode;

  @SerializedName("rank")
  private Integer rank;

  @SerializedName("is_gst")
  boolean isGst;

  @SerializedName("gst_details")
  private GstDetails gstDetails;

  @SerializedName("enable_delete")
  private boolean enableDeleteButton;

  /**
   * Starts at -1 and keeps it when days_count is absent, since Gson builds the object through the
   * no-argument constructor; an explicit JSON null still sets the field to null.
   */
  @SerializedName("days_count")
  private Integer serviceDays = -1;

  @SerializedName("loc_code")
  String locCode;

  @SerializedName("release_order")
  String releaseOrder;

  @SerializedName("publish_type")
  String publishType;

  @SerializedName("service")
  private String service;

  @SerializedName("service_start_date")
  String serviceStartDate;

  @SerializedName("service_end_date")
  String serviceEndDate;

  /**
   * An int flag, separate from the boolean isGst; it reads 0 when is_gst_selected is absent.
   */
  @SerializedName("is_gst_selected")
  int isGstSelected;

  @SerializedName("is_draft")
  boolean isDraft;

  @SerializedName("is_editable")
  boolean isEditable;

  @SerializedName("is_editable_text")
  String isEditableText;

  public ViewClickStats getAdAnalytics() {
    return adAnalytics;
  }

  public BookingAdCreativeInfo getAdCreativeInfo() {
    return adCreativeInfo;
  }

  public String getAddress() {
    return address;
  }

  /**
   * May be null; unboxing the result into a float throws NullPointerException when the amount key
   * was missing.
   */
  public Float getAmount() {
    return amount;
  }

  public GstDetails getGstDetails() {
    return gstDetails;
  }

  public String getId() {
    return id;
  }

  public boolean getIsDraft() {
    return isDraft;
  }

  public boolean getIsEditable() {
    return isEditable;
  }

  public String getIsEditableText() {
    return isEditableText;
  }

  public int getIsGstSelected() {
    return isGstSelected;
  }

  public String getLocCode() {
    return locCode;
  }

  public String getName() {
    return name;
  }

  public String getPackageDescription() {
    return packageDescription;
  }

  public String getPackageTitle() {
    return packageTitle;
  }

  public BookingPaymentInfo getPaymentInfo() {
    return paymentInfo;
  }

  public boolean getPaymentLinkExpired() {
    return paymentLinkExpired;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getPinCode() {
    return pinCode;
  }

  public String getPublishType() {
    return publishType;
  }

  public Integer getRank() {
    return rank;
  }

  public String getReleaseOrder() {
    return releaseOrder;
  }

  public String getService() {
    return service;
  }

  /**
   * Unboxes with a fallback: a stored 7 returns 7, while a null field returns -1 instead of
   * throwing.
   */
  public int getServiceDays() {
    return serviceDays == null ? -1 : serviceDays;
  }

  public String getServiceEndDate() {
    return serviceEndDate;
  }

  public String getServiceStartDate() {
    return serviceStartDate;
  }

  public boolean isEnableDeleteButton() {
    return enableDeleteButton;
  }

  public boolean isGst() {
    return isGst;
  }

  public boolean isPaymentLinkExpired() {
    return paymentLinkExpired;
  }
}
