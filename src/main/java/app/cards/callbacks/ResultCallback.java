/*
 * Generic result made of a success flag and a value of type T.
 */
package app.cards.callbacks;

public interface ResultCallback<T> {
    void onResult(boolean success, T model);
}
