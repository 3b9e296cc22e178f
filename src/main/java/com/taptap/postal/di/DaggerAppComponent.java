/*
 * Wires the services behind AppComponent. build checks that both required inputs were supplied and
 * creates fresh AppModule and NetworkModule instances, and the constructor hands everything to
 * initialize, which chains factories into providers. Network objects flow from interceptor to
 * OkHttpClient to Retrofit to InboxApi. Storage flows from Application to InboxDatabase to
 * InboxRepository, and from Application to SharedPreferences to PreferenceManager. Each chained
 * provider is wrapped in DoubleCheck, so those getters hand out one lazily created instance per
 * component, while getGson builds a new Gson per call.
 */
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
import com.taptap.postal.helpers.PreferenceManager;
import com.taptap.postal.network.InboxApi;

import inbox.InboxRepository;

import interceptor.GlobalRequestInterceptor;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent extends AppComponent {

    /**
     * Kept as a field because getGson calls into the module directly instead of through a
     * provider.
     */
    private final AppModule appModule;
    /**
     * Returned as-is by getIAppActions.
     */
    private final AnalyticsClient appInterface;
    private javax.inject.Provider<retrofit2.Retrofit> provideRetrofitProvider;
    private javax.inject.Provider<InboxApi> provideInboxApiProvider;
    private javax.inject.Provider<InboxRepository> inboxRepositoryProvider;
    private javax.inject.Provider<AnalyticsHelper> getAnalyticsHelperProvider;
    private javax.inject.Provider<PreferenceManager> getPreferenceManagerProvider;
    private javax.inject.Provider<Application> applicationProvider;
    private javax.inject.Provider<OkHttpClient> provideOkHttpClientProvider;
    private javax.inject.Provider<InboxDatabase> inboxDatabaseProvider;
    private javax.inject.Provider<AnalyticsClient> appInterfaceProvider;
    private javax.inject.Provider<SharedPreferences> getSharedPreferencesProvider;
    private javax.inject.Provider<GlobalRequestInterceptor> provideGlobalRequestInterceptorProvider;

    private DaggerAppComponent(
        AppModule appModuleParam,
        NetworkModule networkModuleParam,
        Application applicationParam,
        AnalyticsClient appInterfaceParam) {
        this.appModule = appModuleParam;
        this.appInterface = appInterfaceParam;
        initialize(appModuleParam, networkModuleParam, applicationParam, appInterfaceParam);
    }

    public static AppComponentBuilder builder() {
        return new DaggerAppComponentBuilder();
    }

    /**
     * Each provider field is assigned by an assignment nested inside the argument list that needs
     * it, so inner dependencies are wired first; only provider objects are created here, and no
     * service is built until a getter runs.
     */
    private void initialize(final AppModule appModuleParam,
                            final NetworkModule networkModuleParam,
                            final Application applicationParam,
                            final AnalyticsClient appInterfaceParam) {
        // Example: the first getInboxAPI call builds the interceptor, then the client, then
        // Retrofit, then the InboxApi; later calls return the cached InboxApi without touching the
        // chain again.
        this.provideInboxApiProvider =
            dagger.internal.DoubleCheck.provider(
                InboxApiFactory.create(
                    networkModuleParam,
                    provideRetrofitProvider =
                        dagger.internal.DoubleCheck.provider(
                            RetrofitFactory.create(
                                networkModuleParam,
                                provideOkHttpClientProvider =
                                    dagger.internal.DoubleCheck.provider(
                                        OkHttpClientFactory.create(
                                            networkModuleParam,
                                            provideGlobalRequestInterceptorProvider =
                                                dagger.internal.DoubleCheck.provider(
                                                    GlobalRequestInterceptorFactory.create(
                                                        networkModuleParam))))))));
        // This statement must stay before the preferences one, because it assigns
        // applicationProvider, which SharedPreferencesFactory below reuses; if the order were
        // swapped, that factory would capture null.
        this.inboxRepositoryProvider =
            dagger.internal.DoubleCheck.provider(
                InboxRepositoryFactory.create(
                    appModuleParam,
                    inboxDatabaseProvider =
                        dagger.internal.DoubleCheck.provider(
                            InboxDatabaseFactory.create(
                                appModuleParam, applicationProvider = dagger.internal.InstanceFactory.create(applicationParam)))));
        // InstanceFactory turns the builder's AnalyticsClient into a provider that always yields
        // that same object, which is the form AnalyticsHelperFactory expects.
        this.getAnalyticsHelperProvider =
            dagger.internal.DoubleCheck.provider(AnalyticsHelperFactory.create(appModuleParam, appInterfaceProvider = dagger.internal.InstanceFactory.create(appInterfaceParam)));
        // SharedPreferences gets its own DoubleCheck before being passed to
        // PreferenceManagerFactory, and that factory is then wrapped in DoubleCheck as well.
        this.getPreferenceManagerProvider =
            dagger.internal.DoubleCheck.provider(
                PreferenceManagerFactory.create(
                    appModuleParam,
                    getSharedPreferencesProvider =
                        dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider))));
    }

    @Override
    public InboxRepository getInboxRepository() {
        // The first call opens the Room database through inboxDatabaseProvider, and
        // getInboxDatabase returns that same database afterwards, so the repository and direct
        // callers share it.
        return inboxRepositoryProvider.get();
    }

    @Override
    public PreferenceManager getPreferenceManager() {
        return getPreferenceManagerProvider.get();
    }

    @Override
    public AnalyticsHelper getAnalyticsHelper() {
        return getAnalyticsHelperProvider.get();
    }

    @Override
    public AnalyticsClient getIAppActions() {
        // Returns the builder's instance directly; appInterfaceProvider yields the same object, so
        // both paths agree.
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

    @Override
    public com.google.gson.Gson getGson() {
        // Not cached: each call runs AppModule.getGson, so two calls return two distinct Gson
        // objects.
        return GsonFactory.getGson(appModule);
    }

    /**
     * Each setter rejects null immediately via checkNotNull, and calling the same setter again
     * replaces the earlier value.
     */
    private static final class DaggerAppComponentBuilder implements AppComponentBuilder {
        private Application application;

        private AnalyticsClient appInterface;

        @Override
        public DaggerAppComponentBuilder application(Application applicationParam) {
            this.application = dagger.internal.Preconditions.checkNotNull(applicationParam);
            return this;
        }

        @Override
        public DaggerAppComponentBuilder appInterface(AnalyticsClient appInterfaceParam) {
            this.appInterface = dagger.internal.Preconditions.checkNotNull(appInterfaceParam);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException naming the missing type if application or appInterface
            // was never set.
            dagger.internal.Preconditions.checkBuilderRequirement(application, Application.class);
            dagger.internal.Preconditions.checkBuilderRequirement(appInterface, AnalyticsClient.class);
            // Every build creates new modules and a new component, so separately built components
            // share no cached instances.
            return new DaggerAppComponent(
                new AppModule(), new NetworkModule(), application, appInterface);
        }
    }
}
