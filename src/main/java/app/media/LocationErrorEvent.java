package app.media;

/**
 * Posted on the event bus when fetching the device location failed. It carries nothing.
 */
public class LocationErrorEvent {
}
