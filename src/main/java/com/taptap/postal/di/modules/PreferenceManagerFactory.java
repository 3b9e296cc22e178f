/*
 * Supplies PreferenceManager. get resolves SharedPreferences from its provider and passes it to
 * the static getPreferenceManager, which has AppModule wrap it. The preferences are resolved only
 * when get runs, so creating the factory does not open the preferences file.
 */
package com.taptap.postal.di.modules;

import android.content.SharedPreferences;

import com.taptap.postal.helpers.PreferenceManager;

public final class PreferenceManagerFactory implements dagger.internal.Factory<PreferenceManager> {
    private final AppModule module;

    private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferenceManagerFactory(AppModule module,
                                    javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static PreferenceManagerFactory create(AppModule module,
                                                  javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PreferenceManagerFactory(module, sharedPreferencesProvider);
    }

    /**
     * Wraps the given preferences in a new PreferenceManager on each call. The result passes
     * through Preconditions.checkNotNull with a null-result message first.
     */
    public static PreferenceManager getPreferenceManager(AppModule instance,
                                                          SharedPreferences sharedPreferences) {
        return dagger.internal.Preconditions.checkNotNull(instance.getPreferenceManager(sharedPreferences), "Cannot return null from " +
            "a non-@Nullable @Provides method");
    }

    @Override
    public PreferenceManager get() {
        // Repeated calls here would wrap the same cached SharedPreferences in distinct
        // PreferenceManager objects; the outer DoubleCheck in DaggerAppComponent keeps a single
        // one.
        return getPreferenceManager(module, sharedPreferencesProvider.get());
    }
}
