/*
 * Assigns the given ServiceHolder directly to a FetchVerifiedPerformanceTask's package-visible api
 * field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class VerifiedApiInjector {
      public static void injectApi(FetchVerifiedPerformanceTask instance, ServiceHolder serviceArg) {
        instance.api = serviceArg;
      }
    }
