package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BackgroundMusicTask: writes its injected service holder.
 */
public final class BackgroundMusicTask_MembersInjector {

    private BackgroundMusicTask_MembersInjector() {
    }

    public static void injectServiceHolder(BackgroundMusicTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
