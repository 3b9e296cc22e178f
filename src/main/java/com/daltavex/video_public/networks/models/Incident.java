/*
 * One report as read from JSON: what was reported (its id, type, photo and description), the
 * report tag and text, its status and action taken, two timestamps, a running number and a list of
 * earlier actions. Every field is filled by Gson and only read through getters, so the object
 * carries no setters or logic.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Incident {

  @SerializedName("base_id")
  String baseId;

  @SerializedName("base_type")
  String baseType;

  @SerializedName("status")
  String status;

  @SerializedName("action_taken")
  String actionTaken;

  @SerializedName("report_tag")
  String reportTag;

  /**
   * Both timestamps are primitive longs, so an absent key reads as 0 rather than null.
   */
  @SerializedName("created_at")
  long createdAt;

  @SerializedName("action_at")
  long actionAt;

  @SerializedName("report_text")
  String reportText;

  @SerializedName("base_photo_url")
  String basePhotoUrl;

  @SerializedName("base_description")
  String baseDescription;

  @SerializedName("incident_num")
  long incidentNum;

  /**
   * Null, not an empty list, when "action_history" is missing.
   */
  @SerializedName("action_history")
  List<ActionLog> actionHistoryList;

  @SerializedName("action_text")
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
