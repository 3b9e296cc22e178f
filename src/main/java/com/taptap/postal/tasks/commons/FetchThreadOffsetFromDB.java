/*
 * A queue step that turns a thread id into a ThreadOffset. Depending on the direction fixed at
 * construction, it reads either the thread's max offset or its min offset from the message table.
 * ProcessThreadOffsetTask consumes the result and reads the package-private fields directly.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

/**
 * First step of a thread fetch: reads the stored offset of the thread to page from, its newest
 * message's maxOffset going FORWARD, its oldest one's minOffset going BACKWARD.
 */
public class FetchThreadOffsetFromDB implements Task<String, FetchThreadOffsetFromDB.ThreadOffset> {

    private static final String TAG = "FetchThreadOffsetFromDB";

    public enum DIRECTION {
        FORWARD,
        BACKWARD
    }

    /**
     * Carries the thread id along with the offset, so the next step knows which thread to request
     * without any other input.
     */
    public static class ThreadOffset {
        final String threadId;
        final DIRECTION direction;
        final String offset;

        public ThreadOffset(String threadId, DIRECTION direction, String offset) {
            this.threadId = threadId;
            this.direction = direction;
            this.offset = offset;
        }
    }

    private final DIRECTION direction;

    public FetchThreadOffsetFromDB(DIRECTION direction) {
        this.direction = direction;
    }

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public ThreadOffset execute(String threadId) throws Exception {
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        // Whatever the DAO returns is passed on unchanged, including null if it finds no offset;
        // the next step then sends that null as the chosen query value.
        String offset = direction == DIRECTION.FORWARD
                ? inboxDatabase.messageDao().loadMaxOffset(threadId)
                : inboxDatabase.messageDao().loadMinOffset(threadId);
        return new ThreadOffset(threadId, direction, offset);
    }
}
