/*
 * Builds OverlayRemoteDataSource for Dagger from the user-service provider that create stores.
 */
package remote;

import com.daltavex.video_public.networks.apis.VideoShortsApis;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for OverlayRemoteDataSource: builds it from the providers it is given on each get().
 */
public final class OverlayRemoteDataSource_Factory implements Factory<OverlayRemoteDataSource> {
    private final Provider<VideoShortsApis.UserService> userServiceProvider;

    public OverlayRemoteDataSource_Factory(Provider<VideoShortsApis.UserService> userServiceProvider) {
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public OverlayRemoteDataSource get() {
        // Each call returns a new data source, holding whatever service the provider returns at
        // that moment.
        return new OverlayRemoteDataSource(userServiceProvider.get());
    }

    /**
     * Static entry point used in place of the constructor; it only wraps the provider and calls
     * nothing on it yet.
     */
    public static OverlayRemoteDataSource_Factory create(Provider<VideoShortsApis.UserService> userServiceProvider) {
        return new OverlayRemoteDataSource_Factory(userServiceProvider);
    }
}
