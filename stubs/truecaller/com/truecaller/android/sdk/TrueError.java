// Stand-in for the Truecaller SDK (com.truecaller.android.sdk, not served here): only the members the
// app calls. No Truecaller app is on this device, so the SDK is never usable and a profile request
// fails.
package com.truecaller.android.sdk;

public class TrueError {
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
