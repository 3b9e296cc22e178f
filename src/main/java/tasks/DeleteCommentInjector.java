package tasks;

import app.cards.services.ServiceHolder;

public final class DeleteCommentInjector {
   
   /**
    * Writes the public api field that runInBackground uses.
    */
   public static void injectApi(DeleteCommentTask target, ServiceHolder api) {
      target.api = api;
   }
}
