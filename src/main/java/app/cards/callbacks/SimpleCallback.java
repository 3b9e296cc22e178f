/*
 * Single no-argument completion hook.
 */
package app.cards.callbacks;

public interface SimpleCallback {
    void onDone();
}
