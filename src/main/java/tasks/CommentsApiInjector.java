/*
 * Assigns the given ServiceHolder directly to a FetchCommentsTask's public api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class CommentsApiInjector {
      public static void injectApi(FetchCommentsTask instance, ServiceHolder serviceArg) {
        instance.api = serviceArg;
      }
    }
