/*
 * Dagger factory for RetrofitFactory, which NetworkModule builds from three inputs: an
 * OkHttpClient, the Gson converter factory and the HTTP cache. Each get() asks those providers
 * once and calls NetworkModule.provideRestClient with the results.
 */
package modules;

import app.cards.services.RetrofitFactory;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger's factory for RetrofitFactory: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideRestClientFactory implements Factory<RetrofitFactory> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> converterFactoryProvider;
    /**
     * Supplies the Cache from NetworkModule_ProvideHttpCacheFactory's binding, the one sized at 10
     * MiB.
     */
    private final Provider<Cache> cacheProvider;

    public NetworkModule_ProvideRestClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterFactoryProvider, Provider<Cache> cacheProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public RetrofitFactory get() {
        // Providers are asked left to right: client, converter factory, then cache. An exception
        // from any of them stops the build before the module method runs.
        return module.provideRestClient(clientProvider.get(), converterFactoryProvider.get(), cacheProvider.get());
    }

    public static NetworkModule_ProvideRestClientFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterFactoryProvider, Provider<Cache> cacheProvider) {
        return new NetworkModule_ProvideRestClientFactory(module, clientProvider, converterFactoryProvider, cacheProvider);
    }
}
