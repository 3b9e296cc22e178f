package tasks;

import app.cards.services.ServiceHolder;

/**
 * Field injection of the API client.
 */
public final class UploadBookingPhotosTaskApiInjector {
  /**
   * Writes the package-visible field directly; a null target throws.
   */
  public static void injectApiClient(UploadBookingPhotosTask target, ServiceHolder apiClient) {
    target.apiClient = apiClient;
  }
}
