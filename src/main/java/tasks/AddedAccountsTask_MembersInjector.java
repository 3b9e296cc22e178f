package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for AddedAccountsTask: writes its injected service holder.
 */
public final class AddedAccountsTask_MembersInjector {

    private AddedAccountsTask_MembersInjector() {
    }

    public static void injectServiceHolder(AddedAccountsTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
