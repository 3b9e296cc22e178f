/*
 * Lets Dagger create a MagazineRepository on demand: the factory keeps the provider of its data
 * source and asks it for a value each time get() runs.
 */
package magazine.data;

import dagger.internal.Factory;
import javax.inject.Provider;
import remote.MagazineDataSource;

/**
 * Dagger's factory for MagazineRepository: builds it from the providers it is given on each get().
 */
public final class MagazineRepository_Factory implements Factory<MagazineRepository> {
    private final Provider<MagazineDataSource> remoteDataSourceProvider;

    public MagazineRepository_Factory(Provider<MagazineDataSource> remoteDataSourceProvider) {
        this.remoteDataSourceProvider = remoteDataSourceProvider;
    }

    @Override
    public MagazineRepository get() {
        // Each call builds a new repository; any scoping is left to the component that holds this
        // factory.
        return new MagazineRepository(remoteDataSourceProvider.get());
    }

    public static MagazineRepository_Factory create(Provider<MagazineDataSource> remoteDataSourceProvider) {
        return new MagazineRepository_Factory(remoteDataSourceProvider);
    }
}
