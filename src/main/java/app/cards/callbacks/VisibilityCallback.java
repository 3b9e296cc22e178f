/*
 * Reports a visibility change as a single boolean.
 */
package app.cards.callbacks;

public interface VisibilityCallback {
    void onVisibility(boolean visible);
}
