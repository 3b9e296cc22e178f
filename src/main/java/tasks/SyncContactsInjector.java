/*
 * Assigns the given ServiceHolder directly to a SyncContactsTask's apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class SyncContactsInjector {
  public static void injectApi(SyncContactsTask target, ServiceHolder source) {
    target.apiClient = source;
  }
}
