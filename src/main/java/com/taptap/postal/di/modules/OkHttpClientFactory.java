/*
 * Supplies the OkHttpClient. get takes the interceptor from its provider and passes it to the
 * static provideOkHttpClient, which has NetworkModule build a client around it. This factory links
 * the interceptor to RetrofitFactory, and it keeps no state beyond the module and the provider.
 */
package com.taptap.postal.di.modules;

import interceptor.GlobalRequestInterceptor;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final NetworkModule module;

    private final javax.inject.Provider<GlobalRequestInterceptor> globalRequestInterceptorProvider;

    public OkHttpClientFactory(NetworkModule module,
                               javax.inject.Provider<GlobalRequestInterceptor> globalRequestInterceptorProvider) {
        this.module = module;
        this.globalRequestInterceptorProvider = globalRequestInterceptorProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module,
                                             javax.inject.Provider<GlobalRequestInterceptor> globalRequestInterceptorProvider) {
        return new OkHttpClientFactory(module, globalRequestInterceptorProvider);
    }

    /**
     * Builds a new client with the 20 s connect timeout, the 30 s read timeout and the given
     * interceptor. The result passes through Preconditions.checkNotNull with a null-result message.
     */
    public static OkHttpClient provideOkHttpClient(NetworkModule instance,
                                                   GlobalRequestInterceptor globalRequestInterceptor) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideOkHttpClient(globalRequestInterceptor), "Cannot return null " +
            "from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        // With a cached interceptor provider, every client built here carries the same interceptor
        // instance; the client itself is rebuilt on each get unless this factory is wrapped in
        // DoubleCheck, as it is in DaggerAppComponent.
        return provideOkHttpClient(module, globalRequestInterceptorProvider.get());
    }
}
