package network;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for RequestHeadersInterceptor: builds it from the providers it is given on each get().
 */
public final class RequestHeadersInterceptor_Factory implements Factory<RequestHeadersInterceptor> {
    private final Provider<RequestHeaders> headersProvider;

    public RequestHeadersInterceptor_Factory(Provider<RequestHeaders> headersProvider) {
        this.headersProvider = headersProvider;
    }

    @Override
    public RequestHeadersInterceptor get() {
        return new RequestHeadersInterceptor(headersProvider.get());
    }

    public static RequestHeadersInterceptor_Factory create(Provider<RequestHeaders> headersProvider) {
        return new RequestHeadersInterceptor_Factory(headersProvider);
    }
}
