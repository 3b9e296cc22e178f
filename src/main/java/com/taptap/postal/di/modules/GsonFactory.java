/*
 * Supplies Gson by delegating to AppModule.getGson and rejecting a null result; DaggerAppComponent
 * calls only the static getGson and never creates an instance of this factory.
 */
package com.taptap.postal.di.modules;

public final class GsonFactory implements dagger.internal.Factory<com.google.gson.Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        this.module = module;
    }

    public static GsonFactory create(AppModule module) {
        return new GsonFactory(module);
    }

    public static com.google.gson.Gson getGson(AppModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.getGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.gson.Gson get() {
        return getGson(module);
    }
}
