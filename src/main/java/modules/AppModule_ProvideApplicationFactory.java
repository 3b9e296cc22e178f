package modules;

import com.daltavex.video_public.application.MainApplication;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for MainApplication: builds it from the providers it is given on each get().
 */
public final class AppModule_ProvideApplicationFactory implements Factory<MainApplication> {
    private final AppModule module;

    public AppModule_ProvideApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public MainApplication get() {
        return module.provideApplication();
    }

    public static AppModule_ProvideApplicationFactory create(AppModule module) {
        return new AppModule_ProvideApplicationFactory(module);
    }
}
