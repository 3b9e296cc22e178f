package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for UploadMediaTask: writes its injected service holder.
 */
public final class UploadMediaTask_MembersInjector {

    private UploadMediaTask_MembersInjector() {
    }

    public static void injectServiceHolder(UploadMediaTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
