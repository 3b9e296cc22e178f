/*
 * Dagger factory for the plain Interceptor binding. NetworkModule.provideClientInterceptor is
 * static, so this factory holds no module and calls the method on the class.
 */
package modules;

import com.daltavex.video_public.application.MainApplication;
import dagger.internal.Factory;
import javax.inject.Provider;
import network.RequestHeadersInterceptor;
import okhttp3.Interceptor;

/**
 * Dagger's factory for Interceptor: builds it from the providers it is given on each get().
 */
public final class NetworkModule_ProvideClientInterceptorFactory implements Factory<Interceptor> {
    private final Provider<RequestHeadersInterceptor> headersInterceptorProvider;
    private final Provider<MainApplication> applicationProvider;

    public NetworkModule_ProvideClientInterceptorFactory(Provider<RequestHeadersInterceptor> headersInterceptorProvider, Provider<MainApplication> applicationProvider) {
        this.headersInterceptorProvider = headersInterceptorProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Interceptor get() {
        // Both providers are asked on every call, the headers interceptor first and then the
        // application. The result is the RequestHeadersInterceptor the first provider returned,
        // typed as Interceptor.
        return NetworkModule.provideClientInterceptor(headersInterceptorProvider.get(), applicationProvider.get());
    }

    /**
     * Takes only the two providers, because a static provider method needs no module argument.
     */
    public static NetworkModule_ProvideClientInterceptorFactory create(Provider<RequestHeadersInterceptor> headersInterceptorProvider, Provider<MainApplication> applicationProvider) {
        return new NetworkModule_ProvideClientInterceptorFactory(headersInterceptorProvider, applicationProvider);
    }
}
