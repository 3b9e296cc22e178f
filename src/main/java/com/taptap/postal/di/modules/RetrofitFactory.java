package com.taptap.postal.di.modules;

import okhttp3.OkHttpClient;

public final class RetrofitFactory implements rj.b<mm.s_2> {
    private final NetworkModule module;

    private final qk.a<OkHttpClient> clientProvider;

    public RetrofitFactory(NetworkModule module,
                           qk.a<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static RetrofitFactory create(NetworkModule module,
                                         qk.a<OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, clientProvider);
    }

    /**
     * Builds an mm.s_2 around the given client. The result passes through rj.d_2.c with a
     * null-result message.
     */
    public static mm.s_2 provideRetrofit(NetworkModule instance, OkHttpClient client) {
        return rj.d_2.c(instance.provideRetrofit(client), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public mm.s_2 get() {
        // The client comes from provideOkHttpClientProvider in DaggerAppComponent.
        return provideRetrofit(module, clientProvider.get());
    }
}
