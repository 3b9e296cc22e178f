package com.taptap.postal.di.modules;

public final class GsonFactory implements rj.b<of.d_2> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        this.module = module;
    }

    public static GsonFactory create(AppModule module) {
        return new GsonFactory(module);
    }

    /**
     * DaggerAppComponent.getGson calls this directly, so every call builds through
     * AppModule.getGson anew.
     */
    public static of.d_2 getGson(AppModule instance) {
        return rj.d_2.c(instance.getGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public of.d_2 get() {
        return getGson(module);
    }
}
