package network;

import app.media.AppPreferences;

/**
 * The settings the request headers are read from.
 */
public class RequestHeaders {
    private final AppPreferences preferences;

    public RequestHeaders(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }
}
