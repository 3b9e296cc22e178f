/*
 * Represents a place stored in Realm and passed between Android components as a Parcelable. It is
 * built in one of three ways: from district names and a district code, from a Parcel written by
 * writeToParcel, or from a Google Places Place whose address components are sorted into postal
 * code, admin areas and locality. Each path stamps createdAt with the current time, and the class
 * has setters only for name and createdAt.
 */
package com.daltavex.video_public.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltavex.analytics.internal.Utils;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class PlaceModel extends RealmObject implements Parcelable, Item {

    @PrimaryKey
    String id;
    String name;
    String postalCode;
    String adminArea;
    String subAdminArea;
    String locality;
    Double latitude;
    Double longitude;
    String plusCode;
    String subDistrict;
    String address;
    long createdAt;
    String subDistrictCode;

    public PlaceModel() {

    }

    public String getAddress() {
        return address;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPlusCode() {
        return plusCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getSubDistrictCode() {
        return subDistrictCode;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a district entry: the code serves as both id and subDistrictCode, the locality
     * doubles as name, the coordinates are -1.0 and postalCode is empty, while address and
     * plusCode stay null.
     */
    public PlaceModel(String locality, String subDistrict, String subAdminArea, String adminArea, String districtCode) {
        this.locality = locality;
        this.name = locality;
        this.adminArea = adminArea;
        this.id = districtCode;
        this.subDistrict = subDistrict;
        this.subAdminArea = subAdminArea;
        this.subDistrictCode = districtCode;
        this.latitude = -1.0;
        this.longitude = -1.0;
        this.postalCode = "";
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other or values shift into the wrong fields. createdAt is not parcelled, so
     * it is reset to the time of reading.
     */
    public PlaceModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        postalCode = in.readString();
        adminArea = in.readString();
        subAdminArea = in.readString();
        locality = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        plusCode = in.readString();
        subDistrict = in.readString();
        address = in.readString();
        subDistrictCode = in.readString();
        createdAt = System.currentTimeMillis();
    }

    /**
     * Converts a Places result; subDistrict is never set here and subDistrictCode is null, so such
     * places carry no district code.
     */
    public PlaceModel(Place place) {
        this.id = place.getId();
        this.name = place.getName();
        this.address = place.getAddress();
        this.createdAt = System.currentTimeMillis();
        subDistrictCode = null;

        if (place.getAddressComponents() != null) {
            // Each component fills at most one field, tested in the order postal_code, level 1,
            // level 2, locality; for example, types [administrative_area_level_2, political] set
            // subAdminArea. A later component of the same kind overwrites an earlier one, and
            // kinds never seen stay null.
            for (AddressComponent addressComponent : place.getAddressComponents().asList()) {
                // Null components are skipped before their types are read.
                if (addressComponent == null
                        || Utils.isNullOrEmpty(addressComponent.getTypes())) {
                    continue;
                }
                List<String> types = addressComponent.getTypes();
                if (types.contains("postal_code")) {
                    postalCode = addressComponent.getName();
                } else if (types.contains("administrative_area_level_1")) {
                    adminArea = addressComponent.getName();
                } else if (types.contains("administrative_area_level_2")) {
                    subAdminArea = addressComponent.getName();
                } else if (types.contains("locality")) {
                    locality = addressComponent.getName();
                }
            }
        } else {
            postalCode = null;
            adminArea = null;
            subAdminArea = null;
            locality = null;
        }

        // Without a LatLng the coordinates fall back to 0.0, unlike the -1.0 that the district
        // constructor uses.
        if (place.getLatLng() != null) {
            latitude = place.getLatLng().latitude;
            longitude = place.getLatLng().longitude;
        } else {
            latitude = 0.0;
            longitude = 0.0;
        }

        if (place.getPlusCode() != null) {
            plusCode = place.getPlusCode().getGlobalCode();
        } else {
            plusCode = null;
        }
    }


    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(postalCode);
        dest.writeString(adminArea);
        dest.writeString(subAdminArea);
        dest.writeString(locality);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(plusCode);
        dest.writeString(subDistrict);
        dest.writeString(address);
        dest.writeString(subDistrictCode);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PlaceModel createFromParcel(Parcel in) {
            return new PlaceModel(in);
        }

        @Override
        public PlaceModel[] newArray(int size) {
            return new PlaceModel[size];
        }
    };
}
