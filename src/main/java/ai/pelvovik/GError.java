package ai.pelvovik;

import androidx.annotation.Keep;

/**
 * An error the SDK reports to its callbacks: a numeric code (1xx init, 2xx banner, 3xx
 * interstitial, 5xx reward) and a message.
 */
@Keep
public class GError {
    private final int code;
    private final String message;

    public GError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "GError{code=" + code + ", message='" + message + "'}";
    }
}
