/*
 * Declares Realm accessor pairs for a widget call-to-action: an id, type, link, phone number and
 * image URL, two tracking URLs, and two boolean flags.
 */
package io.realm;

public interface com_daltavex_video_public_models_WidgetCtaRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$link();
    public void realmSet$link(String value);
    /**
     * Unlike the matching flags on the top-bar call-to-action, preferChrome and openOutside here
     * are primitive booleans, so they cannot be null.
     */
    public boolean realmGet$preferChrome();
    public void realmSet$preferChrome(boolean value);
    public boolean realmGet$openOutside();
    public void realmSet$openOutside(boolean value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$impressionTrackUrl();
    public void realmSet$impressionTrackUrl(String value);
    public String realmGet$clickTrackUrl();
    public void realmSet$clickTrackUrl(String value);
}
