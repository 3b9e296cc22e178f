// Stands in for Amazon Publisher Services (com.amazon.android:aps-sdk), which Maven Central does
// not serve. This host reaches no Amazon bidder, so every bid request ends in NO_FILL through the
// callback the code registers, on the main thread.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode { NO_ERROR, NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
