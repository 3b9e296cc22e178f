/*
 * Assigns the given ServiceHolder directly to a DeleteLeaveRequestTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class DeleteLeaveRequestTaskApiInjector {
  public static void injectApi(DeleteLeaveRequestTask target, ServiceHolder source) {
    target.api = source;
  }
}
