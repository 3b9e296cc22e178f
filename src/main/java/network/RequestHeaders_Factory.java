package network;

import app.media.AppPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for RequestHeaders: builds it from the providers it is given on each get().
 */
public final class RequestHeaders_Factory implements Factory<RequestHeaders> {
    private final Provider<AppPreferences> preferencesProvider;

    public RequestHeaders_Factory(Provider<AppPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public RequestHeaders get() {
        return new RequestHeaders(preferencesProvider.get());
    }

    public static RequestHeaders_Factory create(Provider<AppPreferences> preferencesProvider) {
        return new RequestHeaders_Factory(preferencesProvider);
    }
}
