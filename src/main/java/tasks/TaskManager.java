/*
 * Starts and tracks the app's background API tasks, keeping the most recent instance of most kinds
 * in a field. Each start method builds a new task, because an AsyncTask instance can run only
 * once. Many starters first call isRunning and silently drop the call while the previous task of
 * that kind is still RUNNING. The rest just replace the field, leaving any earlier task running
 * but no longer reachable from here. Every task runs on the network I/O executor through
 * executeOnNetworkIO, and the sync starters first check that a user is logged in.
 */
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

public class TaskManager {

    /**
     * Each field holds the last task started for its kind. Only clearPendingTasks and
     * setLoadingNewFeed set any of them back to null, so a finished task stays referenced, and
     * isRunning, reading its status, decides whether a guarded start may go ahead.
     */
    private ReportUserTask reportUserTask;
    private BlockUserTask blockUserTask;
    private DeactivateAccountTask deactivateAccountTask;
    private DeleteAccountTask deleteAccountTask;
    private ReportCommentTask reportCommentTask;
    private DeleteInnerCommentTask deleteInnerCommentTask;
    private CommentLikesSyncTask commentLikesSyncTask;
    private UserRepliesTask userRepliesTask;
    private FetchRepliesTask fetchRepliesTask;
    private UpdateLocationTask updateLocationTask;
    private IvsBroadcastTask ivsBroadcastTask;
    private DocumentUploadTask documentUploadTask;
    private UserPollsTask userPollsTask;
    private CreatePollTask createPollTask;
    private BookingTask bookingTask;
    private CreateAdBookingTask createAdBookingTask;
    private TrendingVideosTask trendingVideosTask;
    private GroupFeedTask groupFeedTask;
    private CovidDataTask covidDataTask;
    private BackgroundMusicTask backgroundMusicTask;
    private FetchPostTargetTask fetchPostTargetTask;
    private DeleteLeaveRequestTask deleteLeaveRequestTask;
    private RegeneratePaymentLinkTask regeneratePaymentLinkTask;
    private LeaveRequestTask leaveRequestTask;
    private SubstituteReportersTask substituteReportersTask;
    private SyncContactsTask syncContactsTask;
    private FetchDiscoverFeedTask fetchDiscoverFeedTask;
    private FetchWidgetsTask fetchWidgetsTask;
    /**
     * Package-visible, so other code in this package can read or replace it. setLoadingNewFeed and
     * clearPendingTasks null it to unblock startFeedRefreshTask.
     */
    FeedRefreshTask feedRefreshTask;
    private BookingAmountTask bookingAmountTask;
    private ConfigFetchTask configFetchTask;
    /**
     * Package-visible like feedRefreshTask. clearPendingTasks nulls it so startFeedSyncTask can
     * start again at once.
     */
    FeedSyncTask feedSyncTask;
    private NotificationRegisterTask notificationRegisterTask;
    private CleanDbTask cleanDbTask;
    private CacheCleanupTask cacheCleanupTask;
    private LoadCardTask loadCardTask;
    private FeedCardsLoadTask feedCardsLoadTask;
    private LoadCardDataTask loadCardDataTask;
    private LoadCardMetaTask loadCardMetaTask;
    private UpdateUserProfileTask updateUserProfileTask;
    private UploadBookingPhotosTask uploadBookingPhotosTask;
    private UploadMediaTask uploadMediaTask;
    private UploadFileTask uploadFileTask;
    private ProfileRegisterTask profileRegisterTask;
    private UserPostsTask userPostsTask;
    private DeckCardsTask deckCardsTask;
    private UserMentionsLoader userMentionsLoader;
    private DeleteCommentTask deleteCommentTask;
    private ReportCardTask reportCardTask;
    private MetaSyncTask metaSyncTask;
    private FollowUsersTask followUsersTask;
    private JoinGroupsTask joinGroupsTask;
    private HashTagFeedTask hashTagFeedTask;
    private FollowHashTagsTask followHashTagsTask;

    MainApplication app;

    public TaskManager(MainApplication application) {
        this.app = application;
    }

    /**
     * Null, PENDING and FINISHED all count as not running. A task stays RUNNING from
     * executeOnNetworkIO until its onPostExecute or onCancelled has run, so a cancelled task keeps
     * blocking the guarded starters until then.
     */
    public static boolean isRunning(BaseApiTask task) {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * cancel(true) may interrupt the worker thread, and the task then reports through onCancelled
     * rather than onPostExecute. A null, finished or already cancelled task is harmless here, and
     * any exception from cancel is ignored, so callers need no status check. The caller's field
     * still points at the task afterwards.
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
     * Guarded: while a discover-feed load is RUNNING, new params are dropped, not queued.
     */
    public void startFetchDiscoverFeedTask(TrendingQueryParams params) {
        if (!isRunning(fetchDiscoverFeedTask)) {
            fetchDiscoverFeedTask = new FetchDiscoverFeedTask(params);
            fetchDiscoverFeedTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded: every call starts a new fetch, and earlier ones keep running but can no longer be
     * reached through the field.
     */
    public void startFetchPostTargetTask() {
        fetchPostTargetTask = new FetchPostTargetTask();
        fetchPostTargetTask.executeOnNetworkIO();
    }

    /**
     * Skips only when a running fetch answers matchesCardId for the same cardId. With card A in
     * flight, a call for A returns at once. A call for B starts a second task without cancelling
     * A's, and the field then points at B's task.
     */
    public void startFetchRepliesTask(String cardId, String id) {
        if (fetchRepliesTask != null && isRunning(fetchRepliesTask) && fetchRepliesTask.matchesCardId(cardId)) {
            return;
        }
        fetchRepliesTask = new FetchRepliesTask(cardId, id);
        fetchRepliesTask.executeOnNetworkIO();
    }

    /**
     * Unguarded, like startFetchPostTargetTask.
     */
    public void startSubstituteReportersTask() {
        substituteReportersTask = new SubstituteReportersTask();
        substituteReportersTask.executeOnNetworkIO();
    }

    /**
     * Guarded: a call made while trending videos load returns without touching genericMapCallback.
     * That callback never fires for the dropped request; only the running task's callback does.
     */
    public void startTrendingVideosTask(String cardId, GenericMapCallback genericMapCallback) {
        if (!isRunning(trendingVideosTask)) {
            trendingVideosTask = new TrendingVideosTask(cardId, genericMapCallback);
            trendingVideosTask.executeOnNetworkIO();
        }
    }

    /**
     * Same dropping rule as startTrendingVideosTask. While a user-posts load runs, a call with
     * another id or offset gets no callback at all.
     */
    public void startUserPostsTask(String id, String offset, GenericMapCallback<UserProfile> callback) {
        if (!isRunning(userPostsTask)) {
            userPostsTask = new UserPostsTask(id, offset, callback);
            userPostsTask.executeOnNetworkIO();
        }
    }

    /**
     * Dropped the same way while a mentions load runs, whatever id or offset is asked for.
     */
    public void startUserMentionsLoader(String id, String offset, GenericMapCallback<UserProfile> callback) {
        if (!isRunning(userMentionsLoader)) {
            userMentionsLoader = new UserMentionsLoader(id, offset, callback);
            userMentionsLoader.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded; overlapping calls each fetch polls.
     */
    public void startUserPollsTask() {
        userPollsTask = new UserPollsTask();
        userPollsTask.executeOnNetworkIO();
    }

    /**
     * Guarded like startUserPostsTask. cagId and id go to UserRepliesTask unchanged.
     */
    public void startUserRepliesTask(String cagId, String id, GenericMapCallback<UserProfile> callback) {
        if (!isRunning(userRepliesTask)) {
            userRepliesTask = new UserRepliesTask(cagId, id, callback);
            userRepliesTask.executeOnNetworkIO();
        }
    }

    /**
     * Guarded: a new query made while a widgets fetch runs is dropped along with its callback and
     * history list.
     */
    public void startFetchWidgetsTask(String query, ClipListCallback callback, List<String> history) {
        if (!isRunning(fetchWidgetsTask)) {
            fetchWidgetsTask = new FetchWidgetsTask(query, callback, history);
            fetchWidgetsTask.executeOnNetworkIO();
        }
    }

    /**
     * Logged out, it returns with no callback. With no unsynced hashtags in Realm (a null or empty
     * map), it reports success at once with onToggle(true), and if forceSync is set it also clears
     * the synced hashtags there. Otherwise it hands the map and forceSync to a new
     * FollowHashTagsTask. If one is already RUNNING, the call is dropped and listener is never
     * called.
     */
    public void startFollowHashTagsTask(final BooleanCallback listener, final boolean forceSync) {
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
        if (!isRunning(followHashTagsTask)) {
            followHashTagsTask = new FollowHashTagsTask(unSyncedHashTags, listener, forceSync);
            followHashTagsTask.executeOnNetworkIO();
        }
    }

    /**
     * Same rules as startFollowHashTagsTask, for followed users.
     */
    public void startFollowUsersTask(final VisibilityCallback listener, final boolean forceSync) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, Boolean> unSyncedFollowings = RealmHelper.getInstance().getFollowedUsers();
        if (unSyncedFollowings == null || unSyncedFollowings.size() == 0) {
            if (forceSync)
                RealmHelper.getInstance().clearSyncedUsers();
            if (listener != null) {
                // VisibilityCallback reports the immediate success as onVisibility(true), where
                // the hashtag version uses onToggle(true).
                listener.onVisibility(true);
            }
            return;
        }
        if (!isRunning(followUsersTask)) {
            followUsersTask = new FollowUsersTask(unSyncedFollowings, listener, forceSync);
            followUsersTask.executeOnNetworkIO();
        }
    }

    /**
     * Same rules as startFollowHashTagsTask, for joined groups.
     */
    public void startJoinGroupsTask(final ToggleCallback listener, final boolean forceSync) {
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
        if (!isRunning(joinGroupsTask)) {
            joinGroupsTask = new JoinGroupsTask(unSyncedGroups, listener, forceSync);
            joinGroupsTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded: loads for different cardIds can overlap, and each gets the activity and priority
     * it was given.
     */
    public void startFeedCardsLoadTask(Activity activity, List<String> cardIds, int priority) {
        feedCardsLoadTask = new FeedCardsLoadTask(activity, cardIds, priority);
        feedCardsLoadTask.executeOnNetworkIO();
    }

    /**
     * Each call replaces loadCardDataTask, so cancelLoadCardDataTask reaches only the latest one.
     */
    public void startLoadCardDataTask(List<String> ids) {
        loadCardDataTask = new LoadCardDataTask(ids);
        loadCardDataTask.executeOnNetworkIO();
    }

    /**
     * Guarded. After clearPendingTasks nulls the field, the next call starts a fresh sync even
     * while the cancelled one is still winding down.
     */
    public void startFeedSyncTask() {
        if (!isRunning(feedSyncTask)) {
            feedSyncTask = new FeedSyncTask();
            feedSyncTask.executeOnNetworkIO();
        }
    }

    /**
     * Guarded, so repeated calls during a registration do not send it twice.
     */
    public void startNotificationRegisterTask() {
        if (!isRunning(notificationRegisterTask)) {
            notificationRegisterTask = new NotificationRegisterTask();
            notificationRegisterTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded, so cancelLoadCardTask only reaches the most recent download.
     */
    public void startLoadCardTask(Context context, String url, int priority, String cdnUrl, boolean showCard) {
        loadCardTask = new LoadCardTask(context, url, priority, cdnUrl, showCard);
        loadCardTask.executeOnNetworkIO();
    }

    /**
     * Guarded; a dropped call's DoneCallback is never invoked.
     */
    public void startIvsBroadcastTask(String id, DoneCallback callback) {
        if (!isRunning(ivsBroadcastTask)) {
            ivsBroadcastTask = new IvsBroadcastTask(id, callback);
            ivsBroadcastTask.executeOnNetworkIO();
        }
    }

    /**
     * Both the RUNNING check and the settings status check must pass. refreshProfile calls this
     * with a null profile and listener, so on that path ProfileRegisterTask receives both as null.
     */
    public void startProfileRegisterTask(com.daltavex.video_public.models.UserProfile profile, StringResultCallback listener) {
        // not started while the stored status code is 728
        if (!isRunning(profileRegisterTask) && 728 != MainApplication.getSettings().getUserStatusCode()) {
            profileRegisterTask = new ProfileRegisterTask(profile, listener);
            profileRegisterTask.executeOnNetworkIO();
        }
    }

    /**
     * All location overloads share updateLocationTask, so one running update from any overload
     * blocks every other overload.
     */
    public void startUpdateLocationTask(boolean usesGps) {
        if (!isRunning(updateLocationTask)) {
            updateLocationTask = new UpdateLocationTask(usesGps);
            updateLocationTask.executeOnNetworkIO();
        }
    }

    /**
     * Two-flag form; forceUpdate and usesGps go to the constructor unchanged.
     */
    public void startUpdateLocationTask(boolean forceUpdate, boolean usesGps) {
        if (!isRunning(updateLocationTask)) {
            updateLocationTask = new UpdateLocationTask(forceUpdate, usesGps);
            updateLocationTask.executeOnNetworkIO();
        }
    }

    /**
     * Same as the two-flag overload, but also passes secondFlag to setSkipChangeLocationCard before executing.
     */
    public void startUpdateLocationTaskWithFlag(boolean flag, boolean secondFlag) {
        if (!isRunning(updateLocationTask)) {
            updateLocationTask = new UpdateLocationTask(flag, secondFlag);
            updateLocationTask.setSkipChangeLocationCard(secondFlag);
            updateLocationTask.executeOnNetworkIO();
        }
    }

    /**
     * Passes true as the first constructor argument, together with locationSource and id, and is
     * guarded like the other overloads.
     */
    public void startUpdateLocationTask(int locationSource, String id) {
        if (!isRunning(updateLocationTask)) {
            updateLocationTask = new UpdateLocationTask(true, locationSource, id);
            updateLocationTask.executeOnNetworkIO();
        }
    }

    /**
     * Guarded: a second comment report sent while one is in flight is dropped along with its
     * listener.
     */
    public void startReportCommentTask(ReportCommentRequest comment, TextCallback listener, Activity activity) {
        if (!isRunning(reportCommentTask)) {
            reportCommentTask = new ReportCommentTask(comment, listener, activity);
            reportCommentTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded: each call sends its own request, even while a block update is still running.
     */
    public void startBlockUserTask(BlockUpdateRequest request, DoneCallback listener) {
        blockUserTask = new BlockUserTask(request, listener);
        blockUserTask.executeOnNetworkIO();
    }

    /**
     * Guarded: a report submitted while another is in flight is dropped, not queued.
     */
    public void startReportUserTask(ReportUserRequest report) {
        if (!isRunning(reportUserTask)) {
            reportUserTask = new ReportUserTask(report);
            reportUserTask.executeOnNetworkIO();
        }
    }

    /**
     * Cancels only followUsersTask, the follow-users sync.
     */
    public void cancelFollowUsersTask() {
        if (isRunning(followUsersTask)) {
            followUsersTask.cancel(true);
        }
    }

    /**
     * Guarded: while a card report runs, a report for another id or position is dropped.
     */
    public void startReportCardTask(ReportCardRequest request, String id, int position) {
        if (!isRunning(reportCardTask)) {
            reportCardTask = new ReportCardTask(request, id, position);
            reportCardTask.executeOnNetworkIO();
        }
    }

    /**
     * Goes through cancelTask, so a null field is fine and the field is left set.
     * cancelLoadCardTask, by contrast, cancels only a RUNNING task.
     */
    public void cancelLoadCardDataTask() {
        cancelTask(loadCardDataTask);
    }

    /**
     * Cancels the feed loads still held and forgets them, so the guarded starters called next
     * (after a language change) start afresh for the new tenant instead of being blocked by a
     * cancelled task that still reports RUNNING.
     */
    public void clearPendingTasks() {
        cancelTask(feedRefreshTask);
        feedRefreshTask = null;
        cancelTask(feedSyncTask);
        feedSyncTask = null;
        cancelTask(fetchDiscoverFeedTask);
        fetchDiscoverFeedTask = null;
    }

    /**
     * Logged out, it does nothing. With no unsynced likes, it clears the synced likes if clear is
     * set and starts no task. Otherwise it starts CommentLikesSyncTask with clear, unless one is
     * RUNNING. Unlike startMetaSyncTask, clear is acted on here only when nothing is left to sync.
     */
    public void startCommentLikesSyncTask(boolean clear) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        if (RealmHelper.getInstance().getUnsyncedLikeCommentCount() == 0) {
            if (clear)
                RealmHelper.getInstance().clearSyncedLikes();
            return;
        }
        if (!isRunning(commentLikesSyncTask)) {
            commentLikesSyncTask = new CommentLikesSyncTask(clear);
            commentLikesSyncTask.executeOnNetworkIO();
        }
    }

    /**
     * Cancels only a RUNNING join-groups sync. The field keeps the cancelled task, which still
     * blocks startJoinGroupsTask until its onCancelled has run.
     */
    public void cancelJoinGroupsTask() {
        if (isRunning(joinGroupsTask)) {
            joinGroupsTask.cancel(true);
        }
    }

    /**
     * Guarded: a contacts payload sent while a sync runs is dropped, not merged.
     */
    public void startSyncContactsTask(ContactSyncRequest contactsPayload) {
        if (!isRunning(syncContactsTask)) {
            syncContactsTask = new SyncContactsTask(contactsPayload);
            syncContactsTask.executeOnNetworkIO();
        }
    }

    public void cancelLoadCardTask() {
        if (isRunning(loadCardTask)) {
            loadCardTask.cancel(true);
        }
    }

    /**
     * clear wipes the synced likes before the running check. The wipe therefore happens even when
     * the call is then dropped because a meta sync is already RUNNING, and the flag is also passed
     * to MetaSyncTask. Logged-out users get neither.
     */
    public void startMetaSyncTask(boolean clear) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        if (clear)
            RealmHelper.getInstance().clearSyncedLikes();
        if (!isRunning(metaSyncTask)) {
            metaSyncTask = new MetaSyncTask(clear);
            metaSyncTask.executeOnNetworkIO();
        }
    }

    /**
     * Cancels profileRegisterTask only.
     */
    public void cancelProfileRegisterTask() {
        if (isRunning(profileRegisterTask)) {
            profileRegisterTask.cancel(true);
        }
    }

    /**
     * Unguarded: each call starts a new metadata load for its cardIds.
     */
    public void startLoadCardMetaTask(Activity context, List<String> cardIds) {
        loadCardMetaTask = new LoadCardMetaTask(context, cardIds);
        loadCardMetaTask.executeOnNetworkIO();
    }

    /**
     * type goes both into DocumentUrls and to DocumentUploadTask. The task is held only in a local
     * variable, so it does not replace documentUploadTask and nothing here can cancel it.
     */
    public void startDocumentTask(int type, String address, String urlOne, String urlTwo) {
        DocumentUrls data = new DocumentUrls(type, address, urlOne, urlTwo);
        DocumentUploadTask task = new DocumentUploadTask(type, data);
        task.executeOnNetworkIO();
    }

    /**
     * Guarded: repeated calls while a cleanup runs do nothing.
     */
    public void startCleanDbTask() {
        if (!isRunning(cleanDbTask)) {
            cleanDbTask = new CleanDbTask();
            cleanDbTask.executeOnNetworkIO();
        }
    }

    /**
     * Wraps one path and type in a one-element list, the same form startDocumentListTask takes. It
     * is unguarded, so overlapping uploads run side by side.
     */
    public void startDocumentUploadTask(String path, int type) {
        List<DocumentUploadModel> files = new ArrayList<>();
        DocumentUploadModel file = new DocumentUploadModel(type, path);
        files.add(file);
        documentUploadTask = new DocumentUploadTask(files);
        documentUploadTask.executeOnNetworkIO();
    }

    /**
     * Unguarded: two quick calls start two tasks for the same booking, each reporting to its
     * listener.
     */
    public void startCreateAdBookingTask(AdBooking booking, ResultCallback<String> listener) {
        createAdBookingTask = new CreateAdBookingTask(booking, listener);
        createAdBookingTask.executeOnNetworkIO();
    }

    /**
     * Unguarded; it replaces documentUploadTask just as startDocumentUploadTask does.
     */
    public void startDocumentListTask(List<DocumentUploadModel> models) {
        documentUploadTask = new DocumentUploadTask(models);
        documentUploadTask.executeOnNetworkIO();
    }

    /**
     * Unguarded: each call submits its own booking.
     */
    public void startBookingTask(String id, String bookingType, ServiceBooking booking, Listener listener) {
        bookingTask = new BookingTask(id, bookingType, booking, listener);
        bookingTask.executeOnNetworkIO();
    }

    /**
     * The tenant is read from settings when the task is created, so a load started before a tenant
     * change keeps the old tenant; clearPendingTasks is what drops such a load. The last
     * constructor argument is always false here, and setLoadingNewFeed(false) also unblocks this
     * starter.
     */
    public void startFeedRefreshTask(boolean isTop, boolean syncFeed, boolean isNotSubscribedTab) {
        if (!isRunning(feedRefreshTask)) {
            feedRefreshTask = new FeedRefreshTask(isTop, syncFeed, MainApplication.getSettings().getTenant(), isNotSubscribedTab, false);
            feedRefreshTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded; each call sends its own leave request.
     */
    public void startLeaveRequestTask(LeaveInfo request) {
        leaveRequestTask = new LeaveRequestTask(request);
        leaveRequestTask.executeOnNetworkIO();
    }

    /**
     * Guarded. While it runs, the three upload starters below start nothing, so a profile update
     * takes precedence over file, photo and media uploads.
     */
    public void startUpdateUserProfileTask(com.daltavex.video_public.models.UserProfile user, File file, String address, StringResultCallback listener) {
        if (!isRunning(updateUserProfileTask)) {
            updateUserProfileTask = new UpdateUserProfileTask(user, file, address, listener);
            updateUserProfileTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded; each call creates a poll.
     */
    public void startCreatePollTask(PollCard poll) {
        createPollTask = new CreatePollTask(poll);
        createPollTask.executeOnNetworkIO();
    }

    /**
     * The newest upload wins: a running upload is cancelled with interruption before anything else
     * happens. Because that cancel comes first, a call made during a profile update cancels the
     * old upload and starts none, and the new listener is never called.
     */
    public void startUploadFileTask(AdBookingPhotoModel model, UploadCallback listener) {
        if (isRunning(uploadFileTask)) {
            uploadFileTask.cancel(true);
        }
        // uploads are not started while a profile file upload is running
        if (!isRunning(updateUserProfileTask)) {
            uploadFileTask = new UploadFileTask(model, listener);
            uploadFileTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded; enabled is passed to the task unchanged.
     */
    public void startDeactivateAccountTask(boolean enabled, DoneCallback listener) {
        deactivateAccountTask = new DeactivateAccountTask(enabled, listener);
        deactivateAccountTask.executeOnNetworkIO();
    }

    /**
     * Same cancel-then-check order as startUploadFileTask, applied to a list of booking photos.
     */
    public void startUploadBookingPhotosTask(List<AdBookingPhotoModel> photos, PhotoListCallback listener) {
        if (isRunning(uploadBookingPhotosTask)) {
            uploadBookingPhotosTask.cancel(true);
        }
        if (!isRunning(updateUserProfileTask)) {
            uploadBookingPhotosTask = new UploadBookingPhotosTask(photos, listener);
            uploadBookingPhotosTask.executeOnNetworkIO();
        }
    }

    public void startDeleteAccountTask(DoneCallback listener) {
        deleteAccountTask = new DeleteAccountTask(listener);
        deleteAccountTask.executeOnNetworkIO();
    }

    /**
     * Same order as startUploadFileTask, but the caller picks mayInterrupt. With false, the
     * running upload's thread is not interrupted, yet the task is still marked cancelled, so it
     * reports through onCancelled instead of onPostExecute.
     */
    public void startUploadMediaTask(AdBookingVideoModel model, VideoCallback listener, boolean mayInterrupt) {
        if (isRunning(uploadMediaTask)) {
            uploadMediaTask.cancel(mayInterrupt);
        }
        if (!isRunning(updateUserProfileTask)) {
            uploadMediaTask = new UploadMediaTask(model, listener);
            uploadMediaTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded, so deleting two comments in a row runs two tasks, each with its own callback.
     */
    public void startDeleteCommentTask(String commentId, IndexedCallback callback) {
        deleteCommentTask = new DeleteCommentTask(commentId, callback);
        deleteCommentTask.executeOnNetworkIO();
    }

    /**
     * Unguarded, like startDeleteCommentTask, using its own task type.
     */
    public void startDeleteInnerCommentTask(String commentId, IndexedCallback callback) {
        deleteInnerCommentTask = new DeleteInnerCommentTask(commentId, callback);
        deleteInnerCommentTask.executeOnNetworkIO();
    }

    /**
     * Unguarded; id is passed on as given.
     */
    public void startDeleteLeaveRequestTask(String id) {
        deleteLeaveRequestTask = new DeleteLeaveRequestTask(id);
        deleteLeaveRequestTask.executeOnNetworkIO();
    }

    /**
     * Unguarded; each call starts a new RegeneratePaymentLinkTask for bookingId.
     */
    public void startPaymentLinkTask(String bookingId, BookingsCallback listener) {
        regeneratePaymentLinkTask = new RegeneratePaymentLinkTask(bookingId, listener);
        regeneratePaymentLinkTask.executeOnNetworkIO();
    }

    /** Re-registers the device profile, which copies the account fields the server returns into the settings. */
    public void refreshProfile() {
        // Goes through the guarded starter, so it does nothing while a registration runs or while
        // the stored status code is 728.
        startProfileRegisterTask(null, null);
    }

    /** Trims the cached videos (CacheCleanupTask). */
    public void refreshCache() {
        // Guarded like startCacheCleanupTask, so it has no effect while a cleanup runs.
        startCacheCleanupTask();
    }

    /**
     * The new feed is loading while feedRefreshTask runs. Marking it not loading (the feed tab
     * pausing, or the load posting its cards) forgets that load, so it no longer blocks the next
     * startFeedRefreshTask; a running load still delivers its cards.
     */
    public void setLoadingNewFeed(boolean loading) {
        // Passing true has no effect; only startFeedRefreshTask starts a load.
        if (!loading) {
            feedRefreshTask = null;
        }
    }

    /** The older-feed loading flag is kept in the settings (FeedSyncTask and the feed read it). */
    public void setLoadingOldFeed(boolean loading) {
        MainApplication.getSettings().setIsLoadingOldFeed(loading);
    }

    /**
     * Guarded: one cleanup runs at a time.
     */
    public void startCacheCleanupTask() {
        if (!isRunning(cacheCleanupTask)) {
            cacheCleanupTask = new CacheCleanupTask();
            cacheCleanupTask.executeOnNetworkIO();
        }
    }

    /**
     * Not kept in a field, so it cannot be cancelled or checked from here, and overlapping calls
     * each start a fetch.
     */
    public void startFetchLeaveRequestsTask() {
        new FetchLeaveRequestsTask().executeOnNetworkIO();
    }

    /**
     * Guarded: a quote for another quantity or currency requested while one runs is dropped, so
     * only the earlier request's amount is fetched.
     */
    public void startBookingAmountTask(String id, int quantity, String currency) {
        if (!isRunning(bookingAmountTask)) {
            bookingAmountTask = new BookingAmountTask(id, quantity, currency);
            bookingAmountTask.executeOnNetworkIO();
        }
    }

    /**
     * force forces a restart. The old task is cancelled, and because it still reports RUNNING, the
     * force check is what lets the new one start. Without force, a running task blocks the call.
     */
    public void startConfigFetchTask(boolean force, boolean background) {

        if (force)
            cancelTask(configFetchTask);

        if (force || !isRunning(configFetchTask)) {
            configFetchTask = new ConfigFetchTask(force,background);
            configFetchTask.executeOnNetworkIO();
        }
    }

    /**
     * Guarded: one fetch runs at a time.
     */
    public void startCovidDataTask() {
        if (!isRunning(covidDataTask)) {
            covidDataTask = new CovidDataTask();
            covidDataTask.executeOnNetworkIO();
        }
    }

    /**
     * Guarded: a call for another deck id while one loads is dropped along with its listener.
     */
    public void startDeckCardsTask(String id, GenericMapCallback<DeckCardData> listener) {
        if (!isRunning(deckCardsTask)) {
            deckCardsTask = new DeckCardsTask(id, listener);
            deckCardsTask.executeOnNetworkIO();
        }
    }

    /**
     * Guarded: a new query or offset requested while a group feed page loads is dropped along with
     * its listener.
     */
    public void startGroupFeedTask(String query, String offset, GenericMapCallback<SearchGroup> listener) {
        if (!isRunning(groupFeedTask)) {
            groupFeedTask = new GroupFeedTask(query, offset, listener);
            groupFeedTask.executeOnNetworkIO();
        }
    }

    /**
     * Same rule as startGroupFeedTask, applied to hashtag feed pages.
     */
    public void startHashTagFeedTask(String query, String offSet, GenericMapCallback<SearchTag> listener) {
        if (!isRunning(hashTagFeedTask)) {
            hashTagFeedTask = new HashTagFeedTask(query, offSet, listener);
            hashTagFeedTask.executeOnNetworkIO();
        }
    }

    /**
     * Unguarded; each call starts a new BackgroundMusicTask.
     */
    public void startBackgroundMusicTask() {
        backgroundMusicTask = new BackgroundMusicTask();
        backgroundMusicTask.executeOnNetworkIO();
    }

}
