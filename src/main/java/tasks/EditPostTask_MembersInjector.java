package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for EditPostTask: writes its injected service holder.
 */
public final class EditPostTask_MembersInjector {

    private EditPostTask_MembersInjector() {
    }

    public static void injectServiceHolder(EditPostTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
