/*
 * Wraps one string passed to the constructor.
 */
package app.media;

public class StringHolder {
    String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
