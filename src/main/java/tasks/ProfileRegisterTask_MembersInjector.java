package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for ProfileRegisterTask: writes its injected service holder.
 */
public final class ProfileRegisterTask_MembersInjector {

    private ProfileRegisterTask_MembersInjector() {
    }

    public static void injectServiceHolder(ProfileRegisterTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
