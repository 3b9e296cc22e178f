/*
 * Supplies AnalyticsHelper objects. get pulls the AnalyticsClient from its provider and passes it,
 * with the module, to the static getAnalyticsHelper, which delegates to
 * AppModule.getAnalyticsHelper. A new helper is built on every get, so any caching comes from
 * whatever wraps this factory.
 */
package com.taptap.postal.di.modules;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.analytics.AnalyticsHelper;

public final class AnalyticsHelperFactory implements dagger.internal.Factory<AnalyticsHelper> {
    private final AppModule module;

    private final javax.inject.Provider<AnalyticsClient> appActionsProvider;

    public AnalyticsHelperFactory(AppModule module, javax.inject.Provider<AnalyticsClient> appActionsProvider) {
        this.module = module;
        this.appActionsProvider = appActionsProvider;
    }

    /**
     * Only stores its arguments; nothing is built until get runs.
     */
    public static AnalyticsHelperFactory create(
            AppModule module, javax.inject.Provider<AnalyticsClient> appActionsProvider) {
        return new AnalyticsHelperFactory(module, appActionsProvider);
    }

    /**
     * Static, so callers can build an AnalyticsHelper without a factory instance. The result is
     * passed to Preconditions.checkNotNull with a null-result message.
     */
    public static AnalyticsHelper getAnalyticsHelper(AppModule instance,
            AnalyticsClient interaction) {
        return dagger.internal.Preconditions.checkNotNull(instance.getAnalyticsHelper(interaction), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AnalyticsHelper get() {
        // Reads the client at call time, not at construction; in DaggerAppComponent that provider
        // is an InstanceFactory, so the value is always the builder's instance.
        return getAnalyticsHelper(module, appActionsProvider.get());
    }
}
