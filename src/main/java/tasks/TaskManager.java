package tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.cards.callbacks.BookingsCallback;
import app.cards.callbacks.BooleanCallback;
import app.cards.callbacks.ClipListCallback;
import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.IndexedCallback;
import app.cards.callbacks.DoneCallback;
import app.cards.callbacks.PhotoListCallback;
import app.cards.callbacks.StringResultCallback;
import app.cards.callbacks.TextCallback;
import app.cards.callbacks.ToggleCallback;
import app.cards.callbacks.UploadCallback;
import app.cards.callbacks.VideoCallback;
import app.cards.callbacks.VisibilityCallback;
import app.cards.callbacks.ResultCallback;
import app.media.Listener;
import app.media.UserDataHelper;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.AdBooking;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.AdBookingVideoModel;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.DocumentUrls;
import com.daltavex.video_public.models.LeaveInfo;
import com.daltavex.video_public.models.PollCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.ServiceBooking;
import com.daltavex.video_public.networks.models.BlockUpdateRequest;
import com.daltavex.video_public.networks.models.ReportCardRequest;
import com.daltavex.video_public.networks.models.ContactSyncRequest;
import com.daltavex.video_public.networks.models.ReportCommentRequest;
import com.daltavex.video_public.networks.models.ReportUserRequest;
import com.daltavex.video_public.networks.models.TrendingQueryParams;
import com.daltavex.video_public.networks.models.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the latest task of each kind so later calls can check or cancel it. Starters guarded by
 * isRunning ignore a call while one runs. Unguarded starters overwrite the field, leaving the
 * earlier task running but out of reach of the cancel methods.
 */
public class TaskManager {

    private ReportUserTask statusTask;
    private BlockUserTask feedbackTask;
    private DeactivateAccountTask toggleTask;
    private DeleteAccountTask actionTask;
    private ReportCommentTask cardTask;
    private DeleteInnerCommentTask deleteInnerCommentTask;
    private CommentLikesSyncTask refreshTask;
    private UserRepliesTask userListTask;
    private FetchRepliesTask tagTask;
    private UpdateLocationTask feedCardsTask;
    private IvsBroadcastTask lookupTask;
    private DocumentUploadTask documentUploadTask;
    private UserPollsTask verifiedPerformanceTask;
    private CreatePollTask videoTask;
    private BookingTask pollTask;
    private CreateAdBookingTask uploadTask;
    private TrendingVideosTask sharedTask;
    private GroupFeedTask groupFeedTask;
    private CovidDataTask metadataTask;
    private BackgroundMusicTask defaultTask;
    private FetchPostTargetTask configTask;
    private DeleteLeaveRequestTask postsTask;
    private RegeneratePaymentLinkTask paymentLinkTask;
    private LeaveRequestTask lastTask;
    private SubstituteReportersTask syncTask;
    private SyncContactsTask feedTask;
    private FetchDiscoverFeedTask adTask;
    private FetchWidgetsTask tagSearchTask;
    FeedRefreshTask feedLoadTask;
    private BookingAmountTask infoTask;
    private ConfigFetchTask mediaTask;
    FeedSyncTask sessionTask;
    private NotificationRegisterTask tokenTask;
    private CleanDbTask settingsTask;
    private CacheCleanupTask userTask;
    private LoadCardTask downloadTask;
    private FeedCardsLoadTask activityListTask;
    private LoadCardDataTask contactsTask;
    private LoadCardMetaTask photoUploadTask;
    private UpdateUserProfileTask fileUploadTask;
    private UploadBookingPhotosTask photoBookingTask;
    private UploadMediaTask videoBookingTask;
    private UploadFileTask uploadFileTask;
    private ProfileRegisterTask ratingTask;
    private UserPostsTask followersTask;
    private DeckCardsTask deckTask;
    private UserMentionsLoader commentsTask;
    private DeleteCommentTask deleteCommentTask;
    private ReportCardTask reportUserTask;
    private MetaSyncTask notificationTask;
    private FollowUsersTask rankTask;
    private JoinGroupsTask verifiedTask;
    private HashTagFeedTask tagsTask;
    private FollowHashTagsTask rankSearchTask;

    MainApplication app;

    public TaskManager(MainApplication application) {
        this.app = application;
    }

    /**
     * Pending and finished both count as not running. A cancelled task still reports RUNNING until
     * its background work returns, so cancelling does not free a guarded starter at once.
     */
    public static boolean isRunning(BaseApiTask task) {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Null-safe, and any exception from cancel is swallowed; true allows interrupting the worker
     * thread.
     */
    public static void cancelTask(BaseApiTask task) {
        try {
            if (task != null){
                task.cancel(true);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * While a discover-feed task runs, new params are dropped, not queued.
     */
    public void startAdTask(TrendingQueryParams params) {
        if (!isRunning(adTask)) {
            adTask = new FetchDiscoverFeedTask(params);
            adTask.execute2();
        }
    }

    public void startStatusTask() {
        configTask = new FetchPostTargetTask();
        configTask.execute2();
    }

    /**
     * Only a running task for the same cardId blocks the call; a different cardId starts a new
     * task while the old one keeps running.
     */
    public void startTagTask(String cardId, String id) {
        if (tagTask != null && isRunning(tagTask) && tagTask.matchesCardId(cardId)) {
            return;
        }
        tagTask = new FetchRepliesTask(cardId, id);
        tagTask.execute2();
    }

    public void startSyncTask() {
        syncTask = new SubstituteReportersTask();
        syncTask.execute2();
    }

    public void startShareTask(String cardId, GenericMapCallback genericMapCallback) {
        if (!isRunning(sharedTask)) {
            sharedTask = new TrendingVideosTask(cardId, genericMapCallback);
            sharedTask.execute2();
        }
    }

    /**
     * Calls with a new offset are dropped while a fetch runs, and their callback is never called.
     */
    public void startFollowersTask(String id, String offset, GenericMapCallback<UserProfile> callback) {
        if (!isRunning(followersTask)) {
            followersTask = new UserPostsTask(id, offset, callback);
            followersTask.execute2();
        }
    }

    public void startCommentsTask(String id, String offset, GenericMapCallback<UserProfile> callback) {
        if (!isRunning(commentsTask)) {
            commentsTask = new UserMentionsLoader(id, offset, callback);
            commentsTask.execute2();
        }
    }

    public void startVerifiedPerformanceTask() {
        verifiedPerformanceTask = new UserPollsTask();
        verifiedPerformanceTask.execute2();
    }

    public void startUserListTask(String cagId, String id, GenericMapCallback<UserProfile> callback) {
        if (!isRunning(userListTask)) {
            userListTask = new UserRepliesTask(cagId, id, callback);
            userListTask.execute2();
        }
    }

    public void startTagSearchTask(String query, ClipListCallback callback, List<String> history) {
        if (!isRunning(tagSearchTask)) {
            tagSearchTask = new FetchWidgetsTask(query, callback, history);
            tagSearchTask.execute2();
        }
    }

    /**
     * When not logged in, returns without calling the listener. With nothing unsynced, the
     * listener gets true at once, after forceSync clears synced hash tags.
     */
    public void startLikedFeedTask(final BooleanCallback listener, final boolean forceSync) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, Boolean> unSyncedHashTags = RealmHelper.getInstance().getFollowedHashTags();
        if (unSyncedHashTags == null || unSyncedHashTags.size() == 0) {
            if (forceSync)
                RealmHelper.getInstance().clearSyncedHashTags();
            if (listener != null) {
                listener.onToggle(true);
            }
            return;
        }
        // If a sync is already running, this call's listener is never called and its forceSync is
        // ignored.
        if (!isRunning(rankSearchTask)) {
            rankSearchTask = new FollowHashTagsTask(unSyncedHashTags, listener, forceSync);
            rankSearchTask.execute2();
        }
    }

    /**
     * Same rules as startLikedFeedTask, for followed users.
     */
    public void startSavedFeedTask(final VisibilityCallback listener, final boolean forceSync) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, Boolean> unSyncedFollowings = RealmHelper.getInstance().getFollowedUsers();
        if (unSyncedFollowings == null || unSyncedFollowings.size() == 0) {
            if (forceSync)
                RealmHelper.getInstance().clearSyncedUsers();
            if (listener != null) {
                listener.onVisibility(true);
            }
            return;
        }
        // A running follow sync swallows this call, listener included.
        if (!isRunning(rankTask)) {
            rankTask = new FollowUsersTask(unSyncedFollowings, listener, forceSync);
            rankTask.execute2();
        }
    }

    /**
     * Same rules as startLikedFeedTask, for joined groups.
     */
    public void startHiddenFeedTask(final ToggleCallback listener, final boolean forceSync) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, Boolean> unSyncedGroups = RealmHelper.getInstance().getUnsyncedJoinGroups();
        if (unSyncedGroups == null || unSyncedGroups.size() == 0) {
            if (forceSync)
                RealmHelper.getInstance().clearSyncedGroups();
            if (listener != null) {
                listener.onToggle(true);
            }
            return;
        }
        if (!isRunning(verifiedTask)) {
            verifiedTask = new JoinGroupsTask(unSyncedGroups, listener, forceSync);
            verifiedTask.execute2();
        }
    }

    public void startActivityListTask(Activity activity, List<String> items, int code) {
        activityListTask = new FeedCardsLoadTask(activity, items, code);
        activityListTask.execute2();
    }

    /**
     * Each call replaces contactsTask, so cancelContactsTask reaches only the latest one.
     */
    public void startContactsTask(List<String> ids) {
        contactsTask = new LoadCardDataTask(ids);
        contactsTask.execute2();
    }

    public void startSessionTask() {
        if (!isRunning(sessionTask)) {
            sessionTask = new FeedSyncTask();
            sessionTask.execute2();
        }
    }

    public void startTokenTask() {
        if (!isRunning(tokenTask)) {
            tokenTask = new NotificationRegisterTask();
            tokenTask.execute2();
        }
    }

    /**
     * Unguarded, so cancelDownloadTask only reaches the most recent download.
     */
    public void startDownloadTask(Context context, String url, int type, String name, boolean flag) {
        downloadTask = new LoadCardTask(context, url, type, name, flag);
        downloadTask.execute2();
    }

    public void startLookupTask(String id, DoneCallback callback) {
        if (!isRunning(lookupTask)) {
            lookupTask = new IvsBroadcastTask(id, callback);
            lookupTask.execute2();
        }
    }

    public void startRatingTask(com.daltavex.video_public.models.UserProfile data, StringResultCallback listener) {
        // not started while the stored status code is 728
        if (!isRunning(ratingTask) && 728 != MainApplication.getSettings().getUserStatusCode()) {
            ratingTask = new ProfileRegisterTask(data, listener);
            ratingTask.execute2();
        }
    }

    public void startFeedCardsTask(boolean flag) {
        if (!isRunning(feedCardsTask)) {
            feedCardsTask = new UpdateLocationTask(flag);
            feedCardsTask.execute2();
        }
    }

    public void startFeedCardsTask(boolean flag, boolean secondFlag) {
        if (!isRunning(feedCardsTask)) {
            feedCardsTask = new UpdateLocationTask(flag, secondFlag);
            feedCardsTask.execute2();
        }
    }

    /**
     * Same as the two-flag overload, but also passes secondFlag to setSkipChangeLocationCard before executing.
     */
    public void startFeedCardsTaskWithFlag(boolean flag, boolean secondFlag) {
        if (!isRunning(feedCardsTask)) {
            feedCardsTask = new UpdateLocationTask(flag, secondFlag);
            feedCardsTask.setSkipChangeLocationCard(secondFlag);
            feedCardsTask.execute2();
        }
    }

    /**
     * The first constructor argument is fixed to true here.
     */
    public void startFeedCardsTask(int count, String id) {
        if (!isRunning(feedCardsTask)) {
            feedCardsTask = new UpdateLocationTask(true, count, id);
            feedCardsTask.execute2();
        }
    }

    public void startCardTask(ReportCommentRequest data, TextCallback msg, Activity activity) {
        if (!isRunning(cardTask)) {
            cardTask = new ReportCommentTask(data, msg, activity);
            cardTask.execute2();
        }
    }

    public void startFeedbackTask(BlockUpdateRequest data, DoneCallback listener) {
        feedbackTask = new BlockUserTask(data, listener);
        feedbackTask.execute2();
    }

    public void startRecordTask(ReportUserRequest data) {
        if (!isRunning(statusTask)) {
            statusTask = new ReportUserTask(data);
            statusTask.execute2();
        }
    }

    /**
     * Cancels only rankTask, the follow-users sync.
     */
    public void cancelRunningTask() {
        if (isRunning(rankTask)) {
            rankTask.cancel(true);
        }
    }

    /**
     * Only one card report runs at a time; a second request while one runs is dropped.
     */
    public void startCardReportTask(ReportCardRequest data, String id, int position) {
        if (!isRunning(reportUserTask)) {
            reportUserTask = new ReportCardTask(data, id, position);
            reportUserTask.execute2();
        }
    }

    public void cancelContactsTask() {
        cancelTask(contactsTask);
    }

    /**
     * Cancels the feed loads still held and forgets them, so the guarded starters called next
     * (after a language change) start afresh for the new tenant instead of being blocked by a
     * cancelled task that still reports RUNNING.
     */
    public void clearPendingTasks() {
        cancelTask(feedLoadTask);
        feedLoadTask = null;
        cancelTask(sessionTask);
        sessionTask = null;
        cancelTask(adTask);
        adTask = null;
    }

    /**
     * Not logged in or no unsynced likes means no task; with nothing pending, clear still clears
     * synced likes.
     */
    public void startRefreshTask(boolean clear) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        if (RealmHelper.getInstance().getUnsyncedLikeCommentCount() == 0) {
            if (clear)
                RealmHelper.getInstance().clearSyncedLikes();
            return;
        }
        if (!isRunning(refreshTask)) {
            refreshTask = new CommentLikesSyncTask(clear);
            refreshTask.execute2();
        }
    }

    public void cancelVerifiedTask() {
        if (isRunning(verifiedTask)) {
            verifiedTask.cancel(true);
        }
    }

    public void startFeedTask(ContactSyncRequest data) {
        if (!isRunning(feedTask)) {
            feedTask = new SyncContactsTask(data);
            feedTask.execute2();
        }
    }

    public void cancelDownloadTask() {
        if (isRunning(downloadTask)) {
            downloadTask.cancel(true);
        }
    }

    /**
     * clear wipes synced likes before the running check, so it takes effect even when no new task
     * starts.
     */
    public void startNotificationTask(boolean clear) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        if (clear)
            RealmHelper.getInstance().clearSyncedLikes();
        if (!isRunning(notificationTask)) {
            notificationTask = new MetaSyncTask(clear);
            notificationTask.execute2();
        }
    }

    /**
     * Cancels ratingTask only.
     */
    public void cancelUploadTask() {
        if (isRunning(ratingTask)) {
            ratingTask.cancel(true);
        }
    }

    public void startPhotoUploadTask(Activity act, List<String> list) {
        photoUploadTask = new LoadCardMetaTask(act, list);
        photoUploadTask.execute2();
    }

    /**
     * The task is kept only in a local, so it cannot be checked or cancelled later;
     * documentUploadTask is untouched.
     */
    public void startDocumentTask(int type, String address, String urlOne, String urlTwo) {
        DocumentUrls data = new DocumentUrls(type, address, urlOne, urlTwo);
        DocumentUploadTask task = new DocumentUploadTask(type, data);
        task.execute2();
    }

    public void startSettingsTask() {
        if (!isRunning(settingsTask)) {
            settingsTask = new CleanDbTask();
            settingsTask.execute2();
        }
    }

    /**
     * Wraps a single path in a one-element list and replaces documentUploadTask without cancelling
     * a running one.
     */
    public void startDocumentUploadTask(String path, int type) {
        List<DocumentUploadModel> files = new ArrayList<>();
        DocumentUploadModel file = new DocumentUploadModel(type, path);
        files.add(file);
        documentUploadTask = new DocumentUploadTask(files);
        documentUploadTask.execute2();
    }

    public void startPollTask(AdBooking param, ResultCallback<String> listener) {
        uploadTask = new CreateAdBookingTask(param, listener);
        uploadTask.execute2();
    }

    public void startDocumentListTask(List<DocumentUploadModel> data) {
        documentUploadTask = new DocumentUploadTask(data);
        documentUploadTask.execute2();
    }

    public void startUploadTask(String id, String image, ServiceBooking data, Listener listener) {
        pollTask = new BookingTask(id, image, data, listener);
        pollTask.execute2();
    }

    /**
     * The tenant is read at start time, and the last constructor argument is always false.
     */
    public void startFeedLoadTask(boolean flag, boolean secondFlag, boolean thirdFlag) {
        if (!isRunning(feedLoadTask)) {
            feedLoadTask = new FeedRefreshTask(flag, secondFlag, MainApplication.getSettings().getTenant(), thirdFlag, false);
            feedLoadTask.execute2();
        }
    }

    public void startLastTask(LeaveInfo data) {
        lastTask = new LeaveRequestTask(data);
        lastTask.execute2();
    }

    public void startFileUploadTask(com.daltavex.video_public.models.UserProfile data, File file, String address, StringResultCallback listener) {
        if (!isRunning(fileUploadTask)) {
            fileUploadTask = new UpdateUserProfileTask(data, file, address, listener);
            fileUploadTask.execute2();
        }
    }

    public void startVideoTask(PollCard data) {
        videoTask = new CreatePollTask(data);
        videoTask.execute2();
    }

    /**
     * A running upload is cancelled first, so a call made while a profile file upload runs ends
     * with no upload at all.
     */
    public void startUploadFileTask(AdBookingPhotoModel model, UploadCallback listener) {
        if (isRunning(uploadFileTask)) {
            uploadFileTask.cancel(true);
        }
        // uploads are not started while a profile file upload is running
        if (!isRunning(fileUploadTask)) {
            uploadFileTask = new UploadFileTask(model, listener);
            uploadFileTask.execute2();
        }
    }

    public void startToggleTask(boolean enabled, DoneCallback listener) {
        toggleTask = new DeactivateAccountTask(enabled, listener);
        toggleTask.execute2();
    }

    /**
     * Same order as startUploadFileTask: the old photo upload is cancelled even when a profile
     * file upload then blocks the new one.
     */
    public void startPhotoBookingTask(List<AdBookingPhotoModel> photos, PhotoListCallback listener) {
        if (isRunning(photoBookingTask)) {
            photoBookingTask.cancel(true);
        }
        if (!isRunning(fileUploadTask)) {
            photoBookingTask = new UploadBookingPhotosTask(photos, listener);
            photoBookingTask.execute2();
        }
    }

    public void startActionTask(DoneCallback listener) {
        actionTask = new DeleteAccountTask(listener);
        actionTask.execute2();
    }

    /**
     * mayInterrupt only controls cancelling the previous video upload; the profile-upload check
     * still applies.
     */
    public void startVideoBookingTask(AdBookingVideoModel model, VideoCallback listener, boolean mayInterrupt) {
        if (isRunning(videoBookingTask)) {
            videoBookingTask.cancel(mayInterrupt);
        }
        if (!isRunning(fileUploadTask)) {
            videoBookingTask = new UploadMediaTask(model, listener);
            videoBookingTask.execute2();
        }
    }

    public void startDeleteCommentTask(String commentId, IndexedCallback callback) {
        deleteCommentTask = new DeleteCommentTask(commentId, callback);
        deleteCommentTask.execute2();
    }

    public void startDeleteInnerCommentTask(String commentId, IndexedCallback callback) {
        deleteInnerCommentTask = new DeleteInnerCommentTask(commentId, callback);
        deleteInnerCommentTask.execute2();
    }

    public void startPostsTask(String id) {
        postsTask = new DeleteLeaveRequestTask(id);
        postsTask.execute2();
    }

    public void startPaymentLinkTask(String bookingId, BookingsCallback listener) {
        paymentLinkTask = new RegeneratePaymentLinkTask(bookingId, listener);
        paymentLinkTask.execute2();
    }

    /** Re-registers the device profile, which copies the account fields the server returns into the settings. */
    public void refreshProfile() {
        startRatingTask(null, null);
    }

    /** Trims the cached videos (CacheCleanupTask). */
    public void refreshCache() {
        startUserTask();
    }

    /**
     * The new feed is loading while feedLoadTask runs. Marking it not loading (the feed tab
     * pausing, or the load posting its cards) forgets that load, so it no longer blocks the next
     * startFeedLoadTask; a running load still delivers its cards.
     */
    public void setLoadingNewFeed(boolean loading) {
        if (!loading) {
            feedLoadTask = null;
        }
    }

    /** The older-feed loading flag is kept in the settings (FeedSyncTask and the feed read it). */
    public void setLoadingOldFeed(boolean loading) {
        MainApplication.getSettings().setIsLoadingOldFeed(loading);
    }

    public void startUserTask() {
        if (!isRunning(userTask)) {
            userTask = new CacheCleanupTask();
            userTask.execute2();
        }
    }

    /**
     * The task is not stored, so repeated calls overlap and none can be cancelled.
     */
    public void startLeaveRequestsTask() {
        new FetchLeaveRequestsTask().execute2();
    }

    public void startInfoTask(String id, int count, String data) {
        if (!isRunning(infoTask)) {
            infoTask = new BookingAmountTask(id, count, data);
            infoTask.execute2();
        }
    }

    /**
     * data forces a restart. The old task is cancelled, and because it still reports RUNNING, the
     * data check is what lets the new one start. Without data, a running task blocks the call.
     */
    public void startMediaTask(boolean data, boolean msg) {

        if (data)
            cancelTask(mediaTask);

        if (data || !isRunning(mediaTask)) {
            mediaTask = new ConfigFetchTask(data,msg);
            mediaTask.execute2();
        }
    }

    public void startMetadataTask() {
        if (!isRunning(metadataTask)) {
            metadataTask = new CovidDataTask();
            metadataTask.execute2();
        }
    }

    public void startDeckTask(String id, GenericMapCallback<DeckCardData> listener) {
        if (!isRunning(deckTask)) {
            deckTask = new DeckCardsTask(id, listener);
            deckTask.execute2();
        }
    }

    /**
     * Starts GroupFeedTask; calls while one runs are dropped, listener included.
     */
    public void startGroupSuggestionsTask(String query, String offset, GenericMapCallback<SearchGroup> listener) {
        if (!isRunning(groupFeedTask)) {
            groupFeedTask = new GroupFeedTask(query, offset, listener);
            groupFeedTask.execute2();
        }
    }

    public void startTagsTask(String query, String offSet, GenericMapCallback<SearchTag> listener) {
        if (!isRunning(tagsTask)) {
            tagsTask = new HashTagFeedTask(query, offSet, listener);
            tagsTask.execute2();
        }
    }

    public void startDefaultTask() {
        defaultTask = new BackgroundMusicTask();
        defaultTask.execute2();
    }

}
