/*
 * A queue step taking a thread id. It asks the server to block the thread and, only on a
 * successful response, sets isBlocked on every stored inbox row with that id. The output is null
 * for the next step.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.ThreadDao;
import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

import retrofit2.Response;

/**
 * Blocks the thread on the server, then marks its inbox row blocked.
 */
public class MarkThreadBlockedTask implements Task<String, Void> {

    private static final String TAG = "MarkThreadBlockedTask";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public Void execute(String threadId) throws Exception {
        Response<Void> response = PostalSdk.getINSTANCE().getAppComponent().getInboxAPI().blockThread(threadId).execute();
        // Throwing here leaves the local rows untouched, so the stored state never shows a block
        // the server refused.
        if (!response.isSuccessful()) {
            throw new Exception("Blocking thread failed with code " + response.code());
        }
        ThreadDao threadDao = InboxDatabase.getINSTANCE().threadDao();
        // The loop updates each matching row; when the thread is not stored at all, nothing
        // changes and the step still succeeds.
        for (InboxMessage inboxMessage : threadDao.loadThreadByThreadId(threadId)) {
            inboxMessage.setIsBlocked(true);
            threadDao.updateThread(inboxMessage);
        }
        return null;
    }
}
