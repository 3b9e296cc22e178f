/*
 * Builds a local, not-yet-sent message row from the caller's parameters and inserts it into the
 * inbox database before any network call. The entity starts with an empty server id and status
 * "pending", and a missing thread id or offset is stored as an empty string. When a thread id is
 * given, the thread's newest min and max offsets are copied from the DAO. The returned entity
 * carries the database-generated id, so later steps in a send chain can update the same row.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

public class CreateMessageTask implements Task<CreateMessageTask.CreateMessageParams, MessageEntity> {

    private static final String TAG = "k";

     /**
      * Holder for one send request. Its constructor takes friendPhoto before threadId, which
      * differs from the field order, so callers must pass arguments in constructor order.
      */
     public static class CreateMessageParams {
        String message;
        String myId;
        String friendId;
        String friendName;
        String threadId;
        String friendPhoto;
        String friendUserName;

        public CreateMessageParams(String message, String myId, String friendId, String friendName, String friendPhoto, String threadId, String friendUserName) {
            this.message = message;
            this.myId = myId;
            this.friendId = friendId;
            this.threadId = threadId;
            this.friendName = friendName;
            this.friendPhoto = friendPhoto;
            this.friendUserName = friendUserName;
        }
    }

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Failed Task " + e.getMessage(), e);
    }

    @Override
    public MessageEntity execute(CreateMessageParams messageParams) throws Exception {
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        MessageDao messageDao = inboxDatabase.messageDao();
        String message = messageParams.message;
        String friendId = messageParams.friendId;
        String myId = messageParams.myId;
        String threadId = messageParams.threadId;
        String friendName = messageParams.friendName;
        String friendPhoto = messageParams.friendPhoto;
        String friendUserName = messageParams.friendUserName;

        MessageEntity messageEntity = new MessageEntity();
        // Local clock time at creation. After a successful post, copyMessage replaces it with the
        // server's createdAt.
        messageEntity.setCreatedAt(System.currentTimeMillis());
        messageEntity.setText(message);
        messageEntity.setSenderId(myId);
        messageEntity.setRecieverId(friendId);
        // An empty server id marks a message that has no server copy yet.
        messageEntity.setServerMessageId("");
        // A null thread id, as on a first message to a friend, is stored as "" so the column never
        // holds null.
        messageEntity.setThreadId(threadId != null ? threadId : "");
        messageEntity.setSendStatus("pending");
        messageEntity.setMyId(myId);
        messageEntity.setFriendId(friendId);
        messageEntity.setFriendName(friendName);
        messageEntity.setFriendPhoto(friendPhoto);
        messageEntity.setFriendUserName(friendUserName);
        messageEntity.setIsMuted(false);
        messageEntity.setIsBlocked(false);
        String minOffset = null;
        String maxOffset = null;
        // Offsets can be looked up only for an existing thread. For a new thread both stay null
        // and are stored as "".
        if(threadId != null) {
            minOffset = messageDao.loadLatestMinOffset(threadId);
            maxOffset = messageDao.loadMaxOffset(threadId);
        }
        messageEntity.setMaxOffset(maxOffset != null ? maxOffset : "");
        messageEntity.setMinOffset(minOffset != null ? minOffset : "");
        // insert returns the new row id, which is narrowed to int for the entity's message id.
        long messageId = messageDao.insert(messageEntity);
        messageEntity.setMessageId((int)messageId);
        Logger.d(TAG, "Message Entity id " + messageId);
        return messageEntity;
    }
}
