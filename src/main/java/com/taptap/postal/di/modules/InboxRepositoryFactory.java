package com.taptap.postal.di.modules;

import com.taptap.postal.db.InboxDatabase;

import inbox.InboxRepository;

public final class InboxRepositoryFactory implements rj.b<InboxRepository> {
    private final AppModule module;

    private final qk.a<InboxDatabase> inboxDatabaseProvider;

    public InboxRepositoryFactory(AppModule module,
                                  qk.a<InboxDatabase> inboxDatabaseProvider) {
        this.module = module;
        this.inboxDatabaseProvider = inboxDatabaseProvider;
    }

    public static InboxRepositoryFactory create(AppModule module,
                                                qk.a<InboxDatabase> inboxDatabaseProvider) {
        return new InboxRepositoryFactory(module, inboxDatabaseProvider);
    }

    /**
     * Each call wraps the given database in a new InboxRepository. The result passes through
     * rj.d_2.c with a null-result message.
     */
    public static InboxRepository inboxRepository(AppModule instance,
                                                  InboxDatabase inboxDatabase) {
        return rj.d_2.c(instance.inboxRepository(inboxDatabase), "Cannot return null from a " +
            "non-@Nullable @Provides method");
    }

    @Override
    public InboxRepository get() {
        // The database comes from the same inboxDatabaseProvider that
        // DaggerAppComponent.getInboxDatabase reads.
        return inboxRepository(module, inboxDatabaseProvider.get());
    }
}
