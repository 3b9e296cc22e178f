/*
 * Sets a BookingTask's apiService field directly to the given ServiceHolder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BookingTaskApiInjector {
  public static void setApiService(BookingTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
