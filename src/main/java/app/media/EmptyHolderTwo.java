package app.media;

/**
 * Event with no content that the video cards subscribe to.
 */
public class EmptyHolderTwo {
}
