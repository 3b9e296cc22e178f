package com.daltavex.video_public.data;

import app.media.AppPreferences;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;
import remote.OverlayRemoteDataSource;

/**
 * Dagger's factory for OverlayDataRepository: builds it from the providers it is given on each get().
 */
public final class OverlayDataRepository_Factory implements Factory<OverlayDataRepository> {
    private final Provider<Gson> gsonProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<OverlayRemoteDataSource> remoteDataSourceProvider;

    public OverlayDataRepository_Factory(Provider<Gson> gsonProvider, Provider<AppPreferences> preferencesProvider, Provider<OverlayRemoteDataSource> remoteDataSourceProvider) {
        this.gsonProvider = gsonProvider;
        this.preferencesProvider = preferencesProvider;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
    }

    @Override
    public OverlayDataRepository get() {
        return new OverlayDataRepository(gsonProvider.get(), preferencesProvider.get(), remoteDataSourceProvider.get());
    }

    public static OverlayDataRepository_Factory create(Provider<Gson> gsonProvider, Provider<AppPreferences> preferencesProvider, Provider<OverlayRemoteDataSource> remoteDataSourceProvider) {
        return new OverlayDataRepository_Factory(gsonProvider, preferencesProvider, remoteDataSourceProvider);
    }
}
