/*
 * Wires an application object graph with Dagger. A builder takes an AppModule and a NetworkModule,
 * and the component turns their bindings into providers for preferences, Gson, three OkHttpClient
 * bindings, a Retrofit factory, four API services, the ServiceHolder that groups them, overlay and
 * magazine repositories, and a task manager. Nearly every provider is wrapped in DoubleCheck, so
 * each object is built lazily on its first get and reused for the life of the component. The
 * inject overloads take an existing task, view, presenter or activity and hand it one shared
 * object, mostly the ServiceHolder, through a per-type injector helper. A few getters expose
 * single objects directly, and six overloads do nothing.
 */
package app.di;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.data.OverlayDataRepository;
import com.daltavex.video_public.networks.apis.VideoShortsApis;
import com.daltavex.video_public.ui.activity.Home.HomePresenter;
import com.daltavex.video_public.ui.activity.Home.HomePresenterInjector;
import com.daltavex.video_public.ui.activity.SupportInboxActivity;
import com.daltavex.video_public.ui.activity.SupportInboxActivityInjector;
import com.daltavex.video_public.ui.activity.SupportIncidentActivity;
import com.daltavex.video_public.ui.activity.SupportIncidentActivityInjector;
import com.daltavex.video_public.ui.activity.WebView.WebViewPresenter;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.CustomCardViewBinder;
import com.daltavex.video_public.ui.customviews.OptionsLayout;
import com.daltavex.video_public.ui.customviews.OptionsLayoutSettings;
import com.daltavex.video_public.ui.fragments.BottomBarAdSlide.BottomBarAdSlidePresenter;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragmentInjector;

import remote.MagazineDataSource;
import remote.MagazineDataSource_Factory;
import remote.OverlayRemoteDataSource;
import remote.OverlayRemoteDataSource_Factory;
import com.daltavex.video_public.jobs.SyncWorker;
import com.daltavex.video_public.ivs.broadcast.ui.fragments.splash.SplashFragment;
import com.daltavex.video_public.ivs.broadcast.ui.fragments.webview.WebViewFragment;
import app.media.AppPreferences;
import modules.AppModule;
import modules.AppModule_ProvideAccountStoreFactory;
import modules.AppModule_ProvideApplicationFactory;
import modules.AppModule_ProvideTaskManagerFactory;
import modules.NetworkModule;
import modules.NetworkModule_ProvideApiRepositoryFactory;
import modules.NetworkModule_ProvideAppConfigFactory;
import modules.NetworkModule_ProvideClientFactory;
import modules.NetworkModule_ProvideClientInterceptorFactory;
import modules.NetworkModule_ProvideEventLoggerFactory;
import modules.NetworkModule_ProvideHttpCacheFactory;
import modules.NetworkModule_ProvideInterceptedClientFactory;
import modules.NetworkModule_ProvideNetworkMonitorFactory;
import modules.NetworkModule_ProvideRestClientFactory;
import modules.NetworkModule_ProvideSecondaryInterceptedClientFactory;
import modules.NetworkModule_ProvidesNotificationServiceFactory;
import modules.NetworkModule_ProvidesUserServiceFactory;
import modules.NetworkModule_ProvidesVideoCardServiceFactory;
import modules.NetworkModule_ProvidesVideoServiceFactory;
import bandwidth.HeaderInterceptor;
import network.RequestHeaders;
import network.RequestHeadersInterceptor;
import network.RequestHeadersInterceptor_Factory;
import network.RequestHeaders_Factory;
import magazine.data.MagazineRepository;
import magazine.data.MagazineRepository_Factory;
import com.daltavex.video_public.data.OverlayDataRepository_Factory;
import app.cards.services.RetrofitFactory;
import app.cards.services.ServiceHolder;
import services.VideoService;
import viewmodel.VideoViewModel;
import viewmodel.VideoViewModel_MembersInjector;

import tasks.*;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point for creating the component. The class holds no state of its own; all wiring lives in
 * the nested implementation, which is reached through builder().
 */
public final class DaggerAppComponent {
  /**
   * Each call returns a new Builder with both module fields null. Two builders share a module only
   * when the caller passes the same AppModule object to each.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The builder keeps its module fields after build. Reusing one builder for a second build
   * therefore passes the same module objects to the second component.
   */
  public static final class Builder {
    /**
     * Required module, set only through setAppModule. build fails through checkBuilderRequirement
     * if it is still null.
     */
    private AppModule appModule;

    /**
     * Only build assigns this field. It creates a default NetworkModule the first time it finds
     * the field null.
     */
    private NetworkModule networkModule;

    /**
     * Private, so builder() is the only way to obtain a Builder from outside DaggerAppComponent.
     */
    private Builder() {}

    /**
     * Returns this so calls can be chained. Calling it again replaces the stored module, and build
     * uses whichever was set last. A null argument makes checkNotNull throw here, before build is
     * reached.
     */
    public Builder setAppModule(AppModule appModule) {
      // The module passes through Preconditions.checkNotNull before it is stored, and that result is what build
      // later checks.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // build() hands appModule to Preconditions.checkBuilderRequirement together with AppModule.class before any wiring
      // happens. Unlike NetworkModule, no default AppModule is created here, so callers must call
      // setAppModule first.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The default module is stored in the builder field rather than a local. A second build
      // therefore finds it non-null and passes the same NetworkModule object to the second
      // component.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Each build call returns a separate AppComponentImpl with its own providers, so DoubleCheck
      // caching is per component. Two components built from one builder share module objects but
      // hold separate ServiceHolder, OkHttpClient and other cached instances.
      return new AppComponentImpl(appModule, networkModule);
    }
  }

  /**
   * Holds one provider field per binding. The fields are filled once in initialize and afterwards
   * are only read, by the private inject helpers, the public inject overloads and the getters.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl component = this;

    /**
     * Cache binding, built from the MainApplication provider. Its only reader is the
     * RetrofitFactory provider.
     */
    private Provider<Cache> provideHttpCacheProvider;

    private Provider<MainApplication> provideApplicationProvider;

    /**
     * All four API service providers receive this one provider. DoubleCheck makes them resolve a
     * single RetrofitFactory instance.
     */
    private Provider<RetrofitFactory> provideRestClientProvider;

    /**
     * AppPreferences binding from AppModule. It feeds the HeaderInterceptor, the overlay
     * repository and RequestHeaders, is returned by apiKey, and is injected into OptionsLayout and
     * HomePresenter, so all of them get one instance.
     */
    private Provider<AppPreferences> provideAccountStoreProvider;

    /**
     * Holds the HeaderInterceptor binding, built from AppPreferences. Its only reader is
     * provideClientProvider.
     */
    private Provider<HeaderInterceptor> provideAppConfigProvider;

    /**
     * The OkHttpClient handed to the RetrofitFactory provider and returned by provideClient. It is
     * a separate binding from the two intercepted clients further down.
     */
    private Provider<OkHttpClient> provideClientProvider;

    /**
     * Gson binding, returned by eventLogger and shared by the converter factory provider and the
     * overlay repository.
     */
    private Provider<Gson> provideEventLoggerProvider;

    /**
     * GsonConverterFactory binding, built from the shared Gson provider and passed to the
     * RetrofitFactory provider.
     */
    private Provider<GsonConverterFactory> provideNetworkMonitorProvider;

    private Provider<VideoShortsApis.CardService> providesVideoCardServiceProvider;

    private Provider<VideoShortsApis.NotificationService> providesNotificationServiceProvider;

    private Provider<VideoShortsApis.UserService> providesUserServiceProvider;

    private Provider<VideoService> providesVideoServiceProvider;

    /**
     * ServiceHolder binding, the object passed to nearly all inject helpers and returned by
     * apiAdapter. Its first get pulls in the whole Retrofit chain set up in initialize.
     */
    private Provider<ServiceHolder> provideApiRepositoryProvider;

    private Provider<OverlayRemoteDataSource> userDataSourceProvider;

    /**
     * OverlayDataRepository binding, injected into VideoViewModel and VideoFeedFragment. Both
     * receive the same instance.
     */
    private Provider<OverlayDataRepository> overlayDataRepositoryProvider;

    private Provider<MagazineDataSource> cardDataSourceProvider;

    /**
     * MagazineRepository binding; its only consumer is the CustomCardView injection.
     */
    private Provider<MagazineRepository> cardRepositoryProvider;

    private Provider<RequestHeaders> requestHeadersProvider;

    private Provider<RequestHeadersInterceptor> requestHeadersInterceptorProvider;

    /**
     * Interceptor binding built from RequestHeadersInterceptor and MainApplication. Both
     * intercepted clients read this one cached provider.
     */
    private Provider<Interceptor> provideClientInterceptorProvider;

    /**
     * First intercepted client binding. It is reached only through provideHttpClient, not through
     * the RetrofitFactory.
     */
    private Provider<OkHttpClient> provideInterceptedClientProvider;

    /**
     * Second intercepted client binding, reached only through provideSecondaryHttpClient. It
     * shares the cached Interceptor with the first.
     */
    private Provider<OkHttpClient> provideSecondaryInterceptedClientProvider;

    /**
     * TaskManager binding. It depends only on AppModule and is returned by taskManager.
     */
    private Provider<TaskManager> taskManagerProvider;

    /**
     * Delegates all wiring to initialize. When the constructor returns, every provider field is
     * assigned, which the getters and inject helpers rely on because they dereference the fields
     * without null checks.
     */
    private AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam) {
      initialize(appModuleParam, networkModuleParam);
    }

    // Providers are created in dependency order.
    private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam) {
      // Placed first because three later bindings read this field: HeaderInterceptor,
      // OverlayDataRepository and RequestHeaders. The field's value is read when each create call
      // runs, so assigning it later would hand them null. DoubleCheck.provider only wraps the
      // factory, so AppPreferences itself is not built until the first get.
      this.provideAccountStoreProvider =
          DoubleCheck.provider(AppModule_ProvideAccountStoreFactory.create(appModuleParam));

      // Depends on AppPreferences, so it follows it. It must also precede the client below, which
      // reads this field.
      this.provideAppConfigProvider =
          DoubleCheck.provider(NetworkModule_ProvideAppConfigFactory.create(networkModuleParam, provideAccountStoreProvider));

      // Plain OkHttpClient built from the HeaderInterceptor binding. With DoubleCheck, the same
      // client goes to the RetrofitFactory and to provideClient.
      this.provideClientProvider =
          DoubleCheck.provider(NetworkModule_ProvideClientFactory.create(networkModuleParam, provideAppConfigProvider));

      // Gson needs only the module. It comes before both of its readers: the converter factory
      // next and the overlay repository further down.
      this.provideEventLoggerProvider =
          DoubleCheck.provider(NetworkModule_ProvideEventLoggerFactory.create(networkModuleParam));

      // The converter factory reads the shared Gson provider, so Retrofit conversion and the
      // overlay repository use one Gson instance.
      this.provideNetworkMonitorProvider =
          DoubleCheck.provider(NetworkModule_ProvideNetworkMonitorFactory.create(networkModuleParam, provideEventLoggerProvider));

      // MainApplication comes from AppModule. It must precede the two bindings that read this
      // field, the cache just below and the client interceptor further down.
      this.provideApplicationProvider =
          DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));

      // The cache reads the application provider. Both must exist before the RetrofitFactory
      // provider, which takes the cache as its third input.
      this.provideHttpCacheProvider =
          DoubleCheck.provider(NetworkModule_ProvideHttpCacheFactory.create(networkModuleParam, provideApplicationProvider));

      // Reads the client, converter factory and cache fields, so all three statements above must
      // run first. On its first get it resolves all three, which in turn builds AppPreferences,
      // HeaderInterceptor, Gson and MainApplication if they are not yet cached.
      this.provideRestClientProvider =
          DoubleCheck.provider(NetworkModule_ProvideRestClientFactory.create(
              networkModuleParam,
              provideClientProvider,
              provideNetworkMonitorProvider,
              provideHttpCacheProvider));

      // The four service providers each read the one RetrofitFactory provider. Whichever is
      // requested first builds the RetrofitFactory, and the others reuse it through DoubleCheck.
      // The card and user services are also read individually below, by the magazine and overlay
      // data sources.
      this.providesVideoCardServiceProvider =
          DoubleCheck.provider(NetworkModule_ProvidesVideoCardServiceFactory.create(networkModuleParam, provideRestClientProvider));

      this.providesNotificationServiceProvider =
          DoubleCheck.provider(NetworkModule_ProvidesNotificationServiceFactory.create(networkModuleParam, provideRestClientProvider));

      this.providesUserServiceProvider =
          DoubleCheck.provider(NetworkModule_ProvidesUserServiceFactory.create(networkModuleParam, provideRestClientProvider));

      this.providesVideoServiceProvider =
          DoubleCheck.provider(NetworkModule_ProvidesVideoServiceFactory.create(networkModuleParam, provideRestClientProvider));

      // ServiceHolder takes all four services, so it is placed after them. Example: the first
      // inject call triggers get here, which asks each service provider in turn; the first service
      // built triggers the RetrofitFactory, client, converter and cache, and the other three reuse
      // those cached objects.
      this.provideApiRepositoryProvider =
          DoubleCheck.provider(NetworkModule_ProvideApiRepositoryFactory.create(
              networkModuleParam,
              providesVideoCardServiceProvider,
              providesNotificationServiceProvider,
              providesUserServiceProvider,
              providesVideoServiceProvider));

      // Uses the same UserService provider as ServiceHolder, so the overlay data source and the
      // tasks share one service object per component.
      this.userDataSourceProvider =
          DoubleCheck.provider(OverlayRemoteDataSource_Factory.create(providesUserServiceProvider));

      // Combines the shared Gson, AppPreferences and the overlay data source. This read depends on
      // all three fields having been assigned above.
      this.overlayDataRepositoryProvider =
          DoubleCheck.provider(OverlayDataRepository_Factory.create(
              provideEventLoggerProvider,
              provideAccountStoreProvider,
              userDataSourceProvider));

      // Reads the shared CardService provider, the same one that feeds ServiceHolder.
      this.cardDataSourceProvider =
          DoubleCheck.provider(MagazineDataSource_Factory.create(providesVideoCardServiceProvider));

      // Depends only on the magazine data source assigned just above.
      this.cardRepositoryProvider =
          DoubleCheck.provider(MagazineRepository_Factory.create(cardDataSourceProvider));

      // This provider and the next are the only ones in initialize that are not passed through
      // DoubleCheck.provider. The rest of the graph reaches them only through the client interceptor provider
      // below, and that provider is passed through DoubleCheck.provider. Wrapping or unwrapping either of them
      // therefore changes a different pattern from every other field here.
      this.requestHeadersProvider =
          RequestHeaders_Factory.create(provideAccountStoreProvider);

      // Reads requestHeadersProvider, so it must follow the statement above. Without a DoubleCheck
      // wrapper, repeated get calls on this provider are not cached by the component.
      this.requestHeadersInterceptorProvider =
          RequestHeadersInterceptor_Factory.create(requestHeadersProvider);

      // Unlike the other NetworkModule factories, this create call takes no module instance. It
      // reads the request-header interceptor and application providers, so it must follow both.
      this.provideClientInterceptorProvider =
          DoubleCheck.provider(NetworkModule_ProvideClientInterceptorFactory.create(
              requestHeadersInterceptorProvider,
              provideApplicationProvider));

      // Built from the cached Interceptor above and returned by provideHttpClient. The
      // RetrofitFactory takes provideClientProvider instead, so ServiceHolder's services do not go
      // through this binding.
      this.provideInterceptedClientProvider =
          DoubleCheck.provider(NetworkModule_ProvideInterceptedClientFactory.create(networkModuleParam, provideClientInterceptorProvider));

      // Second intercepted client, made from the same module and Interceptor provider by a
      // different factory. It is returned by provideSecondaryHttpClient.
      this.provideSecondaryInterceptedClientProvider =
          DoubleCheck.provider(NetworkModule_ProvideSecondaryInterceptedClientFactory.create(networkModuleParam, provideClientInterceptorProvider));

      // TaskManager reads only the AppModule and no other field, so its place at the end has no
      // effect on any other binding.
      this.taskManagerProvider =
          DoubleCheck.provider(AppModule_ProvideTaskManagerFactory.create(appModuleParam));
    }

    /**
     * Each private helper has this shape: call get on a cached provider, pass the result to a
     * static injector for the target type, and return the same instance. The get runs before the
     * injector call, so the first inject on a fresh component builds the ServiceHolder and its
     * whole chain on the calling thread.
     */
    private DocumentStatusTask injectDocumentStatusTask(DocumentStatusTask instance) {
      DocumentStatusTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private ProfileRegisterTask injectProfileRegisterTask(ProfileRegisterTask instance) {
      ProfileRegisterTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DirectSubscribeTask injectDirectSubscribeTask(DirectSubscribeTask instance) {
      DirectSubscribeTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * One of the few helpers that passes AppPreferences rather than ServiceHolder. It goes through
     * OptionsLayoutSettings.setSettings instead of a _MembersInjector class.
     */
    private OptionsLayout injectOptionsLayout(OptionsLayout instance) {
      OptionsLayoutSettings.setSettings(instance, provideAccountStoreProvider.get());
      return instance;
    }

    private DeletePollTask injectDeletePollTask(DeletePollTask instance) {
      DeletePollTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Hands the cached OverlayDataRepository to the view model. VideoFeedFragment receives the
     * same instance through its own helper, so both hold one repository object.
     */
    private VideoViewModel injectVideoViewModel(VideoViewModel instance) {
      VideoViewModel_MembersInjector.injectOverlayRepository(instance, overlayDataRepositoryProvider.get());
      return instance;
    }

    private FollowHashTagsTask injectFollowHashTagsTask(FollowHashTagsTask instance) {
      FollowHashTagsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private PostCommentTask injectPostCommentTask(PostCommentTask instance) {
      PostCommentTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private RateMonitorTask injectRateMonitorTask(RateMonitorTask instance) {
      RateMonitorTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private AdvertisementListTask injectAdvertisementListTask(AdvertisementListTask instance) {
      AdvertisementListTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private TemplateByIdTask injectTemplateByIdTask(TemplateByIdTask instance) {
      TemplateByIdTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DeleteLeaveRequestTask injectDeleteLeaveRequestTask(DeleteLeaveRequestTask instance) {
      DeleteLeaveRequestTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Uses InpixPaymentPlansTaskApiInjector.setApiService rather than a _MembersInjector, but
     * still passes the shared ServiceHolder. The public overload inject(InpixPaymentPlansTask) is
     * what calls this helper.
     */
    private InpixPaymentPlansTask injectPaymentPlansTask(InpixPaymentPlansTask instance) {
      InpixPaymentPlansTaskApiInjector.setApiService(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private CoverageQualityTask injectCoverageQualityTask(CoverageQualityTask instance) {
      CoverageQualityTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BookingTask injectBookingTask(BookingTask instance) {
      BookingTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private EditPostTask injectEditPostTask(EditPostTask instance) {
      EditPostTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BookmarkLoadTask injectBookmarkLoadTask(BookmarkLoadTask instance) {
      BookmarkLoadTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private SubscriptionInfoTask injectSubscriptionInfoTask(SubscriptionInfoTask instance) {
      SubscriptionInfoTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private ReportCardTask injectReportCardTask(ReportCardTask instance) {
      ReportCardTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DeleteBookingTask injectDeleteBookingTask(DeleteBookingTask instance) {
      DeleteBookingTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private LikeListTask injectLikeListTask(LikeListTask instance) {
      LikeListTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BookingClientsTask injectBookingClientsTask(BookingClientsTask instance) {
      BookingClientsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DeactivateAccountTask injectDeactivateAccountTask(DeactivateAccountTask instance) {
      DeactivateAccountTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BookingsTask injectBookingsTask(BookingsTask instance) {
      BookingsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DiscoverFeedTask injectDiscoverFeedTask(DiscoverFeedTask instance) {
      DiscoverFeedTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private ReportUserTask injectReportUserTask(ReportUserTask instance) {
      ReportUserTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BookingAmountTask injectBookingAmountTask(BookingAmountTask instance) {
      BookingAmountTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private UserSearchTask injectUserSearchTask(UserSearchTask instance) {
      UserSearchTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Follows the same pattern through CovidDataTaskApiInjector.injectApiClient. The task receives
     * the same ServiceHolder object as every other ServiceHolder consumer of this component.
     */
    private CovidDataTask injectCovidDataTask(CovidDataTask instance) {
      CovidDataTaskApiInjector.injectApiClient(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private UpdateLocationTask injectUpdateLocationTask(UpdateLocationTask instance) {
      UpdateLocationTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchDiscoverFeedTask injectFetchDiscoverFeedTask(FetchDiscoverFeedTask instance) {
      FetchDiscoverFeedTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * The activity receives the shared ServiceHolder through setInboxCallback rather than through
     * a _MembersInjector.
     */
    private SupportInboxActivity injectSupportInboxActivity(SupportInboxActivity instance) {
      SupportInboxActivityInjector.setInboxCallback(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchVerifiedPerformanceTask injectFetchVerifiedPerformanceTask(
        FetchVerifiedPerformanceTask instance) {
      FetchVerifiedPerformanceTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * The incident activity's counterpart of the inbox helper, passing the same ServiceHolder to
     * setIncidentCallback.
     */
    private SupportIncidentActivity injectSupportIncidentActivity(SupportIncidentActivity instance) {
      SupportIncidentActivityInjector.setIncidentCallback(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BlockedListTask injectBlockedListTask(BlockedListTask instance) {
      BlockedListTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchTemplatesTask injectFetchTemplatesTask(FetchTemplatesTask instance) {
      FetchTemplatesTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchWidgetsTask injectFetchWidgetsTask(FetchWidgetsTask instance) {
      FetchWidgetsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private SubstituteReportersTask injectSubstituteReportersTask(
        SubstituteReportersTask instance) {
      SubstituteReportersTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchPopularUsersTask injectFetchPopularUsersTask(FetchPopularUsersTask instance) {
      FetchPopularUsersTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private NotificationRegisterTask injectNotificationRegisterTask(
        NotificationRegisterTask instance) {
      NotificationRegisterTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BackgroundMusicTask injectBackgroundMusicTask(BackgroundMusicTask instance) {
      BackgroundMusicTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchPostTargetTask injectFetchPostTargetTask(FetchPostTargetTask instance) {
      FetchPostTargetTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private JoinGroupsTask injectJoinGroupsTask(JoinGroupsTask instance) {
      JoinGroupsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private BlockUserTask injectBlockUserTask(BlockUserTask instance) {
      BlockUserTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private UserPollsTask injectUserPollsTask(UserPollsTask instance) {
      UserPollsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private PollAnswerTask injectPollAnswerTask(PollAnswerTask instance) {
      PollAnswerTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private PackagesFetchTask injectPackagesFetchTask(PackagesFetchTask instance) {
      PackagesFetchTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private IvsBroadcastTask injectIvsBroadcastTask(IvsBroadcastTask instance) {
      IvsBroadcastTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FollowingListTask injectFollowingListTask(FollowingListTask instance) {
      FollowingListTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private UpdateUserProfileTask injectUpdateUserProfileTask(UpdateUserProfileTask instance) {
      UpdateUserProfileTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private CreatePollTask injectCreatePollTask(CreatePollTask instance) {
      CreatePollTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Fragment counterpart of injectVideoViewModel, passing the same cached OverlayDataRepository.
     */
    private VideoFeedFragment injectVideoFeedFragment(VideoFeedFragment instance) {
      VideoFeedFragmentInjector.injectDataRepository(instance, overlayDataRepositoryProvider.get());
      return instance;
    }

    private FetchInnerCommentsTask injectFetchInnerCommentsTask(FetchInnerCommentsTask instance) {
      FetchInnerCommentsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private SearchTask injectSearchTask(SearchTask instance) {
      SearchTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private MembersListTask injectMembersListTask(MembersListTask instance) {
      MembersListTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchDailyCountTask injectFetchDailyCountTask(FetchDailyCountTask instance) {
      FetchDailyCountTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private AddedAccountsTask injectAddedAccountsTask(AddedAccountsTask instance) {
      AddedAccountsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DeletePostTask injectDeletePostTask(DeletePostTask instance) {
      DeletePostTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DeleteInnerCommentTask injectDeleteInnerCommentTask(DeleteInnerCommentTask instance) {
      DeleteInnerCommentTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchCommentsTask injectFetchCommentsTask(FetchCommentsTask instance) {
      FetchCommentsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchPopularTagsTask injectFetchPopularTagsTask(FetchPopularTagsTask instance) {
      FetchPopularTagsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private UploadMediaTask injectUploadMediaTask(UploadMediaTask instance) {
      UploadMediaTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private GroupsForUserTask injectGroupsForUserTask(GroupsForUserTask instance) {
      GroupsForUserTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FollowUsersTask injectFollowUsersTask(FollowUsersTask instance) {
      FollowUsersTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchGroupsSuggestionsTask injectFetchGroupsSuggestionsTask(
        FetchGroupsSuggestionsTask instance) {
      FetchGroupsSuggestionsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private CreateAdBookingTask injectCreateAdBookingTask(CreateAdBookingTask instance) {
      CreateAdBookingTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private MetaSyncTask injectMetaSyncTask(MetaSyncTask instance) {
      MetaSyncTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Uses DeleteCommentTaskApiInjector.setApiClient, while DeleteInnerCommentTask and the other
     * comment tasks use _MembersInjector classes. All of them receive the same ServiceHolder.
     */
    private DeleteCommentTask injectDeleteCommentTask(DeleteCommentTask instance) {
      DeleteCommentTaskApiInjector.setApiClient(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private RepostTask injectRepostTask(RepostTask instance) {
      RepostTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private PostSubscribedTask injectPostSubscribedTask(PostSubscribedTask instance) {
      PostSubscribedTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private PopularGroupsTask injectPopularGroupsTask(PopularGroupsTask instance) {
      PopularGroupsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private LocationListTask injectLocationListTask(LocationListTask instance) {
      LocationListTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * The only consumer of the MagazineRepository binding. The first CustomCardView inject builds
     * the magazine data source and, through the shared CardService, the Retrofit chain if no
     * earlier get has done so.
     */
    private CustomCardView injectCustomCardView(CustomCardView instance) {
      CustomCardViewBinder.setCardListener(instance, cardRepositoryProvider.get());
      return instance;
    }

    private FeedRefreshTask injectFeedRefreshTask(FeedRefreshTask instance) {
      FeedRefreshTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private LoadCardTask injectLoadCardTask(LoadCardTask instance) {
      LoadCardTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private CommentPostTask injectCommentPostTask(CommentPostTask instance) {
      CommentPostTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private RegeneratePaymentLinkTask injectRegeneratePaymentLinkTask(
        RegeneratePaymentLinkTask instance) {
      RegeneratePaymentLinkTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private HeaderTask injectHeaderTask(HeaderTask instance) {
      HeaderTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private CommentLikesSyncTask injectCommentLikesSyncTask(CommentLikesSyncTask instance) {
      CommentLikesSyncTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FollowingHashtagsTask injectFollowingHashtagsTask(FollowingHashtagsTask instance) {
      FollowingHashtagsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private ConfigFetchTask injectConfigFetchTask(ConfigFetchTask instance) {
      ConfigFetchTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private SyncContactsTask injectSyncContactsTask(SyncContactsTask instance) {
      SyncContactsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FollowersFetchTask injectFollowersFetchTask(FollowersFetchTask instance) {
      FollowersFetchTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private HashTagSearchTask injectHashTagSearchTask(HashTagSearchTask instance) {
      HashTagSearchTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FeedCardsLoadTask injectFeedCardsLoadTask(FeedCardsLoadTask instance) {
      FeedCardsLoadTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FeedSyncTask injectFeedSyncTask(FeedSyncTask instance) {
      FeedSyncTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchRepliesTask injectFetchRepliesTask(FetchRepliesTask instance) {
      FetchRepliesTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * HomePresenter receives AppPreferences, the same instance returned by apiKey and read by the
     * header bindings.
     */
    private HomePresenter injectHomePresenter(HomePresenter instance) {
      HomePresenterInjector.injectPreferences(instance, provideAccountStoreProvider.get());
      return instance;
    }

    private PaymentLinkTask injectPaymentLinkTask(PaymentLinkTask instance) {
      PaymentLinkTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Uses UploadFileTaskApiInjector.injectApi. The media and booking-photo upload tasks receive
     * the same ServiceHolder through their own helpers.
     */
    private UploadFileTask injectUploadFileTask(UploadFileTask instance) {
      UploadFileTaskApiInjector.injectApi(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private FetchLeaveRequestsTask injectFetchLeaveRequestsTask(FetchLeaveRequestsTask instance) {
      FetchLeaveRequestsTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * LoadCardMetaTask goes through LoadCardMetaTaskInjector.setApiService. LoadCardTask and
     * LoadCardDataTask use their own injectors, all with the shared ServiceHolder.
     */
    private LoadCardMetaTask injectLoadCardMetaTask(LoadCardMetaTask instance) {
      LoadCardMetaTaskInjector.setApiService(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private UploadBookingPhotosTask injectUploadBookingPhotosTask(UploadBookingPhotosTask instance) {
      UploadBookingPhotosTaskApiInjector.injectApiClient(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private ReportCommentTask injectReportCommentTask(ReportCommentTask instance) {
      ReportCommentTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private LeaveRequestTask injectLeaveRequestTask(LeaveRequestTask instance) {
      LeaveRequestTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    private DeleteAccountTask injectDeleteAccountTask(DeleteAccountTask instance) {
      DeleteAccountTask_MembersInjector.injectServiceHolder(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * DocumentUploadTask is set up through ClientSetterDocument.setClient, while
     * DocumentStatusTask uses its _MembersInjector. Both get the same ServiceHolder.
     */
    private DocumentUploadTask injectDocumentUploadTask(DocumentUploadTask instance) {
      ClientSetterDocument.setClient(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * LoadCardDataTask receives the shared ServiceHolder through CardLoadTaskInjector.injectApi.
     */
    private LoadCardDataTask injectLoadCardDataTask(LoadCardDataTask instance) {
      CardLoadTaskInjector.injectApi(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Each public inject overload forwards to its private helper and discards the returned
     * instance. Java picks the overload from the argument's static type, so an object passed under
     * a supertype's static type selects that supertype's overload, if one exists.
     */
    @Override
    public void inject(EditPostTask editPostTask) {
      injectEditPostTask(editPostTask);
    }

    @Override
    public void inject(LoadCardDataTask loadCardDataTask) {
      injectLoadCardDataTask(loadCardDataTask);
    }

    @Override
    public void inject(FollowUsersTask followUsersTask) {
      injectFollowUsersTask(followUsersTask);
    }

    @Override
    public void inject(DirectSubscribeTask directSubscribeTask) {
      injectDirectSubscribeTask(directSubscribeTask);
    }

    /**
     * Returns the cached AppPreferences, the same object the header bindings, overlay repository
     * and injected views received.
     */
    @Override
    public AppPreferences apiKey() {
      return provideAccountStoreProvider.get();
    }

    @Override
    public void inject(PostSubscribedTask postSubscribedTask) {
      injectPostSubscribedTask(postSubscribedTask);
    }

    @Override
    public void inject(DeleteLeaveRequestTask deleteLeaveRequestTask) {
      injectDeleteLeaveRequestTask(deleteLeaveRequestTask);
    }

    @Override
    public void inject(FetchGroupsSuggestionsTask fetchGroupsSuggestionsTask) {
      injectFetchGroupsSuggestionsTask(fetchGroupsSuggestionsTask);
    }

    @Override
    public void inject(ReportUserTask reportUserTask) {
      injectReportUserTask(reportUserTask);
    }

    @Override
    public void inject(DeletePostTask deletePostTask) {
      injectDeletePostTask(deletePostTask);
    }

    @Override
    public void inject(AdvertisementListTask advertisementListTask) {
      injectAdvertisementListTask(advertisementListTask);
    }

    @Override
    public void inject(DeleteCommentTask deleteCommentTask) {
      injectDeleteCommentTask(deleteCommentTask);
    }

    @Override
    public void inject(IvsBroadcastTask ivsBroadcastTask) {
      injectIvsBroadcastTask(ivsBroadcastTask);
    }

    @Override
    public void inject(PopularGroupsTask popularGroupsTask) {
      injectPopularGroupsTask(popularGroupsTask);
    }

    @Override
    public void inject(FetchPostTargetTask fetchPostTargetTask) {
      injectFetchPostTargetTask(fetchPostTargetTask);
    }

    /**
     * Returns the first intercepted client, not the client behind the RetrofitFactory; that one is
     * what provideClient returns.
     */
    @Override
    public OkHttpClient provideHttpClient() {
      return provideInterceptedClientProvider.get();
    }

    @Override
    public void inject(HashTagSearchTask hashTagSearchTask) {
      injectHashTagSearchTask(hashTagSearchTask);
    }

    @Override
    public void inject(SubstituteReportersTask substituteReportersTask) {
      injectSubstituteReportersTask(substituteReportersTask);
    }

    @Override
    public void inject(UserSearchTask userSearchTask) {
      injectUserSearchTask(userSearchTask);
    }

    @Override
    public void inject(RegeneratePaymentLinkTask regeneratePaymentLinkTask) {
      injectRegeneratePaymentLinkTask(regeneratePaymentLinkTask);
    }

    @Override
    public void inject(BackgroundMusicTask backgroundMusicTask) {
      injectBackgroundMusicTask(backgroundMusicTask);
    }

    @Override
    public void inject(FetchRepliesTask fetchRepliesTask) {
      injectFetchRepliesTask(fetchRepliesTask);
    }

    @Override
    public void inject(FetchDiscoverFeedTask fetchDiscoverFeedTask) {
      injectFetchDiscoverFeedTask(fetchDiscoverFeedTask);
    }

    @Override
    public void inject(UpdateUserProfileTask updateUserProfileTask) {
      injectUpdateUserProfileTask(updateUserProfileTask);
    }

    @Override
    public void inject(InpixPaymentPlansTask paymentPlansTask) {
      injectPaymentPlansTask(paymentPlansTask);
    }

    @Override
    public void inject(LoadCardMetaTask loadCardMetaTask) {
      injectLoadCardMetaTask(loadCardMetaTask);
    }

    @Override
    public void inject(LikeListTask likeListTask) {
      injectLikeListTask(likeListTask);
    }

    @Override
    public void inject(VideoFeedFragment videoFeedFragment) {
      injectVideoFeedFragment(videoFeedFragment);
    }

    @Override
    public void inject(ReportCommentTask reportCommentTask) {
      injectReportCommentTask(reportCommentTask);
    }

    @Override
    public void inject(PollAnswerTask pollAnswerTask) {
      injectPollAnswerTask(pollAnswerTask);
    }

    @Override
    public void inject(SupportIncidentActivity supportIncidentActivity) {
      injectSupportIncidentActivity(supportIncidentActivity);
    }

    @Override
    public void inject(CoverageQualityTask coverageQualityTask) {
      injectCoverageQualityTask(coverageQualityTask);
    }

    @Override
    public void inject(DeleteInnerCommentTask deleteInnerCommentTask) {
      injectDeleteInnerCommentTask(deleteInnerCommentTask);
    }

    @Override
    public void inject(CovidDataTask covidDataTask) {
      injectCovidDataTask(covidDataTask);
    }

    @Override
    public void inject(FollowersFetchTask followersFetchTask) {
      injectFollowersFetchTask(followersFetchTask);
    }

    @Override
    public void inject(CreatePollTask createPollTask) {
      injectCreatePollTask(createPollTask);
    }

    @Override
    public void inject(CommentPostTask commentPostTask) {
      injectCommentPostTask(commentPostTask);
    }

    /**
     * Returns the cached OkHttpClient that the RetrofitFactory provider was given, so callers get
     * the same client instance the Retrofit chain resolves.
     */
    @Override
    public OkHttpClient provideClient() {
      return provideClientProvider.get();
    }

    @Override
    public void inject(FeedSyncTask feedSyncTask) {
      injectFeedSyncTask(feedSyncTask);
    }

    @Override
    public void inject(TemplateByIdTask templateByIdTask) {
      injectTemplateByIdTask(templateByIdTask);
    }

    @Override
    public void inject(MembersListTask membersListTask) {
      injectMembersListTask(membersListTask);
    }

    @Override
    public void inject(BlockUserTask blockUserTask) {
      injectBlockUserTask(blockUserTask);
    }

    @Override
    public void inject(FetchLeaveRequestsTask fetchLeaveRequestsTask) {
      injectFetchLeaveRequestsTask(fetchLeaveRequestsTask);
    }

    @Override
    public void inject(BookmarkLoadTask bookmarkLoadTask) {
      injectBookmarkLoadTask(bookmarkLoadTask);
    }

    @Override
    public void inject(ConfigFetchTask configFetchTask) {
      injectConfigFetchTask(configFetchTask);
    }

    /**
     * Returns the second intercepted client. It and provideHttpClient's client are built from one
     * cached Interceptor.
     */
    @Override
    public OkHttpClient provideSecondaryHttpClient() {
      return provideSecondaryInterceptedClientProvider.get();
    }

    /**
     * Resolving the overlay repository builds UserService, and through it the Retrofit chain,
     * along with Gson and AppPreferences if they are not already cached.
     */
    @Override
    public void inject(VideoViewModel videoViewModel) {
      injectVideoViewModel(videoViewModel);
    }

    @Override
    public void inject(SyncContactsTask syncContactsTask) {
      injectSyncContactsTask(syncContactsTask);
    }

    @Override
    public void inject(PostCommentTask postCommentTask) {
      injectPostCommentTask(postCommentTask);
    }

    @Override
    public void inject(BookingTask bookingTask) {
      injectBookingTask(bookingTask);
    }

    /**
     * Only AppPreferences is resolved here, so no network binding is built.
     */
    @Override
    public void inject(HomePresenter homePresenter) {
      injectHomePresenter(homePresenter);
    }

    /**
     * Returns the same ServiceHolder that the inject helpers pass to tasks. Calling it first
     * builds the Retrofit chain just as a first inject would.
     */
    @Override
    public ServiceHolder apiAdapter() {
      return provideApiRepositoryProvider.get();
    }

    @Override
    public void inject(DiscoverFeedTask discoverFeedTask) {
      injectDiscoverFeedTask(discoverFeedTask);
    }

    @Override
    public void inject(PaymentLinkTask paymentLinkTask) {
      injectPaymentLinkTask(paymentLinkTask);
    }

    @Override
    public void inject(GroupsForUserTask groupsForUserTask) {
      injectGroupsForUserTask(groupsForUserTask);
    }

    @Override
    public void inject(UploadBookingPhotosTask uploadBookingPhotosTask) {
      injectUploadBookingPhotosTask(uploadBookingPhotosTask);
    }

    @Override
    public void inject(LoadCardTask loadCardTask) {
      injectLoadCardTask(loadCardTask);
    }

    @Override
    public void inject(RepostTask repostTask) {
      injectRepostTask(repostTask);
    }

    @Override
    public void inject(LocationListTask locationListTask) {
      injectLocationListTask(locationListTask);
    }

    @Override
    public void inject(DeactivateAccountTask deactivateAccountTask) {
      injectDeactivateAccountTask(deactivateAccountTask);
    }

    @Override
    public void inject(FeedCardsLoadTask feedCardsLoadTask) {
      injectFeedCardsLoadTask(feedCardsLoadTask);
    }

    @Override
    public void inject(DeleteAccountTask deleteAccountTask) {
      injectDeleteAccountTask(deleteAccountTask);
    }

    @Override
    public void inject(FetchDailyCountTask fetchDailyCountTask) {
      injectFetchDailyCountTask(fetchDailyCountTask);
    }

    @Override
    public void inject(DocumentStatusTask documentStatusTask) {
      injectDocumentStatusTask(documentStatusTask);
    }

    @Override
    public void inject(RateMonitorTask rateMonitorTask) {
      injectRateMonitorTask(rateMonitorTask);
    }

    @Override
    public void inject(PackagesFetchTask packagesFetchTask) {
      injectPackagesFetchTask(packagesFetchTask);
    }

    @Override
    public void inject(JoinGroupsTask joinGroupsTask) {
      injectJoinGroupsTask(joinGroupsTask);
    }

    /**
     * Unlike the task overloads, this one injects AppPreferences, which depends only on AppModule,
     * so calling it does not build any network binding.
     */
    @Override
    public void inject(OptionsLayout optionsLayout) {
      injectOptionsLayout(optionsLayout);
    }

    @Override
    public void inject(FetchPopularUsersTask fetchPopularUsersTask) {
      injectFetchPopularUsersTask(fetchPopularUsersTask);
    }

    @Override
    public void inject(AddedAccountsTask addedAccountsTask) {
      injectAddedAccountsTask(addedAccountsTask);
    }

    @Override
    public void inject(ProfileRegisterTask profileRegisterTask) {
      injectProfileRegisterTask(profileRegisterTask);
    }

    /**
     * Resolves MagazineRepository, which builds CardService and, if not yet cached, the
     * RetrofitFactory chain. It does not build the ServiceHolder.
     */
    @Override
    public void inject(CustomCardView customCardView) {
      injectCustomCardView(customCardView);
    }

    @Override
    public void inject(FollowingHashtagsTask followingHashtagsTask) {
      injectFollowingHashtagsTask(followingHashtagsTask);
    }

    @Override
    public void inject(DeletePollTask deletePollTask) {
      injectDeletePollTask(deletePollTask);
    }

    @Override
    public void inject(FollowHashTagsTask followHashTagsTask) {
      injectFollowHashTagsTask(followHashTagsTask);
    }

    @Override
    public void inject(SubscriptionInfoTask subscriptionInfoTask) {
      injectSubscriptionInfoTask(subscriptionInfoTask);
    }

    @Override
    public void inject(ReportCardTask reportCardTask) {
      injectReportCardTask(reportCardTask);
    }

    @Override
    public void inject(UpdateLocationTask updateLocationTask) {
      injectUpdateLocationTask(updateLocationTask);
    }

    @Override
    public void inject(MetaSyncTask metaSyncTask) {
      injectMetaSyncTask(metaSyncTask);
    }

    /**
     * Building the TaskManager touches only AppModule, so this getter triggers no network-side
     * construction.
     */
    @Override
    public TaskManager taskManager() {
      return taskManagerProvider.get();
    }

    @Override
    public void inject(FetchInnerCommentsTask fetchInnerCommentsTask) {
      injectFetchInnerCommentsTask(fetchInnerCommentsTask);
    }

    @Override
    public void inject(DeleteBookingTask deleteBookingTask) {
      injectDeleteBookingTask(deleteBookingTask);
    }

    @Override
    public void inject(CommentLikesSyncTask commentLikesSyncTask) {
      injectCommentLikesSyncTask(commentLikesSyncTask);
    }

    /**
     * Returns the shared Gson instance, which the converter factory and overlay repository also
     * use.
     */
    @Override
    public Gson eventLogger() {
      return provideEventLoggerProvider.get();
    }

    @Override
    public void inject(FetchPopularTagsTask fetchPopularTagsTask) {
      injectFetchPopularTagsTask(fetchPopularTagsTask);
    }

    @Override
    public void inject(FetchVerifiedPerformanceTask fetchVerifiedPerformanceTask) {
      injectFetchVerifiedPerformanceTask(fetchVerifiedPerformanceTask);
    }

    @Override
    public void inject(NotificationRegisterTask notificationRegisterTask) {
      injectNotificationRegisterTask(notificationRegisterTask);
    }

    @Override
    public void inject(BookingsTask bookingsTask) {
      injectBookingsTask(bookingsTask);
    }

    @Override
    public void inject(FeedRefreshTask feedRefreshTask) {
      injectFeedRefreshTask(feedRefreshTask);
    }

    @Override
    public void inject(FetchTemplatesTask fetchTemplatesTask) {
      injectFetchTemplatesTask(fetchTemplatesTask);
    }

    @Override
    public void inject(UploadMediaTask uploadMediaTask) {
      injectUploadMediaTask(uploadMediaTask);
    }

    @Override
    public void inject(BookingAmountTask bookingAmountTask) {
      injectBookingAmountTask(bookingAmountTask);
    }

    @Override
    public void inject(BookingClientsTask bookingClientsTask) {
      injectBookingClientsTask(bookingClientsTask);
    }

    @Override
    public void inject(FetchWidgetsTask fetchWidgetsTask) {
      injectFetchWidgetsTask(fetchWidgetsTask);
    }

    @Override
    public void inject(UserPollsTask userPollsTask) {
      injectUserPollsTask(userPollsTask);
    }

    @Override
    public void inject(SupportInboxActivity supportInboxActivity) {
      injectSupportInboxActivity(supportInboxActivity);
    }

    @Override
    public void inject(DocumentUploadTask documentUploadTask) {
      injectDocumentUploadTask(documentUploadTask);
    }

    @Override
    public void inject(FollowingListTask followingListTask) {
      injectFollowingListTask(followingListTask);
    }

    @Override
    public void inject(FetchCommentsTask fetchCommentsTask) {
      injectFetchCommentsTask(fetchCommentsTask);
    }

    @Override
    public void inject(LeaveRequestTask leaveRequestTask) {
      injectLeaveRequestTask(leaveRequestTask);
    }

    @Override
    public void inject(HeaderTask headerTask) {
      injectHeaderTask(headerTask);
    }

    @Override
    public void inject(SearchTask searchTask) {
      injectSearchTask(searchTask);
    }

    @Override
    public void inject(CreateAdBookingTask createAdBookingTask) {
      injectCreateAdBookingTask(createAdBookingTask);
    }

    @Override
    public void inject(BlockedListTask blockedListTask) {
      injectBlockedListTask(blockedListTask);
    }

    @Override
    public void inject(UploadFileTask uploadFileTask) {
      injectUploadFileTask(uploadFileTask);
    }

    /**
     * This overload and the next five have empty bodies. Calling them leaves the instance exactly
     * as it was passed in, and no provider is read.
     */
    @Override
    public void inject(SyncWorker syncWorker) {}

    @Override
    public void inject(MainApplication mainApplication) {}

    @Override
    public void inject(BottomBarAdSlidePresenter bottomBarAdSlidePresenter) {}

    @Override
    public void inject(WebViewPresenter webViewPresenter) {}

    @Override
    public void inject(SplashFragment splashFragment) {}

    @Override
    public void inject(WebViewFragment webViewFragment) {}
  }
}
