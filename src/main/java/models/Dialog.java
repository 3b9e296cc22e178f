/*
 * Adapts one inbox conversation to ChatKit's dialog model so the library's dialog list can show
 * it. The constructor sets every field once; only the last message can change later, through
 * setLastMessage. isBlocked adds a flag that the library's interface lacks.
 */
package models;

import com.stfalcon.chatkit.commons.models.IDialog;

import java.util.ArrayList;

/**
 * One conversation in the inbox list: the friend, the last message and the unread count.
 */
public class Dialog implements IDialog<Message> {
    String id;
    String dialogName;
    String dialogPhoto;
    ArrayList<User> users;
    Message lastMessage;
    int unreadCount;
    /**
     * Not part of IDialog, so only code that knows this class reads it.
     */
    boolean blocked;

    public Dialog(String id, String dialogName, String dialogPhoto, ArrayList<User> users,
                  Message lastMessage, int unreadCount, boolean blocked) {
        this.id = id;
        this.dialogName = dialogName;
        this.dialogPhoto = dialogPhoto;
        this.users = users;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.blocked = blocked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDialogPhoto() {
        return dialogPhoto;
    }

    @Override
    public String getDialogName() {
        return dialogName;
    }

    @Override
    public ArrayList<User> getUsers() {
        return users;
    }

    @Override
    public Message getLastMessage() {
        return lastMessage;
    }

    /**
     * Replaces the last message in place; the unread count stays as it was.
     */
    @Override
    public void setLastMessage(Message message) {
        this.lastMessage = message;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
