package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchGroupsSuggestionsTask: writes its injected service holder.
 */
public final class FetchGroupsSuggestionsTask_MembersInjector {

    private FetchGroupsSuggestionsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchGroupsSuggestionsTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
