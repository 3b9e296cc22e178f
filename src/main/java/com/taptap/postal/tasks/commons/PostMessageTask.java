/*
 * Sends a locally stored message to the server and turns the reply into the entity's final state.
 * On a successful response, SaveThreadTask.copyMessage overwrites the entity with the server's
 * fields and sets its status to "done". On an error status or an IOException, cleanup takes over.
 * It deletes a message that has no thread yet and fails the task, or marks a message in an
 * existing thread as "failed" and returns it.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.network.InboxApi;
import com.taptap.postal.tasks.api.Task;

import java.io.IOException;

import retrofit2.Response;
import models.MessageResponse;
import models.PostMessageRequest;

public class PostMessageTask implements Task<MessageEntity, MessageEntity> {

    private static final String TAG = "i";

    /**
     * Only the delete path touches the database. The "failed" status is set on the entity alone
     * and must be persisted by whatever stores the returned object.
     */
    private void cleanup(MessageEntity messageEntity) {
        InboxDatabase inboxDatabase = InboxDatabase.getINSTANCE();
        MessageDao messageDao = inboxDatabase.messageDao();
        // An empty thread id means the first message to this friend, so there is no thread to show
        // it in. The row is removed, and the RuntimeException escapes execute because only
        // IOException is caught.
        if(messageEntity.getThreadId().isEmpty()) {
            // Delete the message and fail the task
            messageDao.deleteMessage(messageEntity);
            throw new RuntimeException("Failed to post message " + messageEntity.getText());
        }
        else {
            // Update send status
            messageEntity.setSendStatus("failed");
        }
    }

    @Override
    public void onFail( Exception e) {
        Logger.e(TAG, "Failed Task " + e.getMessage(), e);
    }

    @Override
    public MessageEntity execute(MessageEntity messageEntity) throws Exception {
        String message = messageEntity.getText();
        String friendId = messageEntity.getFriendId();
        String myId = messageEntity.getMyId();
        InboxApi api = PostalSdk.getINSTANCE().getAppComponent().getInboxAPI();
        Logger.d(TAG, "Message " + message + ", friendId " + friendId);
        PostMessageRequest request = new PostMessageRequest(friendId, message);
        try {
            // This is a synchronous Retrofit call that blocks the thread running the task until
            // the response arrives.
            Response<MessageResponse> response = api.postMessageToUser(request).execute();
            if (response.isSuccessful()) {
                Logger.d(TAG, "Sending message succeeded ");
                MessageResponse res = response.body();
                SaveThreadTask.copyMessage(res, messageEntity,myId);
            } else {
                cleanup(messageEntity);
            }
        } catch (IOException e) {
            cleanup(messageEntity);
        }
        return messageEntity;
    }

}
