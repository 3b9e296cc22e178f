package com.taptap.postal.tasks.commons;

import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

/**
 * First step of an inbox refresh: reads from the stored conversations the offset to page from,
 * the newest one's maxOffset going FORWARD, the oldest one's minOffset going BACKWARD.
 */
public class FetchInboxOffsetFromDB implements Task<Void, FetchInboxOffsetFromDB.InboxOffset> {

    private static final String TAG = "FetchInboxOffsetFromDB";

    public enum DIRECTION {
        FORWARD,
        BACKWARD
    }

    public static class InboxOffset {
        final DIRECTION direction;
        final String offset;

        public InboxOffset(DIRECTION direction, String offset) {
            this.direction = direction;
            this.offset = offset;
        }
    }

    private final DIRECTION direction;

    public FetchInboxOffsetFromDB(DIRECTION direction) {
        this.direction = direction;
    }

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public InboxOffset execute(Void input) throws Exception {
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        String offset = direction == DIRECTION.FORWARD
                ? inboxDatabase.threadDao().loadInboxMaxOffset()
                : inboxDatabase.threadDao().loadInboxMinOffset();
        return new InboxOffset(direction, offset);
    }
}
