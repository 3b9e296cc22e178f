package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for TemplateByIdTask: writes its injected service holder.
 */
public final class TemplateByIdTask_MembersInjector {

    private TemplateByIdTask_MembersInjector() {
    }

    public static void injectServiceHolder(TemplateByIdTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
