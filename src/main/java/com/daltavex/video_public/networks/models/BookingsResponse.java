/*
 * Holds one page of a bookings listing as read from JSON by Gson: the booking entries, a count, an
 * offset string for the next request, a sales target, a tutorial card id and flags for reloading
 * and showing a loader.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.networks.models.networks.AgentSalesStats;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import java.util.List;

public class BookingsResponse {
  @SerializedName("offset")
  String offset;

  @SerializedName("count")
  int count;

  /**
   * Boxed, so it stays null when the key "reload" is missing; callers that unbox the getter's
   * result must check for null first, and the same holds for showLoader below.
   */
  @SerializedName("reload")
  Boolean reloadRequired;

  @SerializedName("show_loader")
  Boolean showLoader;

  @SerializedName("target")
  AgentSalesStats target;

  @SerializedName("tutorial_card_id")
  String tutorialCardId;

  @SerializedName("bookings")
  List<BookingsModel> bookingsList;

  public List<BookingsModel> getBookingList() {
    return bookingsList;
  }

  public int getCount() {
    return count;
  }

  public String getOffset() {
    return offset;
  }

  public AgentSalesStats getTarget() {
    return target;
  }

  public String getTutorialCardId() {
    return tutorialCardId;
  }

  public Boolean isReloadRequired() {
    return reloadRequired;
  }

  public Boolean isShowLoader() {
    return showLoader;
  }
}
