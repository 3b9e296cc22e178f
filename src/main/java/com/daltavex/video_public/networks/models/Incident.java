package com.daltavex.video_public.networks.models;

import java.util.List;

public class Incident {

  @pf.c("base_id")
  String baseId;

  @pf.c("base_type")
  String baseType;

  @pf.c("status")
  String status;

  @pf.c("action_taken")
  String actionTaken;

  @pf.c("report_tag")
  String reportTag;

  /**
   * Both timestamps are primitive longs, so 0 stands for an unset value.
   */
  @pf.c("created_at")
  long createdAt;

  @pf.c("action_at")
  long actionAt;

  @pf.c("report_text")
  String reportText;

  @pf.c("base_photo_url")
  String basePhotoUrl;

  @pf.c("base_description")
  String baseDescription;

  @pf.c("incident_num")
  long incidentNum;

  /**
   * May be null when there is no history; check it before iterating.
   */
  @pf.c("action_history")
  List<ActionLog> actionHistoryList;

  @pf.c("action_text")
  String actionText;

  public long getActionAt() {
    return actionAt;
  }

  public List<ActionLog> getActionHistoryList() {
    return actionHistoryList;
  }

  public String getActionTaken() {
    return actionTaken;
  }

  public String getActionText() {
    return actionText;
  }

  public String getBaseDescription() {
    return baseDescription;
  }

  public String getBaseId() {
    return baseId;
  }

  public String getBasePhotoUrl() {
    return basePhotoUrl;
  }

  public String getBaseType() {
    return baseType;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public long getIncidentNum() {
    return incidentNum;
  }

  public String getReportTag() {
    return reportTag;
  }

  public String getReportText() {
    return reportText;
  }

  public String getStatus() {
    return status;
  }
}
