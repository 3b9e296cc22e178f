/*
 * Wraps one string set at construction; no getter is declared.
 */
package app.media;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
