/*
 * Wraps one string key, set at construction; no getter is declared.
 */
package app.media;

public class KeyHolder {
    private String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
