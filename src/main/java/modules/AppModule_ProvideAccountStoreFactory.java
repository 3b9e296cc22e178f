package modules;

import app.media.AppPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for AppPreferences: builds it from the providers it is given on each get().
 */
public final class AppModule_ProvideAccountStoreFactory implements Factory<AppPreferences> {
    private final AppModule module;

    public AppModule_ProvideAccountStoreFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AppPreferences get() {
        return module.provideAccountStore();
    }

    public static AppModule_ProvideAccountStoreFactory create(AppModule module) {
        return new AppModule_ProvideAccountStoreFactory(module);
    }
}
