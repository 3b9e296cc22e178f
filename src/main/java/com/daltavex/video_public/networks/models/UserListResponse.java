/*
 * One page of user profiles from JSON, with a count, the offset for the next page and boxed flags
 * for reloading and showing a loader.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserListResponse {

  @SerializedName("user_list")
  List<UserProfile> userList;

  @SerializedName("offset")
  String offset;

  @SerializedName("count")
  int count;

  /**
   * Boxed, so null when the key is absent; check before unboxing, as with showLoader below.
   */
  @SerializedName("reload_required")
  Boolean reloadRequired;

  @SerializedName("show_loader")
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

  public Boolean isReloadRequired() {
    return reloadRequired;
  }

  public Boolean isShowLoader() {
    return showLoader;
  }
}
