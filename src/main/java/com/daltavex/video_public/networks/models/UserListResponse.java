package com.daltavex.video_public.networks.models;

import java.util.List;

public class UserListResponse {

  @pf.c("user_list")
  List<UserProfile> userList;

  @pf.c("offset")
  String offset;

  @pf.c("count")
  int count;

  /**
   * Boolean wrappers may be null. Unboxing them in a condition without a check throws
   * NullPointerException.
   */
  @pf.c("reload_required")
  Boolean reloadRequired;

  @pf.c("show_loader")
  Boolean showLoader;

  public int getCount() {
    return count;
  }

  public String getOffset() {
    return offset;
  }

  public List<UserProfile> getUserList() {
    return userList;
  }

  /**
   * Returns Boolean, not boolean, despite the "is" prefix; null is possible.
   */
  public Boolean isReloadRequired() {
    return reloadRequired;
  }

  public Boolean isShowLoader() {
    return showLoader;
  }
}
