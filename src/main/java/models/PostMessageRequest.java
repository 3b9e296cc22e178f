package models;

/**
 * Body of a message sent to a friend.
 */
public class PostMessageRequest {
    String receiverId;
    String message;

    public PostMessageRequest(String receiverId, String message) {
        this.receiverId = receiverId;
        this.message = message;
    }
}
