/*
 * Dagger factory for HeaderInterceptor: each get() reads AppPreferences from its provider and
 * passes it to NetworkModule.provideAppConfig.
 */
package modules;

import app.media.AppPreferences;
import bandwidth.HeaderInterceptor;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for HeaderInterceptor: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideAppConfigFactory implements Factory<HeaderInterceptor> {
    private final NetworkModule module;
    private final Provider<AppPreferences> preferencesProvider;

    public NetworkModule_ProvideAppConfigFactory(NetworkModule module, Provider<AppPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public HeaderInterceptor get() {
        // Nothing is cached here. Two get() calls ask the preferences provider twice and return
        // two separate interceptors.
        return module.provideAppConfig(preferencesProvider.get());
    }

    public static NetworkModule_ProvideAppConfigFactory create(NetworkModule module, Provider<AppPreferences> preferencesProvider) {
        return new NetworkModule_ProvideAppConfigFactory(module, preferencesProvider);
    }
}
