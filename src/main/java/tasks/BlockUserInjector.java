/*
 * Assigns the given ServiceHolder directly to a BlockUserTask's apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BlockUserInjector {
  public static void injectApi(BlockUserTask target, ServiceHolder source) {
    target.apiClient = source;
  }
}
