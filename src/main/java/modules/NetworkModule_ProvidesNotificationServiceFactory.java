/*
 * Dagger factory for VideoShortsApis.NotificationService: each get() fetches a RetrofitFactory and
 * lets NetworkModule.providesNotificationService create the service from its notification
 * Retrofit.
 */
package modules;

import app.cards.services.RetrofitFactory;
import com.daltavex.video_public.networks.apis.VideoShortsApis;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for VideoShortsApis.NotificationService: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvidesNotificationServiceFactory implements Factory<VideoShortsApis.NotificationService> {
    private final NetworkModule module;
    private final Provider<RetrofitFactory> retrofitFactoryProvider;

    public NetworkModule_ProvidesNotificationServiceFactory(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.module = module;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public VideoShortsApis.NotificationService get() {
        // Retrofit.create makes a new proxy on every call, so two get() calls return two distinct
        // service objects for the same interface.
        return module.providesNotificationService(retrofitFactoryProvider.get());
    }

    public static NetworkModule_ProvidesNotificationServiceFactory create(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new NetworkModule_ProvidesNotificationServiceFactory(module, retrofitFactoryProvider);
    }
}
