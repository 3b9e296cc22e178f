/*
 * Stores pages of thread messages fetched from the server. Rows whose server id already exists are
 * updated, the rest are inserted, and each row is stamped with its page's min and max offsets.
 * copyMessage is the shared mapping from a server message to a local entity, which PostMessageTask
 * also uses after a send. The local user id is the child user id when one is set, otherwise the
 * user id.
 */
package com.taptap.postal.tasks.commons;

import android.text.TextUtils;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

import java.util.List;

import models.MessageResponse;
import models.ThreadData;
import models.MessageUserInfo;

public class SaveThreadTask implements Task<List<ThreadData>, Void> {

    private static final String TAG = "l";

    /**
     * Overwrites every server-backed field of m in place and marks it sent. Local-only fields such
     * as the message id and the offsets are left as they were.
     */
    public static void copyMessage(MessageResponse messageResp, MessageEntity m, String myId) {
        m.setCreatedAt(messageResp.getCreatedAt());
        m.setText(messageResp.getMessage());
        m.setSenderId(messageResp.getSenderId());
        m.setRecieverId(messageResp.getReceiverId());
        m.setServerMessageId(messageResp.getId());
        m.setThreadId(messageResp.getThreadId());
        m.setSendStatus("done");
        m.setMyId(myId);
        // The friend is whichever side is not the local user. If myId is the receiver, the sender
        // is the friend; otherwise the receiver is. For example, with myId "a", sender "b" and
        // receiver "a", the friend is "b". With sender "a" and receiver "b", the friend is also
        // "b".
        MessageUserInfo friend = messageResp.getReceiverId().equals(myId) ? messageResp.getSender() : messageResp.getReceiver();
        m.setFriendId(friend.getId());
        m.setFriendName(friend.getName());
        m.setFriendPhoto(friend.getPhotoUrl());
        m.setIsBlocked(friend.isBlocked());
        // Mute is reset to false on every copy, while blocked comes from the server's user info.
        m.setIsMuted(false);
        m.setFriendUserName(friend.getUserName());
    }

    @Override
    public void onFail( Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public Void execute(List<ThreadData> threadDatas) throws Exception {
        Logger.d(TAG, "Saving Thread in db");
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        for (ThreadData threadData : threadDatas) {
            List<MessageResponse> messages = threadData.getMessages();
            String myId = TextUtils.isEmpty(PostalSdk.getINSTANCE().getChildUserId()) ? PostalSdk.getINSTANCE().getUserId() : PostalSdk.getINSTANCE().getChildUserId();
            MessageDao messageDao = inboxDatabase.messageDao();
            for (MessageResponse messageResp : messages) {
                // Looking up by server id makes saving the same page twice update existing rows
                // instead of adding duplicates.
                List<MessageEntity> messageEntities = messageDao.loadMessageByServerId(messageResp.getId());
                MessageEntity m;
                boolean update = false;
                if (messageEntities.size() == 0) {
                    m = new MessageEntity();
                } else {
                    m = messageEntities.get(0);
                    update = true;
                }
                copyMessage(messageResp, m, myId);
                // The offsets come from the page, so every message in one ThreadData gets the same
                // pair.
                m.setMaxOffset(threadData.getMaxOffset());
                m.setMinOffset(threadData.getMinOffset());
                if (update) {
                    messageDao.updateMessage(m);
                } else {
                    messageDao.insert(m);
                }
                Logger.d(TAG, "inserted thread " + m.getThreadId());
            }
        }
        return null;
    }
}
