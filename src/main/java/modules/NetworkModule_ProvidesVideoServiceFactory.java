/*
 * Dagger factory for VideoService: each get() fetches a RetrofitFactory and lets
 * NetworkModule.providesVideoService create the service from the card Retrofit.
 */
package modules;

import app.cards.services.RetrofitFactory;
import dagger.internal.Factory;
import javax.inject.Provider;
import services.VideoService;

/**
 * Dagger's factory for VideoService: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvidesVideoServiceFactory implements Factory<VideoService> {
    private final NetworkModule module;
    private final Provider<RetrofitFactory> retrofitFactoryProvider;

    public NetworkModule_ProvidesVideoServiceFactory(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.module = module;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public VideoService get() {
        // A new Retrofit proxy is created per call; nothing here reuses an earlier result.
        return module.providesVideoService(retrofitFactoryProvider.get());
    }

    public static NetworkModule_ProvidesVideoServiceFactory create(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new NetworkModule_ProvidesVideoServiceFactory(module, retrofitFactoryProvider);
    }
}
