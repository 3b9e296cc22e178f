/*
 * Assigns the given ServiceHolder directly to a BookingsTask's apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BookingsInjector {
  public static void injectApi(BookingsTask target, ServiceHolder source) {
    target.apiClient = source;
  }
}
