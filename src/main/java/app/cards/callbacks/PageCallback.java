/*
 * Reports the new page as an int.
 */
package app.cards.callbacks;

public interface PageCallback {
    void onPageChanged(int page);
}
