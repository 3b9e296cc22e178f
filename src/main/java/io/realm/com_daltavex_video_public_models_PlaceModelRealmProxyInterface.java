/*
 * Declares the Realm accessor pairs for a stored place. It holds a String id, name and several
 * address and area strings, a plus code, a primitive creation time and optional coordinates.
 */
package io.realm;

public interface com_daltavex_video_public_models_PlaceModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$locality();
    public void realmSet$locality(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$postalCode();
    public void realmSet$postalCode(String value);
    /**
     * createdAt is a primitive long, so it cannot be null and reads as 0 when never set.
     */
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    public String realmGet$subDistrict();
    public void realmSet$subDistrict(String value);
    public String realmGet$subDistrictCode();
    public void realmSet$subDistrictCode(String value);
    public String realmGet$adminArea();
    public void realmSet$adminArea(String value);
    public String realmGet$subAdminArea();
    public void realmSet$subAdminArea(String value);
    public String realmGet$plusCode();
    public void realmSet$plusCode(String value);
    /**
     * latitude and longitude are boxed Doubles, so each may be null on its own. A null must be
     * checked before unboxing to double.
     */
    public Double realmGet$latitude();
    public void realmSet$latitude(Double value);
    public Double realmGet$longitude();
    public void realmSet$longitude(Double value);
}
