/*
 * Stores a single final int given to the constructor.
 */
package app.media;

public class OffsetHolder {
    private final int index;

    public OffsetHolder(int index) {
        this.index = index;
    }
}
