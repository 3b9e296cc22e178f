package com.taptap.postal.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.analytics.AnalyticsHelper;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.di.modules.AnalyticsHelperFactory;
import com.taptap.postal.di.modules.AppModule;
import com.taptap.postal.di.modules.GlobalRequestInterceptorFactory;
import com.taptap.postal.di.modules.GsonFactory;
import com.taptap.postal.di.modules.InboxApiFactory;
import com.taptap.postal.di.modules.InboxDatabaseFactory;
import com.taptap.postal.di.modules.InboxRepositoryFactory;
import com.taptap.postal.di.modules.NetworkModule;
import com.taptap.postal.di.modules.OkHttpClientFactory;
import com.taptap.postal.di.modules.PreferenceManagerFactory;
import com.taptap.postal.di.modules.RetrofitFactory;
import com.taptap.postal.di.modules.SharedPreferencesFactory;
import com.taptap.postal.helpers.PreferenceManager2;
import com.taptap.postal.network.InboxApi;

import inbox.InboxRepository;

import interceptor.GlobalRequestInterceptor;

import okhttp3.OkHttpClient;

/**
 * Every provider is built once in the constructor, and the getters then read from them. The
 * exceptions are getIAppActions and getGson.
 */
public final class DaggerAppComponent extends AppComponent {

    private final AppModule appModule;
    private final AnalyticsClient appInterface;
    private qk.a<mm.s_2> provideRetrofitProvider;
    private qk.a<InboxApi> provideInboxApiProvider;
    private qk.a<InboxRepository> inboxRepositoryProvider;
    private qk.a<AnalyticsHelper> getAnalyticsHelperProvider;
    private qk.a<PreferenceManager2> getPreferenceManagerProvider;
    private qk.a<Application> applicationProvider;
    private qk.a<OkHttpClient> provideOkHttpClientProvider;
    private qk.a<InboxDatabase> inboxDatabaseProvider;
    private qk.a<AnalyticsClient> appInterfaceProvider;
    private qk.a<SharedPreferences> getSharedPreferencesProvider;
    private qk.a<GlobalRequestInterceptor> provideGlobalRequestInterceptorProvider;

    private DaggerAppComponent(
        AppModule appModuleParam,
        NetworkModule networkModuleParam,
        Application applicationParam,
        AnalyticsClient appInterfaceParam) {
        // Both are kept as fields as well as passed on, because getGson and getIAppActions read
        // them directly instead of through a provider.
        this.appModule = appModuleParam;
        this.appInterface = appInterfaceParam;
        initialize(appModuleParam, networkModuleParam, applicationParam, appInterfaceParam);
    }

    public static AppComponentBuilder builder() {
        return new DaggerAppComponentBuilder();
    }

    private void initialize(final AppModule appModuleParam,
                            final NetworkModule networkModuleParam,
                            final Application applicationParam,
                            final AnalyticsClient appInterfaceParam) {
        // Java evaluates the innermost arguments first. So the interceptor, client and retrofit
        // providers are assigned in that order before the InboxApi provider is built from them.
        this.provideInboxApiProvider =
            rj.a.a(
                InboxApiFactory.create(
                    networkModuleParam,
                    provideRetrofitProvider =
                        rj.a.a(
                            RetrofitFactory.create(
                                networkModuleParam,
                                provideOkHttpClientProvider =
                                    rj.a.a(
                                        OkHttpClientFactory.create(
                                            networkModuleParam,
                                            provideGlobalRequestInterceptorProvider =
                                                rj.a.a(
                                                    GlobalRequestInterceptorFactory.create(
                                                        networkModuleParam))))))));
        // This statement assigns applicationProvider as a side effect. It must stay above the
        // preference block, which reuses that field and would otherwise receive null.
        this.inboxRepositoryProvider =
            rj.a.a(
                InboxRepositoryFactory.create(
                    appModuleParam,
                    inboxDatabaseProvider =
                        rj.a.a(
                            InboxDatabaseFactory.create(
                                appModuleParam, applicationProvider = rj.c.a(applicationParam)))));
        // appInterfaceProvider is built from the same instance that getIAppActions returns from
        // the field.
        this.getAnalyticsHelperProvider =
            rj.a.a(AnalyticsHelperFactory.create(appModuleParam, appInterfaceProvider = rj.c.a(appInterfaceParam)));
        this.getPreferenceManagerProvider =
            rj.a.a(
                PreferenceManagerFactory.create(
                    appModuleParam,
                    getSharedPreferencesProvider =
                        rj.a.a(SharedPreferencesFactory.create(appModuleParam, applicationProvider))));
    }

    @Override
    public InboxRepository getInboxRepository() {
        return inboxRepositoryProvider.get();
    }

    @Override
    public PreferenceManager2 getPreferenceManager() {
        return getPreferenceManagerProvider.get();
    }

    @Override
    public AnalyticsHelper getAnalyticsHelper() {
        return getAnalyticsHelperProvider.get();
    }

    /**
     * Returns the instance given to the builder directly, not through appInterfaceProvider.
     */
    @Override
    public AnalyticsClient getIAppActions() {
        return appInterface;
    }

    @Override
    public InboxDatabase getInboxDatabase() {
        return inboxDatabaseProvider.get();
    }

    @Override
    public InboxApi getInboxAPI() {
        return provideInboxApiProvider.get();
    }

    /**
     * There is no provider field here. Each call runs AppModule.getGson again through the static
     * helper.
     */
    @Override
    public of.d_2 getGson() {
        return GsonFactory.getGson(appModule);
    }

    private static final class DaggerAppComponentBuilder implements AppComponentBuilder {
        private Application application;

        private AnalyticsClient appInterface;

        @Override
        public DaggerAppComponentBuilder application(Application applicationParam) {
            this.application = rj.d_2.b(applicationParam);
            return this;
        }

        @Override
        public DaggerAppComponentBuilder appInterface(AnalyticsClient appInterfaceParam) {
            this.appInterface = rj.d_2.b(appInterfaceParam);
            return this;
        }

        /**
         * Always creates fresh AppModule and NetworkModule instances. Only the application and
         * appInterface come from the caller.
         */
        @Override
        public AppComponent build() {
            rj.d_2.a(application, Application.class);
            rj.d_2.a(appInterface, AnalyticsClient.class);
            return new DaggerAppComponent(
                new AppModule(), new NetworkModule(), application, appInterface);
        }
    }
}
