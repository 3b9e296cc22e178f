/*
 * Declares the Realm accessor pairs for a cached like state: a String id, a like flag, an int like
 * count and a synced flag. The int and boolean fields are primitive and can never hold null.
 */
package io.realm;

public interface com_daltavex_video_public_models_LikeCommentCacheModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$like();
    public void realmSet$like(boolean value);
    public int realmGet$likeCount();
    public void realmSet$likeCount(int value);
    public boolean realmGet$synced();
    public void realmSet$synced(boolean value);
}
