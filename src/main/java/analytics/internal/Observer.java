/*
 * Single-method callback that receives one value of type T.
 */
package analytics.internal;

public interface Observer<T> {
    void accept(T value);
}
