/*
 * Gson maps the blocked_by_users and blocked_users JSON arrays into two UserProfile lists; each
 * getter returns the stored list reference, or null when its key was absent.
 */
package com.daltavex.video_public.networks.models.networks;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.List;

public class BlockedUsersResponse {

  @SerializedName("blocked_by_users")
  List<UserProfile> blockedByUserList;

  @SerializedName("blocked_users")
  List<UserProfile> blockedUserList;

  public List<UserProfile> getBlockedByUserList() {
    return blockedByUserList;
  }

  public List<UserProfile> getBlockedUserList() {
    return blockedUserList;
  }
}
