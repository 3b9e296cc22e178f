package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for CreateAdBookingTask: writes its injected service holder.
 */
public final class CreateAdBookingTask_MembersInjector {

    private CreateAdBookingTask_MembersInjector() {
    }

    public static void injectServiceHolder(CreateAdBookingTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
