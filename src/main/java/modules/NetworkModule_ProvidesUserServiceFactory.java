/*
 * Dagger factory for VideoShortsApis.UserService: each get() fetches a RetrofitFactory and lets
 * NetworkModule.providesUserService create the service from its user Retrofit.
 */
package modules;

import app.cards.services.RetrofitFactory;
import com.daltavex.video_public.networks.apis.VideoShortsApis;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for VideoShortsApis.UserService: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvidesUserServiceFactory implements Factory<VideoShortsApis.UserService> {
    private final NetworkModule module;
    private final Provider<RetrofitFactory> retrofitFactoryProvider;

    public NetworkModule_ProvidesUserServiceFactory(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.module = module;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public VideoShortsApis.UserService get() {
        // Each call goes through Retrofit.create again and returns a new proxy; this class keeps
        // none.
        return module.providesUserService(retrofitFactoryProvider.get());
    }

    public static NetworkModule_ProvidesUserServiceFactory create(NetworkModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new NetworkModule_ProvidesUserServiceFactory(module, retrofitFactoryProvider);
    }
}
