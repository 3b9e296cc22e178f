package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DocumentStatusTask: writes its injected service holder.
 */
public final class DocumentStatusTask_MembersInjector {

    private DocumentStatusTask_MembersInjector() {
    }

    public static void injectServiceHolder(DocumentStatusTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
