/*
 * Location data read from JSON: coordinates, a set of administrative names and codes from region
 * down to locality and postal code, a level, a tenant and tenant list, a notification URL and two
 * flags for showing change-location cards. All fields are set by Gson and exposed only through
 * getters.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LocationInfo {
  /**
   * Coordinates and level are boxed, so a missing key yields null; unboxing them without a check
   * throws NullPointerException.
   */
  @SerializedName("latitude")
  Double latitude;

  @SerializedName("longitude")
  Double longitude;

  @SerializedName("district")
  String district;

  @SerializedName("locality")
  String locality;

  @SerializedName("level")
  Integer level;

  @SerializedName("admin_area")
  String adminArea;

  @SerializedName("sub_admin_area")
  String subAdminArea;

  @SerializedName("sub_district")
  String subDistrict;

  @SerializedName("sub_district_code")
  String subDistrictCode;

  @SerializedName("region")
  String region;

  @SerializedName("postal_code")
  String postalCode;

  @SerializedName("poll_notification_url")
  String pollNotificationUrl;

  /**
   * Primitive flags read as false when their keys are absent.
   */
  @SerializedName("show_change_location_card")
  boolean showChangeLocationCard;

  @SerializedName("tenant")
  String tenant;

  @SerializedName("tenant_list")
  List<String> tenantList;

  /**
   * Reads the key "show_change_location_for_tenant_card" while the field and getter use a
   * different name, so match on the key, not the name, when tracing it in the JSON.
   */
  @SerializedName("show_change_location_for_tenant_card")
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
