package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for PaymentLinkTask: writes its injected service holder.
 */
public final class PaymentLinkTask_MembersInjector {

    private PaymentLinkTask_MembersInjector() {
    }

    public static void injectServiceHolder(PaymentLinkTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
