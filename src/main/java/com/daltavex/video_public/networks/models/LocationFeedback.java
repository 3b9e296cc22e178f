/*
 * Holds location feedback that Gson maps as an int feedback code under "location_change_feedback"
 * plus a suggested location string. Both values are set only by the constructor, and
 * isLocationChangeFeedback returns the int code.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class LocationFeedback {
    @SerializedName("location_change_feedback")
    int locationChangeFeedback;

    @SerializedName("location_suggestion_value")
    String locationSuggestionValue;

    public LocationFeedback(int locationChangeFeedback, String locationSuggestionValue) {
        this.locationChangeFeedback = locationChangeFeedback;
        this.locationSuggestionValue = locationSuggestionValue;
    }

    public String getLocationSuggestionValue() {
        return locationSuggestionValue;
    }

    public int isLocationChangeFeedback() {
        return locationChangeFeedback;
    }
}
