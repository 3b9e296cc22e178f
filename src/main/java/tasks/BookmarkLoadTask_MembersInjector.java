package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BookmarkLoadTask: writes its injected service holder.
 */
public final class BookmarkLoadTask_MembersInjector {

    private BookmarkLoadTask_MembersInjector() {
    }

    public static void injectServiceHolder(BookmarkLoadTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
