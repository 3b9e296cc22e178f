/*
 * Sets a ConfigFetchTask's configService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ConfigFetchTaskApiInjector {
  public static void setApiService(ConfigFetchTask instance, ServiceHolder configService) {
    instance.configService = configService;
  }
}
