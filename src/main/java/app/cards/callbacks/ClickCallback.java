/*
 * Single no-argument hook that fires on a click.
 */
package app.cards.callbacks;

public interface ClickCallback {
    void onClick();
}
