/*
 * Sets a DocumentStatusTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class DocumentStatusTaskApiInjector {
  public static void setApiService(DocumentStatusTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
