/*
 * Takes a string and an int, with the same shape as IntCallback.
 */
package app.cards.callbacks;

public interface HostCallback {
    void onHostAction(String device, int duration);
}
