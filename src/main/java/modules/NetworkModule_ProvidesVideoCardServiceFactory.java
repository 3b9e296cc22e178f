/*
 * Dagger factory for VideoShortsApis.CardService: each get() fetches a RetrofitFactory and lets
 * NetworkModule.providesVideoCardService create the service from its card Retrofit.
 */
package modules;

import app.cards.services.RetrofitFactory;
import com.daltavex.video_public.networks.apis.VideoShortsApis;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for VideoShortsApis.CardService: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvidesVideoCardServiceFactory implements Factory<VideoShortsApis.CardService> {
    private final NetworkModule module;
    private final Provider<RetrofitFactory> retrofitFactoryProvider;

    public NetworkModule_ProvidesVideoCardServiceFactory(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.module = module;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public VideoShortsApis.CardService get() {
        // The card Retrofit also backs VideoService, so both services follow any change to its
        // configuration.
        return module.providesVideoCardService(retrofitFactoryProvider.get());
    }

    public static NetworkModule_ProvidesVideoCardServiceFactory create(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new NetworkModule_ProvidesVideoCardServiceFactory(module, retrofitFactoryProvider);
    }
}
