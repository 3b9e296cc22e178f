package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for ReportCommentTask: writes its injected service holder.
 */
public final class ReportCommentTask_MembersInjector {

    private ReportCommentTask_MembersInjector() {
    }

    public static void injectServiceHolder(ReportCommentTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
