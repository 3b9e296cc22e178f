package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for PollAnswerTask: writes its injected service holder.
 */
public final class PollAnswerTask_MembersInjector {

    private PollAnswerTask_MembersInjector() {
    }

    public static void injectServiceHolder(PollAnswerTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
