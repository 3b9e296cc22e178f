/*
 * Adapts a chat message to ChatKit's message model. Besides the id, sender, text and time that the
 * library reads, it carries the thread id, the own and friend ids, the friend's names and photo, a
 * send status and a blocked flag. The constructor fixes every value, and the extra getters are
 * outside the library's interface.
 */
package models;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;

/**
 * A chat message as the chat screens show it, with the thread and friend it belongs to.
 */
public class Message implements IMessage {
    String id;
    User user;
    String text;
    String threadId;
    String myId;
    String friendId;
    String friendUserName;
    String friendName;
    String friendPhoto;
    Date createdAt;
    /**
     * A free-form string; this class checks it against no set of values.
     */
    String sendStatus;
    boolean blocked;

    /**
     * Twelve arguments in a fixed order, several of them adjacent strings, so a swapped id or name
     * still compiles.
     */
    public Message(String id, User user, String text, String threadId, String myId, String friendId,
                   String friendUserName, String friendName, String friendPhoto, Date createdAt,
                   String sendStatus, boolean blocked) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.threadId = threadId;
        this.myId = myId;
        this.friendId = friendId;
        this.friendUserName = friendUserName;
        this.friendName = friendName;
        this.friendPhoto = friendPhoto;
        this.createdAt = createdAt;
        this.sendStatus = sendStatus;
        this.blocked = blocked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMyId() {
        return myId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
