/*
 * Holds a single final tag string set at construction.
 */
package app.media;

public class TagHolder {
    private final String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }
}
