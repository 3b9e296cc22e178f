package app.media;

/**
 * A new area the server suggests: its name, its tenant and its sub-district code.
 */
public class LocationEvent {
    private final String location;
    private final String tenant;
    private final String suggestionValue;

    public LocationEvent(String location, String tenant, String suggestionValue) {
        this.location = location;
        this.tenant = tenant;
        this.suggestionValue = suggestionValue;
    }

    public String getLocation() {
        return location;
    }

    public String getTenant() {
        return tenant;
    }

    public String getSuggestionValue() {
        return suggestionValue;
    }
}
