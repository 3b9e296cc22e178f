/*
 * Assigns the given ServiceHolder directly to a ReportCardTask's non-private apiService field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ReportCardTaskApiInjector {
      public static void injectApi(ReportCardTask instance, ServiceHolder serviceArg) {
        instance.apiService = serviceArg;
      }
    }
