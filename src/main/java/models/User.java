/*
 * Adapts a chat participant to ChatKit's user model. The library reads the id, name and avatar,
 * while the online and blocked flags are reachable only through this class's own getters. The
 * constructor fixes every value.
 */
package models;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * A chat participant as the chat screens show it.
 */
public class User implements IUser {
    String id;
    String name;
    String avatar;
    boolean online;
    boolean blocked;

    public User(String id, String name, String avatar, boolean online, boolean blocked) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
        this.blocked = blocked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
