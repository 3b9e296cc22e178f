/*
 * Sets a BookmarkLoadTask's service holder directly, in place of the value its constructor
 * injected.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BookmarkApiInjector {

    public static void setApi(BookmarkLoadTask task, ServiceHolder apiService) {
        task.apiService = apiService;
    }
}
