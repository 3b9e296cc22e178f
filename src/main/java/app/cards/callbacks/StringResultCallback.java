/*
 * Receives a string with a success flag and another boolean.
 */
package app.cards.callbacks;

public interface StringResultCallback {
    void onStringResult(boolean success, boolean flag, String text);
}
