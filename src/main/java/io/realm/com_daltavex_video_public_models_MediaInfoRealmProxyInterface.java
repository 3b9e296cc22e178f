/*
 * Declares the realmGet$/realmSet$ pairs through which Realm reads and writes a media record's
 * type, numeric sizing values and its set of URL strings.
 */
package io.realm;

public interface com_daltavex_video_public_models_MediaInfoRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * duration and hwRation are primitive floats, so they cannot be null and read back as 0 when
     * never set.
     */
    public float realmGet$duration();
    public void realmSet$duration(float value);
    public float realmGet$hwRation();
    public void realmSet$hwRation(float value);
    public String realmGet$mediaUrl();
    public void realmSet$mediaUrl(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$hlsUrl();
    public void realmSet$hlsUrl(String value);
    public String realmGet$thumbnailUrl();
    public void realmSet$thumbnailUrl(String value);
}
