/*
 * Assigns the given ServiceHolder directly to a CommentPostTask's non-private apiClient field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class CommentPostTaskApiInjector {
      public static void injectApi(CommentPostTask instance, ServiceHolder serviceArg) {
        instance.apiClient = serviceArg;
      }
    }
