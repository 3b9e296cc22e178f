/*
 * Writes the given ServiceHolder straight into a PollAnswerTask's package-private api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class PollAnswerTaskInjector {
   
   public static void injectApi(PollAnswerTask target, ServiceHolder api) {
      target.api = api;
   }
}
