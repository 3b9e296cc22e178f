/*
 * A chat participant as parsed from the inbox server; with getters only, its fields are set by
 * parsing.
 */
package models;

/**
 * A chat participant as the inbox server sends it.
 */
public class MessageUserInfo {
    String id;
    String name;
    String userName;
    String photoUrl;
    boolean blocked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
