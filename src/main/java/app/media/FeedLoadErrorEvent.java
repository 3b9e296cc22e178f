/*
 * Carries a single final label string set at construction.
 */
package app.media;

public class FeedLoadErrorEvent {
    private final String label;

    public FeedLoadErrorEvent(String label) {
        this.label = label;
    }
}
