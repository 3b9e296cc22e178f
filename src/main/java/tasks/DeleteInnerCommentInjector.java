/*
 * Writes the given ServiceHolder straight into a DeleteInnerCommentTask's public api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class DeleteInnerCommentInjector {
   
   public static void injectApi(DeleteInnerCommentTask target, ServiceHolder api) {
      target.api = api;
   }
}
