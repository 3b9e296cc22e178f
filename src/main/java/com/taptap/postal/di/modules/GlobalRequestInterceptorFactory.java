/*
 * Supplies the GlobalRequestInterceptor at the start of the network chain. It needs no input
 * except the NetworkModule, and get simply calls the static provider method, so the only thing
 * that makes one interceptor shared is the DoubleCheck wrapper placed around this factory in
 * DaggerAppComponent.
 */
package com.taptap.postal.di.modules;

import interceptor.GlobalRequestInterceptor;

public final class GlobalRequestInterceptorFactory implements dagger.internal.Factory<GlobalRequestInterceptor> {
    private final NetworkModule module;

    public GlobalRequestInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static GlobalRequestInterceptorFactory create(NetworkModule module) {
        return new GlobalRequestInterceptorFactory(module);
    }

    /**
     * Each call asks the module for a new GlobalRequestInterceptor. The result passes through
     * Preconditions.checkNotNull with a null-result message.
     */
    public static GlobalRequestInterceptor provideGlobalRequestInterceptor(NetworkModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideGlobalRequestInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GlobalRequestInterceptor get() {
        return provideGlobalRequestInterceptor(module);
    }
}
