package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for PackagesFetchTask: writes its injected service holder.
 */
public final class PackagesFetchTask_MembersInjector {

    private PackagesFetchTask_MembersInjector() {
    }

    public static void injectServiceHolder(PackagesFetchTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
