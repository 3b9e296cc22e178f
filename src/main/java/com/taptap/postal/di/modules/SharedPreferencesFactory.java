/*
 * Supplies SharedPreferences. get takes the Application from its provider and passes it to the
 * static getSharedPreferences, which asks AppModule for the app's private preferences file. The
 * Application provider is the same object InboxDatabaseFactory receives, so both work from one
 * Application.
 */
package com.taptap.postal.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
    private final AppModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public SharedPreferencesFactory(AppModule module,
                                    javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static SharedPreferencesFactory create(AppModule module,
                                                  javax.inject.Provider<Application> applicationProvider) {
        return new SharedPreferencesFactory(module, applicationProvider);
    }

    /**
     * Opens the "PUBLIC_MESSENGER_DATA" preferences of the given application. The result passes
     * through Preconditions.checkNotNull with a null-result message.
     */
    public static SharedPreferences getSharedPreferences(AppModule instance,
                                                         Application application) {
        return dagger.internal.Preconditions.checkNotNull(instance.getSharedPreferences(application), "Cannot return null from " +
            "a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        // Android hands back the same SharedPreferences object for the same name within a process,
        // so repeated calls here return one shared instance.
        return getSharedPreferences(module, applicationProvider.get());
    }
}
