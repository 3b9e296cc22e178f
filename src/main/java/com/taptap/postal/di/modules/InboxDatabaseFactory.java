/*
 * Supplies the InboxDatabase. get takes the Application from its provider and hands it to the
 * static inboxDatabase, which calls AppModule.inboxDatabase to open the Room database. Each get
 * builds a new database object, so DaggerAppComponent wraps this factory in DoubleCheck to keep
 * one database per component.
 */
package com.taptap.postal.di.modules;

import android.app.Application;

import com.taptap.postal.db.InboxDatabase;

public final class InboxDatabaseFactory implements dagger.internal.Factory<InboxDatabase> {
    private final AppModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public InboxDatabaseFactory(AppModule module,
                                javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static InboxDatabaseFactory create(AppModule module,
                                              javax.inject.Provider<Application> applicationProvider) {
        return new InboxDatabaseFactory(module, applicationProvider);
    }

    /**
     * Builds through AppModule.inboxDatabase with the given application. The result passes through
     * Preconditions.checkNotNull with a null-result message.
     */
    public static InboxDatabase inboxDatabase(AppModule instance, Application application) {
        return dagger.internal.Preconditions.checkNotNull(instance.inboxDatabase(application), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public InboxDatabase get() {
        // In DaggerAppComponent this Application provider is an InstanceFactory, and the same
        // provider object is also given to SharedPreferencesFactory.
        return inboxDatabase(module, applicationProvider.get());
    }
}
