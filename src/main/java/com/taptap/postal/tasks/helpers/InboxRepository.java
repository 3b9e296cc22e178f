/*
 * Thin front end over TaskManager that starts inbox work as named task queues. Each method builds
 * a key, creates the queue with its task or chain of tasks, and calls executeIfReady with the
 * input. Keys built from a thread id, friend id or direction let repeated calls with the same
 * arguments reuse one queue. Each message send instead gets its own key and a fresh chain. In
 * every chain, each task's input type matches the result type of the task before it.
 */
package com.taptap.postal.tasks.helpers;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.tasks.api.Task;
import com.taptap.postal.tasks.api.TaskManager;
import com.taptap.postal.tasks.commons.CleanInboxTask;
import com.taptap.postal.tasks.commons.ClearInboxOnLogoutTask;
import com.taptap.postal.tasks.commons.CreateMessageTask;
import com.taptap.postal.tasks.commons.FetchInboxOffsetFromDB;
import com.taptap.postal.tasks.commons.FetchThreadIdTask;
import com.taptap.postal.tasks.commons.FetchThreadOffsetFromDB;
import com.taptap.postal.tasks.commons.MarkThreadAsReadTask;
import com.taptap.postal.tasks.commons.MarkThreadBlockedTask;
import com.taptap.postal.tasks.commons.PostMessageTask;
import com.taptap.postal.tasks.commons.ProcessInboxOffsetTask;
import com.taptap.postal.tasks.commons.ProcessThreadOffsetTask;
import com.taptap.postal.tasks.commons.RegisterMqttTask;
import com.taptap.postal.tasks.commons.SaveInboxTask;
import com.taptap.postal.tasks.commons.SaveThreadTask;
import com.taptap.postal.tasks.commons.UpdateMessageTask;

public class InboxRepository {

    /**
     * Key prefixes. Methods append ids or a direction so that different arguments get different
     * queues.
     */
    private static final String REFRESH_INBOX_TASK = "InboxRepository.RefreshInbox";
    private static final String FETCH_THREAD_FROM_THREADID = "InboxRepository.FetchThread";
    private static final String FETCH_THREADID = "InboxRepository.FetchThreadId";
    private static final String MARK_THREAD_AS_READ = "InboxRepository.MarkThreadAsRead";
    private static final String MARK_THREAD_AS_BLOCKED = "InboxRepository.MarkThreadAsBlocked";
    private static final String CLEAR_INBOX_ON_LOGOUT = "InboxRepository.ClearInboxOnLogout";
    private static final String CLEAN_INOBX = "InboxRepository.CleanInbox";
    private static final String FETCH_MQTT_REGISTRY = "InboxRepository.FetchMQTTRegistryTask";

    private TaskManager taskManager;

    public InboxRepository(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * Unlike most methods here, the clean and logout queues are created on every call without a
     * hasTaskQueue check.
     */
    public void cleanInbox() {
        taskManager.createTaskQueue(CLEAN_INOBX, new CleanInboxTask());
        taskManager.executeIfReady(CLEAN_INOBX, null, true);
    }

    public void clearInboxOnLogout() {
        taskManager.createTaskQueue(CLEAR_INBOX_ON_LOGOUT, new ClearInboxOnLogoutTask());
        taskManager.executeIfReady(CLEAR_INBOX_ON_LOGOUT, null, true);
    }


    public void executeFetchMQTTRegistryTask() {
        if(!taskManager.hasTaskQueue(FETCH_MQTT_REGISTRY)) {
            taskManager.createTaskQueue(FETCH_MQTT_REGISTRY, new RegisterMqttTask());
        }
        taskManager.executeIfReady(FETCH_MQTT_REGISTRY, null, true);
    }

    /**
     * There is one queue per friend id. The friend id and the live data are passed together as a
     * Pair input.
     */
    public void executeFetchThreadIdTask(MutableLiveData<String> threadIdLive, String friendId) {
        String taskKey = FETCH_THREADID + friendId;
        if(!taskManager.hasTaskQueue(taskKey)) {
            taskManager.createTaskQueue(taskKey, new FetchThreadIdTask());
        }
        taskManager.executeIfReady(taskKey, Pair.create(friendId, threadIdLive), false);

    }

    public void executeFetchThreadTask(String threadId, FetchThreadOffsetFromDB.DIRECTION direction) {
        // Both the thread id and the direction are appended, so fetches in different directions
        // for the same thread use separate queues.
        String taskKey = FETCH_THREAD_FROM_THREADID + threadId + direction;
        if (!taskManager.hasTaskQueue(taskKey)) {
            taskManager.createTaskQueue(taskKey, new FetchThreadOffsetFromDB(direction))
                    .chainTask(new ProcessThreadOffsetTask())
                    .chainTask(new SaveThreadTask());
        }
        taskManager.executeIfReady(taskKey, threadId, false);
    }

    public void executeInboxRefresh(FetchInboxOffsetFromDB.DIRECTION direction) {
        // There is one queue per direction. The first step reads its offset from the database, so
        // the input is null.
        String taskKey = REFRESH_INBOX_TASK + direction;
        if (!taskManager.hasTaskQueue(taskKey)) {
            taskManager.createTaskQueue(taskKey, new FetchInboxOffsetFromDB(direction))
                    .chainTask(new ProcessInboxOffsetTask())
                    .chainTask(new SaveInboxTask());
        }
        taskManager.executeIfReady(taskKey, null, false);
    }

    public void executePostMessageToFriendTask(String friendId, String myId, String threadId, MutableLiveData<String> threadIdLive, CreateMessageTask.CreateMessageParams messageParams) {
        // friendId.hashCode() is an int, so + joins it as text. For example, hash 42, myId "u1"
        // and time 1000 give "42u11000". The timestamp keeps a new send from reusing an earlier
        // send's queue.
        String taskKey = friendId.hashCode() + myId + System.currentTimeMillis();
        // The chain stores the pending message, posts it, and then writes the posted or failed
        // state back to the same row.
        TaskManager.TaskQueue taskQueue = taskManager.createTaskQueue(taskKey, new CreateMessageTask())
                .chainTask(new PostMessageTask())
                .chainTask(new UpdateMessageTask());
        // Without a thread id, the server assigns one on the first post. This extra step hands the
        // new id to the caller.
        if (threadId == null) {
            taskQueue.chainTask(new Task<MessageEntity, Void>() {
                @Override
                public void onFail(Exception e) {

                }

                @Override
                public Void execute(MessageEntity messageEntity) throws Exception {
                    if (threadIdLive != null) {
                        // postValue may be called from a background thread; LiveData delivers the
                        // value to observers on the main thread.
                        threadIdLive.postValue(messageEntity.getThreadId());
                    }
                    return null;
                }
            });
        }
        // messageParams is the input of the first task in the chain, CreateMessageTask.
        taskManager.executeIfReady(taskKey, messageParams, true);
    }

    public void markThreadAsBlocked(String threadId) {
        String taskKey = MARK_THREAD_AS_BLOCKED + threadId;
        if (!taskManager.hasTaskQueue(taskKey)) {
            taskManager.createTaskQueue(taskKey, new MarkThreadBlockedTask());
        }
        // There is one queue per thread id, and it is reused on later calls for the same thread.
        taskManager.executeIfReady(taskKey, threadId, true);
    }

    public void markThreadAsRead(String threadId) {
        String taskKey = MARK_THREAD_AS_READ + threadId;
        if(!taskManager.hasTaskQueue(taskKey)) {
            taskManager.createTaskQueue(taskKey, new MarkThreadAsReadTask());
        }
        taskManager.executeIfReady(taskKey, threadId, true);
    }
}
