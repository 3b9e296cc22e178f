package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for ReportCardTask: writes its injected service holder.
 */
public final class ReportCardTask_MembersInjector {

    private ReportCardTask_MembersInjector() {
    }

    public static void injectServiceHolder(ReportCardTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
