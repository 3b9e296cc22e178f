/*
 * Names the sources of a location selection, each carrying an explicit integer code, so reordering
 * the constants never changes getValue.
 */
package com.daltavex.video_public.models;

public enum LocationSelectionSource {
    PERMISSION_SKIP(1),
    CONFIRMATION_SKIP(2),
    CANT_REQUEST_PERMISSION(3),
    LOCATION_RETRIEVAL_FAILED(4),
    CREATE_POST(5),
    UNKNOWN(9);

    private final int value;

    LocationSelectionSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
