/*
 * A Room row for one chat message in messages_table. It holds a local key that numbers itself,
 * next to the server's message id, along with the text, creation time, sender and receiver, the
 * friend's id and display data, the owning thread, that page's offsets, a send status and the
 * block and mute flags. Room maps each package-private field to a column named after the field.
 * Renaming a field therefore renames its column, while the getter and setter pairs are only the
 * Java-side access.
 */
package com.taptap.postal.db.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One chat message as stored in messages_table (see MessageDaoImpl for the columns).
 */
@Entity(tableName = "messages_table")
public class MessageEntity {

    /**
     * Room assigns the key on insert when the int is 0, so a new entity leaves it unset. The
     * server's id is kept separately in serverMessageId.
     */
    @PrimaryKey(autoGenerate = true)
    int messageId;
    String serverMessageId;
    String text;
    /**
     * A primitive long, so a message whose time was never set reads as 0 rather than null.
     */
    long createdAt;
    String senderId;
    String recieverId;
    String friendId;
    String myId;
    String friendName;
    String friendPhoto;
    String threadId;
    /**
     * The paging offsets are stored as text, the same form in which they are passed to the server
     * as query values.
     */
    String minOffset;
    String maxOffset;
    /**
     * A free-form string with no values enforced here; any status a caller writes is stored as
     * given.
     */
    String sendStatus;
    String friendUserName;
    /**
     * Boxed Booleans, so a row can hold null for "not known". Unboxing getIsBlocked() or
     * getIsMuted() into a boolean when the value is null throws a NullPointerException.
     */
    Boolean isBlocked;
    Boolean isMuted;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(String serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRecieverId() {
        return recieverId;
    }

    public void setRecieverId(String recieverId) {
        this.recieverId = recieverId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getMinOffset() {
        return minOffset;
    }

    public void setMinOffset(String minOffset) {
        this.minOffset = minOffset;
    }

    public String getMaxOffset() {
        return maxOffset;
    }

    public void setMaxOffset(String maxOffset) {
        this.maxOffset = maxOffset;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Boolean getIsMuted() {
        return isMuted;
    }

    public void setIsMuted(Boolean isMuted) {
        this.isMuted = isMuted;
    }
}
