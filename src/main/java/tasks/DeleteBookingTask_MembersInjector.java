package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeleteBookingTask: writes its injected service holder.
 */
public final class DeleteBookingTask_MembersInjector {

    private DeleteBookingTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeleteBookingTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
