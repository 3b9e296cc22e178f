package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for UpdateUserProfileTask: writes its injected service holder.
 */
public final class UpdateUserProfileTask_MembersInjector {

    private UpdateUserProfileTask_MembersInjector() {
    }

    public static void injectServiceHolder(UpdateUserProfileTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
