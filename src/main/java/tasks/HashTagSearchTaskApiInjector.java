/*
 * Assigns the given ServiceHolder as a HashTagSearchTask's apiProvider, overwriting any earlier
 * value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class HashTagSearchTaskApiInjector {
  public static void setApiClient(HashTagSearchTask hashTagSearchTask, ServiceHolder serviceHolder) {
    hashTagSearchTask.apiProvider = serviceHolder;
  }
}
