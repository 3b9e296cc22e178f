/*
 * Delivers a single message string.
 */
package app.cards.callbacks;

public interface MessageCallback {
    void onMessage(String message);
}
