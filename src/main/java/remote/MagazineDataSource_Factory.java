/*
 * Builds MagazineDataSource for Dagger: create stores a card-service provider, and each get asks
 * it for a service and wraps that service in a new data source.
 */
package remote;

import com.daltavex.video_public.networks.apis.VideoShortsApis;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for MagazineDataSource: builds it from the providers it is given on each get().
 */
public final class MagazineDataSource_Factory implements Factory<MagazineDataSource> {
    private final Provider<VideoShortsApis.CardService> cardServiceProvider;

    public MagazineDataSource_Factory(Provider<VideoShortsApis.CardService> cardServiceProvider) {
        this.cardServiceProvider = cardServiceProvider;
    }

    @Override
    public MagazineDataSource get() {
        // Each call returns a new instance; any sharing of the service is up to the provider.
        return new MagazineDataSource(cardServiceProvider.get());
    }

    public static MagazineDataSource_Factory create(Provider<VideoShortsApis.CardService> cardServiceProvider) {
        return new MagazineDataSource_Factory(cardServiceProvider);
    }
}
