/*
 * Declares members-injection methods and provision methods. The inject methods fill the @Inject
 * fields and methods of an object that was built elsewhere. The provision methods hand out objects
 * from the graph to code that isn't injected itself. A caller passes its task, screen, view or
 * worker to the matching inject overload before using any injected member. Shared clients and
 * holders are read through the provision methods or the default getters.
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

import javax.inject.Named;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The application's object graph: the tasks, screens and views that Dagger fills in, and the
 * shared objects it hands out. DaggerAppComponent builds it; MainApplication holds the one
 * instance.
 */
public interface AppComponent {
    /**
     * Members-injection fills only the members of the declared parameter type. A class without its
     * own overload falls back, at compile time, to its closest superclass overload if one exists.
     * For example, passing a subclass of EditPostTask would pick inject(EditPostTask), and the
     * subclass's own injected fields would stay unset.
     */
    void inject(EditPostTask editPostTask);
    void inject(LoadCardDataTask loadCardDataTask);
    void inject(FollowUsersTask followUsersTask);
    void inject(DirectSubscribeTask directSubscribeTask);
    /**
     * A provision method despite its name: it returns the graph's AppPreferences binding.
     */
    AppPreferences apiKey();
    void inject(PostSubscribedTask postSubscribedTask);
    void inject(DeleteLeaveRequestTask deleteLeaveRequestTask);
    void inject(FetchGroupsSuggestionsTask fetchGroupsSuggestionsTask);
    void inject(ReportUserTask reportUserTask);
    void inject(DeletePostTask deletePostTask);
    void inject(AdvertisementListTask advertisementListTask);
    void inject(DeleteCommentTask deleteCommentTask);
    void inject(IvsBroadcastTask ivsBroadcastTask);
    void inject(PopularGroupsTask popularGroupsTask);
    void inject(FetchPostTargetTask fetchPostTargetTask);
    @Named("intercepted")
    OkHttpClient provideHttpClient();
    void inject(HashTagSearchTask hashTagSearchTask);
    void inject(SubstituteReportersTask substituteReportersTask);
    void inject(UserSearchTask userSearchTask);
    void inject(RegeneratePaymentLinkTask regeneratePaymentLinkTask);
    void inject(BackgroundMusicTask backgroundMusicTask);
    void inject(FetchRepliesTask fetchRepliesTask);
    void inject(FetchDiscoverFeedTask fetchDiscoverFeedTask);
    void inject(UpdateUserProfileTask updateUserProfileTask);
    void inject(InpixPaymentPlansTask paymentPlansTask);
    void inject(LoadCardMetaTask loadCardMetaTask);
    void inject(LikeListTask likeListTask);
    /**
     * The framework creates fragments, so their injected fields stay null until this is called on
     * them.
     */
    void inject(VideoFeedFragment videoFeedFragment);
    void inject(ReportCommentTask reportCommentTask);
    void inject(PollAnswerTask pollAnswerTask);
    /**
     * The system creates activities, so this is how they get graph objects. It must run before any
     * injected field is read.
     */
    void inject(SupportIncidentActivity supportIncidentActivity);
    void inject(CoverageQualityTask coverageQualityTask);
    void inject(DeleteInnerCommentTask deleteInnerCommentTask);
    void inject(CovidDataTask covidDataTask);
    void inject(FollowersFetchTask followersFetchTask);
    void inject(CreatePollTask createPollTask);
    void inject(CommentPostTask commentPostTask);
    OkHttpClient provideClient();
    void inject(FeedSyncTask feedSyncTask);
    void inject(TemplateByIdTask templateByIdTask);
    void inject(MembersListTask membersListTask);
    void inject(BlockUserTask blockUserTask);
    void inject(FetchLeaveRequestsTask fetchLeaveRequestsTask);
    void inject(BookmarkLoadTask bookmarkLoadTask);
    void inject(ConfigFetchTask configFetchTask);
    /**
     * A separately qualified client. Code that injects it must use exactly the same
     * "secondaryIntercepted" string, because a different string is a different key.
     */
    @Named("secondaryIntercepted")
    OkHttpClient provideSecondaryHttpClient();
    /**
     * The view model is constructed elsewhere; this call only fills its injected members
     * afterwards.
     */
    void inject(VideoViewModel videoViewModel);
    void inject(SyncContactsTask syncContactsTask);
    void inject(PostCommentTask postCommentTask);
    void inject(BookingTask bookingTask);
    /**
     * A presenter's injected services stay unset until whoever built it passes it here.
     */
    void inject(HomePresenter homePresenter);
    /**
     * Returns the graph's ServiceHolder; getServiceHolder below makes the same call under a getter
     * name.
     */
    ServiceHolder apiAdapter();
    void inject(DiscoverFeedTask discoverFeedTask);
    void inject(PaymentLinkTask paymentLinkTask);
    void inject(GroupsForUserTask groupsForUserTask);
    void inject(UploadBookingPhotosTask uploadBookingPhotosTask);
    void inject(LoadCardTask loadCardTask);
    void inject(RepostTask repostTask);
    void inject(LocationListTask locationListTask);
    void inject(DeactivateAccountTask deactivateAccountTask);
    void inject(FeedCardsLoadTask feedCardsLoadTask);
    void inject(DeleteAccountTask deleteAccountTask);
    void inject(FetchDailyCountTask fetchDailyCountTask);
    void inject(DocumentStatusTask documentStatusTask);
    void inject(RateMonitorTask rateMonitorTask);
    void inject(PackagesFetchTask packagesFetchTask);
    void inject(JoinGroupsTask joinGroupsTask);
    /**
     * Views built by layout inflation can't use constructor injection, so their dependencies
     * arrive only through this method.
     */
    void inject(OptionsLayout optionsLayout);
    void inject(FetchPopularUsersTask fetchPopularUsersTask);
    void inject(AddedAccountsTask addedAccountsTask);
    void inject(ProfileRegisterTask profileRegisterTask);
    void inject(CustomCardView customCardView);
    void inject(FollowingHashtagsTask followingHashtagsTask);
    void inject(DeletePollTask deletePollTask);
    void inject(FollowHashTagsTask followHashTagsTask);
    void inject(SubscriptionInfoTask subscriptionInfoTask);
    void inject(ReportCardTask reportCardTask);
    void inject(UpdateLocationTask updateLocationTask);
    void inject(MetaSyncTask metaSyncTask);
    /**
     * Returns the graph's TaskManager, which getTaskManager also reaches.
     */
    TaskManager taskManager();
    void inject(FetchInnerCommentsTask fetchInnerCommentsTask);
    void inject(DeleteBookingTask deleteBookingTask);
    void inject(CommentLikesSyncTask commentLikesSyncTask);
    /**
     * Named eventLogger but typed Gson; callers get the graph's Gson binding.
     */
    Gson eventLogger();
    void inject(FetchPopularTagsTask fetchPopularTagsTask);
    void inject(FetchVerifiedPerformanceTask fetchVerifiedPerformanceTask);
    void inject(NotificationRegisterTask notificationRegisterTask);
    void inject(BookingsTask bookingsTask);
    void inject(FeedRefreshTask feedRefreshTask);
    void inject(FetchTemplatesTask fetchTemplatesTask);
    void inject(UploadMediaTask uploadMediaTask);
    void inject(BookingAmountTask bookingAmountTask);
    void inject(BookingClientsTask bookingClientsTask);
    void inject(FetchWidgetsTask fetchWidgetsTask);
    void inject(UserPollsTask userPollsTask);
    void inject(SupportInboxActivity supportInboxActivity);
    void inject(DocumentUploadTask documentUploadTask);
    void inject(FollowingListTask followingListTask);
    void inject(FetchCommentsTask fetchCommentsTask);
    void inject(LeaveRequestTask leaveRequestTask);
    void inject(HeaderTask headerTask);
    void inject(SearchTask searchTask);
    void inject(CreateAdBookingTask createAdBookingTask);
    void inject(BlockedListTask blockedListTask);
    void inject(UploadFileTask uploadFileTask);
    /**
     * A worker's injected fields are filled only once this has been called on it.
     */
    void inject(SyncWorker syncWorker);
    /**
     * The application object is itself a members-injection target, so its injected fields are
     * unset until this runs.
     */
    void inject(MainApplication mainApplication);
    void inject(BottomBarAdSlidePresenter bottomBarAdSlidePresenter);
    void inject(WebViewPresenter webViewPresenter);
    void inject(SplashFragment splashFragment);
    void inject(WebViewFragment webViewFragment);

    /**
     * Each default method just forwards to its provision method, so the getter name and the
     * provision name always give the same result.
     */
    default TaskManager getTaskManager() {
        return taskManager();
    }

    /**
     * Forwards to apiAdapter, so changing the binding behind it changes both names.
     */
    default ServiceHolder getServiceHolder() {
        return apiAdapter();
    }
}
