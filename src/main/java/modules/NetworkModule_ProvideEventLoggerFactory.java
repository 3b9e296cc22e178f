package modules;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for Gson: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideEventLoggerFactory implements Factory<Gson> {
    private final NetworkModule module;

    public NetworkModule_ProvideEventLoggerFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return module.provideEventLogger();
    }

    public static NetworkModule_ProvideEventLoggerFactory create(NetworkModule module) {
        return new NetworkModule_ProvideEventLoggerFactory(module);
    }
}
