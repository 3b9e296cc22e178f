/*
 * Receives a string with a success flag.
 */
package app.cards.callbacks;

public interface TextCallback {
    void onTextLoaded(boolean success, String text);
}
