package com.daltavex.video_public.networks.models;

import java.util.List;

public class IncidentListResponse {

  @pf.c("incident_list")
  List<Incident> incidentList;

  /**
   * A primitive, so when it is unset it reads as false and no reload is signalled.
   */
  @pf.c("reload_required")
  boolean reloadRequired;

  @pf.c("min_incident_offset")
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
