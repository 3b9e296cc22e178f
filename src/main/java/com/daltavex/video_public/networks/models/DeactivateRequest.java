/*
 * Request body carrying a single "deactivate" flag; the no-argument constructor leaves it false,
 * and the setter can change it before the object is serialized.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class DeactivateRequest {

  @SerializedName("deactivate")
  boolean deactivate;

  public boolean isDeactivate() {
    return deactivate;
  }

  public void setDeactivate(boolean deactivate) {
    this.deactivate = deactivate;
  }

  public DeactivateRequest(boolean deactivate) {
    this.deactivate = deactivate;
  }

  public DeactivateRequest() {
  }
}
