package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for ConfigFetchTask: writes its injected service holder.
 */
public final class ConfigFetchTask_MembersInjector {

    private ConfigFetchTask_MembersInjector() {
    }

    public static void injectServiceHolder(ConfigFetchTask instance, ServiceHolder serviceHolder) {
        instance.configService = serviceHolder;
    }
}
