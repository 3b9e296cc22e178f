package com.daltavex.video_public.networks.models;

import java.util.List;

/**
 * Latitude, longitude and level are wrapper types, so null means absent rather than 0. Unboxing
 * them without a check throws NullPointerException.
 */
public class LocationInfo {
  @pf.c("latitude")
  Double latitude;

  @pf.c("longitude")
  Double longitude;

  @pf.c("district")
  String district;

  @pf.c("locality")
  String locality;

  @pf.c("level")
  Integer level;

  @pf.c("admin_area")
  String adminArea;

  @pf.c("sub_admin_area")
  String subAdminArea;

  @pf.c("sub_district")
  String subDistrict;

  @pf.c("sub_district_code")
  String subDistrictCode;

  @pf.c("region")
  String region;

  @pf.c("postal_code")
  String postalCode;

  @pf.c("poll_notification_url")
  String pollNotificationUrl;

  /**
   * Primitive flags read as false when unset.
   */
  @pf.c("show_change_location_card")
  boolean showChangeLocationCard;

  @pf.c("tenant")
  String tenant;

  @pf.c("tenant_list")
  List<String> tenantList;

  /**
   * The field and its getter are named differently from the string in the annotation above. Search
   * for both names when tracing this flag.
   */
  @pf.c("show_change_location_for_tenant_card")
  boolean showLocationLanguageMismatchCard;

  public String getAdminArea() {
    return adminArea;
  }

  public String getDistrict() {
    return district;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Integer getLevel() {
    return level;
  }

  public String getLocality() {
    return locality;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getPollNotificationUrl() {
    return pollNotificationUrl;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public String getRegion() {
    return region;
  }

  public String getSubAdminArea() {
    return subAdminArea;
  }

  public String getSubDistrict() {
    return subDistrict;
  }

  public String getSubDistrictCode() {
    return subDistrictCode;
  }

  public boolean isShowChangeLocationCard() {
    return showChangeLocationCard;
  }

  public String getTenant() {
    return tenant;
  }

  public List<String> getTenantList() {
    return tenantList;
  }

  public boolean isShowLocationLanguageMismatchCard() {
    return showLocationLanguageMismatchCard;
  }
}
