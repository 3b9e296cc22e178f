/*
 * Generic value of type T passed with an int tab and a flag.
 */
package app.cards.callbacks;

public interface ValueCallback2<T> {
    void onValue(T value, int tab, boolean flag);
}
