// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

/** An SDK error: a numeric code and its message. */
public class VungleError extends Exception {
    public static final int AD_UNABLE_TO_PLAY = 10010;
    public static final int SDK_NOT_INITIALIZED = 6;

    private final int code;
    private final String errorMessage;

    public VungleError(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
