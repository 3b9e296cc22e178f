// Stand-in for Google Places SDK for Android (com.google.android.libraries.places), which the
// registry does not serve. Only the members the app calls. There is no Places server here, so the
// client answers every request with a failed task (ApiException), as the real client does when
// the service cannot be reached.
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {

    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
