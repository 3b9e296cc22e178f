package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for ReportUserTask: writes its injected service holder.
 */
public final class ReportUserTask_MembersInjector {

    private ReportUserTask_MembersInjector() {
    }

    public static void injectServiceHolder(ReportUserTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
