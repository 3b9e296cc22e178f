/*
 * Writes the given ServiceHolder straight into a PackagesFetchTask's apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class PackagesFetchTaskApiInjector {
   
   public static void injectApi(PackagesFetchTask target, ServiceHolder api) {
      target.apiClient = api;
   }
}
