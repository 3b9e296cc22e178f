/*
 * One page of reports from JSON, with the offset to send for the next page and a flag that asks
 * the caller to reload.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class IncidentListResponse {

  @SerializedName("incident_list")
  List<Incident> incidentList;

  /**
   * Primitive, so a missing key reads as false.
   */
  @SerializedName("reload_required")
  boolean reloadRequired;

  @SerializedName("min_incident_offset")
  String minIncidentOffset;

  public List<Incident> getIncidentList() {
    return incidentList;
  }

  public String getMinIncidentOffset() {
    return minIncidentOffset;
  }

  public boolean isReloadRequired() {
    return reloadRequired;
  }
}
