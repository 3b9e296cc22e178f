/*
 * Wraps one int index that is fixed at construction.
 */
package app.media;

public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
