/*
 * Marks one inbox thread as read. It loads the thread by id, sets its read field to "read", writes
 * it back, and removes the thread id from the unread tracking kept by the preference manager.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.ThreadDao;
import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.helpers.PreferenceManager;
import com.taptap.postal.tasks.api.Task;

import java.util.List;

public class MarkThreadAsReadTask implements Task<String, Void> {

    private static final String TAG = "h";

    @Override
    public void onFail( Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public Void execute(String threadId) throws Exception {
        InboxDatabase inboxDatabase = PostalSdk.getINSTANCE().getAppComponent().getInboxDatabase();
        PreferenceManager.InboxUnreadManager inboxUnreadManager = PostalSdk.getINSTANCE().getAppComponent().getPreferenceManager().getInboxUnreadManager();
        ThreadDao threadDao = inboxDatabase.threadDao();
        List<InboxMessage> db = threadDao.loadThreadByThreadId(threadId);
        // An unknown thread id gives an empty list, so nothing changes and the unread tracking is
        // left alone. When several rows match, only the first is updated.
        if (db.size() > 0) {
            InboxMessage inboxMessage = db.get(0);
            inboxMessage.setRead("read");
            threadDao.updateThread(inboxMessage);
            inboxUnreadManager.removeFromInbox(threadId);
        }
        return null;
    }

}
