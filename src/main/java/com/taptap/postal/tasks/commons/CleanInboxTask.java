/*
 * A queue step that ignores its input, empties the message table and then the thread table of the
 * shared database, and outputs null. If the first delete throws, the thread table is left as it
 * was, and onFail only logs the exception.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

/**
 * Deletes the stored conversations and messages.
 */
public class CleanInboxTask implements Task<Void, Void> {

    private static final String TAG = "CleanInboxTask";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public Void execute(Void input) throws Exception {
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        inboxDatabase.messageDao().deleteAll();
        inboxDatabase.threadDao().deleteAll();
        return null;
    }
}
