/*
 * Dagger factory for the OkHttp disk cache: each get() takes the MainApplication from its provider
 * and lets NetworkModule.provideHttpCache place a 10 MiB cache in its cache directory.
 */
package modules;

import com.daltavex.video_public.application.MainApplication;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Cache;

/**
 * Dagger's factory for Cache: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideHttpCacheFactory implements Factory<Cache> {
    private final NetworkModule module;
    private final Provider<MainApplication> applicationProvider;

    public NetworkModule_ProvideHttpCacheFactory(NetworkModule module, Provider<MainApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Cache get() {
        // Every call creates a new Cache object over the same "http" directory.
        return module.provideHttpCache(applicationProvider.get());
    }

    public static NetworkModule_ProvideHttpCacheFactory create(NetworkModule module, Provider<MainApplication> applicationProvider) {
        return new NetworkModule_ProvideHttpCacheFactory(module, applicationProvider);
    }
}
