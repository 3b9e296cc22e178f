/*
 * Declares Realm accessor pairs for a top-bar call-to-action: display strings such as title and
 * colours, a link or phone number, share text, a user id, and two optional boolean flags.
 */
package io.realm;

public interface com_daltavex_video_public_models_TopBarCtaRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$link();
    public void realmSet$link(String value);
    /**
     * This flag and openOutside are boxed Booleans, so each may be null as well as true or false.
     */
    public Boolean realmGet$preferChrome();
    public void realmSet$preferChrome(Boolean value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    /**
     * The colour values are plain Strings. Nothing in this interface checks their format.
     */
    public String realmGet$textColor();
    public void realmSet$textColor(String value);
    public String realmGet$backgroundColor();
    public void realmSet$backgroundColor(String value);
    public String realmGet$shareText();
    public void realmSet$shareText(String value);
    public Boolean realmGet$openOutside();
    public void realmSet$openOutside(Boolean value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}
