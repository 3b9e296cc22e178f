/*
 * Wraps one value of any type, set once by the constructor.
 */
package app.media;

public class ValueHolder<T> {
    T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
