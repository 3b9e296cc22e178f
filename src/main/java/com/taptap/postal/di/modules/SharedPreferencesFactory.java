package com.taptap.postal.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements rj.b<SharedPreferences> {
    private final AppModule module;

    private final qk.a<Application> applicationProvider;

    public SharedPreferencesFactory(AppModule module,
                                    qk.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static SharedPreferencesFactory create(AppModule module,
                                                  qk.a<Application> applicationProvider) {
        return new SharedPreferencesFactory(module, applicationProvider);
    }

    /**
     * Opens the "PUBLIC_MESSENGER_DATA" preferences of the given application. The result passes
     * through rj.d_2.c with a null-result message.
     */
    public static SharedPreferences getSharedPreferences(AppModule instance,
                                                         Application application) {
        return rj.d_2.c(instance.getSharedPreferences(application), "Cannot return null from " +
            "a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        // The application comes from the same provider that DaggerAppComponent also hands to
        // InboxDatabaseFactory.
        return getSharedPreferences(module, applicationProvider.get());
    }
}
