// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which Maven
// Central does not serve: one address part with its name and types ("locality", "postal_code", ...).
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressComponent {

    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = Collections.unmodifiableList(new ArrayList<>(types));
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
