/*
 * Callback that receives a Holder carrying the loading state, the source and the result.
 */
package app.media;

public interface Listener<T> {
    void onResult(Holder<T> response);
}
