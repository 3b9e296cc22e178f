/*
 * One page of group results read by Gson: the group list, an offset string sent back with it, and
 * a reload_required flag that is false when the key is absent.
 */
package com.daltavex.video_public.networks.models.networks;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.models.SearchGroup;

import java.util.List;

public class GroupListResponse {
  @SerializedName("offset")
  String offset;

  @SerializedName("group_list")
  List<SearchGroup> groupList;

  @SerializedName("reload_required")
  boolean reloadRequired;

  public List<SearchGroup> getList() {
    return groupList;
  }

  public String getOffset() {
    return offset;
  }

  public boolean isReloadRequired() {
    return reloadRequired;
  }
}
