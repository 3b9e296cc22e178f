/*
 * Holds a place suggestion's id, area and address as CharSequences, all public and also exposed
 * through getters.
 */
package com.daltavex.video_public.models;

public class PlaceSuggestion implements Item {

    public CharSequence area;
    public CharSequence placeId;

    public CharSequence address;

    public PlaceSuggestion(CharSequence placeId, CharSequence area, CharSequence address) {
        this.placeId = placeId;
        this.area = area;
        this.address = address;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getArea() {
        return area;
    }

    public CharSequence getPlaceId() {
        return placeId;
    }

    /**
     * Shows the area when the object is printed or listed. A null area makes this method throw.
     */
    @Override
    public String toString() {
        return area.toString();
    }

}
