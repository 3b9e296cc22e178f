/*
 * Assigns the given ServiceHolder directly to a NotificationRegisterTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class NotificationRegisterTaskApiInjector {
  public static void injectApi(NotificationRegisterTask target, ServiceHolder source) {
    target.api = source;
  }
}
