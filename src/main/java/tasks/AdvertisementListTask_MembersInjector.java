package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for AdvertisementListTask: writes its injected service holder.
 */
public final class AdvertisementListTask_MembersInjector {

    private AdvertisementListTask_MembersInjector() {
    }

    public static void injectServiceHolder(AdvertisementListTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
