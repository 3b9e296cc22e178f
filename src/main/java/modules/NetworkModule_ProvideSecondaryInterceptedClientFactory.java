/*
 * Dagger factory for the OkHttpClient qualified @Named("secondaryIntercepted"): each get() fetches
 * the plain Interceptor and passes it to NetworkModule.provideSecondaryInterceptedClient.
 */
package modules;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Dagger's factory for OkHttpClient: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideSecondaryInterceptedClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Interceptor> interceptorProvider;

    public NetworkModule_ProvideSecondaryInterceptedClientFactory(NetworkModule module, Provider<Interceptor> interceptorProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Yields a client separate from the "intercepted" one, though both are given an
        // interceptor from the same Interceptor binding.
        return module.provideSecondaryInterceptedClient(interceptorProvider.get());
    }

    public static NetworkModule_ProvideSecondaryInterceptedClientFactory create(NetworkModule module, Provider<Interceptor> interceptorProvider) {
        return new NetworkModule_ProvideSecondaryInterceptedClientFactory(module, interceptorProvider);
    }
}
