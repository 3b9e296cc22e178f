/*
 * Declares Realm getter and setter pairs for a phone contact: a nullable Long id plus name and
 * number strings.
 */
package io.realm;

public interface com_daltavex_video_public_models_PhoneContactRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$number();
    public void realmSet$number(String value);
}
