// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which Maven
// Central does not serve: a place as the SDK hands it over (id, name, address, components, position, plus code).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final String id;
    private final String name;
    private final String address;
    private final AddressComponents addressComponents;
    private final LatLng latLng;
    private final PlusCode plusCode;

    public Place(String id, String name, String address, AddressComponents addressComponents, LatLng latLng, PlusCode plusCode) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.addressComponents = addressComponents;
        this.latLng = latLng;
        this.plusCode = plusCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public PlusCode getPlusCode() {
        return plusCode;
    }
}
