/*
 * Sets a CreateAdBookingTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class CreateAdBookingTaskApiInjector {
  public static void setApiService(CreateAdBookingTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
