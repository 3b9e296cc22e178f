// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which Maven
// Central does not serve: a place's Open Location Code.
package com.google.android.libraries.places.api.model;

public class PlusCode {

    private final String globalCode;

    public PlusCode(String globalCode) {
        this.globalCode = globalCode;
    }

    public String getGlobalCode() {
        return globalCode;
    }
}
