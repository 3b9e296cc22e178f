/*
 * One message as parsed from the inbox server, naming sender and receiver both by id and as nested
 * user records. The class has getters only, so its fields are filled by parsing.
 */
package models;

/**
 * One message as the inbox server sends it.
 */
public class MessageResponse {
    String id;
    String message;
    /**
     * A raw number here, whereas the chat message model holds a Date.
     */
    long createdAt;
    String senderId;
    String receiverId;
    String threadId;
    MessageUserInfo sender;
    MessageUserInfo receiver;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getThreadId() {
        return threadId;
    }

    public MessageUserInfo getSender() {
        return sender;
    }

    public MessageUserInfo getReceiver() {
        return receiver;
    }
}
