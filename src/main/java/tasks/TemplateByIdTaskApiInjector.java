/*
 * Stores the given service holder in a TemplateByIdTask's apiProvider field, replacing any earlier
 * value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class TemplateByIdTaskApiInjector {
  public static void setApiClient(TemplateByIdTask templateByIdTask, ServiceHolder serviceHolder) {
    templateByIdTask.apiProvider = serviceHolder;
  }
}
