/*
 * Declares Realm accessor pairs for a user's profile details: id, name, user name, photo URL, bio
 * and distance strings, a primitive rank and a primitive followed flag.
 */
package io.realm;

public interface com_daltavex_video_public_models_UserDetailsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$photoUrl();
    public void realmSet$photoUrl(String value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public String realmGet$distance();
    public void realmSet$distance(String value);
    /**
     * rank is a primitive int and isFollowed a primitive boolean, so neither can be null; unset
     * they read 0 and false.
     */
    public int realmGet$rank();
    public void realmSet$rank(int value);
    public boolean realmGet$isFollowed();
    public void realmSet$isFollowed(boolean value);
}
