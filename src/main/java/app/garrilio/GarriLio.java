/*
 * Gives EventBus a prebuilt table of which methods on which classes receive which event types, so
 * that registering a subscriber can read its handlers from a map instead of scanning the class by
 * reflection. A static initializer builds one SimpleSubscriberInfo per subscriber class and stores
 * each through putIndex into a shared HashMap keyed by that class. getSubscriberInfo then answers
 * lookups from that map. Each SubscriberMethodInfo pairs a method name with one event parameter
 * type, plus an optional thread mode, priority and sticky flag. The map is filled once during
 * class initialization and is only read after that.
 */
package app.garrilio;

import com.daltavex.video_public.helpers.PublicNotificationService;
import com.daltavex.video_public.ui.FullVideoCardView;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.LiveCardView;
import com.daltavex.video_public.ui.RepostCardView;
import com.daltavex.video_public.ui.TextCardView;
import com.daltavex.video_public.ui.VerticalCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.YoutubeVideoCardView;
import com.daltavex.video_public.ui.activity.BackgroundMusic.BackgroundMusicActivity;
import com.daltavex.video_public.ui.activity.BookingListActivity;
import com.daltavex.video_public.ui.activity.BookingReportViewActivity;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.activity.CreateBookingActivity;
import com.daltavex.video_public.ui.activity.DeckFeedActivity;
import com.daltavex.video_public.ui.activity.FeedScreenActivity;
import com.daltavex.video_public.ui.activity.DocumentUploadActivity;
import com.daltavex.video_public.ui.activity.EarningActivity;
import com.daltavex.video_public.ui.activity.EditPicPreviewActivity;
import com.daltavex.video_public.ui.activity.EditProfileActivity;
import com.daltavex.video_public.ui.activity.FollowersListActivity;
import com.daltavex.video_public.ui.activity.FollowingListActivity;
import com.daltavex.video_public.ui.activity.GooglePlaceSearchActivity;
import com.daltavex.video_public.ui.activity.GroupListActivity;
import com.daltavex.video_public.ui.activity.GroupMembersListActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.GroupSuggestionActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.LanguageSelectionActivity;
import com.daltavex.video_public.ui.activity.LeaveApplyActivity;
import com.daltavex.video_public.ui.activity.LikeListActivity;
import com.daltavex.video_public.ui.activity.LocationActivity;
import com.daltavex.video_public.ui.activity.LocationNewActivity;
import com.daltavex.video_public.ui.activity.NewsReportActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.PreviewAdActivity;
import com.daltavex.video_public.ui.activity.SavedContentActivity;
import com.daltavex.video_public.ui.activity.SettingsActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.UserPollsActivity;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.CovidTrackerView;
import com.daltavex.video_public.ui.customviews.CustomCardAdView;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.DiscoverSearchView;
import com.daltavex.video_public.ui.customviews.GroupSuggestionCardView;
import com.daltavex.video_public.ui.customviews.InfluencerCardView;
import com.daltavex.video_public.ui.customviews.InpixCardView;
import com.daltavex.video_public.ui.customviews.MessageSearchView;
import com.daltavex.video_public.ui.customviews.MultiInfluencerCardView;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;
import com.daltavex.video_public.ui.customviews.ProfileUpdateCardView;
import com.daltavex.video_public.ui.customviews.UserStarView;
import com.daltavex.video_public.ui.fragments.DiscoverFeed.DiscoverFragment;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.media.PositionedItem;
import app.media.SuccessResult;
import app.media.EmptyHolder;
import app.media.IntHolder;
import app.media.FlaggedResult;
import app.media.TextHolder;
import app.media.IndexedItem;
import app.media.LeaveRequestDeletedEvent;
import app.media.MarkerHolder;
import app.media.IndexedEntry;
import app.media.StatusResult;
import app.media.ToggleResult;
import app.media.KeyHolder;
import app.media.CardListResult;
import app.media.LikeCacheHolder;
import app.media.ItemsWithFlag;
import app.media.EmptyMarker;
import app.media.ProfileImageChangedEvent;
import app.media.PackageSelectedEvent;
import app.media.StatusEvent;
import app.media.AdStub;
import app.media.BookingsHolder;
import app.media.DetailStub;
import app.media.IndexHolder;
import app.media.BookingsWrapper;
import app.media.ImageStub;
import app.media.StringHolder;
import app.media.FeedItemState;
import app.media.CardRepliesEvent;
import app.media.ContentHolder;
import app.media.LayoutStub;
import app.media.FollowingCountChangedEvent;
import app.media.GroupStatusChangedEvent;
import app.media.CardGroups;
import app.media.CardBundle;
import app.media.UploadRequest2;
import app.media.Flag;
import app.media.HashTagFollowStatusChangedEvent;
import app.media.Placeholder;
import app.media.CovidDataChangedEvent;
import app.media.FlaggedText;
import app.media.TemplateChosenEvent;
import app.media.EmptyHolderTwo;
import app.media.CloseFullStoryEvent;
import app.media.IdTextPair;
import app.media.NotificationData;
import app.media.FollowStatusChangedEvent;
import app.media.BookingTemplateHolder;
import app.media.StringPair;
import app.media.UserNameAndImageChangedEvent;
import media.DiscoverFeedLoadedEvent;
import media.ReportUserResultEvent;
import app.media.LocationEvent;
import app.media.VideoFetchCompletedEvent;
import app.media.DocumentUploadFailedEvent;
import app.media.LocationErrorEvent;
import app.media.EmptyEvent;
import app.media.CountHolder;
import app.media.LocationFlags;
import app.media.UploadEvent;
import app.media.FlagState;
import app.media.TitleHolder;
import app.media.UploadResult;
import app.media.FeedLoadErrorEvent;
import app.media.EnabledState;
import app.media.ActiveState;
import app.media.AdCreativeHolder;
import app.media.NetworkAvailableEvent;
import app.media.CardBundle2;
import app.media.TagHolder;
import app.media.AdStatus;
import app.media.CardListState;
import app.media.CardHolder;
import app.media.CardPosition;
import app.media.CommandCompletedEvent;

import com.daltavex.video_public.helpers.FocusAnimation;

import org.greenrobot.eventbus.ThreadMode;

/** Index of EventBus subscriber methods, keyed by subscriber class. */
public class GarriLio implements SubscriberInfoIndex {
    /**
     * The key is the exact class passed to getSubscriberInfo, so a subclass of a listed class
     * finds nothing under its own key. The field has no initializer; it is assigned inside the
     * static block, and that assignment has to come before the first putIndex call.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must run before any putIndex below, because putIndex writes straight into this field and
        // would hit a null map, failing class initialization. A plain HashMap is enough here:
        // nothing writes to it once the static block ends, and the JVM finishes static
        // initialization before any other thread can call getSubscriberInfo.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The five-argument form sets priority 0 and sticky true. The three-argument form keeps
        // priority 0 with sticky off, so those handlers see only events posted while the activity
        // is registered. onTemplateGroupsFetched appears twice, once per event type. EventBus
        // resolves each entry by name plus parameter type, so both overloads must exist on this
        // class with exactly these parameter types. onStartOverlayVideo uses BACKGROUND: if it is
        // posted from the main thread, it runs on EventBus's background thread, where Android
        // views must not be touched.
        putIndex(new SimpleSubscriberInfo(CreateAdBookingActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", AdCreativeHolder.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onFilterFetchCompleted", StatusEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVideoFetchCompleted", VideoFetchCompletedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onTemplateGroupsFetched", TemplateChosenEvent.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onTemplateGroupsFetched", BookingTemplateHolder.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onImageFetchCompleted", FlaggedText.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onStartOverlayVideo", EmptyMarker.class, ThreadMode.BACKGROUND),
                        new SubscriberMethodInfo("onCommandCompleted", CommandCompletedEvent.class, ThreadMode.MAIN),
                }));

        // Four onMessageEvent overloads, told apart only by parameter type. Only the
        // BookingsHolder and PackageSelectedEvent ones are sticky. A CloseFullStoryEvent or
        // FocusAnimation posted before this activity registers is never delivered to it.
        putIndex(new SimpleSubscriberInfo(CreateBookingActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", BookingsHolder.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", PackageSelectedEvent.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FocusAnimation.class, ThreadMode.MAIN),
                }));

        // onBackgroundMusicSelected is the only BACKGROUND handler in this list. Posted from a
        // worker thread, it runs on that thread before post returns. Posted from the main thread,
        // it is queued onto EventBus's single background thread, so two quick selections are
        // handled one after the other, never in parallel. Every other handler in this list is MAIN
        // and non-sticky.
        putIndex(new SimpleSubscriberInfo(BackgroundMusicActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onEmissionsCompleted", EnabledState.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onBackgroundMusicDeSelected", PositionedItem.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onBackgroundMusicSelected", IndexedItem.class, ThreadMode.BACKGROUND),
                        new SubscriberMethodInfo("onCommandCompleted", IndexedEntry.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onPostTapped", IntHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onListFetch", ItemsWithFlag.class, ThreadMode.MAIN),
                }));

        // Card views register one instance at a time. A single FollowStatusChangedEvent is
        // therefore delivered to every registered instance of every class that lists it, for
        // example all registered VideoCardView, ImageCardView and UserStarView objects at once.
        putIndex(new SimpleSubscriberInfo(CustomCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onUserNameAndImageChanged", UserNameAndImageChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // Each of the three result types is bound to exactly one handler. None of them is sticky,
        // so a result posted while no instance is registered is not kept for later delivery.
        putIndex(new SimpleSubscriberInfo(LeaveApplyActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFetchedLeaves", StatusResult.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFetchedReporters", FlaggedResult.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onDeletedLeave", LeaveRequestDeletedEvent.class, ThreadMode.MAIN),
                }));

        // loadImage uses BACKGROUND mode. A NotificationData posted from the main thread is
        // handled off the main thread. One posted from a worker thread is handled synchronously on
        // that worker before post returns.
        putIndex(new SimpleSubscriberInfo(PublicNotificationService.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("loadImage", NotificationData.class, ThreadMode.BACKGROUND),
                }));

        // This activity shares the sticky BookingsHolder entry with CreateBookingActivity. A
        // BookingsHolder sent with postSticky reaches any instance already registered, and also
        // whichever of the two registers later. The sticky copy stays until it is removed or
        // replaced by another postSticky of the same type.
        putIndex(new SimpleSubscriberInfo(PreviewAdActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", BookingsHolder.class, ThreadMode.MAIN, 0, true),
                }));

        // This uses the same name and event type as FollowersListActivity and LikeListActivity.
        // The name must resolve on the listed class with a FollowStatusChangedEvent parameter, or
        // registering this activity throws.
        putIndex(new SimpleSubscriberInfo(GroupMembersListActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onUserStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // Dispatch goes by event type only, so these list screens receive every
        // FollowStatusChangedEvent, whatever it refers to. Any filtering can only happen inside
        // the handler.
        putIndex(new SimpleSubscriberInfo(FollowersListActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onUserStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // With MAIN mode, a post from a background thread is queued to the main looper, so this
        // view updates after post returns. A post from the main thread calls the handler directly,
        // before post returns.
        putIndex(new SimpleSubscriberInfo(UserStarView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // deletePostEvent and failedToDeletePost also appear in several other feeds. One posted
        // IdTextPair or TagHolder reaches every registered subscriber of those listed classes, not
        // just one of them. The four feed screens hear these three through their base class.
        putIndex(new SimpleSubscriberInfo(FeedScreenActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onCardRepliesReceivedEvent", CardRepliesEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("deletePostEvent", IdTextPair.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("failedToDeletePost", TagHolder.class, ThreadMode.MAIN),
                }));

        // EmptyEvent is sticky here, so a copy posted before registration arrives at register time.
        putIndex(new SimpleSubscriberInfo(DeckFeedActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", EmptyEvent.class, ThreadMode.MAIN, 0, true),
                }));

        // Under EventBus's default event inheritance, delivery follows the posted object's class
        // hierarchy. An instance of any subclass of SuccessResult would therefore also reach
        // onFetchedTargets.
        putIndex(new SimpleSubscriberInfo(NewsReportActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFetchedTargets", SuccessResult.class, ThreadMode.MAIN),
                }));

        // This card lists only follow changes. Like, group and save events are not routed to it
        // through the bus.
        putIndex(new SimpleSubscriberInfo(InfluencerCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // All five handlers here are MAIN and non-sticky. Unlike the video card views, it has no
        // EmptyHolderTwo, FlagState or AdStub entry, so posts of those types pass it by.
        putIndex(new SimpleSubscriberInfo(LiveCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVolumeSettingsChangedEvent", ActiveState.class, ThreadMode.MAIN),
                }));

        // Like CustomCardView, it takes UserNameAndImageChangedEvent. It is also the only class in
        // the index bound to StringPair, so every StringPair post lands in
        // onLocalInpixImageChanged of each registered instance.
        putIndex(new SimpleSubscriberInfo(InpixCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onUserNameAndImageChanged", UserNameAndImageChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLocalInpixImageChanged", StringPair.class, ThreadMode.MAIN),
                }));

        // The three entries without a thread mode default to POSTING: onLocationRegistered,
        // locationFetchFailed and gpsAlreadyEnabled run on whatever thread calls post. For
        // example, an event posted from a worker runs there, not on the main thread. Only
        // onConfigChanged is pinned to MAIN.
        putIndex(new SimpleSubscriberInfo(LocationNewActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onLocationRegistered", LocationFlags.class),
                        new SubscriberMethodInfo("onConfigChanged", Flag.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("locationFetchFailed", LocationErrorEvent.class),
                        new SubscriberMethodInfo("gpsAlreadyEnabled", ImageStub.class),
                }));

        // BookingsWrapper is sticky here, so the last one sent with postSticky is delivered as
        // soon as this activity registers. Delivery does not consume it; it stays sticky until it
        // is removed or replaced.
        putIndex(new SimpleSubscriberInfo(BookingReportViewActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", BookingsWrapper.class, ThreadMode.MAIN, 0, true),
                }));

        // This is one of several subscribers to GroupStatusChangedEvent, alongside the card views,
        // GroupListActivity and GroupPageActivity. All registered ones receive the same event
        // object, so a handler that changes its fields changes what the later handlers see.
        putIndex(new SimpleSubscriberInfo(GroupSuggestionActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // This list has the same eight name, type and mode entries as VideoCardView,
        // VerticalCardView and FullVideoCardView. An entry added to one of these lists does not
        // reach the others, because each class is looked up only under its own key.
        putIndex(new SimpleSubscriberInfo(YoutubeVideoCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", EmptyHolderTwo.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FlagState.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSaveChanged", AdStub.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVolumeSettingsChangedEvent", ActiveState.class, ThreadMode.MAIN),
                }));

        // Four of the six handlers are sticky. CardGroups, CardBundle2, CardHolder and EmptyEvent
        // are replayed at registration if they were sent with postSticky; CardBundle and
        // FeedLoadErrorEvent arrive only while the activity is registered. If several sticky types
        // are stored at registration, each onMessageEvent overload is called once, for its own
        // type.
        putIndex(new SimpleSubscriberInfo(VideoFeedActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", CardGroups.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", CardBundle2.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", CardHolder.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onGuidelineApiTask", CardBundle.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onErrorInLoadingFeed", FeedLoadErrorEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", EmptyEvent.class, ThreadMode.MAIN, 0, true),
                }));

        // This lists the same three feed entries as FeedScreenActivity, plus onGuidelineApiTask
        // and two onMessageEvent overloads, all MAIN and non-sticky. A posted TagHolder therefore
        // reaches this screen and every other registered class that lists failedToDeletePost.
        putIndex(new SimpleSubscriberInfo(SingleCardActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onCardRepliesReceivedEvent", CardRepliesEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("deletePostEvent", IdTextPair.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("failedToDeletePost", TagHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGuidelineApiTask", CardBundle.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FocusAnimation.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                }));

        // onVolumeSettingsChangedEvent takes ActiveState, a type also routed to LiveCardView,
        // RepostCardView and the other video card views. One ActiveState post reaches all of their
        // registered instances together.
        putIndex(new SimpleSubscriberInfo(VideoCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", EmptyHolderTwo.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FlagState.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSaveChanged", AdStub.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVolumeSettingsChangedEvent", ActiveState.class, ThreadMode.MAIN),
                }));

        // Its onSearchApiCallback takes AdStatus, while the two search views bind the same method
        // name to FeedItemState. The shared name plays no part in dispatch, because matching goes
        // by event type. A FeedItemState post goes to the search views, and an AdStatus post goes
        // here.
        putIndex(new SimpleSubscriberInfo(DiscoverFragment.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("feedApiCallback", DiscoverFeedLoadedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSearchApiCallback", AdStatus.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onUserFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // openCommentsView is sticky on CardPosition, as in CommentsActivity. A CardPosition sent
        // with postSticky reaches a registered HomeActivity right away, and reaches
        // CommentsActivity again when it registers, unless it was removed in between.
        // LocationEvent is routed to this class and to no other in the index.
        putIndex(new SimpleSubscriberInfo(HomeActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("openCommentsView", CardPosition.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", LocationEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FocusAnimation.class, ThreadMode.MAIN),
                }));

        // onNetworkAvailableEvent and reportApiEvent have no thread mode, so they run on the
        // posting thread. If their events are posted from a network callback thread, these
        // handlers run there, not on the main thread.
        putIndex(new SimpleSubscriberInfo(OtherPersonProfileActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onNetworkAvailableEvent", NetworkAvailableEvent.class),
                        new SubscriberMethodInfo("reportApiEvent", ReportUserResultEvent.class),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FocusAnimation.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                }));

        // removedFromGalleryEvent is sticky with an explicit POSTING mode. A stored IndexHolder is
        // delivered on the thread that calls register, and a live one on the thread that posts it.
        // changeFollowingCountEvent uses the two-argument form, which also means POSTING, but it
        // is not sticky.
        putIndex(new SimpleSubscriberInfo(ProfileFragment.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("removedFromGalleryEvent", IndexHolder.class, ThreadMode.POSTING, 0, true),
                        new SubscriberMethodInfo("changeFollowingCountEvent", FollowingCountChangedEvent.class),
                        new SubscriberMethodInfo("onNewPollCreatedEvent", MarkerHolder.class, ThreadMode.MAIN),
                }));

        // This is the video card list without EmptyHolderTwo and ActiveState. Volume changes and
        // EmptyHolderTwo posts are not delivered to image cards.
        putIndex(new SimpleSubscriberInfo(ImageCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FlagState.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSaveChanged", AdStub.class, ThreadMode.MAIN),
                }));

        // Delete and fetch results arrive as different types, ToggleResult and CardListResult, so
        // each reaches only its own handler. Both are non-sticky and run on the main thread.
        putIndex(new SimpleSubscriberInfo(UserPollsActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onPollDeleteApi", ToggleResult.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFetchPollsApi", CardListResult.class, ThreadMode.MAIN),
                }));

        // This view lists only GroupStatusChangedEvent, so follow, like and save posts are not
        // delivered to it.
        putIndex(new SimpleSubscriberInfo(GroupSuggestionCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // Each event type maps to exactly one method in this list, so the order of entries in the
        // array does not decide which handler runs for a given post.
        putIndex(new SimpleSubscriberInfo(TextCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                }));

        // The three onMessageEvent overloads here take Placeholder, EmptyHolderTwo and FlagState.
        // If any one of them is renamed without updating its string, the lookup fails and
        // registering the view throws.
        putIndex(new SimpleSubscriberInfo(VerticalCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", EmptyHolderTwo.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FlagState.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSaveChanged", AdStub.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVolumeSettingsChangedEvent", ActiveState.class, ThreadMode.MAIN),
                }));

        // This card takes only follow changes. Unlike CustomCardView, it has no
        // UserNameAndImageChangedEvent entry.
        putIndex(new SimpleSubscriberInfo(CustomCardAdView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // This is a two-argument entry: POSTING mode, not sticky. The same onLocationRegistered
        // and LocationFlags pair is listed for LocationNewActivity, LanguageSelectionActivity and
        // GooglePlaceSearchActivity. A single LocationFlags post reaches every one of them that is
        // registered at that moment.
        putIndex(new SimpleSubscriberInfo(LocationActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onLocationRegistered", LocationFlags.class),
                }));

        // This view is the only class in the index bound to CovidDataChangedEvent. If no
        // registered object handles a posted event, EventBus by default logs that and posts a
        // NoSubscriberEvent instead.
        putIndex(new SimpleSubscriberInfo(CovidTrackerView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onCovidDataChanged", CovidDataChangedEvent.class, ThreadMode.MAIN),
                }));

        // Success and failure share the name onDocumentUploadedEvent, with different parameter
        // types, CountHolder and DocumentUploadFailedEvent. EventBus keys handlers by event type,
        // so the two never collide. Names are matched case-sensitively, so each string must equal
        // the declared method name exactly.
        putIndex(new SimpleSubscriberInfo(DocumentUploadActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onDocumentUploadedEvent", CountHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onbankDetailsFilled", KeyHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onPanDetailsFilled", TextHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onDocumentUploadedEvent", DocumentUploadFailedEvent.class, ThreadMode.MAIN),
                }));

        // This is listed with the other user-list screens under onUserStatusChanged. The event
        // reaches it whatever user it concerns.
        putIndex(new SimpleSubscriberInfo(LikeListActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onUserStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // onMediaSaved is sticky. A TitleHolder sent with postSticky before this screen registers
        // is delivered during registration, on the main thread as its mode requires.
        putIndex(new SimpleSubscriberInfo(EditProfileActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMediaSaved", TitleHolder.class, ThreadMode.MAIN, 0, true),
                }));

        // Like the other video card classes, this view listens to Placeholder in MAIN mode. One
        // Placeholder post therefore runs one handler per registered card, one after another on
        // the main thread, so the total cost grows with the number of registered cards.
        putIndex(new SimpleSubscriberInfo(FullVideoCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", EmptyHolderTwo.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FlagState.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSaveChanged", AdStub.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVolumeSettingsChangedEvent", ActiveState.class, ThreadMode.MAIN),
                }));

        // This entry is POSTING and has no sticky flag. A LocationFlags posted before this
        // activity registers is not replayed, even if it was sent with postSticky, because only
        // sticky handlers receive stored events at registration.
        putIndex(new SimpleSubscriberInfo(LanguageSelectionActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onLocationRegistered", LocationFlags.class),
                }));

        // Besides the three feed entries, this view takes AdStub under onSavedListUpdated, the
        // same type the video and image cards take under onSaveChanged. One AdStub post reaches
        // this tab view and every registered card that lists it.
        putIndex(new SimpleSubscriberInfo(ProfileTabCustomView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onCardRepliesReceivedEvent", CardRepliesEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("deletePostEvent", IdTextPair.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("failedToDeletePost", TagHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onSavedListUpdated", AdStub.class, ThreadMode.MAIN),
                }));

        // This screen handles both follow event types. It shares HashTagFollowStatusChangedEvent
        // only with HashTagActivity.
        putIndex(new SimpleSubscriberInfo(FollowingListActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onHashTagFollowStatusChanged", HashTagFollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // This single entry is sticky, so a CardPosition stored earlier with postSticky is handed
        // to openCommentsView as soon as the activity registers. Delivery does not clear the
        // sticky event, so a later registration receives the same CardPosition again unless it has
        // been removed or replaced.
        putIndex(new SimpleSubscriberInfo(CommentsActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("openCommentsView", CardPosition.class, ThreadMode.MAIN, 0, true),
                }));

        // There is no sticky replay here, so a HashTagFollowStatusChangedEvent posted while this
        // screen is unregistered is never seen by it.
        putIndex(new SimpleSubscriberInfo(HashTagActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onHashTagFollowStatusChanged", HashTagFollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // This view shares FeedItemState with MessageSearchView. If both are registered at once,
        // each post of that type is delivered to both, and nothing in the index routes it to only
        // one of them.
        putIndex(new SimpleSubscriberInfo(DiscoverSearchView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onSearchApiCallback", FeedItemState.class, ThreadMode.MAIN),
                }));

        // In POSTING mode, onLocationRegistered runs synchronously inside post on the posting
        // thread, before post returns.
        putIndex(new SimpleSubscriberInfo(GooglePlaceSearchActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onLocationRegistered", LocationFlags.class),
                }));

        // In MAIN mode, a post from a background thread is queued on the main thread. This handler
        // then runs shortly after the post rather than during it.
        putIndex(new SimpleSubscriberInfo(GroupListActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // onShareData is sticky on UploadRequest2, and EditPicPreviewActivity has the same entry.
        // A stored UploadRequest2 is delivered to each of the two when it registers, for as long
        // as it stays sticky.
        putIndex(new SimpleSubscriberInfo(CameraActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onShareData", UploadRequest2.class, ThreadMode.MAIN, 0, true),
                }));

        // Neither overload here is sticky. This differs from BookingListActivity, whose
        // FocusAnimation entry is sticky.
        putIndex(new SimpleSubscriberInfo(SettingsActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FocusAnimation.class, ThreadMode.MAIN),
                }));

        // Three entries are sticky (CardGroups, CardHolder and ContentHolder) and two are live.
        // CardGroups and CardHolder are also sticky for VideoFeedActivity, and CardGroups is
        // sticky for SavedContentActivity. One postSticky can therefore feed whichever of these
        // screens registers next.
        putIndex(new SimpleSubscriberInfo(GroupPageActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", CardGroups.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", CardHolder.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onErrorInLoadingFeed", FeedLoadErrorEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("groupInfoTransportEvent", ContentHolder.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onGroupStatusChanged", GroupStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(EditPicPreviewActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onShareData", UploadRequest2.class, ThreadMode.MAIN, 0, true),
                }));

        // This entry is sticky, so the latest ProfileImageChangedEvent sent with postSticky is
        // applied to each card as it registers, even if that card did not exist when the event was
        // posted.
        putIndex(new SimpleSubscriberInfo(ProfileUpdateCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("ProfileCardImageChangedEvent", ProfileImageChangedEvent.class, ThreadMode.MAIN, 0, true),
                }));

        // CardGroups is replayed at registration, while onUnsaveEvent sees only StringHolder posts
        // made while the activity is registered.
        putIndex(new SimpleSubscriberInfo(SavedContentActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", CardGroups.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onUnsaveEvent", StringHolder.class, ThreadMode.MAIN),
                }));

        // This is the longest list here. UploadEvent, UploadResult, CardListState, DetailStub and
        // LayoutStub are sticky, so each is replayed on registration if it was stored with
        // postSticky. EmptyHolder, CardRepliesEvent, FeedLoadErrorEvent, IdTextPair and TagHolder
        // arrive only while the fragment is registered. onNetworkAvailableEvent is POSTING, as in
        // OtherPersonProfileActivity, so one NetworkAvailableEvent runs both handlers on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(VideoFeedFragment.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onVideoUpload", UploadEvent.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onVideoUploadProgress", UploadResult.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onNetworkAvailableEvent", NetworkAvailableEvent.class),
                        new SubscriberMethodInfo("onCardRepliesReceivedEvent", CardRepliesEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", CardListState.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", DetailStub.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onMessageEvent", EmptyHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onErrorInLoadingFeed", FeedLoadErrorEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("deletePostEvent", IdTextPair.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("failedToDeletePost", TagHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("scrollToTopFromNotification", LayoutStub.class, ThreadMode.MAIN, 0, true),
                }));

        putIndex(new SimpleSubscriberInfo(MessageSearchView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onSearchApiCallback", FeedItemState.class, ThreadMode.MAIN),
                }));

        // This card has no GroupStatusChangedEvent, FlagState, EmptyHolderTwo or AdStub entry,
        // unlike the video card views, but it does take ActiveState.
        putIndex(new SimpleSubscriberInfo(RepostCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", Placeholder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLikeChanged", LikeCacheHolder.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onVolumeSettingsChangedEvent", ActiveState.class, ThreadMode.MAIN),
                }));

        // This activity takes only CloseFullStoryEvent, and not sticky. FocusAnimation posts
        // handled by other screens do not reach it.
        putIndex(new SimpleSubscriberInfo(EarningActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                }));

        // Like InfluencerCardView, this card takes follow changes only.
        putIndex(new SimpleSubscriberInfo(MultiInfluencerCardView.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onFollowStatusChanged", FollowStatusChangedEvent.class, ThreadMode.MAIN),
                }));

        // FocusAnimation is sticky only here; every other class that lists it has a live MAIN
        // handler. A FocusAnimation stored with postSticky reaches this activity when it
        // registers. HomeActivity, SettingsActivity and the others see such an event only if they
        // are registered when it is posted.
        putIndex(new SimpleSubscriberInfo(BookingListActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onMessageEvent", CloseFullStoryEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMessageEvent", FocusAnimation.class, ThreadMode.MAIN, 0, true),
                }));

    }

    /**
     * Keys each entry by the class the SubscriberInfo reports about itself. HashMap.put replaces
     * any earlier value for the same key, so if a class were listed twice, only its later list
     * would remain.
     */
    private static void putIndex(SubscriberInfo info) {
        // Called only from the static block, so every write finishes before getSubscriberInfo can
        // run.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this during registration for the subscriber's class, and again for
     * superclasses as it walks up the hierarchy. It caches what it finds per class, so a class's
     * entry is needed only on its first registration.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup matches the exact class only. An unlisted subclass gets null even when its
        // parent class is listed.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            // EventBus turns each returned entry into a method by name and parameter type. An
            // entry with no matching method makes registration throw.
            return info;
        } else {
            // Null is not an error. EventBus then finds that class's handlers by scanning its
            // @Subscribe annotations with reflection, so an unlisted class still works but pays
            // the scanning cost on its first registration.
            return null;
        }
    }
}
