/*
 * Holds a single final int position set at construction.
 */
package app.media;

public class PositionHolder {
    private final int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
