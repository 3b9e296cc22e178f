/*
 * Assigns the given ServiceHolder directly to a FetchPopularTagsTask's package-visible api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class PopularTagsApiInjector {
      public static void injectApi(FetchPopularTagsTask instance, ServiceHolder serviceArg) {
        instance.api = serviceArg;
      }
    }
