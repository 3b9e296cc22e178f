/*
 * Pairs a final success flag with a message string; both are given to the constructor and exposed
 * by getters.
 */
package app.media;

public class StatusEvent {
    private final boolean success;
    private String message;

    public StatusEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
