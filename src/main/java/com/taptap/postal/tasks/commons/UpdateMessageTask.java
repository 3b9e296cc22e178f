/*
 * Writes a changed message entity back to the database by its key and returns it unchanged. The
 * task fails if no row was updated.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

public class UpdateMessageTask implements Task<MessageEntity, MessageEntity> {

    private static final String TAG = "m";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Failed Task " + e.getMessage(), e);
     }

    @Override
    public MessageEntity execute(MessageEntity messageEntity) throws Exception {
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        MessageDao messageDao = inboxDatabase.messageDao();
        Logger.d(TAG, "Message status " + messageEntity.getSendStatus());
        long updated = messageDao.updateMessage(messageEntity);
        // A count of zero or less means no stored row matched the entity's key. The exception
        // routes the task to failure instead of returning the entity.
        if (updated <= 0) {
            throw new RuntimeException("Failed to update Message");
        } else {
            Logger.d(TAG, "Updated the message");
        }
        return messageEntity;
    }



}
