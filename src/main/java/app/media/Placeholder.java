package app.media;

/**
 * Event with no content: posted when the ads are ready, so the card on screen refreshes.
 */
public class Placeholder {
}
