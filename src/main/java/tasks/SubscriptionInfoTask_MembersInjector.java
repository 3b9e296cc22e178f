package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for SubscriptionInfoTask: writes its injected service holder.
 */
public final class SubscriptionInfoTask_MembersInjector {

    private SubscriptionInfoTask_MembersInjector() {
    }

    public static void injectServiceHolder(SubscriptionInfoTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
