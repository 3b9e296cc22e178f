package network;

import bandwidth.HeaderInterceptor;

/**
 * Adds the app's request headers, read from the settings RequestHeaders holds.
 */
public class RequestHeadersInterceptor extends HeaderInterceptor {

    public RequestHeadersInterceptor(RequestHeaders headers) {
        super(headers.getPreferences());
    }
}
