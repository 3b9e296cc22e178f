package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for NotificationRegisterTask: writes its injected service holder.
 */
public final class NotificationRegisterTask_MembersInjector {

    private NotificationRegisterTask_MembersInjector() {
    }

    public static void injectServiceHolder(NotificationRegisterTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
