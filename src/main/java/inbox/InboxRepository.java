/*
 * Fronts the inbox database and its background tasks: reads come straight from the database's DAOs
 * as LiveData, while writes and fetches are handed to a task helper. The thread list and unread
 * count are queried once at construction and the same LiveData objects are returned to every
 * caller. A small LRU cache keeps one mutable thread-id LiveData per friend, and the helper is
 * handed that same object when fetching a thread id or posting without one.
 */
package inbox;

import android.util.LruCache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.dao.ThreadDao;
import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.TaskManager;
import com.taptap.postal.tasks.api.TaskManagerImpl;
import com.taptap.postal.tasks.commons.CreateMessageTask;
import com.taptap.postal.tasks.commons.FetchInboxOffsetFromDB;
import com.taptap.postal.tasks.commons.FetchThreadOffsetFromDB;

import java.util.List;

public class InboxRepository {
    private static final String TAG = "a";

    /**
     * The helper below is given this same manager, and every task this class starts goes through
     * that helper.
     */
    private final TaskManager taskManager = new TaskManagerImpl();
    private final com.taptap.postal.tasks.helpers.InboxRepository taskHelper = new com.taptap.postal.tasks.helpers.InboxRepository(taskManager);
    /**
     * Holds at most 8 friends; an evicted friend gets a fresh LiveData on the next lookup, which
     * observers of the old one will not see.
     */
    private LruCache<String, MutableLiveData<String>> friendIdThreadIdMap = new LruCache<>(8);

    private LiveData<List<InboxMessage>> threads;
    private LiveData<Integer> countUnread;
    private MessageDao messageDao;
    private ThreadDao threadDao;

    public InboxRepository(InboxDatabase db) {
        createDao(db);
    }

    /**
     * Runs from the constructor, so the DAO fields are set before any getter; threads and
     * countUnread are queried here once and never reassigned.
     */
    private void createDao(final InboxDatabase db) {
        messageDao = db.messageDao();
        threadDao = db.threadDao();
        threads = threadDao.loadThreads();
        countUnread = threadDao.countUnread();
    }

    /**
     * Returns the repository held by the SDK's app component rather than building a new one.
     */
    public static InboxRepository getInstance() {
        return PostalSdk.getINSTANCE().getAppComponent().getInboxRepository();
    }

    public void cleanInbox() {
        taskHelper.cleanInbox();
    }

    public void fetchMQTTToken() {
        Logger.d(TAG, "fetching mqtt registration data");
        taskHelper.executeFetchMQTTRegistryTask();
    }

    public void fetchThread(String fid, FetchThreadOffsetFromDB.DIRECTION direction) {
        Logger.d(TAG, "Fetching thread in direction " + direction);
        taskHelper.executeFetchThreadTask(fid, direction);
    }

    public void fetchThreadId(String friendId) {
        // Passing null as threadId finds or creates the friend's LiveData without changing its
        // current value.
        MutableLiveData<String> threadId = getThreadIdLive(friendId, null);
        taskHelper.executeFetchThreadIdTask(threadId, friendId);
    }

    public LiveData<Integer> getCountUnread() {
        return countUnread;
    }

    public LiveData<List<MessageEntity>> getMessagesFromThread(String threadId) {
        return messageDao.loadMessagesByThread(threadId);
    }

    /**
     * A miss creates an empty LiveData; a non-null threadId is then set with setValue, which
     * LiveData allows only on the main thread, and null leaves the value as it was. For example,
     * getThreadIdLive("f1", "t9") called twice returns the same object holding "t9". A null
     * friendId makes LruCache.get throw NullPointerException.
     */
    public MutableLiveData<String> getThreadIdLive(String friendId, String threadId) {
        if (friendIdThreadIdMap.get(friendId) == null) {
            friendIdThreadIdMap.put(friendId, new MutableLiveData<String>());
        }
        // The entry just put is the most recent one, so this second lookup still finds it.
        MutableLiveData<String> threadIdLive = friendIdThreadIdMap.get(friendId);
        if (threadId != null) {
            threadIdLive.setValue(threadId);
        }
        return threadIdLive;
    }


    public LiveData<List<InboxMessage>> getThreads() {
        return threads;
    }

    public void logout() {
        taskHelper.clearInboxOnLogout();
    }


    public void markThreadAsBlocked(String threadId) {
        taskHelper.markThreadAsBlocked(threadId);
    }

    public void markThreadAsRead(String threadId) {
        taskHelper.markThreadAsRead(threadId);
    }

    /**
     * Post a message to a friend
     * @param userId           the userId sending the message
     * @param userNickname     the userNickname sending the message
     * @param friendId         the friendId to send the message to
     * @param messageToAdd     the message to send
     * @param friendAvatar     the avatar of the friend
     * @param userAvatar       the avatar of the user
     * @param threadId         the threadId of the thread
     */
    public void postMessageToFriend(final String userId,
                                    final String userNickname,
                                    final String friendId,
                                    final String messageToAdd,
                                    final String friendAvatar,
                                    final String userAvatar,
                                    final String threadId) {
        // Arguments follow the order of the params constructor, where the message text comes last.
        final CreateMessageTask.CreateMessageParams params = new CreateMessageTask.CreateMessageParams(userId,
                userNickname,
                friendId,
                friendAvatar,
                userAvatar,
                threadId,
                messageToAdd);

        // Only a message without a known thread gets the live thread id of the friend
        MutableLiveData<String> threadIdLive = null;
        if (threadId == null) {
            // threadId is null here, so the lookup only finds or creates the friend's entry and
            // sets no value.
            threadIdLive = getThreadIdLive(friendId, threadId);
        }
        taskHelper.executePostMessageToFriendTask(userId, friendId, threadId, threadIdLive, params);
    }

    public void refreshInbox(FetchInboxOffsetFromDB.DIRECTION direction) {
        Logger.d(TAG, "Refreshing inbox");
        taskHelper.executeInboxRefresh(direction);
    }

}
