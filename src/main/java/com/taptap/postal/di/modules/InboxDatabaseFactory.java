package com.taptap.postal.di.modules;

import android.app.Application;

import com.taptap.postal.db.InboxDatabase;

public final class InboxDatabaseFactory implements rj.b<InboxDatabase> {
    private final AppModule module;

    private final qk.a<Application> applicationProvider;

    public InboxDatabaseFactory(AppModule module,
                                qk.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static InboxDatabaseFactory create(AppModule module,
                                              qk.a<Application> applicationProvider) {
        return new InboxDatabaseFactory(module, applicationProvider);
    }

    /**
     * Builds through AppModule.inboxDatabase with the given application. The result passes through
     * rj.d_2.c with a null-result message.
     */
    public static InboxDatabase inboxDatabase(AppModule instance, Application application) {
        return rj.d_2.c(instance.inboxDatabase(application), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public InboxDatabase get() {
        // This factory shares applicationProvider with SharedPreferencesFactory in
        // DaggerAppComponent.
        return inboxDatabase(module, applicationProvider.get());
    }
}
