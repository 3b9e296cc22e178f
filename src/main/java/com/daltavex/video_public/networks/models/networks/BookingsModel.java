package com.daltavex.video_public.networks.models.networks;

import com.daltavex.video_public.models.BookingAdCreativeInfo;
import com.daltavex.video_public.models.BookingPaymentInfo;
import com.daltavex.video_public.models.GstDetails;
import com.daltavex.video_public.networks.models.ViewClickStats;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type held here (ViewClickStats, BookingAdCreativeInfo,
 * BookingPaymentInfo, GstDetails) must also be serializable, or serializing a booking throws
 * NotSerializableException.
 */
public class BookingsModel implements Serializable {
  @pf.c("id")
  private String id;

  @pf.c("ad_analytics")
  ViewClickStats adAnalytics;

  @pf.c("ad_creative")
  private BookingAdCreativeInfo adCreativeInfo;

  @pf.c("address")
  private String address;

  /**
   * Boxed Float stays null when the key is absent, so unboxing it without a check throws
   * NullPointerException.
   */
  @pf.c("amount")
  private Float amount;

  @pf.c("client_name")
  private String name;

  @pf.c("package_description")
  private String packageDescription;

  @pf.c("package_title")
  private String packageTitle;

  @pf.c("payment_info")
  private BookingPaymentInfo paymentInfo;

  /**
   * Primitive booleans read false when their key is absent from the response.
   */
  @pf.c("payment_link_expired")
  private boolean paymentLinkExpired;

  @pf.c("phone_number")
  private String phoneNumber;

  @pf.c("pin_code")
  private String pinCode;

  /**
   * Boxed Integer, null when the key is absent.
   */
  @pf.c("rank")
  private Integer rank;

  @pf.c("is_gst")
  boolean isGst;

  @pf.c("gst_details")
  private GstDetails gstDetails;

  @pf.c("enable_delete")
  private boolean enableDeleteButton;

  /**
   * -1 means no day count. An explicit null in the response can still replace it, which
   * getServiceDays maps back to -1.
   */
  @pf.c("days_count")
  private Integer serviceDays = -1;

  @pf.c("loc_code")
  String locCode;

  @pf.c("release_order")
  String releaseOrder;

  @pf.c("publish_type")
  String publishType;

  @pf.c("service")
  private String service;

  @pf.c("service_start_date")
  String serviceStartDate;

  @pf.c("service_end_date")
  String serviceEndDate;

  /**
   * Kept as an int, separate from the boolean isGst. It reads 0 when the key is absent.
   */
  @pf.c("is_gst_selected")
  int isGstSelected;

  @pf.c("is_draft")
  boolean isDraft;

  @pf.c("is_editable")
  boolean isEditable;

  @pf.c("is_editable_text")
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

  /**
   * Returns the same field as isPaymentLinkExpired.
   */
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
   * Returning null here would throw on unboxing, so null becomes -1, the same as the field's
   * default.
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
