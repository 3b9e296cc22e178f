/*
 * Assigns the given ServiceHolder directly to a FollowingHashtagsTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FollowingHashtagsTaskApiInjector {
  public static void injectApi(FollowingHashtagsTask target, ServiceHolder source) {
    target.api = source;
  }
}
