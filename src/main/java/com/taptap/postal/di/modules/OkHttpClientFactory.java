package com.taptap.postal.di.modules;

import interceptor.GlobalRequestInterceptor;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements rj.b<OkHttpClient> {
    private final NetworkModule module;

    private final qk.a<GlobalRequestInterceptor> globalRequestInterceptorProvider;

    public OkHttpClientFactory(NetworkModule module,
                               qk.a<GlobalRequestInterceptor> globalRequestInterceptorProvider) {
        this.module = module;
        this.globalRequestInterceptorProvider = globalRequestInterceptorProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module,
                                             qk.a<GlobalRequestInterceptor> globalRequestInterceptorProvider) {
        return new OkHttpClientFactory(module, globalRequestInterceptorProvider);
    }

    /**
     * Builds a new client with the 20 s connect timeout, the 30 s read timeout and the given
     * interceptor. The result passes through rj.d_2.c with a null-result message.
     */
    public static OkHttpClient provideOkHttpClient(NetworkModule instance,
                                                   GlobalRequestInterceptor globalRequestInterceptor) {
        return rj.d_2.c(instance.provideOkHttpClient(globalRequestInterceptor), "Cannot return null " +
            "from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        // Every get() fetches the interceptor from its provider before building.
        return provideOkHttpClient(module, globalRequestInterceptorProvider.get());
    }
}
