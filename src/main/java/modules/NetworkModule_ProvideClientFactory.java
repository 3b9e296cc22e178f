/*
 * Dagger factory for the unqualified OkHttpClient: each get() fetches a HeaderInterceptor from its
 * provider and lets NetworkModule.provideClient build a client around it.
 */
package modules;

import bandwidth.HeaderInterceptor;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Dagger's factory for OkHttpClient: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<HeaderInterceptor> headerInterceptorProvider;

    public NetworkModule_ProvideClientFactory(NetworkModule module, Provider<HeaderInterceptor> headerInterceptorProvider) {
        this.module = module;
        this.headerInterceptorProvider = headerInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Each call yields a newly built OkHttpClient; nothing in this class reuses an earlier
        // one.
        return module.provideClient(headerInterceptorProvider.get());
    }

    public static NetworkModule_ProvideClientFactory create(NetworkModule module, Provider<HeaderInterceptor> headerInterceptorProvider) {
        return new NetworkModule_ProvideClientFactory(module, headerInterceptorProvider);
    }
}
