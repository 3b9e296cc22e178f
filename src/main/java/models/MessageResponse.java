package models;

/**
 * One message as the inbox server sends it.
 */
public class MessageResponse {
    String id;
    String message;
    long createdAt;
    String senderId;
    String receiverId;
    String threadId;
    UserInfo2 sender;
    UserInfo2 receiver;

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

    public UserInfo2 getSender() {
        return sender;
    }

    public UserInfo2 getReceiver() {
        return receiver;
    }
}
