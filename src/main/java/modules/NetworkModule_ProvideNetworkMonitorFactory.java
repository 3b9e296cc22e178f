/*
 * Dagger factory for the GsonConverterFactory: each get() takes a Gson from its provider and wraps
 * it through NetworkModule.provideNetworkMonitor.
 */
package modules;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger's factory for GsonConverterFactory: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideNetworkMonitorFactory implements Factory<GsonConverterFactory> {
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;

    public NetworkModule_ProvideNetworkMonitorFactory(NetworkModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public GsonConverterFactory get() {
        // The converter uses whichever Gson the provider returns, so its serialization settings
        // come entirely from that instance.
        return module.provideNetworkMonitor(gsonProvider.get());
    }

    public static NetworkModule_ProvideNetworkMonitorFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
        return new NetworkModule_ProvideNetworkMonitorFactory(module, gsonProvider);
    }
}
