/*
 * Supplies Retrofit. get resolves the OkHttpClient from its provider and passes it to the static
 * provideRetrofit, where NetworkModule sets the base URL and the Gson converter around that
 * client. In DaggerAppComponent, InboxApiFactory is the one consumer of this factory's provider.
 */
package com.taptap.postal.di.modules;

import okhttp3.OkHttpClient;

public final class RetrofitFactory implements dagger.internal.Factory<retrofit2.Retrofit> {
    private final NetworkModule module;

    private final javax.inject.Provider<OkHttpClient> clientProvider;

    public RetrofitFactory(NetworkModule module,
                           javax.inject.Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static RetrofitFactory create(NetworkModule module,
                                         javax.inject.Provider<OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, clientProvider);
    }

    /**
     * Builds a retrofit2.Retrofit around the given client. The result passes through Preconditions.checkNotNull with a
     * null-result message.
     */
    public static retrofit2.Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideRetrofit(client), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public retrofit2.Retrofit get() {
        // When both upstream providers are cached, resolving the client here is what builds the
        // interceptor and the client on first use.
        return provideRetrofit(module, clientProvider.get());
    }
}
