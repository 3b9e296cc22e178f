/*
 * Declares Realm accessor pairs for one recent-search entry: identity and display strings, a
 * primitive creation time, and primitive flags and counters describing the matched user or item.
 */
package io.realm;

public interface com_daltavex_video_public_models_RecentSearchModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * createdAt is a primitive long and so always holds a number, 0 if never set.
     */
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    public int realmGet$userPostCount();
    public void realmSet$userPostCount(int value);
    /**
     * distance is stored as a String, not a number, so any numeric use needs parsing by the
     * caller.
     */
    public String realmGet$distance();
    public void realmSet$distance(String value);
    public boolean realmGet$showDeleteBtn();
    public void realmSet$showDeleteBtn(boolean value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public boolean realmGet$isFollowed();
    public void realmSet$isFollowed(boolean value);
    public boolean realmGet$isBlocked();
    public void realmSet$isBlocked(boolean value);
    /**
     * followersCount and rank are primitive ints, never null, and default to 0.
     */
    public int realmGet$followersCount();
    public void realmSet$followersCount(int value);
    public int realmGet$rank();
    public void realmSet$rank(int value);
}
