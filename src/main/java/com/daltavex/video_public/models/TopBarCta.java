/*
 * Stores a call-to-action for a top bar as a Realm object: its title, action type, colors, link,
 * phone number, share text, target user and two link-opening flags, each parsed from JSON by the
 * name given. The copy constructor reads every value through the source's getters, so it also
 * works on a Realm-managed source and yields a copy not tied to Realm. Every getter reads through
 * a realmGet$ accessor. A Realm proxy overrides that accessor to read the database, while
 * unmanaged instances return the fields directly.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_daltavex_video_public_models_TopBarCtaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TopBarCta extends RealmObject implements com_daltavex_video_public_models_TopBarCtaRealmProxyInterface {
    /**
     * Color values are kept as the text the JSON gives; no parsing happens here.
     */
    @SerializedName("background_color")
    String backgroundColor;

    @SerializedName("link")
    String link;

    /**
     * A boxed Boolean, so a missing JSON key stays null rather than false. isOpenOutside() returns
     * that null, and unboxing it in a caller throws NullPointerException; preferChrome behaves the
     * same way.
     */
    @SerializedName("open_outside")
    Boolean openOutside;

    @SerializedName("phone_number")
    String phoneNumber;

    @SerializedName("prefer_chrome")
    Boolean preferChrome;

    @SerializedName("share_text")
    String shareText;

    @SerializedName("text_color")
    String textColor;

    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    @SerializedName("user_id")
    String userId;

    /**
     * Realm needs this no-argument constructor; every field starts null.
     */
    public TopBarCta() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBackgroundColor() {
        return realmGet$backgroundColor();
    }

    public String getLink() {
        return realmGet$link();
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public String getShareText() {
        return realmGet$shareText();
    }

    public String getTextColor() {
        return realmGet$textColor();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public Boolean isOpenOutside() {
        return realmGet$openOutside();
    }

    public Boolean isPreferChrome() {
        return realmGet$preferChrome();
    }

    /**
     * Injects the Realm context first so the accessor calls below write through a proxy. A null
     * source returns at once and leaves every field null, the same as the no-argument constructor.
     * Strings and Boolean values are immutable, so sharing them with the source cannot let later
     * changes to one object reach the other.
     */
    public TopBarCta(TopBarCta topBarCta) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        if (topBarCta == null) {
            return;
        }

        realmSet$type(topBarCta.getType());
        realmSet$title(topBarCta.getTitle());
        realmSet$link(topBarCta.getLink());
        realmSet$openOutside(topBarCta.isOpenOutside());
        realmSet$preferChrome(topBarCta.isPreferChrome());
        realmSet$userId(topBarCta.getUserId());
        realmSet$shareText(topBarCta.getShareText());
        realmSet$backgroundColor(topBarCta.getBackgroundColor());
        realmSet$textColor(topBarCta.getTextColor());
        realmSet$phoneNumber(topBarCta.getPhoneNumber());
    }

    /**
     * On an unmanaged instance each accessor is a plain field read or write; when Realm manages
     * the object, its proxy overrides them to go to the database instead.
     */
    @Override
    public String realmGet$backgroundColor() {
        return backgroundColor;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public Boolean realmGet$openOutside() {
        return openOutside;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public Boolean realmGet$preferChrome() {
        return preferChrome;
    }

    @Override
    public String realmGet$shareText() {
        return shareText;
    }

    @Override
    public String realmGet$textColor() {
        return textColor;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$backgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$openOutside(Boolean openOutside) {
        this.openOutside = openOutside;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$preferChrome(Boolean preferChrome) {
        this.preferChrome = preferChrome;
    }

    @Override
    public void realmSet$shareText(String shareText) {
        this.shareText = shareText;
    }

    @Override
    public void realmSet$textColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
