/*
 * Supplies InboxRepository. get fetches the database from its provider and passes it to the static
 * inboxRepository, which has AppModule wrap it. Because the database comes from a provider, the
 * repository and callers of getInboxDatabase hold the same database whenever that provider is
 * cached, as it is in DaggerAppComponent.
 */
package com.taptap.postal.di.modules;

import com.taptap.postal.db.InboxDatabase;

import inbox.InboxRepository;

public final class InboxRepositoryFactory implements dagger.internal.Factory<InboxRepository> {
    private final AppModule module;

    private final javax.inject.Provider<InboxDatabase> inboxDatabaseProvider;

    public InboxRepositoryFactory(AppModule module,
                                  javax.inject.Provider<InboxDatabase> inboxDatabaseProvider) {
        this.module = module;
        this.inboxDatabaseProvider = inboxDatabaseProvider;
    }

    public static InboxRepositoryFactory create(AppModule module,
                                                javax.inject.Provider<InboxDatabase> inboxDatabaseProvider) {
        return new InboxRepositoryFactory(module, inboxDatabaseProvider);
    }

    /**
     * Each call wraps the given database in a new InboxRepository. The result passes through
     * Preconditions.checkNotNull with a null-result message.
     */
    public static InboxRepository inboxRepository(AppModule instance,
                                                  InboxDatabase inboxDatabase) {
        return dagger.internal.Preconditions.checkNotNull(instance.inboxRepository(inboxDatabase), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public InboxRepository get() {
        // The database provider is resolved first, so the Room database is opened, if it is not
        // open already, before the repository is constructed around it.
        return inboxRepository(module, inboxDatabaseProvider.get());
    }
}
