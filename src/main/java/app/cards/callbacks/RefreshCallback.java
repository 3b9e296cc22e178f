/*
 * Single no-argument refresh hook.
 */
package app.cards.callbacks;

public interface RefreshCallback {
    void onRefresh();
}
