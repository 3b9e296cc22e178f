/*
 * Supplies the messages of one conversation, starting from a thread id that may be null and a
 * friend id. The repository's thread-id LiveData for that pair drives a switchMap. Each non-null
 * id becomes the current thread, triggers a forward fetch and a mark-as-read, and maps the
 * thread's MessageEntity rows into Messages. When no thread id is given, the constructor asks the
 * repository to look one up by friend id. Blocking, fetching and posting all act on whichever
 * thread id is current at the time of the call.
 */
package com.taptap.postal.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.commons.FetchThreadOffsetFromDB;

import models.Message;

import inbox.InboxRepository;

import java.util.ArrayList;
import java.util.List;

public class ThreadViewModel extends AndroidViewModel {
    private static final String TAG = "a";
    InboxRepository inboxRepository;
    /**
     * Starts as the constructor argument and is overwritten whenever threadIdLive emits a non-null
     * id; blockUser, fetchThread and postMessage read it.
     */
    String threadId;
    String friendId;
    LiveData<List<Message>> messages;
    MutableLiveData<String> threadIdLive;

    public ThreadViewModel(@NonNull Application application, String threadId, String friendId) {
        super(application);
        inboxRepository = InboxRepository.getInstance();
        threadIdLive = inboxRepository.getThreadIdLive(friendId, threadId);
        this.threadId = threadId;
        this.friendId = friendId;
        // init must run after threadIdLive is assigned, because the switchMap is built on that
        // LiveData.
        init();
        if (this.threadId == null) {
            fetchThreadId(friendId);
        }
    }

    public void blockUser(String username) {
        Logger.d(TAG, "Blocking user " + username + " on thread " + threadId);
        inboxRepository.markThreadAsBlocked(threadId);
    }

    public void fetchThread(FetchThreadOffsetFromDB.DIRECTION direction) {
        // Does nothing until a thread id is known, whether from the constructor or from
        // threadIdLive.
        if (threadId != null) {
            inboxRepository.fetchThread(threadId, direction);
        }
    }

    public void fetchThreadId(String friendId) {
        inboxRepository.fetchThreadId(friendId);
    }

    public LiveData<List<Message>> getMessages() {
        return messages;
    }

    public void init() {
        messages = Transformations.switchMap(threadIdLive, new Function1<String, LiveData<List<Message>>>() {
            @Override
            public LiveData<List<Message>> invoke(String id) {
                Logger.d(TAG, "GOT THE THREAD ID " + id);
                if (id == null) {
                    // A null id maps to a LiveData that never emits, so observers see no messages
                    // until a real id arrives.
                    return new MutableLiveData<>();
                }
                // The field is set first so that fetchThread's null check passes and
                // markThreadAsRead and the query use the new id.
                threadId = id;
                fetchThread(FetchThreadOffsetFromDB.DIRECTION.FORWARD);
                inboxRepository.markThreadAsRead(threadId);
                LiveData<List<MessageEntity>> result = inboxRepository.getMessagesFromThread(threadId);
                // Each emission of the thread's rows is converted in order into Message objects.
                return Transformations.map(result, new Function1<List<MessageEntity>, List<Message>>() {
                    @Override
                    public List<Message> invoke(List<MessageEntity> input) {
                        ArrayList<Message> output = new ArrayList<Message>();
                        for (int i = 0; i < input.size(); i++) {
                            Logger.d(TAG, input.get(i).getSendStatus() + " " + input.get(i).getText() + " " + input.get(i).getMessageId());
                            output.add(InboxUtils.transformEntityToMessage(input.get(i)));
                        }
                        return output;
                    }
                });
            }
        });
    }

    public void postMessage(String message, String senderId, String receiverId, String senderName, String receiverName, String receiverPhotoUrl) {
        Logger.d(TAG, "Posting message " + message + " from " + senderId + " to " + receiverId + " on thread " + threadId);
        // The current threadId is passed as it stands, so a message posted before the id is
        // resolved carries null.
        inboxRepository.postMessageToFriend(message, senderId, receiverId, senderName, receiverName, receiverPhotoUrl, threadId);
    }
}
