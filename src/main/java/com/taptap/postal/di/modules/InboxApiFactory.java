/*
 * Supplies the InboxApi. get asks the Retrofit provider for Retrofit and passes it, with the
 * module, to provideInboxApi, and NetworkModule then turns the interface into a working proxy via
 * Retrofit.create. The proxy's calls go through whatever client and converter that Retrofit
 * carries.
 */
package com.taptap.postal.di.modules;

import com.taptap.postal.network.InboxApi;

public final class InboxApiFactory implements dagger.internal.Factory<InboxApi> {
    private final NetworkModule module;

    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public InboxApiFactory(NetworkModule module,
                           javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static InboxApiFactory create(NetworkModule module,
                                         javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new InboxApiFactory(module, retrofitProvider);
    }

    /**
     * Asks the given retrofit2.Retrofit for an InboxApi through create(InboxApi.class). The result passes through
     * Preconditions.checkNotNull with a null-result message.
     */
    public static InboxApi provideInboxApi(NetworkModule instance,
                                           retrofit2.Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideInboxApi(retrofit), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public InboxApi get() {
        // When retrofitProvider is a DoubleCheck, calling its get here is what builds the
        // interceptor, client and Retrofit chain on first use.
        return provideInboxApi(module, retrofitProvider.get());
    }
}
