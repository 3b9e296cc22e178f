/*
 * Consumes a list of threads from an inbox or thread fetch. It finds each thread's newest message,
 * then inserts or updates the matching thread row and adds the thread to the unread set when
 * needed. The user id is taken from the child user when one is set, and otherwise from the user.
 * The output is null.
 */
package com.taptap.postal.tasks.commons;

import android.text.TextUtils;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.ThreadDao;
import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.helpers.PreferenceManager;
import com.taptap.postal.tasks.api.Task;

import java.util.List;

import models.MessageResponse;
import models.ThreadData;

/**
 * Stores each fetched conversation as one row of the inbox, keyed by thread id: its newest
 * message, the page offsets, and "unread" when that message is new and came from the friend.
 */
public class SaveInboxTask implements Task<List<ThreadData>, Void> {

    private static final String TAG = "SaveInboxTask";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public Void execute(List<ThreadData> threadDatas) throws Exception {
        ThreadDao threadDao = InboxDatabase.getINSTANCE().threadDao();
        PreferenceManager.InboxUnreadManager inboxUnreadManager = PostalSdk.getINSTANCE().getAppComponent().getPreferenceManager().getInboxUnreadManager();
        // An empty or null child user id falls back to the main user id. This id decides which
        // messages count as the user's own.
        String myId = TextUtils.isEmpty(PostalSdk.getINSTANCE().getChildUserId()) ? PostalSdk.getINSTANCE().getUserId() : PostalSdk.getINSTANCE().getChildUserId();
        for (ThreadData threadData : threadDatas) {
            MessageResponse latest = null;
            if (threadData.getMessages() != null) {
                for (MessageResponse messageResp : threadData.getMessages()) {
                    // The strict greater-than keeps the first message when two share the same
                    // createdAt.
                    if (latest == null || messageResp.getCreatedAt() > latest.getCreatedAt()) {
                        latest = messageResp;
                    }
                }
            }
            // A thread with a null or empty message list is skipped and leaves no row.
            if (latest == null) continue;
            List<InboxMessage> stored = threadDao.loadThreadByThreadId(latest.getThreadId());
            InboxMessage thread = stored.isEmpty() ? new InboxMessage() : stored.get(0);
            // The newest message counts as already seen only when a row exists and stores this
            // same server message id.
            boolean seen = !stored.isEmpty() && latest.getId() != null
                    && latest.getId().equals(thread.getServerMessageId());
            // A message already seen keeps its stored read state. A new message from the user is
            // "read", and one from anyone else, or with no sender, is "unread". For example, if
            // friend F sends a new message, the row becomes "unread".
            String read = seen ? thread.getRead() : (latest.getSenderId() != null && latest.getSenderId().equals(myId) ? "read" : "unread");
            // Copies the message into the row first, then overwrites the offsets and read state,
            // so copyMessage cannot leave its own values in those fields.
            SaveThreadTask.copyMessage(latest, thread, myId);
            thread.setMinOffset(threadData.getMinOffset());
            thread.setMaxOffset(threadData.getMaxOffset());
            thread.setRead(read);
            if (stored.isEmpty()) {
                threadDao.insertThread(thread);
            } else {
                threadDao.updateThread(thread);
            }
            // Only adds to the unread set; a thread that becomes "read" is not removed from it
            // here.
            if ("unread".equals(read)) {
                inboxUnreadManager.addToInbox(thread.getThreadId());
            }
            Logger.d(TAG, "saved thread " + thread.getThreadId());
        }
        return null;
    }
}
