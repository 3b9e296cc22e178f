/*
 * Writes the given ServiceHolder straight into a UserSearchTask's apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class UserSearchTaskApiInjector {
   
   public static void injectApi(UserSearchTask target, ServiceHolder api) {
      target.apiClient = api;
   }
}
