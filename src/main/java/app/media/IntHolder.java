/*
 * Wraps one int value, fixed at construction and read through getValue.
 */
package app.media;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
