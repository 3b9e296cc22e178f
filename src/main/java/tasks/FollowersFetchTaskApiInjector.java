/*
 * Writes the given ServiceHolder straight into a FollowersFetchTask's apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FollowersFetchTaskApiInjector {
   
   public static void injectApi(FollowersFetchTask target, ServiceHolder api) {
      target.apiClient = api;
   }
}
