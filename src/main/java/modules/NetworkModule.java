/*
 * Dagger module that wires the networking graph. AppPreferences feed a HeaderInterceptor, which
 * becomes the only interceptor of the unqualified OkHttpClient. That client, a converter factory
 * wrapping one Gson, and a 10 MiB disk cache go into a single RetrofitFactory, whose card,
 * notification and user Retrofit instances create the four service interfaces that ServiceHolder
 * gathers. A separate chain binds RequestHeadersInterceptor as the plain Interceptor and builds
 * two named clients from it. Every provider method is @Singleton, so within one component each
 * object is built once and shared.
 */
package modules;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.apis.VideoShortsApis;
import com.google.gson.Gson;

import java.io.File;

import app.cards.services.RetrofitFactory;
import app.cards.services.ServiceHolder;
import app.media.AppPreferences;
import bandwidth.HeaderInterceptor;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import network.RequestHeadersInterceptor;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;
import services.VideoService;

/**
 * The network objects of the graph: the OkHttp clients, the Retrofit instances and the services
 * built on them.
 */
@Module
public class NetworkModule {

    /**
     * 10L * 1024 * 1024 = 10,485,760 bytes (10 MiB); the L suffix keeps the product in long
     * arithmetic.
     */
    private static final long HTTP_CACHE_BYTES = 10L * 1024 * 1024;

    @Provides
    @Singleton
    public HeaderInterceptor provideAppConfig(AppPreferences preferences) {
        return new HeaderInterceptor(preferences);
    }

    @Provides
    @Singleton
    public OkHttpClient provideClient(HeaderInterceptor headerInterceptor) {
        // addInterceptor registers an application interceptor, so OkHttp runs it once per call,
        // before redirects and retries.
        return new OkHttpClient.Builder().addInterceptor(headerInterceptor).build();
    }

    @Provides
    @Singleton
    public Gson provideEventLogger() {
        return new Gson();
    }

    @Provides
    @Singleton
    public GsonConverterFactory provideNetworkMonitor(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    @Provides
    @Singleton
    public Cache provideHttpCache(MainApplication application) {
        // The cache lives in an "http" subfolder of the app's cache directory.
        return new Cache(new File(application.getCacheDir(), "http"), HTTP_CACHE_BYTES);
    }

    @Provides
    @Singleton
    public RetrofitFactory provideRestClient(OkHttpClient client, GsonConverterFactory converterFactory, Cache cache) {
        return new RetrofitFactory(client, converterFactory, cache);
    }

    @Provides
    @Singleton
    public VideoShortsApis.CardService providesVideoCardService(RetrofitFactory retrofitFactory) {
        // Retrofit.create returns a proxy whose calls go through the card Retrofit's base URL,
        // client and converters.
        return retrofitFactory.getCardRetrofit().create(VideoShortsApis.CardService.class);
    }

    @Provides
    @Singleton
    public VideoShortsApis.NotificationService providesNotificationService(RetrofitFactory retrofitFactory) {
        return retrofitFactory.getNotificationRetrofit().create(VideoShortsApis.NotificationService.class);
    }

    @Provides
    @Singleton
    public VideoShortsApis.UserService providesUserService(RetrofitFactory retrofitFactory) {
        return retrofitFactory.getUserRetrofit().create(VideoShortsApis.UserService.class);
    }

    @Provides
    @Singleton
    public VideoService providesVideoService(RetrofitFactory retrofitFactory) {
        // VideoService is created from the same card Retrofit as CardService, so both send
        // requests through one configuration.
        return retrofitFactory.getCardRetrofit().create(VideoService.class);
    }

    @Provides
    @Singleton
    public ServiceHolder provideApiRepository(VideoShortsApis.CardService cardService,
            VideoShortsApis.NotificationService notificationService, VideoShortsApis.UserService userService,
            VideoService videoService) {
        return new ServiceHolder(cardService, notificationService, userService, videoService);
    }

    @Provides
    @Singleton
    public static Interceptor provideClientInterceptor(RequestHeadersInterceptor headersInterceptor,
            MainApplication application) {
        // Returns the injected RequestHeadersInterceptor unchanged as the plain Interceptor
        // binding. Being static, its factory needs no module instance.
        return headersInterceptor;
    }

    @Provides
    @Singleton
    @Named("intercepted")
    public OkHttpClient provideInterceptedClient(Interceptor interceptor) {
        // The @Named qualifiers keep this client and the secondary one apart from the unqualified
        // client. Otherwise Dagger would see duplicate OkHttpClient bindings.
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    @Provides
    @Singleton
    @Named("secondaryIntercepted")
    public OkHttpClient provideSecondaryInterceptedClient(Interceptor interceptor) {
        // Built the same way as the "intercepted" client, but each build() makes a separate client
        // with its own connection pool and dispatcher.
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }
}
