/*
 * Wraps the list of clients read from the "clients" key; the list is null when the key is missing.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;

import java.util.List;

public class PromotionalClientsResponse {

  @SerializedName("clients")
  List<PromotionalClientModel> clients;

  public List<PromotionalClientModel> getClients() {
    return clients;
  }
}
