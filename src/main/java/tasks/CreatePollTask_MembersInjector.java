package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for CreatePollTask: writes its injected service holder.
 */
public final class CreatePollTask_MembersInjector {

    private CreatePollTask_MembersInjector() {
    }

    public static void injectServiceHolder(CreatePollTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
