/*
 * Dagger factory that builds the ServiceHolder. Each get() asks four service providers for their
 * instances and hands them to NetworkModule.provideApiRepository. It keeps no built instance
 * itself, so every get() calls the module method again.
 */
package modules;

import app.cards.services.ServiceHolder;
import com.daltavex.video_public.networks.apis.VideoShortsApis;
import dagger.internal.Factory;
import javax.inject.Provider;
import services.VideoService;

/**
 * Dagger's factory for ServiceHolder: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideApiRepositoryFactory implements Factory<ServiceHolder> {
    /**
     * Needed because provideApiRepository is an instance method of the module.
     */
    private final NetworkModule module;
    private final Provider<VideoShortsApis.CardService> cardServiceProvider;
    private final Provider<VideoShortsApis.NotificationService> notificationServiceProvider;
    private final Provider<VideoShortsApis.UserService> userServiceProvider;
    private final Provider<VideoService> videoServiceProvider;

    public NetworkModule_ProvideApiRepositoryFactory(NetworkModule module, Provider<VideoShortsApis.CardService> cardServiceProvider, Provider<VideoShortsApis.NotificationService> notificationServiceProvider, Provider<VideoShortsApis.UserService> userServiceProvider, Provider<VideoService> videoServiceProvider) {
        this.module = module;
        this.cardServiceProvider = cardServiceProvider;
        this.notificationServiceProvider = notificationServiceProvider;
        this.userServiceProvider = userServiceProvider;
        this.videoServiceProvider = videoServiceProvider;
    }

    @Override
    public ServiceHolder get() {
        // Java evaluates arguments left to right, so the providers are asked in the order card,
        // notification, user, video. An exception from any of them propagates out of get(), and no
        // holder is built.
        return module.provideApiRepository(cardServiceProvider.get(), notificationServiceProvider.get(), userServiceProvider.get(), videoServiceProvider.get());
    }

    /**
     * Wraps the constructor and checks none of its arguments, so a null provider or module fails
     * only when get() is first called.
     */
    public static NetworkModule_ProvideApiRepositoryFactory create(NetworkModule module, Provider<VideoShortsApis.CardService> cardServiceProvider, Provider<VideoShortsApis.NotificationService> notificationServiceProvider, Provider<VideoShortsApis.UserService> userServiceProvider, Provider<VideoService> videoServiceProvider) {
        return new NetworkModule_ProvideApiRepositoryFactory(module, cardServiceProvider, notificationServiceProvider, userServiceProvider, videoServiceProvider);
    }
}
