/*
 * Takes a string and an int, with the same shape as HostCallback.
 */
package app.cards.callbacks;

public interface IntCallback {
    void onStringInt(String device, int duration);
}
