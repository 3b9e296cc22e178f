/*
 * Receives a success flag, a string and an int.
 */
package app.cards.callbacks;

public interface IndexedCallback {
    void onIndexedResult(boolean success, String data, int shorts);
}
