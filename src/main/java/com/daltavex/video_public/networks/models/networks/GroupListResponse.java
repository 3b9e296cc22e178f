package com.daltavex.video_public.networks.models.networks;

import com.daltavex.video_public.models.SearchGroup;

import java.util.List;

public class GroupListResponse {
  /**
   * The offset is kept as a string and returned unchanged. reloadRequired reads false when its key
   * is absent.
   */
  @pf.c("offset")
  String offset;

  @pf.c("group_list")
  List<SearchGroup> groupList;

  @pf.c("reload_required")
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
