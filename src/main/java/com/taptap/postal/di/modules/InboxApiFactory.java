package com.taptap.postal.di.modules;

import com.taptap.postal.network.InboxApi;

public final class InboxApiFactory implements rj.b<InboxApi> {
    private final NetworkModule module;

    private final qk.a<mm.s_2> retrofitProvider;

    public InboxApiFactory(NetworkModule module,
                           qk.a<mm.s_2> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static InboxApiFactory create(NetworkModule module,
                                         qk.a<mm.s_2> retrofitProvider) {
        return new InboxApiFactory(module, retrofitProvider);
    }

    /**
     * Asks the given mm.s_2 for an InboxApi through b(InboxApi.class). The result passes through
     * rj.d_2.c with a null-result message.
     */
    public static InboxApi provideInboxApi(NetworkModule instance,
                                           mm.s_2 retrofit) {
        return rj.d_2.c(instance.provideInboxApi(retrofit), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public InboxApi get() {
        // retrofitProvider is the same field that DaggerAppComponent assigns inside the InboxApi
        // chain.
        return provideInboxApi(module, retrofitProvider.get());
    }
}
