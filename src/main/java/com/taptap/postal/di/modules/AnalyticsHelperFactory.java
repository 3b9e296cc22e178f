package com.taptap.postal.di.modules;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.analytics.AnalyticsHelper;

public final class AnalyticsHelperFactory implements rj.b<AnalyticsHelper> {
    private final AppModule module;

    private final qk.a<AnalyticsClient> appActionsProvider;

    public AnalyticsHelperFactory(AppModule module, qk.a<AnalyticsClient> appActionsProvider) {
        this.module = module;
        this.appActionsProvider = appActionsProvider;
    }

    public static AnalyticsHelperFactory create(
            AppModule module, qk.a<AnalyticsClient> appActionsProvider) {
        return new AnalyticsHelperFactory(module, appActionsProvider);
    }

    /**
     * Static, so callers can build an AnalyticsHelper without a factory instance. The result is
     * passed to rj.d_2.c with a null-result message.
     */
    public static AnalyticsHelper getAnalyticsHelper(AppModule instance,
            AnalyticsClient interaction) {
        return rj.d_2.c(instance.getAnalyticsHelper(interaction), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AnalyticsHelper get() {
        // Reads appActionsProvider again on every get() call.
        return getAnalyticsHelper(module, appActionsProvider.get());
    }
}
