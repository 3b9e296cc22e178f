package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for RegeneratePaymentLinkTask: writes its injected service holder.
 */
public final class RegeneratePaymentLinkTask_MembersInjector {

    private RegeneratePaymentLinkTask_MembersInjector() {
    }

    public static void injectServiceHolder(RegeneratePaymentLinkTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
