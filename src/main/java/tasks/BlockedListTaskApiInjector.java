/*
 * Assigns the given ServiceHolder as a BlockedListTask's apiProvider, overwriting any earlier
 * value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BlockedListTaskApiInjector {
  public static void setApiClient(BlockedListTask blockedListTask, ServiceHolder serviceHolder) {
    blockedListTask.apiProvider = serviceHolder;
  }
}
