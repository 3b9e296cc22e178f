package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for CoverageQualityTask: writes its injected service holder.
 */
public final class CoverageQualityTask_MembersInjector {

    private CoverageQualityTask_MembersInjector() {
    }

    public static void injectServiceHolder(CoverageQualityTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
