/*
 * Generic callback that pairs an item of type T with its int position.
 */
package app.cards.callbacks;

public interface IndexCallback<T> {
    void onIndexed(T item, int position);
}
